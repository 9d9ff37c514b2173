/*
 * Acts as a menu screen where each labelled view opens another screen: number listings, two web
 * pages, membership, shops, orders and addresses. On start it makes sure the user has a pay
 * password. A locally cached flag skips the server check once a password is known to exist. If the
 * server reports none, the user is sent to set one and this screen closes.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.ConsultationAddressActivity;
import com.galvorio.HomeActivity;
import com.lzy.okgo.request.GetRequest;
import com.shop.activity.MyOrderActivity;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

public class YiyuShopActivity extends BaseRootActivity implements View.OnClickListener {

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_yiyu_shop;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("示例商店");
        findViewById(R.id.tv1).setOnClickListener(this);
        findViewById(R.id.tv2).setOnClickListener(this);
        findViewById(R.id.tv3).setOnClickListener(this);
        findViewById(R.id.tv4).setOnClickListener(this);
        findViewById(R.id.tv5).setOnClickListener(this);
        findViewById(R.id.tv6).setOnClickListener(this);
        findViewById(R.id.tv7).setOnClickListener(this);
        findViewById(R.id.tv8).setOnClickListener(this);
        findViewById(R.id.tv9).setOnClickListener(this);
        findViewById(R.id.tv55).setOnClickListener(this);
        // Runs on every start, but only contacts the server while the cached flag is false.
        checkHasPayPassword();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv1 and tv2 open the same screen and differ only in the "type" extra, 0 or 1.
            case R.id.tv1: {
                startActivity(new Intent(this, PrettyNumberActivity.class).putExtra("type", 0));
            }
            break;
            case R.id.tv2: {
                startActivity(new Intent(this, PrettyNumberActivity.class).putExtra("type", 1));

            }
            break;
            case R.id.tv3:
                // The token query parameter is appended unencoded to the page address.
                startActivity(new Intent(this, WebView2Activity.class)
                        .putExtra("url", "https://app.lottery.example/index.html?token=" + u.getEx13())
                        .putExtra("title", "会员抽奖")
                );
                break;
            case R.id.tv4:
                startActivity(new Intent(this, WebView2Activity.class)
                        .putExtra("url", "https://app.lottery.example/index2.html?token=" + u.getEx13())
                        .putExtra("title", "积分抽奖")
                );
                break;
            case R.id.tv5:
                startActivity(new Intent(this, MyVipActivity.class));
                break;
            case R.id.tv55:
                startActivity(new Intent(this, BuyLVActivity.class));
                break;
            case R.id.tv6:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.tv7:
                startActivity(new Intent(this, QiPaoShopActivity.class));
                break;
            case R.id.tv8: {
                // position 0 selects the first tab of the order list.
                Intent intent = new Intent(this, MyOrderActivity.class);
                intent.putExtra("userId", u.getUser_uid());
                intent.putExtra("position", 0);
                startActivity(intent);
            }
            break;
            case R.id.tv9:
                startActivity(new Intent(this, ConsultationAddressActivity.class));
                break;
        }
    }


    private void checkHasPayPassword() {
        // ZhuXiaoActivity resets this flag on account deletion, so the next account is checked
        // again.
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", u.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // "1" means a pay password exists; the result is cached so later
                            // visits skip the request.
                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(YiyuShopActivity.this, true);
                            } else {
                                // Any other answer redirects to setting a password and closes this
                                // screen, so the menu is not usable until one is set.
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(YiyuShopActivity.this, ChangePayPasswordActivity.class);
                                YiyuShopActivity.this.startActivity(intent);
                                YiyuShopActivity.this.finish();
                            }

                        }
                    });
        }
    }
}
