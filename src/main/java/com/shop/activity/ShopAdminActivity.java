/*
 * Shop management menu that loads the current user's shop record and routes button taps to the
 * shop editing, goods, income, order and write-off screens. init sets the title and status bar,
 * refreshes the inherited user u, then starts getShopDetail. Only the edit-shop button depends on
 * the result, which is stored in businessBean. An empty reply hides that button.
 */
package com.shop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.shop.bean.BusinessBean;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class ShopAdminActivity extends BaseRootActivity {
    @BindView(R.id.btn1)
    FrameLayout btn1;
    @BindView(R.id.flWriteOffCode)
    FrameLayout flWriteOffCode;
    @BindView(R.id.flWriteOffRecord)
    FrameLayout flWriteOffRecord;

    private BusinessBean businessBean;

    @Override
    public int setInflateId() {
        // Tells the base class which view is the title bar, so init can set the text "店铺管理"
        // through getCustomeTitleBar.
        customeTitleBarResId = butterknife.R.id.title;
        return R.layout.activity_shop_admin;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("店铺管理");
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        StatusBarUtil.setLightMode(this);
        // u must be refreshed before getShopDetail, which sends u's user id with the request.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        getCustomeTitleBar().setLeftBackButtonVisible(true);
        getShopDetail();
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btnShopIncome, R.id.btn3, R.id.flWriteOffCode, R.id.flWriteOffRecord, R.id.btnOrderManage, R.id.flSuv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // Editing the shop is ignored until the shop record has arrived.
                if (businessBean == null) {
                    break;
                }
                Intent shopProfileIntent = new Intent(this, ShopCertificationActivity.class);
                shopProfileIntent.putExtra("userId", GetUserInfoUtils.getUserId(this));
                // The edit screen receives "from" = "editShop", the loaded record as "data", and
                // its VIP flag.
                shopProfileIntent.putExtra("from", "editShop");
                shopProfileIntent.putExtra("data", businessBean);
                shopProfileIntent.putExtra("isVip", businessBean.isVip());
                startActivity(shopProfileIntent);
                break;
            case R.id.btn2:
                // btn2 and btn3 open the same GoodsAdminActivity and are told apart by type 0 and
                // type 1.
                startActivity(new Intent(this, GoodsAdminActivity.class).putExtra("type", 0));
                break;
            case R.id.btnShopIncome:
                startActivity(new Intent(this, ShopIncomeActivity.class));
                break;
            case R.id.btnOrderManage:
                startActivity(new Intent(this, OrderManageActivity.class));
                break;
            case R.id.btn3:
                startActivity(new Intent(this, GoodsAdminActivity.class).putExtra("type", 1));
                break;
            case R.id.flWriteOffCode:
                // flWriteOffCode and flSuv share WriteOffCodeActivity and are told apart by type 1
                // and type 2.
                startActivity(new Intent(this, WriteOffCodeActivity.class).putExtra("type", 1));
                break;
            case R.id.flWriteOffRecord:
                WriteOffRecordActivity.startActivity(this, WriteOffRecordActivity.class, "shop");
                break;
            case R.id.flSuv:
                startActivity(new Intent(this, WriteOffCodeActivity.class).putExtra("type", 2));
                break;
        }
    }

    /**
     * 获取店铺详情
     */
    private void getShopDetail() {
        HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        // An empty reply means there is no shop record: the edit button is hidden
                        // and businessBean stays null, so the btn1 branch would break out anyway.
                        if (TextUtils.isEmpty(info)) {
                            btn1.setVisibility(View.GONE);
                            return;
                        }
                        // The TypeToken supplies the target type, and Gson parses the JSON reply
                        // into a BusinessBean.
                        businessBean = new Gson().fromJson(info, new TypeToken<BusinessBean>() {
                        }.getType());
                    }
                });
    }
}
