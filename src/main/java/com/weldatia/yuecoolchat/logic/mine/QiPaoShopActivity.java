/*
 * Shows a three-column grid of seven chat bubble styles, marks the style whose id matches the one
 * stored by DeviceLockHelper, and on a tap moves the mark, sends the chosen id to the server and
 * stores it locally. init builds the list and hands it to the adapter. onclick, called back by the
 * adapter, rewrites the check flags on that same list held by the adapter. loadVip runs a separate
 * member-details request whose reply only sets the isVip field.
 */
package com.weldatia.yuecoolchat.logic.mine;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.adapter.QiPaoShopAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.logic.mine.bean.QiPaoBean;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class QiPaoShopActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private RecyclerView rv;
    private QiPaoShopAdapter mAdapter;
    /**
     * Becomes true in loadVip's callback when the member status is 1 or 2, and stays false until
     * that asynchronous reply arrives.
     */
    private boolean isVip = false;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_qipao_shop;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("气泡商城");

        loadVip();

        rv = findViewById(R.id.rv);
        // Three columns, so the seven styles lay out as rows of 3, 3 and 1.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new QiPaoShopAdapter(this, this);
        rv.setAdapter(mAdapter);

        // The stored value is matched against each item's id, not its position; if it equals none
        // of 0 to 6, no item starts checked.
        int qiPao = DeviceLockHelper.getQiPao();

        List<QiPaoBean> list = new ArrayList<>();
        list.add(new QiPaoBean(0, R.mipmap.qipao_bg_img_0, "默认", false));
        list.add(new QiPaoBean(1, R.mipmap.qipao_bg_img_1, "小橘猫", false));
        list.add(new QiPaoBean(2, R.mipmap.qipao_bg_img_2, "小白", false));
        list.add(new QiPaoBean(3, R.mipmap.qipao_bg_img_3, "兔子望月", false));
        list.add(new QiPaoBean(4, R.mipmap.qipao_bg_img_4, "夏日花", false));
        list.add(new QiPaoBean(5, R.mipmap.qipao_bg_img_5, "小鲸鱼", false));
        list.add(new QiPaoBean(6, R.mipmap.qipao_bg_img_6, "草莓猫", false));

        // Ids 0 to 6 are distinct, so at most one entry is checked here.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == qiPao) {
                list.get(i).setCheck(true);
            }
        }

        mAdapter.setData(list);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * The adapter passes the tapped position; type is not read. Every other flag is cleared so
     * exactly one style stays checked. The chosen id is then posted through setQiPao and saved
     * with DeviceLockHelper in the same call, without waiting for the server reply.
     */
    @Override
    public void onclick(int position, int type) {
        for (int i = 0; i < mAdapter.getmData().size(); i++) {
            if (i == position) {
                mAdapter.getmData().get(i).setCheck(true);
            } else {
                mAdapter.getmData().get(i).setCheck(false);
            }
        }

        mAdapter.notifyDataSetChanged();

        setQiPao(mAdapter.getmData().get(position).getId());

        DeviceLockHelper.setQiPao(mAdapter.getmData().get(position).getId());
    }

    private void loadVip() {
        HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        if (!StringUtils.isEmpty(data)) {
                            MemberDetailsBean bean = new Gson().fromJson(data, MemberDetailsBean.class);
                            // Both status 1 and status 2 count as VIP; any other status, or an
                            // empty body, leaves isVip unchanged.
                            if (bean.getStatus() == 1) {
                                isVip = true;
                            } else {
                                if (bean.getStatus() == 2) {
                                    isVip = true;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts bubbleType together with the user id to user/setVipSettings.
     */
    private void setQiPao(int id) {
        HttpClient.getInstance().post("user/setVipSettings", Tag)
                .params("bubbleType", id)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }
}
