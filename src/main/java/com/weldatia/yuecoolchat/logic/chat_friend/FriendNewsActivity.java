/*
 * Lists the user's pending add-friend requests and group-invite notices, and lets the user open
 * each one to process it. initViews caches the friend roster in a static list and attaches the
 * adapter. queryData fetches the offline requests, and refreshToView turns each request into an
 * AlarmDto, refreshes the merged alarm counter and hands the list to the adapter. Tapping a row
 * opens the processing screen with that request's JSON. When that screen returns OK, the handled
 * uid's row is removed and the counter is decremented. Rows read the static roster through
 * getFriendName to show current nicknames in group invitations.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupYaoQing;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryOfflineBeAddFriendsReqAsync;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 验证提醒
 */
public class FriendNewsActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {

    private RecyclerView rv1, rv2;
    private TextView mRight;
    private LinearLayout ll_add_contacts;
    private ImageView mLeftImg;

    /**
     * The adapter is given this same list instance through setData, so removing from it here also
     * changes what the adapter shows.
     */
    ArrayList<AlarmDto> datasToList = new ArrayList<>();
    private FriendNewsAdapter mAdapter;

    /**
     * Static so that getFriendName, which is static and is called from each row's bind, can read
     * it. It is refilled from the roster each time initViews runs.
     */
    private static List<RosterElementChangeEntity> friendList;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        // Snapshot of the local roster taken once per screen creation; friends added while the
        // screen is open are not picked up here.
        friendList = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false).getDataList();
        findViewById(R.id.mRight).setOnClickListener(view -> {
            startActivity(IntentFactory.createFindFriendIntent(this));
        });
        findViewById(R.id.mLeftImg).setOnClickListener(view -> {
            finish();
        });
        rv1 = findViewById(R.id.rv1);
        rv2 = findViewById(R.id.rv2);
        ll_add_contacts = findViewById(R.id.ll_add_contacts);
        mAdapter = new FriendNewsAdapter(FriendNewsActivity.this, FriendNewsActivity.this);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the button visibility and contacts click handler are reapplied
        // after returning from other screens.
        initView();
    }

    private void initView() {
        UserBase userBase = MyApplication.getInstance(this).getIMClientManager().getUserBase();
        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // The find-friend button is hidden when the config is missing or its switch is not 1, or
        // when the user level exists and its addFriend value is "0". This code only ever hides the
        // button; it never sets it visible again.
        if (appConfigBean != null && appConfigBean.getAddFriends() == 1) {//开关
            if (userBase.getUserLevel() != null && userBase.getUserLevel().getAddFriend().equals("0")) {
                findViewById(R.id.mRight).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.mRight).setVisibility(View.GONE);
        }

        // Opens the contacts invite screen only after the contacts permission is granted; a denial
        // does nothing.
        ll_add_contacts.setOnClickListener(view -> {
            PermissionManager.requestPermission_Contacts(FriendNewsActivity.this, new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    startActivity(new Intent(FriendNewsActivity.this, ContactsMsgInviteActivity.class));
                }
            }, new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    //权限没有开启
                }
            });
        });
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // Loads the user's offline add-friend requests from the server.
        return QueryOfflineBeAddFriendsReqAsync.queryOfflineBeAddFriendsReq(this);
    }

    @Override
    protected void refreshToView(Object dateToView) {

        // A null result leaves the current list and counters untouched; otherwise the list is
        // rebuilt from scratch.
        if (dateToView != null) {
            datasToList.clear();
            ArrayList<RosterElementEntity> list = HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String) dateToView);
            if (list.size() > 0) {
                for (RosterElementEntity f : list) {
                    if (f != null) {
                        // Ex10 carries the request time, which is converted to a long time stamp
                        // for the alarm.
                        long timeStamp = CommonUtils.getLongValue(f.getEx10());
                        // 直接创建一个add friend alarm实例，并塞入列表
                        AlarmDto am = AlarmsProvider.constructAddFriendReqAlarm(FriendNewsActivity.this, f.getUser_uid(), f.getNickname()
                                , timeStamp, new Gson().toJson(f), 0);
                        // When Ex15 is "2", Ex1 replaces the alarm text; bind checks Ex1 for the
                        // group-invite marker to show the invitation line.
                        if (!StringUtils.isEmpty(f.getEx15()) && f.getEx15().equals("2")) {
                            am.setAlarmContent(f.getEx1());
                        }
                        // The whole entity is stored as JSON in the alarm, and onclick and bind
                        // parse it back out of getExtraString1.
                        datasToList.add(am);
                    }
                }
                // The first entry is treated as the latest request. It feeds one merged alarm
                // whose count is the list size, so three requests give a merged alarm for
                // list.get(0)'s uid with count 3.
                if (list.get(0) != null) {
                    RosterElementEntity lastReqEntity = list.get(0);
                    long timeStamp = CommonUtils.getLongValue(lastReqEntity.getEx10());
                    // 执行alarm消息合并
                    MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().addAddFriendReqMergeAlarm(lastReqEntity.getUser_uid()
                            , lastReqEntity.getNickname(), timeStamp, list.size(), true, false);
                }
            } else {
                // 主要是为了清零
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetAddFriendReqAlarmFlagNum();
            }
            // Passing the shared list makes the adapter show exactly the alarms built above.
            mAdapter.setData(datasToList);
        }
    }

    /**
     * The type argument is ignored. The row's stored JSON is turned back into the requester
     * entity, and request code 1 must match the check in onActivityResult.
     */
    @Override
    public void onclick(int pos, int type) {//item点击
        // 添加好友消息处理界面activity跳转
        startActivityForResult(IntentFactory.createFriendReqProcessIntent(FriendNewsActivity.this,
                new Gson().fromJson(mAdapter.getmData().get(pos).getExtraString1(), RosterElementEntity.class)), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 【添加好友-好友请求处理】
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String uid = data.getStringExtra("__friendInfoForInit__");
            clearAddFriendReqItems(uid, 1);
        }
    }

    /**
     * Re-queries the offline requests, then removes the handled uid's rows from the shared list
     * and decrements the add-friend counter once per removed row.
     */
    private void clearAddFriendReqItems(String uid, int tag) {
        loadData();// 重新查询一次离线加好友请求
        // Iterating from the end means removing an element never shifts an index the loop has yet
        // to visit.
        for (int index = datasToList.size() - 1; index >= 0; index--) {
            AlarmDto aAlarmDto = datasToList.get(index);
            // A row is removed only when its type equals tag, that type is
            // ALARM_TYPE_ADD_FRIEND_REQ, and its dataId equals the uid.
            if (tag == aAlarmDto.getAlarmType()) {
                if (aAlarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ) {
                    if (aAlarmDto.getDataId().equals(uid)) {
                        datasToList.remove(index);
                        mAdapter.notifyDataSetChanged();
                        // 真正把单独的一个“添加好友数量”通知管理数量减掉
                        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().accumulateFlagNum(AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ, null, -1);
                    }
                }
            }
        }
    }


    // 求好友名称
    public static String getFriendName(String user_uid, String noteName) {
        // Returns the roster nickname for user_uid, or noteName unchanged when the uid is empty,
        // the roster is null or empty, or no entry matches. The loop does not stop at a match, so
        // the last matching entry wins. For example, uid "100" with roster nickname "A" returns
        // "A".
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(user_uid)) {
            if (friendList != null && friendList.size() > 0) {
                for (RosterElementChangeEntity f : friendList) {
                    if (user_uid.equals(f.getUser_uid())) {
                        noteName = f.getNickname();
                    }

                }
            }
        }
        return noteName;
    }

    /**
     * RecyclerView adapter that renders each AlarmDto as an avatar, title, message and date row,
     * and forwards row clicks to the listener.
     */
    public class FriendNewsAdapter extends RecyclerView.Adapter<FriendNewsAdapter.Holder> {
        private OnRecyclerMultipleClickListener listener;
        private List<AlarmDto> mData = new ArrayList<>();
        private Context context;
        /**
         * Avatar loader that caches avatars in the user-avatar directory for the given context.
         */
        private AsyncBitmapLoader asyncLoader = null;

        public FriendNewsAdapter(OnRecyclerMultipleClickListener listener, Context context) {
            super();
            this.listener = listener;
            this.context = context;

            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }

        public void setData(List<AlarmDto> data) {
            // Keeps the given list by reference, not a copy, so later changes to it by the
            // activity show up after notifyDataSetChanged.
            mData = data;
            notifyDataSetChanged();
        }

        public List<AlarmDto> getmData() {
            return mData;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.main_verification_reminders_list_item, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            ImageView img;
            TextView tv1, tv2, tv3;

            Holder(@NonNull View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.main_verification_reminders_list_item_iconView);
                tv1 = itemView.findViewById(R.id.main_verification_reminders_list_item_titleView);
                tv2 = itemView.findViewById(R.id.main_verification_reminders_list_item_msgView);
                tv3 = itemView.findViewById(R.id.main_verification_reminders_list_item_dateView);
                // Reports the holder's current adapter position with type 0, so the activity reads
                // the right row even after items are removed.
                itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onclick(getAdapterPosition(), 0);
                    }
                });
            }

            /**
             * Per-bind avatar state; it is reset at the start of bind because holders are reused
             * for other rows.
             */
            String fileNameForAvatar = null;
            String uidForAvatar = null;

            public void bind(AlarmDto item) {
                fileNameForAvatar = null;
                uidForAvatar = null;
                RosterElementEntity f = new Gson().fromJson(item.getExtraString1(), RosterElementEntity.class);
                if (f != null) {
                    fileNameForAvatar = f.getUserAvatarFileName();
                }
                // The uid is set only when the avatar file name is non-empty, and a null uid later
                // skips avatar loading entirely.
                if (!CommonUtils.isStringEmpty(fileNameForAvatar, true)) {
                    uidForAvatar = f.getUser_uid();
                }
                // Group-invite rows are built from the invitation parsed out of Ex1. Inviter and
                // invitee names come from the roster when present and fall back to the names
                // carried in the invitation.
                if (!StringUtils.isEmpty(f.getEx1()) && f.getEx1().contains("邀请入群")) {
                    GroupYaoQing groupInfo = GroupYaoQing.parseFromSender(f.getEx1());
                    String fromName = getFriendName(groupInfo.getUserId(),groupInfo.getName());
                    String toName = getFriendName(groupInfo.getToUserId(),groupInfo.getToName());
                    tv1.setText(fromName + "邀请" + toName + "加入" + groupInfo.getgName());
                    tv2.setText(""); //邀请入群消息，备注展示为空
                }else {
                    //AlarmContent --> 【相同备注】邀请您成为好友【信息】 --》防止【信息】含有特殊符号重复
                    tv1.setText(item.getAlarmContent().split("邀请您成为好友")[0]);
                    tv2.setText(item.getAlarmContent());
                }
                tv3.setText(item.getDateHuman());
                if (uidForAvatar != null) {// 说明该有图片的，只不过可能下图片的时候出错了或没下完，因为接口里是不保证正确性的
                    // A non-null return is a bitmap available right away and is set directly.
                    // Otherwise the callback sets the image once loading finishes, scaled to 100
                    // by 100.
                    Bitmap tmp = asyncLoader.loadBitmap(img,
                            // 头像文件所存放的URL地址：因为项目里所有用户的头像文件名都是以uid来命名的，所以url随时可以被算出来
                            AvatarHelper.getUserAvatarDownloadURL(context, uidForAvatar),
                            fileNameForAvatar, new AsyncBitmapLoader.ImageCallBack() {
                                @Override
                                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }, 100, 100);
                    if (tmp != null) {
                        img.setImageBitmap(tmp);
                    }
                }
            }
        }
    }


}
