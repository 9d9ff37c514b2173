/*
 * Shows one pending friend request or group join/invite request taken from the launching Intent,
 * and lets the local user accept or decline it. initDataFromIntent pulls the request entity out
 * and copies its ex14 field into gid. initViews then snapshots the friend roster into a static
 * list and fills the screen through refreshToView. When ex15 is "2", accepting submits a group
 * invite through OperationsAsyncTask and declining deletes the request record through delList.
 * Otherwise accepting first asks the server about friend caps on both sides, then checks the local
 * cap and sends an agree message, while declining sends a reject message; both friend outcomes
 * return the requester uid via setResultImpl before finishing.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.AddFriend;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.GroupYaoQing;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友请求及入群请求的处理界面：可同意或拒绝请求。
 */
public class FriendReqProcessActivity extends DataLoadableActivity {
    private final static  String TAG = FriendReqProcessActivity.class.getSimpleName();
    /** 处理完成后本Activity返回的Result中额外信息的key：该key对应的value为请求方的uid */
    public static final String RESULT_EXTRA_IDENT_PROCESSED_UID = "__friendInfoForInit__";
    /**
     * Group id copied from the request's ex14 field in initDataFromIntent; used for the invite
     * submit, the request deletion and the group lookups.
     */
    private String gid;

    /** 本界面要处理的请求信息对象 */
    private RosterElementEntity friendInfoForInit = null;

    private TextView viewNickname = null;
    private TextView viewUid = null;
    private TextView viewBz = null;
    private ImageView viewFace = null;

    private Button btnAgree = null;
    private Button btnReject= null;
    private LinearLayout friendInfoLL = null;

    /**
     * Invite details parsed from ex1 when it carries the "邀请入群" marker; OperationsAsyncTask reuses
     * it after a successful submit to record the invitee via addGroup.
     */
    private GroupYaoQing groupYaoQing;

    @Override
    protected void initDataFromIntent() {
        // Only the first element of the parsed list is used, and it is cast to
        // RosterElementEntity, so an Intent without this payload fails here before any view is
        // built.
        List deliveryInfos =IntentFactory.parseFriendReqProcessIntent(this.getIntent());
        this.friendInfoForInit = (RosterElementEntity) deliveryInfos.get(0);
        // Read before initViews runs, so refreshToView can already look up the group by gid.
        gid = friendInfoForInit.getEx14();
    }

