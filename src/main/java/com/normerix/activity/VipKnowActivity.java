/*
 * Shows the signed-in user's avatar, name and membership status, and buys a tier of category 1
 * after a pay-password check. The tiers load into a two-column grid; a tap stores the tier index
 * `pos`, and submit opens the password dialog. After the server confirms the password, `apply()`
 * opens the membership and then reloads the status text. Two HTTP client packages are used: the
 * imported shopping client serves `getCertificationStatus`, and fully qualified names select the
 * other client everywhere else. `rvVipType` and `tvVipHint` rely on ButterKnife binding and must
 * be bound before `init` runs.
 */
package com.normerix.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DeptBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.normerix.bean.VipBean;
import com.normerix.bean.VipListBean;
import com.shop.adapter.VipTypeAdapter;
import com.shop.bean.BusinessBean;
import com.zenverio.im.R;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.MyVipBean;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.List;

public class VipKnowActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    private SimpleDraweeView imgAvatar;
    private TextView tvName, tvSubmit, tvContent;

    @BindView(R.id.rvVipType)
    RecyclerView rvVipType;
    /**
     * Holds the single shopkeeper record parsed by `getCertificationStatus`.
     */
    private BusinessBean businessBeanList;
    private VipTypeAdapter vipTypeAdapter;
    private List<VipListBean> vipList;
    private List<DeptBean> mList;
    /**
     * Category names from `loadSpinner`, in the same order as `mList`.
     */
    private String[] lecturer;
    /**
     * Index into `vipList` set by grid taps. It starts at 0, matching the first tier that
     * `loadVipList` marks checked.
     */
    private int pos = 0;
    @BindView(R.id.tvVipHint)
    TextView tvVipHint;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .keyboardEnable(true)
                .init();

        findViewById(R.id.ivBack).setOnClickListener(v ->
                finish());

        OtherUtil.checkHasPayPassword(u.getUser_uid(), this);

        initView();
        rvVipType.setLayoutManager(new GridLayoutManager(this, 2));
        // The activity is passed as the listener, so tier taps reach `onclick(int, int)`.
        vipTypeAdapter = new VipTypeAdapter(this, this);
        rvVipType.setAdapter(vipTypeAdapter);
        // The three requests run concurrently, so their callbacks may arrive in any order.
        loadDate();
        loadSpinner();
        loadVipList();
    }


    private void initView() {
        imgAvatar = findViewById(R.id.imgAvatar);
        tvName = findViewById(R.id.tvName);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvContent = findViewById(R.id.tvContent);
        tvSubmit.setOnClickListener(this);

        imgAvatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this,
                u.getUser_uid()));
        tvName.setText(u.getNickname());
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_vip_know;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvSubmit:

                // Does nothing until tiers have loaded and `pos` is within range.
                if (vipList == null || pos >= vipList.size()) {
                    break;
                }
                PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
                dialog.setAction("开通会员");
                dialog.setMoney(vipList.get(pos).getMoney());
                dialog.setOnInputFinishListener(s -> {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The password is passed through `Md5Util.md5` and checked by the server. A
                    // reply of exactly "1" proceeds to `apply()`.
                    HttpUtil.isPws(u.getUser_uid(), Md5Util.md5(s), Tag, new
                            com.weldatia.yuecoolchat.http.HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (info.equals("1")) {
                                apply();
                            } else {
                                ToastUtils.showShort("密码错误");
                            }
                        }
                    });
                });

                try {
                    dialog.show();
                } catch (Exception e) {

                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onclick(int pos, int type) {
        this.pos = pos;
    }

    /**
     * 查询当前账号的认证信息
     */

    private void getCertificationStatus() {
        HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Gson parses the body as one `BusinessBean` object.
                        businessBeanList = new Gson().fromJson(info,
                                new TypeToken<BusinessBean>() {
                        }.getType());
                    }
                });
    }

    private void loadSpinner() {
        com.weldatia.yuecoolchat.http.HttpClient.getInstance().get("article/getCategory", Tag)
                .params("id", 1)
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, DeptBean.class);

                            // Sized to the parsed list so each category name lands at its own
                            // index.
                            lecturer = new String[mList.size()];

                            for (int i = 0; i < mList.size(); i++) {
                                lecturer[i] = mList.get(i).getDeptName();
                            }
                        }
                    }
                });
    }

    private void loadVipList() {

        com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("lecturer/vipCategoryList", Tag)
                .params("categoryId", 1)
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            vipList = JSONArray.parseArray(info, VipListBean.class);
                            if (vipList.size() > 0) {
                                // The first tier is marked checked before the copy below, so the
                                // flag carries into the adapter's items.
                                vipList.get(0).setCheck(true);
                                // The hint shows the first tier's content after three leading
                                // spaces.
                                tvVipHint.setText("   " + vipList.get(0).getContent());
                            }
                            // Round-trips the list through JSON to convert each `VipListBean` into
                            // a `MyVipBean`. Only fields with matching names carry over.
                            vipTypeAdapter.setList(JSONArray.parseArray(JSONArray.toJSONString(vipList), MyVipBean.class));

                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors are only logged; the grid stays empty and the submit guard blocks
                        // purchase.
                        Log.e("vip == ", msg);
                    }
                });
    }

    final void apply() {
        // Sends only the user id and the chosen tier's id. Success reloads the member details so
        // the status text refreshes.
        com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("lecturer/openVIp", Tag)
                .params("userId", u.getUser_uid())
                .params("vId", vipList.get(pos).getId())
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback(this,true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("开通成功");
                        loadDate();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void loadDate() {
        com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", u.getUser_uid())
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            // Gson parses a single object. Status 1 shows an end time, statuses 2
                            // and 3 show a remaining count, and any other status leaves `content`
                            // empty, which clears the text.
                            VipBean vipBean = new Gson().fromJson(info, VipBean.class);
                            String content = "";
                            switch (vipBean.getStatus() ){
                                case 1:
                                    content = "轻鸟会员，到期时间:"+vipBean.getEndTime();
                                    break;
                                case 2:
                                    content = "轿车洗车会员，剩余洗车次数+"+vipBean.getNumber()+"次";
                                    break;
                                case 3:
                                    content = "SUV洗车会员，剩余洗车次数+"+vipBean.getNumber()+"次";
                                    break;
                            }

                            tvContent.setText(content);
                        }
                    }
                });
    }

}
