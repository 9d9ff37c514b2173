/*
 * Shows the signed-in user's avatar, name and membership status, and lets the user buy a
 * membership tier after a pay-password check. The three tier boxes ll1–ll3 set the tier index
 * `pos`. The two sort tabs set `sort`: 0 reads prices from `vipList` (category 1) and 1 reads them
 * from `vipList2` (the category tapped in the three-column grid). Every list is filled by an
 * asynchronous HTTP callback, so each can still be null when the user taps. On submit, the
 * dialog's password is checked by the server before `apply()` sends the same list entry that
 * priced the dialog.
 */
package com.normerix.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DeptBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.normerix.adapter.VipKnow2Adapter;
import com.normerix.bean.VipBean;
import com.normerix.bean.VipListBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.List;

public class VipKnow2Activity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    private RecyclerView rv;

    private VipKnow2Adapter mAdapter;

    private SimpleDraweeView imgAvatar;
    private TextView tvName, tvSubmit, tvContent;
    private LinearLayout llShow, ll1, ll2, ll3;
    private TextView tvMoney1, tvMoney2, tvMoney3, tvSearch,
            tvSort1, tvSort2;

    private ImageView iv1, iv2, iv3, ivSort1, ivSort2;

    /**
     * `vipList` holds the tiers of category 1. `vipList2` holds the tiers of the category last
     * tapped in the grid, or of the first grid category when its id is not 1.
     */
    private List<VipListBean> vipList, vipList2;
    private List<DeptBean> mList;

    /**
     * `pos` is the tier index 0–2 set by ll1–ll3. `sort` picks the list that prices and buys: 0
     * uses `vipList`, 1 uses `vipList2`.
     */
    private int pos = 0, spinnerId = 0, sort = 0;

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

        // Views and the adapter must exist before the loaders start, because their callbacks write
        // to the money labels, `tvContent` and `mAdapter`.
        initView();
        loadDate();
        loadSpinner();
        // Fills `vipList` and the price labels whether or not the category request succeeds.
        loadVipList(1);
    }


    private void initView() {
        imgAvatar = findViewById(R.id.imgAvatar);
        tvName = findViewById(R.id.tvName);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvContent = findViewById(R.id.tvContent);
        llShow = findViewById(R.id.llShow);

        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));

        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        tvMoney1 = findViewById(R.id.tvMoney1);
        tvMoney2 = findViewById(R.id.tvMoney2);
        tvMoney3 = findViewById(R.id.tvMoney3);

        tvSearch = findViewById(R.id.tvSearch);

        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);

        tvSort1 = findViewById(R.id.tvSort1);
        tvSort2 = findViewById(R.id.tvSort2);

        ivSort1 = findViewById(R.id.ivSort1);
        ivSort2 = findViewById(R.id.ivSort2);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

        tvSort1.setOnClickListener(this);
        tvSort2.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        imgAvatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this,
                u.getUser_uid()));
        tvName.setText(u.getNickname());

        // The activity is passed as the click listener, so grid item taps reach `onclick(int,
        // int)`.
        mAdapter = new VipKnow2Adapter(this, this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_vip_know2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll1:
                // Exactly one box gets the selected background and visible marker; the other two
                // are reset. `pos` records which box that is.
                ll1.setBackgroundResource(R.mipmap.icon_know_vip_select);
                ll2.setBackgroundResource(R.mipmap.icon_know_vip_unselect);
                ll3.setBackgroundResource(R.mipmap.icon_know_vip_unselect);

                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                pos = 0;
                break;
            case R.id.ll2:
                ll2.setBackgroundResource(R.mipmap.icon_know_vip_select);
                ll1.setBackgroundResource(R.mipmap.icon_know_vip_unselect);
                ll3.setBackgroundResource(R.mipmap.icon_know_vip_unselect);

                iv2.setVisibility(View.VISIBLE);
                iv1.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                pos = 1;
                break;
            case R.id.ll3:
                ll3.setBackgroundResource(R.mipmap.icon_know_vip_select);
                ll2.setBackgroundResource(R.mipmap.icon_know_vip_unselect);
                ll1.setBackgroundResource(R.mipmap.icon_know_vip_unselect);

                iv3.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);

                pos = 2;

                break;
            case R.id.tvSort1:
                // All three labels read indices 0–2, so the list needs at least three entries.
                // Otherwise category 1 is fetched again and `showMoney` repaints the labels when
                // the response arrives.
                if (vipList != null && vipList.size() > 2) {
                    tvMoney1.setText("￥" + vipList.get(0).getMoney());
                    tvMoney2.setText("￥" + vipList.get(1).getMoney());
                    tvMoney3.setText("￥" + vipList.get(2).getMoney());
                } else {
                    loadVipList(1);
                }

                tvSort1.setTextColor(getResources().getColor(R.color.b_222222));
                tvSort2.setTextColor(getResources().getColor(R.color.text_gray999));
                ivSort1.setVisibility(View.VISIBLE);
                ivSort2.setVisibility(View.INVISIBLE);
                // `llShow` is hidden on the first tab and shown on the second.
                llShow.setVisibility(View.GONE);

                sort = 0;
                break;
            case R.id.tvSort2:
                // No refetch happens here. If `vipList2` has fewer than three tiers, the labels
                // keep whatever they showed before.
                if (vipList2 != null && vipList2.size() > 2) {
                    tvMoney1.setText("￥" + vipList2.get(0).getMoney());
                    tvMoney2.setText("￥" + vipList2.get(1).getMoney());
                    tvMoney3.setText("￥" + vipList2.get(2).getMoney());
                }


                tvSort2.setTextColor(getResources().getColor(R.color.b_222222));
                tvSort1.setTextColor(getResources().getColor(R.color.text_gray999));
                ivSort2.setVisibility(View.VISIBLE);
                ivSort1.setVisibility(View.INVISIBLE);
                llShow.setVisibility(View.VISIBLE);
                sort = 1;

                break;
            case R.id.tvSubmit:
                // Checks that `pos` exists in the list chosen by `sort` before indexing. For
                // example, `pos` = 2 with a two-tier list gives size 2 <= 2, so it returns. The
                // second tab shows a prompt toast; the first tab returns silently.
                if (sort == 1 && (vipList2 == null || vipList2.size() <= pos)) {
                    ToastUtils.showShort("请选择分类");
                    return;
                }
                if (sort == 0 && (vipList == null || vipList.size() <= pos)) {
                    return;
                }

                PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
                dialog.setAction("开通会员");
                // The dialog shows the price of the same list entry that `apply()` will submit, as
                // long as `sort` and `pos` do not change in between.
                dialog.setMoney(sort == 0 ? vipList.get(pos).getMoney() :
                        vipList2.get(pos).getMoney());
                dialog.setOnInputFinishListener(s -> {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the dialog's focused view.
                    inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The typed password is passed through `Md5Util.md5` and checked by the
                    // server. A reply body of exactly "1" means it matched and triggers the
                    // purchase; anything else shows an error toast.
                    HttpUtil.isPws(u.getUser_uid(), Md5Util.md5(s), Tag, new HttpCallback() {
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
        // The `pos` here is the grid position, not the tier field. It loads that category's tiers
        // into `vipList2` but leaves `sort` unchanged.
        loadChosenCategoryVipList(mList.get(pos).getDeptId());
    }

    private void loadSpinner() {
        HttpClient.getInstance().get("article/getCategory", Tag)
                .params("id", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, DeptBean.class);
                            // The first category starts checked, and its tiers are requested at
                            // once.
                            mList.get(0).setCheck(true);
                            mAdapter.setList(mList);

                            // If the first category's id is 1, this overwrites `vipList` and
                            // repaints the labels. Otherwise it fills `vipList2` without touching
                            // the labels.
                            loadVipList(mList.get(0).getDeptId());
                        }
                    }
                });
    }

    private void loadVipList(int categoryId) {
        HttpClient.getInstance().post("lecturer/vipCategoryList", Tag)
                .params("categoryId", categoryId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            // Category 1 always goes to `vipList` and is displayed; any other id
                            // only fills `vipList2` silently.
                            if (categoryId == 1) {
                                vipList = JSONArray.parseArray(info, VipListBean.class);

                                showMoney(vipList);
                            } else {
                                vipList2 = JSONArray.parseArray(info, VipListBean.class);
                            }
                        }
                    }
                });
    }

    private void loadChosenCategoryVipList(int categoryId) {
        HttpClient.getInstance().post("lecturer/vipCategoryList", Tag)
                .params("categoryId", categoryId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            vipList2 = JSONArray.parseArray(info, VipListBean.class);

                            showMoney(vipList2);
                        }
                    }
                });
    }

    /**
     * Writes up to three prices and blanks any label without a tier. For example, a two-item list
     * shows "￥a", "￥b" and "".
     */
    private void showMoney(List<VipListBean> list) {
        TextView[] tvMoneys = {tvMoney1, tvMoney2, tvMoney3};
        for (int i = 0; i < tvMoneys.length; i++) {
            tvMoneys[i].setText(list != null && i < list.size() ? "￥" + list.get(i).getMoney() : "");
        }
    }

    /**
     * Sends the chosen tier's money and id. The category is fixed to 1 on the first tab. On the
     * second tab it is taken from the first entry of `vipList2`, since that list is fetched for a
     * single category.
     */
    final void apply() {
        HttpClient.getInstance().post("lecturer/openVIp", Tag)
                .params("userId", u.getUser_uid())
                .params("money", sort == 0 ? vipList.get(pos).getMoney() : vipList2.get(pos).getMoney())
                .params("vId", sort == 0 ? vipList.get(pos).getId() : vipList2.get(pos).getId())
                .params("categoryId", sort == 0 ? 1 : vipList2.get(0).getCategoryId())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("开通成功");
                        // Shows only the opened status; the end time appears after `loadDate` runs
                        // again.
                        tvContent.setText("已开通会员");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void loadDate() {
        HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Skips empty bodies and "[]". A lone JSON object is wrapped in brackets
                        // so one array parser handles both shapes; for example `{...}` becomes
                        // `[{...}]`. Only the first record's end time is shown.
                        if (!StringUtils.isEmpty(info) && !"[]".equals(info)) {
                            List<VipBean> vipList = JSONArray.parseArray(info.startsWith("{") ? "[" + info + "]" : info, VipBean.class);
                            tvContent.setText("已开通会员,会员到期时间:" + vipList.get(0).getEndTime());
                        }
                    }
                });
    }

}