    /**
     * Static so the static getFriendName can read it; it is overwritten each time initViews runs,
     * so every instance sees the latest snapshot.
     */
    private static List<RosterElementChangeEntity> friendList;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.customeTitleBarResId = R.id.sns_friend_request_process_form_titleBar;
        this.setContentView(R.layout.sns_friend_request_process_form);
        // The roster must be captured before refreshToView below, because getFriendName replaces
        // inviter and invitee names with local nicknames from this list.
        friendList = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this,false).getDataList();
        this.viewNickname = (TextView)this.findViewById(R.id.sns_friend_request_process_form_nicknameView);
        this.viewUid = (TextView)this.findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
        this.viewBz = (TextView) this.findViewById(R.id.sns_friend_request_process_form_bzView);
        this.btnAgree = (Button)this.findViewById(R.id.sns_friend_request_process_form_agreeBtn);
        this.btnReject= (Button)this.findViewById(R.id.sns_friend_request_process_form_rejectBtn);

        this.viewFace = (ImageView)this.findViewById(R.id.sns_friend_request_process_form_faceView);

        this.friendInfoLL = (LinearLayout) this.findViewById(R.id.sns_friend_request_person_info_LL);

        // 本界面title
        setTitle(R.string.sns_friend_request_process_form_title);
        // 不在创建时加载数据
        this.setLoadDataOnCreate(false);
        ///////////////////////////////////////////////////////
        // 填充界面数据
        this.refreshToView(this.friendInfoForInit);

        // 界面上展现头像
        new ShowUserAvatar(this, this.friendInfoForInit.getUser_uid(), viewFace, true, 100, 100){
            @Override
            protected void avatarUpdate(Bitmap cachedAvatar) {
                // Drawing is skipped when no bitmap is delivered; a delivered bitmap is shown
                // cropped to a circle.
                if(viewFace != null && cachedAvatar != null)
                    viewFace.setImageDrawable(RoundedBitmapDrawableUtility.getCircleBitmapDrawable(FriendReqProcessActivity.this, cachedAvatar));
            }
        }.showCahedAvatar();
    }

    /**
     * Builds the payload shared by the agree and reject messages: the local user's uid and
     * nickname as the one handling the request, and the requester's uid as the source.
     */
    private CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(){
        // 当前登录用户的信息（即表明“我”自己的）
        RosterElementEntity localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        CMDBody4ProcessFriendRequest mFrq = new CMDBody4ProcessFriendRequest();
        mFrq.setLocalUserUid(localUser.getUser_uid());
        mFrq.setSrcUserUid(this.friendInfoForInit.getUser_uid());
        mFrq.setLocalUserNickName(localUser.getNickname());
        return mFrq;
    }
    @Override
    protected void initListeners() {

        this.btnAgree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Null-safe comparison; the reject handler performs the same test with "2".equals.
                if(!StringUtils.isEmpty(friendInfoForInit.getEx15()) && friendInfoForInit.getEx15().equals("2")){//转让
                    // 发出与服务端通信的异步任务
                    new FriendReqProcessActivity.OperationsAsyncTask().execute(true);
                }else{
                    final RosterElementEntity local = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getLocalUserInfo();
                    // Asks the server whether either side has reached its friend cap before
                    // anything is sent; the callback acts only when info is non-empty JSON, which
                    // is parsed into AddFriend.
                    HttpClient.getInstance().post("user/friendsUpperLimit", Tag)
                            .params("userId", local.getUser_uid())
                            .params("toUserId", friendInfoForInit.getUser_uid())
                            .execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {
                                    if (!StringUtils.isEmpty(info)) {
                                        AddFriend friend = new Gson().fromJson(info, AddFriend.class);
                                        // isUserId marks the local user's cap as reached and
                                        // isToUserId the other side's, as the toasts show; either
                                        // one stops the flow without sending anything.
                                        if (friend.isUserId()) {
                                            ToastUtils.showShort("您的好友数量达到上限");
                                        } else {
                                            if (friend.isToUserId()) {
                                                ToastUtils.showShort("对方的好友数量达到上限");
                                            } else {
                                                // Local cap from the user's maxFriend value, with 1
                                                // passed as the fallback; for example maxFriend "50"
                                                // gives num 50, so with 50 roster entries the dialog
                                                // below blocks acceptance.
                                                int num = CommonUtils.getIntValue(local == null ? "1" : local.getMaxFriend(), 1);
                                                // The cap check only applies to users not yet in the
                                                // roster; for a user already listed the tip is shown
                                                // and the agree message is still sent.
                                                if (MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())){
                                                    // 对方已在本地好友列表中时给出提示（仍会向服务端发送同意请求）
                                                    WidgetUtils.showToastLong(FriendReqProcessActivity.this
                                                            , MessageFormat.format($$(R.string.sns_friend_request_process_form_tip)
                                                                    , friendInfoForInit.getNickname())
                                                            , WidgetUtils.ToastType.INFO);
                                                }
                                                else {
                                                    // 检查自已的好友数是否已达到允许的最大好友数.
                                                    //getIMClientManager().getFriendsListProvider().size()代表当前程序中维护的自已的好友总数
                                                    if (MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getFriendsListProvider().size() >= num) {
                                                        // num is formatted into both the title and the
                                                        // message; the return leaves before the agree
                                                        // message is sent.
                                                        new AlertDialog.Builder(FriendReqProcessActivity.this)
                                                                .setTitle(MessageFormat.format($$(R.string.sns_friend_request_process_form_only_one_friend_tip), num))
                                                                .setMessage(MessageFormat.format($$(R.string.sns_friend_request_process_form_only_one_friend_message), num))
                                                                .setPositiveButton(R.string.general_ok, null)
                                                                .show();
                                                        return;
                                                    }
                                                }

                                                // The agree message is sent off the main thread; a
                                                // return code of 0 means success and anything else
                                                // shows a warning and keeps the screen open.
                                                new AsyncTask<Object, Integer, Integer>() {
                                                    @Override
                                                    protected Integer doInBackground(Object... params) {
                                                        return MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(FriendReqProcessActivity.this, getProcessFriendRequestMeta());
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Integer returnCode) {
                                                        if (returnCode == 0) {
                                                            // Posts the success string on the event bus, then
                                                            // hands the requester uid back to the caller before
                                                            // closing.
                                                            EventBusUtil.post("添加好友成功");
                                                            setResultImpl();
                                                            finish();
                                                        } else {
                                                            WidgetUtils.showToast(FriendReqProcessActivity.this, $$(R.string.sns_friend_request_process_form_send_request_failure_tip), WidgetUtils.ToastType.WARN);
                                                        }
                                                    }

                                                }.execute();
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });

        this.btnReject.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                if("2".equals(friendInfoForInit.getEx15())){//转让
                    delList();
                }else{
                    // Unlike the agree path, reject continues after this tip, so a request from an
                    // existing friend is still rejected on the server.
                    if (MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())) {
                        WidgetUtils.showToastLong(FriendReqProcessActivity.this
                                , MessageFormat.format($$(R.string.sns_friend_request_process_form_tip)
                                        , friendInfoForInit.getNickname())
                                , WidgetUtils.ToastType.INFO);
                    }
                    // Reject has no limit check; the reject message is sent in the background.
                    new AsyncTask<Object, Integer, Integer>() {
                        @Override
                        protected Integer doInBackground(Object... params) {
                            return MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(FriendReqProcessActivity.this,getProcessFriendRequestMeta());
                        }

                        @Override
                        protected void onPostExecute(Integer returnCode)
                        {
                            // Both outcomes format the nickname and uid into their template; only
                            // success sets the result and finishes, so a failed reject leaves the
                            // screen open to try again.
                            if(returnCode == 0) {
                                WidgetUtils.showToast(FriendReqProcessActivity.this,
                                        MessageFormat.format($$(R.string.sns_friend_request_process_form_refuse_friend_request)
                                                , friendInfoForInit.getNickname()
                                                , friendInfoForInit.getUser_uid())
                                        ,WidgetUtils.ToastType.OK);
                                setResultImpl();
                                finish();
                            }
                            else {
                                WidgetUtils.showToast(FriendReqProcessActivity.this
                                        , MessageFormat.format($$(R.string.sns_friend_request_process_form_refuse_friend_request_failure)
                                                , friendInfoForInit.getNickname()
                                                , friendInfoForInit.getUser_uid())
                                        , WidgetUtils.ToastType.WARN);
                            }
                        }

                    }.execute();
                }
            }
        });

        this.friendInfoLL.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                // Tapping the info row looks up the requester's profile by uid.
                new QueryFriendInfo(FriendReqProcessActivity.this).execute(false, null, friendInfoForInit.getUser_uid());
            }
        });
    }

    /**
     * Only the friend agree and reject paths call this; the group paths finish without setting the
     * processed uid.
     */
    private void setResultImpl()
    {
        // 回传已处理的请求方uid
        Intent retIntent = new Intent();
        retIntent.putExtra(RESULT_EXTRA_IDENT_PROCESSED_UID, friendInfoForInit.getUser_uid());
        setResult(Activity.RESULT_OK, retIntent);
    }


    /** 将请求信息显示出来 */
    @Override
    protected void refreshToView(Object dataToView) {
        if(dataToView != null && dataToView instanceof RosterElementEntity) {
            final RosterElementEntity fi = (RosterElementEntity) dataToView;
            // Kept so OperationsAsyncTask can re-read ex1 after the submit completes.
            shownReqInfo = fi;
            viewNickname.setText(fi.getNickname());
            // The uid view shows the requester's mail field.
            viewUid.setText(fi.getUser_mail());
            // ex1 is read from friendInfoForInit rather than fi; the two are the same object when
            // called from initViews.
            if (!CommonUtils.isStringEmpty(friendInfoForInit.getEx1())){
                viewBz.setText(String.valueOf(friendInfoForInit.getEx1()));
            }
            // ex1 doubles as the request text; the "邀请入群" and "申请入群" markers choose between the
            // invite layout and the apply layout, and any other text keeps the plain nickname and
            // remark.
            if (!StringUtils.isEmpty(fi.getEx1()) && fi.getEx1().contains("邀请入群")) {
                groupYaoQing = GroupYaoQing.parseFromSender(fi.getEx1());
                String name = getFriendName(groupYaoQing.getUserId(), groupYaoQing.getName());
                String toName = getFriendName(groupYaoQing.getToUserId(), groupYaoQing.getToName());
                GroupEntity ge = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
                // Prefers the group name carried in the invite and falls back to the local group's
                // name; the nickname line always uses the local name, while the remark line uses
                // this choice.
                String gName = com.blankj.utilcode.util.StringUtils.isEmpty(groupYaoQing.getgName())?ge.getG_name():groupYaoQing.getgName();
                viewNickname.setText(name + "邀请" + toName + "加入(" + ge.getG_name() + ")");
                viewBz.setText(name + "邀请" + toName + "加入(" + gName + ")");
            } else if (!StringUtils.isEmpty(fi.getEx1()) && fi.getEx1().contains("申请入群")){
                // Uses fi's ex14, which is the same field that gid was taken from.
                GroupEntity ge = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(fi.getEx14());
                viewNickname.setText(fi.getNickname() + "申请加入("+ge.getG_name()+")");
                viewBz.setText(fi.getNickname() + "申请加入("+ge.getG_name()+")" );
            }
        } else {
            // Non-entity data is both logged and toasted so the problem is visible.
            Log.w(TAG, "dateToView="+dataToView);
            WidgetUtils.showToast(this, "dateToView="+dataToView, WidgetUtils.ToastType.WARN);
        }
    }

    /** 本界面不在此处查询数据 */
    @Override
    protected DataFromServer queryData(String... reloadDataExtraParam) {
        // Data comes from the Intent, so nothing is fetched here.
        return null;
    }

    /**
     * Submits the requester as the single new member of group gid, shows a submitting message
     * while running, and on success deletes the request, records the invitee, inserts a join
     * message and closes the screen.
     */
    public class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
    {
        private int sysActionConst = 0;
        private Object[] params = null;

        /**
         * Captured in the constructor on the thread that creates the task, before doInBackground
         * runs.
         */
        private RosterElementEntity localUser = null;

        public OperationsAsyncTask()
        {
            super(FriendReqProcessActivity.this, FriendReqProcessActivity.this.$$(R.string.general_submitting));
            localUser = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(Object... params)
        {
            // Keeps the arguments; the agree handler passes a single true.
            this.params = params;

            // Without a logged-in user it returns an unsuccessful result without any network call.
            if(localUser != null)
            {
                // The local user is the inviter and uses their in-group nickname; the member list
                // holds only the requester, built by getSelectedItemsSimple.
                return HttpRestHelper.submitInviteToGroupToServer(localUser.getUser_uid()
                        , GroupsProvider.getMyNickNameInGroupEx(this.context, gid)
                        , gid
                        , getSelectedItemsSimple());
            }
            else
            {
                DataFromServer dfs = new DataFromServer();
                dfs.setSuccess(false);
                return dfs;
            }
        }

        @Override
        protected void onPostExecuteImpl(Object result)
        {
            // The result is treated as a string code: "1" is success, "2" shows the member-limit
            // tip, and any other value shows the general failure text.
            String resultCode = (String)result;
            // true表示更新成功
            boolean updateSucess = "1".equals(resultCode);
            // 显示提示
            String tip = updateSucess?$$(R.string.user_info_update_success) : $$(R.string.general_faild);
            Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess="+updateSucess +"， result="+result);

            if(updateSucess) {
                // delList deletes the request record and finishes asynchronously, while the steps
                // below carry on.
                delList();
                GroupEntity ge = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
                // Re-parses the same ex1 text as refreshToView; these labels omit the parentheses
                // around the group name.
                if (!StringUtils.isEmpty(shownReqInfo.getEx1()) && shownReqInfo.getEx1().contains("邀请入群")) {
                    groupYaoQing = GroupYaoQing.parseFromSender(shownReqInfo.getEx1());
                    String name = getFriendName(groupYaoQing.getUserId(), groupYaoQing.getName());
                    String toName = getFriendName(groupYaoQing.getToUserId(), groupYaoQing.getToName());
                    viewNickname.setText(name + "邀请" + toName + "加入" + groupYaoQing.getgName());
                    viewBz.setText(name + "邀请" + toName + "加入" + groupYaoQing.getgName());
                }
                // addGroup runs only when an invite was parsed and names a target user; the
                // inviter's name becomes the description prefix.
                if (groupYaoQing != null && !com.blankj.utilcode.util.StringUtils.isEmpty(groupYaoQing.getToUserId())){
                    addGroup(gid,groupYaoQing.getToUserId(),groupYaoQing.getName());
                }
                // The join system message and the group avatar reset run only when the group is
                // known locally.
                if (ge != null){
                    // 在群聊中插入一条成员加入的系统消息，并重置群头像缓存
                    addSystenInfo_inviteMembersSucessForLocalUser(FriendReqProcessActivity.this, friendInfoForInit.getNickname(), gid,  ge.getG_name());

                    BroadcastToolKits.resetGroupAvatarCache_SEND(FriendReqProcessActivity.this, gid);
                }
                // On success this replaces the update-success text chosen above.
                tip = "邀请成功！";
            }

            // The screen finishes, but the toast below is still shown.
            if(updateSucess){
                activityFinish();
            }
            // Code "2" overrides the failure text with the member-limit tip.
            if("2".equals(resultCode)){
                tip = "群人数达到上限，请升级群人数";
            }
            ToastUtils.showShort(tip);
        }

        /**
         * 更新刚刚执行群邀请操作过的群的成员数，并通过Result回传新的成员数。
         *
         * @param gid 本次被邀请成员加入的群id
         * @param deltaCount 被邀请的成员数，以便用来给群总成员加上这个叠加数
         */
        private void updateCurrentGroupMemberGroupAfterSubmit(String gid, int deltaCount){

            // Example: a member count of "5" with deltaCount 2 stores "7"; a count of "2" with
            // deltaCount -3 gives -1, which is clamped to 1.
            GroupEntity ge = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);

            if(ge != null)
            {
                // Uses 1 as the fallback when the stored count cannot be used.
                int oldMemberCount = CommonUtils.getIntValue(ge.getG_member_count(), 1);

                // 本地直接累加成员数，最少为1
                int currentMemberCount = oldMemberCount + deltaCount;
                currentMemberCount = currentMemberCount < 1?1: currentMemberCount;

                String currentMemberCountStr = ""+ ((currentMemberCount<1)?1:currentMemberCount);
                // Writes the new count into the GroupEntity returned by the provider, then returns
                // it as a string under "__currentGroupMemberCount__".
                ge.setG_member_count(currentMemberCountStr);

                Intent retIntent = new Intent();
                retIntent.putExtra("__currentGroupMemberCount__", currentMemberCountStr);
                FriendReqProcessActivity.this.setResult(Activity.RESULT_OK, retIntent);
            }
        }

        /** 关闭本Activity */
        private void activityFinish()
        {
            FriendReqProcessActivity.this.finish();
        }
    }

    /** 组装提交邀请入群所需的成员列表 */
    private ArrayList<ArrayList> getSelectedItemsSimple() {
        // Each inner list describes one member as [group id, uid, nickname] in that order; here it
        // always holds exactly one entry, the requester.
        ArrayList<ArrayList> seletedItemsSimple = new ArrayList<ArrayList>();

        ArrayList al = new ArrayList();
        al.add(friendInfoForInit.getEx14());
        al.add(friendInfoForInit.getUser_uid());
        al.add(friendInfoForInit.getNickname());

        seletedItemsSimple.add(al);
        return seletedItemsSimple;
    }

    // 从服务端删除本条入群请求记录，完成后关闭界面
    private void delList(){
        // The delete call's outcome is not checked; once it returns, 0 comes back and the screen
        // closes.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                HttpRestHelper.delGroupList(friendInfoForInit.getUser_uid(),gid);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer returnCode) {
                if (returnCode == 0){
                    finish();
                }
            }

        }.execute();
    }

    private RosterElementEntity shownReqInfo;

    /** 在群聊界面中插入“xx加入了群聊”的系统消息 */
    public static void addSystenInfo_inviteMembersSucessForLocalUser(Context context
            , String beInvitedMembers, String gid,  String gName) {
        // Appends "加入了群聊" to the given names and inserts the result as a system message with a 0L
        // timestamp and both flags false.
        GChatDataHelper.addSystemInfoData(context, gid, gName
                , beInvitedMembers + "加入了群聊"
                , 0L
                , false, false);
    }

    /**
     * Records the invite on the server, with the invitee uid as toUserids and the verifier name
     * plus the "邀请入群" marker that refreshToView looks for as descs; the response is ignored.
     */
    private void addGroup(String ident,String userId,String veirfyMessage) {
        HttpClient.getInstance().post("msg/addGroupRecord","aa")
                .params("gId", ident)
                .params("toUserids", userId)
                .params("descs", veirfyMessage+"邀请入群")
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                    }
                });
    }

    /**
     * Returns the roster nickname whose uid matches id, otherwise the given name. The loop does
     * not break, so the last match wins. An empty id or an empty or absent roster returns the name
     * unchanged; for example, id "u1" listed with nickname "A" returns "A".
     */
    public static String getFriendName(String id,String name){
        if (!com.blankj.utilcode.util.StringUtils.isEmpty(id) && friendList != null && friendList.size() > 0){
            for (RosterElementChangeEntity r : friendList){
                if (id.equals(r.getUser_uid())){
                    name =r.getNickname();
                }
            }
        }
        return name;
    }
}
