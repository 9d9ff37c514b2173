/*
 * Shows the administrators of one group, chosen by the "gId" intent extra, as a five-column grid
 * of avatars. Each onResume requests the admin list through HttpUtil.getAdmin. The callback parses
 * the JSON array into UserBaseAdmin beans, records their uids, appends two action cells with uids
 * "-1" and "-2", and passes the list to loadData, which fills the adapter. Tapping an action cell
 * opens the group member screen. Delete buttons report the removed bean to onItemClick, and any
 * recorded removal makes Back ask for confirmation before leaving.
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.CustomDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBaseAdmin;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.widgets.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemClickListener so the adapter's delete button can report removed admins back to
 * the activity.
 */
public class GroupAdminActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener<UserBaseAdmin> {

    TextView widget_title_left_generalBtn, widget_title_textView, tv_tip;
    RecyclerView recylerview;

    private List<UserBaseAdmin> mLists;
    /**
     * Beans removed through delete buttons. It is created on the first removal, and while it is
     * non-empty onBackPressed shows the discard dialog instead of closing.
     */
    private List<UserBaseAdmin> mSelectList;
    View il_title;
    private RosterElementEntity u;
    private AdminAdapter dynamicSeeAdapter;
    private String gId;
    /**
     * Uids of the admins from the latest response, without the two action cells. They are joined
     * by OtherUtil.strListToString and passed with the "-1" cell's intent.
     */
    private List<String> adminUserId = new ArrayList<>();
    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        // Must be read first: getAdmin and both member-screen intents use this id.
        gId = getIntent().getStringExtra("gId");
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = (TextView) findViewById(R.id.widget_title_textView);
        widget_title_left_generalBtn = (TextView) findViewById(R.id.widget_title_left_generalBtn);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        recylerview = (RecyclerView) findViewById(R.id.recylerview);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        tv_tip.setText("群管理员");
        widget_title_left_generalBtn.setVisibility(View.GONE);
        widget_title_left_generalBtn.setText(R.string.video_call_out_over);
        widget_title_left_generalBtn.setEnabled(false);
        widget_title_left_generalBtn.setBackgroundResource(R.drawable.bg_btn_save);
        // The decoration below is also given 5, matching the column count.
        recylerview.setLayoutManager(new GridLayoutManager(this, 5));
        recylerview.addItemDecoration(new MediaGridInset(5, 25, false));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume means the list reloads after returning from the member screen
        // started with request code 1015.
        getAdmin();
    }

    private void loadData() {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // The adapter is built and attached only once. Later calls reuse it and just replace its
        // data, so the click listener is registered a single time.
        if (dynamicSeeAdapter == null) {
            dynamicSeeAdapter = new AdminAdapter(this);
            dynamicSeeAdapter.setOnItemClickListener(this::onItemClick);
            recylerview.setAdapter(dynamicSeeAdapter);
        }
            dynamicSeeAdapter.refreshData(mLists);
        widget_title_textView.setText("群管理员");
    }

    @Override
    public void onItemClick(UserBaseAdmin bean, int position) {
        if (mSelectList == null) {
            mSelectList = new ArrayList<>();
        }
        mSelectList.add(bean);
        widget_title_left_generalBtn.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Confirmation is needed only when at least one removal was recorded; otherwise Back
        // behaves normally.
        if (mSelectList != null && mSelectList.size() > 0) {
            exitDialogTip();
        } else super.onBackPressed();
    }
    /**
     * 信息修改退出提醒
     */
    private void exitDialogTip() {
        // Cancel only dismisses the dialog, while confirm dismisses it and finishes the activity,
        // dropping the recorded removals.
        CustomDialog.show(this, R.layout.dialog_tip, new CustomDialog.OnBindView() {
            TextView content, title;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                content = v.findViewById(R.id.content);
                content.setText(R.string.mine_confirm_giveup_change);
                title = v.findViewById(R.id.title);
                title.setText(R.string.general_tip);
                v.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
                    dialog.doDismiss();
                });
                v.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
                    dialog.doDismiss();
                    finish();
                });
            }
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    @Override
    public void onClick(View view) {
        // Only the back button's id is acted on.
        if (view.getId() == R.id.widget_title_left_backBtn) {
            finish();
        }
    }


    private void getAdmin() {
        HttpUtil.getAdmin(gId , "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int errorCode, String msg, String t) {
                // A new list is built on every response, and adminUserId is cleared, so repeated
                // resumes don't pile up duplicate entries.
                mLists = new ArrayList<>();
                adminUserId.clear();
                // An empty body or "[]" skips parsing, leaving a list that holds only the two
                // action cells.
                if (!StringUtils.isEmpty(t) && !t.equals("[]")) {
                    Gson gson = new Gson();
                    JsonArray array = new JsonParser().parse(t).getAsJsonArray();
                    for (JsonElement b : array) {
                        UserBaseAdmin bean = gson.fromJson(b, UserBaseAdmin.class);
                        mLists.add(bean);
                        adminUserId.add(bean.getUserUid());
                    }
                }
                // Trailing "add" and "remove" action cells
                mLists.add(new UserBaseAdmin("-1"));
                // The action cells are always last. With 3 admins, positions 3 and 4 hold "-1" and
                // "-2".
                mLists.add(new UserBaseAdmin("-2"));
                loadData();
            }
        });
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_dynamic_see_per;
    }

    class AdminAdapter extends BaseRecycleViewAdapter<UserBaseAdmin, AdminAdapter.Vh> {
        private boolean mDel;
        /**
         * The position comes from the tag set in setData. Tags at or beyond the list size are
         * ignored, and taps on real admin cells do nothing.
         */
        private View.OnClickListener onClickListener = view -> {
            int postion = (int) view.getTag();
            if (postion >= mList.size()) return;
            if (mList.get(postion).getUserUid().equals("-1")) {
                // Mode 5 with the current admin uids attached. The owner flag is computed from the
                // group info looked up by gId, whose result is dereferenced directly.
                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(mContext, 5,gId, GroupsProvider.isGroupOwner(MyApplication.getInstance(mContext).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gId).getG_owner_user_uid()), null,null,"", OtherUtil.strListToString(adminUserId)), 1015);
            } else if(mList.get(postion).getUserUid().equals("-2")) {
                // Mode 6 uses the shorter factory overload without the admin uid string.
                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(mContext, 6, gId, GroupsProvider.isGroupOwner(MyApplication.getInstance(mContext).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gId).getG_owner_user_uid()), null, null), 1015);
            }
        };
        /**
         * Reports the bean before removing it, because after mList.remove the position would point
         * at the next item.
         */
        private View.OnClickListener onDeleteClickListener = view -> {
            int postion = (int) view.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(postion), 0);
            }
            mList.remove(postion);
            notifyDataSetChanged();
        };

        public AdminAdapter(Context context) {
            super(context);
        }

        @Override
        public List<UserBaseAdmin> getList() {
            return mList;
        }

        /**
         * Controls whether setData shows the delete badge on each cell.
         */
        public void setmDel(boolean mDel) {
            this.mDel = mDel;
        }

        @Override
        public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Vh(mInflater.inflate(R.layout.item_dynamic_see, parent, false));
        }

        @Override
        public void onBindViewHolder(Vh holder, int position) {
            holder.setData(mList.get(position), position);
        }

        class Vh extends RecyclerView.ViewHolder {
            ImageView iv_avatar;
            TextView tv_name;
            View btn_del;

            public Vh(View itemView) {
                super(itemView);
                iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                btn_del = itemView.findViewById(R.id.btn_del);
                // One shared listener per kind is attached when the holder is created. The item's
                // position is read from view tags at click time, so recycled holders remain
                // correct.
                btn_del.setOnClickListener(onDeleteClickListener);
                itemView.setOnClickListener(onClickListener);
            }

            void setData(UserBaseAdmin bean, int pos) {
                // Tags must be rewritten on every bind because holders are reused for other
                // positions.
                itemView.setTag(pos);
                btn_del.setTag(pos);
                // Action cells clear the background and name and show a fixed icon. Other cells
                // load the user's avatar as a circle and show the nickname.
                if (bean.getUserUid().equals("-1")) {
                    iv_avatar.setBackground(null);
                    iv_avatar.setImageResource(R.mipmap.dynamic_see_add);
                    tv_name.setText("");
                } else if (bean.getUserUid().equals("-2")){
                    iv_avatar.setBackground(null);
                    iv_avatar.setImageResource(R.mipmap.dynamic_see_del);
                    tv_name.setText("");
                } else {
                    GlideUtil.displayCircle(mContext, AvatarHelper.getUserAvatarDownloadURL(mContext,bean.getUserUid()), iv_avatar);
                    tv_name.setText(bean.getNickname());
                }
                // Visibility is set in both branches so a recycled holder never keeps a stale
                // badge state.
                if(mDel) btn_del.setVisibility(View.VISIBLE);
                else btn_del.setVisibility(View.GONE);
            }
        }
    }
}
