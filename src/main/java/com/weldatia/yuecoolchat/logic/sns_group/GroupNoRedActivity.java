/*
 * Shows the members of group gId who are barred from grabbing red packets, in a five-column grid.
 * Each resume chains two requests: getAdmin collects the admins' uids, then getJred appends the
 * barred members' uids and builds mLists. Two sentinel entries, "-1" and "-2", are added to the
 * end of mLists to act as add and remove tiles. The add tile opens a member picker in mode 9 and
 * the remove tile opens it in mode 10, both with request code 1015. Delete taps are reported to
 * onItemClick, which records them in mSelectList; back then asks for confirmation while that list
 * is non-empty.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.CustomDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.mine.bean.JRedBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBaseAdmin;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.widgets.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

public class GroupNoRedActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener<JRedBean> {
    private String gId;
    private RosterElementEntity localUser;
    View il_title;
    private AdminAdapter dynamicSeeAdapter;
    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    TextView tv_tip;
    RecyclerView recylerview;
    private List<JRedBean> mLists;
    private List<JRedBean> mSelectList;
    /**
     * Uids that the add picker receives: admins from getAdmin first, then the currently barred
     * members from getJred.
     */
    private List<String> adminUserId = new ArrayList<>();

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        gId = getIntent().getStringExtra("gId");
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = (TextView) findViewById(R.id.widget_title_textView);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        tv_tip = findViewById(R.id.tv_tip);
        recylerview = findViewById(R.id.recylerview);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this);
        widget_title_left_generalBtn.setOnClickListener(this);

        tv_tip.setText("禁止抢红包人员");

        // The general button starts hidden and disabled; onItemClick enables it once a deletion is
        // recorded.
        widget_title_left_generalBtn.setVisibility(View.GONE);
        widget_title_left_generalBtn.setText(R.string.video_call_out_over);
        widget_title_left_generalBtn.setEnabled(false);
        widget_title_left_generalBtn.setBackgroundResource(R.drawable.bg_btn_save);
        // A span of 5 matches the span given to MediaGridInset, which spaces the cells 25 apart.
        recylerview.setLayoutManager(new GridLayoutManager(this, 5));
        recylerview.addItemDecoration(new MediaGridInset(5, 25, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on every resume, so it is current again after returning from the
        // picker started with request 1015.
        getAdmin();
    }

    private void loadData() {
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // The adapter is created and attached once, then reused for every later refresh.
        if (dynamicSeeAdapter == null) {
            dynamicSeeAdapter = new AdminAdapter(this);
            dynamicSeeAdapter.setOnItemClickListener(this);
            recylerview.setAdapter(dynamicSeeAdapter);
        }
        dynamicSeeAdapter.refreshData(mLists);
        widget_title_textView.setText("禁止抢红包人员");
    }

    @Override
    public void onItemClick(JRedBean bean, int position) {
        if (mSelectList == null) {
            mSelectList = new ArrayList<>();
        }
        mSelectList.add(bean);
        widget_title_left_generalBtn.setEnabled(true);
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_dynamic_see_per;
    }

    /**
     * Shows a confirmation dialog for discarding changes. Cancel only dismisses it, while confirm
     * dismisses it and finishes the activity.
     */
    private void exitDialogTip() {
        final CustomDialog dialog = CustomDialog.show(this, R.layout.dialog_tip, new CustomDialog.OnBindView() {
            TextView content;
            TextView title;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                content = v.findViewById(R.id.content);
                content.setText(R.string.mine_confirm_giveup_change);

                title = v.findViewById(R.id.title);
                title.setText(R.string.general_tip);

                v.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.doDismiss());
                v.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
                    dialog.doDismiss();
                    finish();
                });
            }
        });
        dialog.setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onBackPressed() {
        // Leaving is confirmed only if at least one deletion was recorded; otherwise back behaves
        // normally.
        if (mSelectList != null && mSelectList.size() > 0) {
            exitDialogTip();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int v_id = view.getId();
        // Only the back button is handled here, so clicks on the general button do nothing in this
        // method.
        if (v_id == R.id.widget_title_left_backBtn) {
            finish();
        }
    }

    private void getAdmin() {

        HttpUtil.getAdmin(gId, "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // adminUserId is reset only here. getJred runs only after this succeeds and
                // appends to the list, which keeps admin uids ahead of barred uids without
                // duplicating earlier loads.
                adminUserId.clear();
                // An empty body or "[]" skips parsing, but the chain still goes on to getJred.
                if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
                    Gson gs = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonArray jsonArray = parser.parse(info).getAsJsonArray();
                    for (JsonElement strArray : jsonArray) {
                        UserBaseAdmin g = gs.fromJson(strArray, UserBaseAdmin.class);
                        adminUserId.add(g.getUserUid());
                    }
                }
                getJred();
            }
        });
    }


    private void getJred() {

        // Posts the group id and expects a JSON array of barred members in info.
        PostRequest<String> s = HttpClient.getInstance().post("groupBase/list/redIsDisable", Tag)
                .params("gid", gId);
        s.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mLists = new ArrayList<>();
                List<JRedBean> f = JSONObject.parseArray(info, JRedBean.class);
                for (JRedBean bean : f) {
                    mLists.add(bean);
                    adminUserId.add(bean.getUserUid());
                }
                // The sentinels always sit last. For example, with 3 barred members the list has 5
                // items: the add tile at position 3 and the remove tile at position 4.
                mLists.add(new JRedBean("-1"));
                mLists.add(new JRedBean("-2"));
                loadData();
            }
        });
    }

    /**
     * Grid adapter for mLists that draws sentinel uids as action icons and real members as avatar
     * plus nickname.
     */
    class AdminAdapter extends BaseRecycleViewAdapter<JRedBean, AdminAdapter.Vh> {
        /**
         * Controls whether every cell shows its delete button. It is changed only through setmDel.
         */
        private boolean mDel;

        public AdminAdapter(Context context) {
            super(context);
        }

        @Override
        public List<JRedBean> getList() {
            return mList;
        }

        /**
         * The new value shows only on cells bound after the change; it does not trigger a refresh.
         */
        public void setmDel(boolean mDel) {
            this.mDel = mDel;
        }

        @Override
        public AdminAdapter.Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_dynamic_see, parent, false));
        }

        @Override
        public void onBindViewHolder(AdminAdapter.Vh holder, int position) {
            holder.setData(mList.get(position), position);
        }

        /**
         * Holds one grid cell, with the click listeners shared by the whole adapter attached once
         * at creation.
         */
        class Vh extends RecyclerView.ViewHolder {
            ImageView iv_avatar;
            TextView tv_name;
            View btn_del;

            public Vh(View itemView) {
                super(itemView);
                iv_avatar = itemView.findViewById(R.id.iv_avatar);
                tv_name = itemView.findViewById(R.id.tv_name);
                btn_del = itemView.findViewById(R.id.btn_del);
                btn_del.setOnClickListener(onDeleteClickListener);
                itemView.setOnClickListener(onClickListener);
            }

            void setData(JRedBean member, int position) {
                // The position is stored as a tag on the cell and on its delete button because the
                // shared listeners read it to find the item.
                itemView.setTag(position);
                btn_del.setTag(position);
                // Sentinels clear the background and name that a recycled holder may still carry,
                // then show the add icon.
                if (member.getUserUid().equals("-1")) {
                    iv_avatar.setBackground(null);
                    iv_avatar.setImageResource(R.mipmap.dynamic_see_add);
                    tv_name.setText("");
                } else if (member.getUserUid().equals("-2")) {
                    iv_avatar.setBackground(null);
                    iv_avatar.setImageResource(R.mipmap.dynamic_see_del);
                    tv_name.setText("");
                } else {
                    // Real members get a circular avatar loaded from a URL built from their uid.
                    GlideUtil.displayCircle(mContext, AvatarHelper.getUserAvatarDownloadURL(mContext, member.getUserUid()), iv_avatar);
                    tv_name.setText(member.getNickname());
                }
                // Visibility is set on every bind because recycled holders keep whatever state
                // they were last given.
                if (mDel) {
                    btn_del.setVisibility(View.VISIBLE);
                } else {
                    btn_del.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only the sentinel tiles react to taps. Taps on real members fall through, and a stale
         * tag beyond the list size is ignored.
         */
        private View.OnClickListener onClickListener = v -> {
            int pisition = (int) v.getTag();
            if (pisition >= mList.size()) {
                return;
            }
            if (mList.get(pisition).getUserUid().equals("-1")) {
                // The owner flag comes from the owner uid in the cached group info. Mode 9 also
                // receives adminUserId, flattened by OtherUtil.strListToString.
                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(mContext, 9, gId, GroupsProvider.isGroupOwner(MyApplication.getInstance(mContext).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gId).getG_owner_user_uid()), null, null, "", OtherUtil.strListToString(adminUserId)), 1015);
            } else if (mList.get(pisition).getUserUid().equals("-2")) {
                // Mode 10 is started without the uid list.
                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(mContext, 10, gId, GroupsProvider.isGroupOwner(MyApplication.getInstance(mContext).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gId).getG_owner_user_uid()), null, null), 1015);
            }
        };
        /**
         * Reports the removed bean to the activity with position 0, then removes it locally. The
         * full refresh rebinds every cell so the position tags match the shortened list.
         */
        private View.OnClickListener onDeleteClickListener = v -> {
            int pisition = (int) v.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(pisition), 0);
            }
            mList.remove(pisition);
            notifyDataSetChanged();
        };


    }
}
