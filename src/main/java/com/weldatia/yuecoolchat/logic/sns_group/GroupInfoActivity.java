/*
 * Shows and edits the settings of one group chat: its name, the local user's nickname in it, the
 * notice, the tone, pin and nickname switches, the members, invitations, quitting and dismissing.
 * initDataFromIntent stores the passed GroupEntity in groupInfoForInit, and every handler works on
 * that copy. initViews binds the views, draws that copy through refreshToView and starts three
 * asynchronous requests: the silence state, the admin list and the group details with its short
 * number. The admin reply fills adminUserId, which the notice, member and invite checks read, so a
 * check made before that reply sees at most the owner's uid. Edits, quitting and dismissing go
 * through BaseDataEditAsyncTask, whose first parameter picks the action; on success it changes
 * groupInfoForInit, updates the shared groups cache and redraws through refreshDatas, and quitting
 * or dismissing also closes the screen with a result code.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_group.GroupUpdateActivity;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.UserClusterVo;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.mine.FeedbackActivity;
import com.weldatia.yuecoolchat.logic.mine.GroupQRcodeActivity;
import com.weldatia.yuecoolchat.logic.mine.GroupWalletActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBaseAdmin;
import com.weldatia.yuecoolchat.logic.more.avatar.GroupProfileAvatarChangeWrapper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.logic.sns_friend.ChatRecordActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Screen for one group's details. Because queryData returns null, every redraw here comes from
 * direct calls to refreshToView, either from initViews or through refreshDatas.
 */
public class GroupInfoActivity extends DataLoadableActivity {
    /**
     * debug tag.
     */
    private static String TAG = GroupInfoActivity.class.getSimpleName();
    /**
     * Action codes. Each is passed as the first parameter to BaseDataEditAsyncTask, and
     * doInBackground and onPostExecuteImpl both branch on it with ==. The values must therefore
     * stay distinct, and each branch must read its parameters in the order its caller packs them.
     */
    private static final int IS_CHANGE_GROUP_NAME = 0;
    private static final int IS_CHANGE_MY_NICKNAME_IN_GROUP = 1;
    private static final int IS_CHANGE_GROUP_NOTICE = 2;
    private static final int OPR_QUIT_GROUP = 3;
    private static final int OPR_DISMISS_GROUP = 4;
    /**
     * 当前显示到界面上的群信息.
     */
    private GroupEntity groupInfo = null;
    /**
     * 传进来的群信息.
     */
    GroupEntity groupInfoForInit = null;
    /**
     * 本地用户信息，将用于获取用户uid.
     */
    RosterElementEntity u = null;
    /**
     * View references are all bound once in initViews; the listeners registered in initListeners
     * read them, so initViews has to run first.
     */
    private LinearLayout viewHead;
    private ImageView viewAvatar = null;
    private TextView viewGroupName;
    private Button btnClickGroupName;
    private TextView viewOwnerName;
    private Button btnClickOwner;
    private TextView viewNickNameInGroup;
    private Button btnClickNickNameInGroup;
    private CheckBox msgToneChkBox;
    private Button btnClickMsgTone;
    private CheckBox alwaysTopChkBox;
    private Button btnClickAlwaysTop;
    private Button btnDismissGroup;
    private TextView viewNotice;
    private ViewGroup layoutNotice;
    private TextView viewMembers;
    private Button btnClickMembers;
    private Button btnClickInviteToGroup;
    private CheckBox showNickChkBox;
    private Button btnClickShowNick;
    /**
     * Built in initViews with the owner flag known at that moment. refreshDatas does not rebuild
     * it, so the flag it holds does not follow a later ownership change.
     */
    private GroupProfileAvatarChangeWrapper profilePhotoWrapper = null;
    private ViewGroup layoutOwnerBtns;
    private ViewGroup layoutmemberBtns;
    private Button btnTransferGroup;
    private Button btnExitGroup;
    //群聊聊天记录
    private Button groupchat_groupinfo_chat_record;
    /**
     * Bound in initViews; no other code in this class reads or writes it.
     */
    private CheckBox banSpeed;
    private Button groupchat_groupinfo_banBtn;
    /**
     * Its check listener, registered in initListeners, posts 1 or 0 to the server. isSilent sets
     * its state from the server reply.
     */
    private CheckBox groupchat_groupinfo_ban_switch;
    private Button groupchat_groupinfo_administrators;
    private Button btnAdmin;
    private Button groupchat_groupinfo_walletInGroupBtn;
    /**
     * Admin records parsed from the getAdmin reply. The uids from these records are also copied
     * into adminUserId.
     */
    private List<UserBaseAdmin> mAdminList;
    /**
     * Drawn once per screen instance and passed as a string to getGroupAvatarDownloadURL when the
     * avatar is first shown.
     */
    private double random;
    /**
     * Short group number taken from the loadRoomId reply and passed to the QR screen. It stays
     * null until that reply arrives.
     */
    private String duanhao;

    /**
     * Owner uid, added only if the group is in the local cache, followed by the admin uids from
     * the getAdmin reply. Every check uses contains, so a uid listed twice does no harm. Until the
     * reply arrives, a local admin counts as an ordinary member.
     */
    private List<String> adminUserId = new ArrayList<String>();
    /**
     * Keeps the marker "no_admin" until a getAdmin reply lists at least one admin. It then holds
     * the uids joined by OtherUtil.strListToString and is passed to every member-screen intent.
     */
    private String adminId = "no_admin";
    private TextView groupchat_groupinfo_se_update;
    /**
     * Set in initViews. The nickname-row check later in that method reads the same config through
     * a local variable of the same name.
     */
    private AppConfigBean appConfigBean = null;

    @Override
    protected void initDataFromIntent() {
        groupInfoForInit = (GroupEntity) IntentFactory.parseGroupInfoIntent(getIntent()).get(0);//获取传递过来的群信息
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.groupchat_groupinfo_title_bar;
        setContentView(R.layout.groupchat_groupinfo);
        // 获取一次localuser以便于后面用
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // The title bar's right button opens a bottom menu with a single entry. Picking it opens
        // FeedbackActivity with the group id under "userId" and type 2.
        findViewById(R.id.widget_title_rightBtnLayout).setOnClickListener((view)->{
            BottomMenu.show(GroupInfoActivity.this, new String[]{
                    "举报",
            }, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    startActivity(new Intent(GroupInfoActivity.this, FeedbackActivity.class).putExtra("userId", groupInfoForInit.getG_id()).putExtra("type", 2));
                }
            });
        });
        findViewById(R.id.chatting_list_view_backToFriendsBtn).setOnClickListener((view) -> finish());
        random = Math.random();
        viewHead = (LinearLayout)findViewById(R.id.user_info_avatarRL);
        this.viewAvatar = (ImageView) findViewById(R.id.main_more_settings_avatarView);
        this.btnClickGroupName = (Button)findViewById(R.id.groupchat_groupinfo_groupNameBtn);
        this.viewGroupName = (TextView)findViewById(R.id.groupchat_groupinfo_groupName_text);
        this.btnClickOwner = (Button)findViewById(R.id.groupchat_groupinfo_ownerBtn);
        this.viewOwnerName = (TextView)findViewById(R.id.groupchat_groupinfo_ownerName_text);
        this.btnClickNickNameInGroup = (Button)findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn);
        this.viewNickNameInGroup = (TextView)findViewById(R.id.groupchat_groupinfo_nickNameInGroup_text);
        this.groupchat_groupinfo_se_update = findViewById(R.id.groupchat_groupinfo_se_update);
        this.btnClickMsgTone = (Button)findViewById(R.id.groupchat_groupinfo_msgNoPromtBtn);
        this.msgToneChkBox = (CheckBox)findViewById(R.id.groupchat_groupinfo_msgNoPromt_switch);
        this.btnClickAlwaysTop = (Button)findViewById(R.id.groupchat_groupinfo_topBtn);
        this.alwaysTopChkBox = (CheckBox)findViewById(R.id.groupchat_groupinfo_top_switch);
        this.btnClickShowNick = (Button)findViewById(R.id.groupchat_groupinfo_showNickBtn);
        this.showNickChkBox = (CheckBox)findViewById(R.id.groupchat_groupinfo_showNick_switch);
        this.layoutNotice = (ViewGroup)findViewById(R.id.groupchat_groupinfo_notice_LL);
        this.viewNotice = (TextView)findViewById(R.id.groupchat_groupinfo_noticeView);
        this.btnClickMembers = (Button)findViewById(R.id.groupchat_groupinfo_membersBtn);
        this.viewMembers = (TextView)findViewById(R.id.groupchat_groupinfo_members_count);
        this.btnClickInviteToGroup = (Button)findViewById(R.id.groupchat_groupinfo_inviteBtn);
        this.layoutOwnerBtns = (ViewGroup)findViewById(R.id.groupchat_groupinfo_ownerBtns_ll);
        this.layoutmemberBtns = (ViewGroup)findViewById(R.id.groupchat_groupinfo_memberBtns_ll);
        this.btnTransferGroup = (Button)findViewById(R.id.groupchat_groupinfo_invite_transferBtn);
        this.btnDismissGroup = (Button)findViewById(R.id.groupchat_groupinfo_invite_dismissBtn);
        this.btnExitGroup = (Button)findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn);

        this.groupchat_groupinfo_chat_record = (Button)findViewById(R.id.groupchat_groupinfo_chat_record);
        this.banSpeed = (CheckBox)findViewById(R.id.groupchat_speech_ban_switch);
        this.groupchat_groupinfo_banBtn = (Button)findViewById(R.id.groupchat_groupinfo_banBtn);
        this.groupchat_groupinfo_ban_switch = (CheckBox)findViewById(R.id.groupchat_groupinfo_ban_switch);
        this.groupchat_groupinfo_administrators = (Button)findViewById(R.id.groupchat_groupinfo_administrators);
        this.groupchat_groupinfo_walletInGroupBtn = (Button)findViewById(R.id.groupchat_groupinfo_walletInGroupBtn);
        this.btnAdmin = (Button)findViewById(R.id.groupchat_groupinfo_invite_admin);

        // Only needs groupInfoForInit, so it can run before any server reply. getAdmin calls it
        // again after the admin list arrives.
        this.refreshButtonsVisible();
        // 初始化群头像显示区
        profilePhotoWrapper = new GroupProfileAvatarChangeWrapper(this, findViewById(R.id.user_info_MainLL), groupInfoForInit.getG_id(), localUserIsGroupOwner());
        // The screen is drawn straight away from the group passed in the intent, not from a server
        // load.
        setLoadDataOnCreate(false);
        refreshToView(groupInfoForInit);
        // These three requests run concurrently and may answer in any order. The getAdmin reply
        // calls loadRoomId again, so the invite-row decision is made a second time once the admin
        // uids are known.
        isSilent();
        getAdmin();//请求个人是否是管理员
        loadRoomId();
        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // String.valueOf on a null Integer gives "null". This test therefore keeps a null
        // groupNickname from being unboxed by the comparison below. For example, a null value
        // skips the block, while 1 shows the row.
        if (appConfigBean != null && (!String.valueOf(appConfigBean.getGroupNickname()).equals("null"))) {
            Integer groupNickname = appConfigBean.getGroupNickname();
            // Only the value 1 shows the nickname row. Any other value leaves the row as the
            // layout defines it.
            if (groupNickname == 1) {
                findViewById(R.id.ff_group_nickname).setVisibility(View.VISIBLE);
            }
        }
        // The avatar is loaded into viewAvatar as a circle from the URL built for this group id
        // and the random value.
        GlideUtil.displayCircle(this,GroupsActivity.getGroupAvatarDownloadURL(GroupInfoActivity.this,random+"",groupInfoForInit.getG_id()),viewAvatar);
        // Only the owner reaches GroupUpdateActivity, which gets the group id as "mRoomId".
        // Everyone else gets a toast saying they are not the group owner.
        findViewById(R.id.groupchat_group_uptate_banBtn).setOnClickListener((view)->{
            if (localUserIsGroupOwner()) {
                startActivity(new Intent(this, GroupUpdateActivity.class).putExtra("mRoomId", groupInfoForInit.getG_id()));
            } else {
                ToastUtils.showShort("您不是群主");
            }
        });

        // duanhao is null if the group-details reply has not arrived yet, so the QR screen may
        // receive no short number.
        findViewById(R.id.groupchat_group_qr_banBtn).setOnClickListener((view)->{
            startActivity(new Intent(this, GroupQRcodeActivity.class).putExtra("duanhao", duanhao).putExtra("gName", groupInfoForInit.getG_name()).putExtra("gId", groupInfoForInit.getG_id()));
        });
    }

    /**
     * For the owner, shows the owner buttons and the admin entry and hides the member buttons. For
     * others, the visibility of each set is reversed, and the transfer row is hidden in both
     * cases. The non-owner branch leaves fl_invite_admin alone, so the row getAdmin makes visible
     * for an admin stays visible when this method runs again after it.
     */
    private void refreshButtonsVisible() {
        if (localUserIsGroupOwner()) {
            layoutOwnerBtns.setVisibility(View.VISIBLE);
            layoutmemberBtns.setVisibility(View.GONE);
            findViewById(R.id.fl_invite_transfer).setVisibility(View.GONE);
            findViewById(R.id.fl_invite_admin).setVisibility(View.VISIBLE);
        } else {
            layoutOwnerBtns.setVisibility(View.GONE);
            layoutmemberBtns.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_invite_transfer).setVisibility(View.GONE);
        }
    }

    private boolean localUserIsGroupOwner() {
        // Reads the owner uid from groupInfoForInit on each call. After request 1009 replaces that
        // object, the result follows the new owner.
        return GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
    }

    /**
     * 注册各种用户界面上的事件监听器.
     */
    @Override
    protected void initListeners() {
        // Captured once for all the handlers below. The dismiss handler checks it for null, while
        // the group-name save and the dismiss task read it directly.
        final RosterElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        this.btnClickOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the owner's profile with the arguments false, "2" and the owner uid.
                new QueryFriendInfo(GroupInfoActivity.this).execute(false, "2", groupInfoForInit.getG_owner_user_uid());
            }
        });

        // Each row button only flips its checkbox, so the checkbox listener is the single place
        // that stores the value, whether the user taps the row or the box.
        this.btnClickMsgTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgToneChkBox.setChecked(!msgToneChkBox.isChecked());
            }
        });
        // The box means "no tone": checked stores tone-open as false. refreshToView negates the
        // stored value when it draws the box.
        this.msgToneChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    PreferencesToolkits.setGroupMsgToneOpen(GroupInfoActivity.this, false, groupInfoForInit.getG_id());
                }
                else {
                    PreferencesToolkits.setGroupMsgToneOpen(GroupInfoActivity.this, true, groupInfoForInit.getG_id());
                }
            }
        });

        this.btnClickAlwaysTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alwaysTopChkBox.setChecked(!alwaysTopChkBox.isChecked());
            }
        });
        this.alwaysTopChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAlwaysTopNow(isChecked);
            }
            // Pins or unpins the group's entry in the alarm list. If no entry exists, it first
            // adds a local placeholder entry, with a "tap to start chatting" line, so there is
            // something to pin. It returns without doing anything when no alarms provider is
            // available.
            private void setAlwaysTopNow(boolean alwaysTop) {
                AlarmsProvider alarmsProv = MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager().getAlarmsProvider();
                if(alarmsProv == null) return;

                // Uses the fixed type code 9 together with the group id to look up the group's
                // existing entry.
                AlarmDto ad = alarmsProv.getAlarmDto(9, groupInfoForInit.getG_id());
                if(ad == null) {
                    // 添加一个空白的群的通知信息（这是一个针对群的特殊处理）
                    ad = AlarmsProvider.addAGroupChatMsgAlarmForLocal(GroupInfoActivity.this, 0
                            , groupInfoForInit.getG_id(), groupInfoForInit.getG_name(), "点此随时可开始群聊。");
                }
                alarmsProv.setAlwaysTop(GroupInfoActivity.this, alwaysTop, ad);
            }
        });

        this.btnClickShowNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNickChkBox.setChecked(!showNickChkBox.isChecked());
            }
        });
        // The show-nickname flag is stored per group id as soon as the box changes.
        this.showNickChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesToolkits.setGroupShowNick(GroupInfoActivity.this, isChecked, groupInfoForInit.getG_id());
            }
        });

        // Ownership is checked again on each click. A member who taps the row gets a warning toast
        // and no dialog.
        this.btnClickGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean localUserIsGroupOwner = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                if (!localUserIsGroupOwner) {
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主可以修改群名称!", WidgetUtils.ToastType.WARN);
                    return;
                }

                LayoutInflater li = getLayoutInflater();
                LinearLayout layout = (LinearLayout) findViewById(R.id.groupchat_groupinfo_edit_gname_LL);
                // inflate with a non-null root attaches the editor to that root and returns the
                // root. The EditText lookup below goes through whichever view comes back.
                View eneityEditView = li.inflate(R.layout.groupchat_groupinfo_edit_gname, layout);

                final EditText nicknameView = (EditText) eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_gnameView);
                nicknameView.setText(groupInfoForInit.getG_name());

                // The save action packs the parameters as name, group id, uid and in-group
                // nickname. The IS_CHANGE_GROUP_NAME branch of doInBackground reads them back as
                // params[1] to params[4], in that order.
                new AlertDialog.Builder(GroupInfoActivity.this).setTitle("群名称")
                        .setView(eneityEditView)
                        .setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 目前仅校验不能为空字符串
                                if(!CommonUtils.isStringEmpty(nicknameView.getText().toString(), true)) {
                                    // The empty check and the comparison with the current name use
                                    // trimmed text. The untrimmed text is what gets submitted.
                                    if(!groupInfoForInit.getG_name().equals(nicknameView.getText().toString().trim())) {
                                        // 进行服务器请求提交"群名称修改"的数据
                                        new BaseDataEditAsyncTask().execute(IS_CHANGE_GROUP_NAME
                                                , nicknameView.getText().toString()
                                                , groupInfoForInit.getG_id()
                                                , localUserInfo.getUser_uid()
                                                , GroupsProvider.getMyNickNameInGroupEx(GroupInfoActivity.this, groupInfoForInit.getG_id()));
                                    }
                                }
                                else
                                    Toast.makeText(GroupInfoActivity.this, "群名称不能为空!", Toast.LENGTH_LONG).show();
                            }
                        }).setNegativeButton($$(R.string.general_cancel), null).show();
            }
        });

        // The editor is prefilled with the stored in-group nickname. When none is stored, it uses
        // the account nickname.
        this.btnClickNickNameInGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = getLayoutInflater();
                LinearLayout layout = (LinearLayout) findViewById(R.id.groupchat_groupinfo_edit_nickname_in_group_LL);
                View eneityEditView = li.inflate(R.layout.groupchat_groupinfo_edit_nickname_in_group, layout);

                final EditText nicknameView = (EditText) eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_nickname_in_groupView);
                // Uses StringUtils.isEmpty, so an empty stored nickname also falls back to the
                // account nickname.
                nicknameView.setText(StringUtils.isEmpty(groupInfoForInit.getNickname_ingroup()) ? u.getNickname() : groupInfoForInit.getNickname_ingroup());

                new AlertDialog.Builder(GroupInfoActivity.this).setTitle("\"我\"的群昵称")
                        .setView(eneityEditView)
                        .setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The local user is read again at save time. If it is null, the
                                // dialog closes without submitting anything.
                                RosterElementEntity localUserInfo = MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager().getLocalUserInfo();
                                if (localUserInfo != null) {
                                    // 校验：若用户真的做了修改才进行：不然则不作任何操作和提交
                                    if (groupInfoForInit.getNickname_ingroup() == null
                                            || !groupInfoForInit.getNickname_ingroup().equals(nicknameView.getText().toString().trim())) {
                                        // 进行服务器请求提交"个人的群内昵称修改"的数据
                                        new BaseDataEditAsyncTask().execute(IS_CHANGE_MY_NICKNAME_IN_GROUP
                                                , nicknameView.getText().toString()
                                                , groupInfoForInit.getG_id()
                                                , localUserInfo.getUser_uid());
                                    }
                                }
                            }
                        }).setNegativeButton($$(R.string.general_cancel), null).show();
            }
        });

        // A member who is neither owner nor admin is stopped only when the notice is empty. With a
        // notice present, they see it in a read-only dialog. For example, a member viewing the
        // notice "abc" gets a disabled editor and only a cancel action.
        this.layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean localUserIsGroupOwner = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                // adminUserId may still hold only the owner uid if the admin reply has not arrived
                // yet.
                boolean localUserIsGroupAdmin = adminUserId.contains(u.getUser_uid());
                if (!localUserIsGroupOwner && !localUserIsGroupAdmin) {
                    if (CommonUtils.isStringEmpty(groupInfoForInit.getG_notice())) {
                        WidgetUtils.showToast(GroupInfoActivity.this, "只有群主和管理员可以编辑群公告!", WidgetUtils.ToastType.WARN);
                        return;
                    }
                }
                LayoutInflater li = getLayoutInflater();
                LinearLayout layout = (LinearLayout) findViewById(R.id.groupchat_groupinfo_edit_notice_LL);
                View eneityEditView = li.inflate(R.layout.groupchat_groupinfo_edit_notice, layout);

                ViewGroup isInfoLL = (ViewGroup)eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL);
                ImageView isupdateAvatarView = (ImageView)eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditAvatarView);
                TextView isUpdateName = (TextView)eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditNameView);
                TextView isupdateTime = (TextView)eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditTimeView);

                final EditText noticeEdit = (EditText) eneityEditView.findViewById(R.id.groupchat_groupinfo_edit_noticeView);


                final boolean localUserIsGroupOwner2 = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                //没有公告的最后编辑者时，不显示最后编辑信息
                if (CommonUtils.isStringEmpty(groupInfoForInit.getG_notice_updateuid())) {
                    isInfoLL.setVisibility(View.GONE);
                } else {
                    new ShowUserAvatar(GroupInfoActivity.this, groupInfoForInit.getG_notice_updateuid(), isupdateAvatarView, true, 90, 90).showCahedAvatar();
                    isUpdateName.setText(groupInfoForInit.getG_notice_updatenick());
                    isupdateTime.setText(groupInfoForInit.getG_notice_updatetime());
                }

                // The editor is enabled only for the owner or a listed admin, which matches the
                // choice of dialog below.
                if (localUserIsGroupOwner2 || adminUserId.contains(u.getUser_uid())) {
                    noticeEdit.setEnabled(true);
                } else {
                    noticeEdit.setEnabled(false);
                }

                noticeEdit.setText(groupInfoForInit.getG_notice());
                if (!localUserIsGroupOwner2 && !adminUserId.contains(u.getUser_uid())) {
                    // Read-only branch: the dialog offers only a cancel action, so nothing can be
                    // submitted from it.
                    new AlertDialog.Builder(GroupInfoActivity.this).setTitle("群公告")
                            .setView(eneityEditView)
                            .setPositiveButton(null, null)
                            .setNegativeButton($$(R.string.general_cancel), null).show();
                } else {
                    // Editable branch. Saving packs notice, uid and group id, and the
                    // IS_CHANGE_GROUP_NOTICE branch reads them back as params[1] to params[3]. It
                    // submits only when no notice is stored or the trimmed text differs from the
                    // stored one.
                    new AlertDialog.Builder(GroupInfoActivity.this).setTitle("群公告")
                            .setView(eneityEditView)
                            .setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (localUserInfo != null) {
                                        // 校验：若真的做了修改才进行：不然则不作任何操作和提交
                                        if (groupInfoForInit.getG_notice() == null
                                                || !groupInfoForInit.getG_notice().equals(noticeEdit.getText().toString().trim())) {
                                            // 进行服务器请求提交"群公告修改"的数据
                                            new BaseDataEditAsyncTask().execute(IS_CHANGE_GROUP_NOTICE
                                                    , noticeEdit.getText().toString()
                                                    , localUserInfo.getUser_uid()
                                                    , groupInfoForInit.getG_id());
                                        }
                                    }
                                }
                            }).setNegativeButton($$(R.string.general_cancel), null).show();
                }


            }
        });

        // isManager is true for the owner or for any uid in adminUserId equal to the local uid. It
        // is passed with mode 1 and request code 1007, which onActivityResult uses to update the
        // member count.
        this.btnClickMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isManager = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                if (!isManager) {
                    if (adminUserId != null && adminUserId.size() > 0) {
                        for (String userId : adminUserId) {
                            if (userId.equals(u.getUser_uid())) {
                                isManager = true;
                                break;
                            }
                        }
                    }
                }

                // Reads the short number from the on-screen text, which stays at its layout value
                // until loadRoomId answers. The member count comes from groupInfo, which
                // refreshToView has already set in initViews.
                startActivityForResult(
                        IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this,1,groupInfoForInit.getG_id(),isManager,groupInfoForInit.getG_name(),((TextView) findViewById(R.id.groupchat_groupinfo_se_text)).getText().toString(), groupInfo.getG_member_count(),adminId)
                                , 1007);
            }
        });

        this.btnClickInviteToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invite mode 2 with request code 1008. The manager flag here is the owner check
                // alone; admin status is not included.
                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this,2,groupInfoForInit.getG_id(),GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()),groupInfoForInit.getG_name(),((TextView) findViewById(R.id.groupchat_groupinfo_se_text)).getText().toString(), groupInfo.getG_member_count(),adminId)
                        , 1008);
            }
        });

        // The question is asked before the owner check, so the owner sees the confirmation and
        // only then the "use dismiss instead" warning. The task checks ownership again in
        // doInBackground.
        this.btnExitGroup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(GroupInfoActivity.this)
                        .setTitle($$(R.string.general_prompt))
                        .setMessage("一旦退群，与此群有关的聊天记录都会被删除，确认退群吗？")
                        .setPositiveButton($$(R.string.general_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(!localUserIsGroupOwner()) {
                                    // 对于非群主来说：才能退群哦
                                    new BaseDataEditAsyncTask().execute(OPR_QUIT_GROUP);
                                } else {
                                    // 给出已是群主不能退群的提示
                                    WidgetUtils.showToast(GroupInfoActivity.this
                                            , "您是本群群主，请使用\"解散本群\"!", WidgetUtils.ToastType.WARN);
                                }
                            }
                        })
                        .setNegativeButton($$(R.string.general_cancel), null)
                        .show();
            }
        });

        this.btnDismissGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean localUserIsGroupOwner = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                if (!localUserIsGroupOwner) {
                    // 给出非群主不能解散群的提示
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主才能解散群!", WidgetUtils.ToastType.WARN);
                } else {
                    if (localUserInfo != null) {
                        // Shows a custom two-button dialog. Cancel closes it, and confirm starts
                        // the dismiss task with uid, in-group nickname and group id, which
                        // doInBackground reads as params[1] to params[3].
                        CustomDialog.show(GroupInfoActivity.this, R.layout.dialog_blacklist, new CustomDialog.OnBindView() {
                            TextView dialogTitle;
                            TextView dialogContent;
                            TextView dialogCancel;
                            TextView dialogSure = null;

                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                dialogTitle = v.findViewById(R.id.dialogTitle);
                                dialogContent = v.findViewById(R.id.dialogContent);
                                dialogCancel = v.findViewById(R.id.dialogCancel);
                                dialogSure = v.findViewById(R.id.dialogSure);

                                dialogCancel.setOnClickListener((view) -> {
                                    dialog.doDismiss();
                                });
                                dialogTitle.setText("友情提示");
                                dialogContent.setText("一旦解散群，所有与此群有关的记录都会被删除，确认解散吗?");
                                dialogSure.setOnClickListener((view) -> {
                                    new BaseDataEditAsyncTask().execute(OPR_DISMISS_GROUP
                                            , localUserInfo.getUser_uid()
                                            , GroupsProvider.getMyNickNameInGroup(GroupInfoActivity.this, groupInfoForInit.getNickname_ingroup())
                                            , groupInfoForInit.getG_id());
                                });
                            }
                        });
                    }
                }
            }
        });

        // Ownership transfer uses mode 3 and request code 1009. onActivityResult takes the
        // GroupEntity returned from it as the new working copy.
        this.btnTransferGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this, 3, groupInfoForInit.getG_id(), GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()), groupInfoForInit.getG_name(), ((TextView) findViewById(R.id.groupchat_groupinfo_se_text)).getText().toString(), groupInfo.getG_member_count(), adminId);
                startActivityForResult(intent, 1009);
            }
        });

        // Checked sends 1 and unchecked sends 0. The listener also fires when code calls
        // setChecked and changes the state, for example from the isSilent reply.
        groupchat_groupinfo_ban_switch.setOnCheckedChangeListener((button, z)-> {
            updateAllowChatById(z ?1:0);
        });

        // The chat history screen gets the group id under "friendUIDForInit", type 1 and the group
        // name.
        groupchat_groupinfo_chat_record.setOnClickListener((view) -> {
            Intent intent = new Intent(this, ChatRecordActivity.class);
            intent.putExtra("friendUIDForInit", groupInfoForInit.getG_id());
            intent.putExtra("type", 1);
            intent.putExtra("gname", groupInfoForInit.getG_name());
            startActivity(intent);
        });
        // The admin-management screen gets the group id under "mRoomId", the same key the update
        // screen uses.
        btnAdmin.setOnClickListener((view) -> {
            Intent intent = new Intent(this, GroupManageActivity.class);
            intent.putExtra("mRoomId", groupInfoForInit.getG_id());
            startActivity(intent);
        });
        // The group wallet screen gets the group id under "gId".
        groupchat_groupinfo_walletInGroupBtn.setOnClickListener((view) -> {
            Intent intent = new Intent(this, GroupWalletActivity.class);
            intent.putExtra("gId", groupInfoForInit.getG_id());
            startActivity(intent);
        });
    }

    /**
     * 加载数据回调方法.
     */
    @Override
    protected void refreshToView(Object dateToView) {
        // Ignores null and anything that is not a GroupEntity. Otherwise it stores the object in
        // groupInfo, which the member and invite intents read their count from.
        if(dateToView == null || !(dateToView instanceof GroupEntity)) return;
        groupInfo = (GroupEntity)dateToView;
        viewGroupName.setText(groupInfo.getG_name());
        viewOwnerName.setText(groupInfo.getG_owner_name());
        // 显示用户的群内昵称(有昵称则显示昵称，没有则显示登陆昵称)
        viewNickNameInGroup.setText(GroupsProvider.getMyNickNameInGroup(GroupInfoActivity.this, groupInfo.getNickname_ingroup()));
        // setChecked fires the checkbox listeners only when the state changes. When it does, the
        // stored tone flag or the pin state is written back with the same value that was just
        // read.
        msgToneChkBox.setChecked(!PreferencesToolkits.isGroupMsgToneOpen(GroupInfoActivity.this, groupInfo.getG_id()));
        alwaysTopChkBox.setChecked(MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().isGroupChatMessageAlwaysTop(groupInfo.getG_id()));
        showNickChkBox.setChecked(PreferencesToolkits.isGroupShowNick(GroupInfoActivity.this, groupInfo.getG_id()));

        // The check trims first, so a notice of only spaces counts as empty and shows the grey
        // placeholder instead.
        boolean groupNoticeIsXered = CommonUtils.isStringEmpty(groupInfo.getG_notice(), true);
        viewNotice.setText(groupNoticeIsXered?"还没有设置公告，群主可点击进行设置!":groupInfo.getG_notice());
        viewNotice.setTextColor(groupNoticeIsXered?getResources().getColor(R.color.medium_gray2):getResources().getColor(R.color.text_bluesky1));
        // The member count is shown as the stored string followed by the unit suffix "人". For
        // example, "25" becomes "25人".
        viewMembers.setText(groupInfo.getG_member_count() + "人");

        // The owner sees the manage-members label. Everyone else, admins included, sees the
        // view-members label.
        if (localUserIsGroupOwner()) {
            btnClickMembers.setText("管理群员");
        } else {
            btnClickMembers.setText("查看群员");
        }
    }

    /**
     * Re-applies the owner and member button visibility first, then redraws from groupInfoForInit.
     * Use it after any change to that object.
     */
    private void refreshDatas() {
        refreshButtonsVisible();
        refreshToView(groupInfoForInit);
    }

    /**
     * 用于向服务端提交群信息修改、退群、解散群等请求的异步任务.
     * 目前本类中对于任务涉及：修改"群名称"、"个人的群内名称"、"群公告"，以及退群、解散群
     * 在扩展任务时，请使用相应的常量列举开来，方便维护代码。
     */
    protected class BaseDataEditAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        // 要进行的任务标识
        private int sysActionConst = 0;
        // 传进来的参数会在此被复制保存
        private Object[] params = null;
        /**
         * Read once when the task is built. The quit branch needs it to be non-null, and the
         * notice success branch reads its uid for the updater fields.
         */
        private RosterElementEntity localUser = null;

        public BaseDataEditAsyncTask() {
            // Passes the activity as context together with the "submitting" text.
            super(GroupInfoActivity.this, $$(R.string.general_submitting));
            this.localUser = MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager().getLocalUserInfo();
        }

        /**
         * The parameters are kept in a field so that onPostExecuteImpl can read the submitted
         * values again. params[0] must be one of the Integer action codes, or the cast fails.
         */
        @Override
        protected DataFromServer doInBackground(Object... params) {
            /**
             * 约定传进来的参数：
             * 数组的第一个元素是任务标识，其余元素为该任务提交所需的参数
             */
            this.params = params;
            this.sysActionConst = (Integer)params[0];

            // Name change: params[1] to params[4] are the new name, group id, uid and in-group
            // nickname, passed through in that order.
            if(sysActionConst == IS_CHANGE_GROUP_NAME) {
                return HttpRestHelper.submitGroupNameModifiyToServer((String)params[1]
                        , (String)params[2], (String)params[3], (String)params[4]);
            } else if(sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP) {
                // Nickname change: params[1] to params[3] are the nickname, group id and uid.
                return HttpRestHelper.submitGroupNickNameModifiyToServer((String)params[1]
                        , (String)params[2], (String)params[3]);
            } else if(sysActionConst == IS_CHANGE_GROUP_NOTICE) {
                // Notice change: params[1] to params[3] are the notice, uid and group id. The uid
                // comes before the group id here, the reverse of the nickname branch.
                return HttpRestHelper.submitGroupNoticeModifiyToServer((String)params[1]
                        , (String)params[2], (String)params[3]);
            }
            else if(sysActionConst == OPR_QUIT_GROUP) {
                // Quitting is refused for the owner or when there is no local user; both cases
                // fall through to the failure result below. Otherwise it sends one row made of
                // group id, uid and in-group nickname, with the fixed code 3.
                if(!localUserIsGroupOwner() && localUser != null) {
                    ArrayList<ArrayList> quitOpers = new ArrayList<ArrayList>();
                    ArrayList<String> quit = new ArrayList<String>();

                    quit.add(groupInfoForInit.getG_id());
                    quit.add(localUser.getUser_uid());
                    quit.add(GroupsProvider.getMyNickNameInGroupEx(context, groupInfoForInit.getG_id()));

                    quitOpers.add(quit);

                    return HttpRestHelper.submitDeleteOrQuitGroupToServer(
                            localUser.getUser_uid()
                            ,GroupsProvider.getMyNickNameInGroupEx(context, groupInfoForInit.getG_id())
                            , groupInfoForInit.getG_id(), quitOpers, 3);
                }
            }
            else if(sysActionConst == OPR_DISMISS_GROUP) {
                // A non-owner falls through to the default failure result, so the server is never
                // called.
                if(localUserIsGroupOwner())
                    return HttpRestHelper.submitDismissGroupToServer((String)params[1],(String)params[2],(String)params[3]);
            }

            // 默认为都是失败
            DataFromServer dfs = new DataFromServer();
            dfs.setSuccess(false);
            return dfs;
        }

        @Override
        protected void onPostExecuteImpl(Object result_) {
            // Treats the result as a String. Only "1" counts as success, and "2" gets its own
            // message for the notice and dismiss actions below.
            String result = (String)result_;

            // 服务端返回"1"表示成功
            boolean updateOK = "1".equals(result);

            String toastMessage = updateOK?$$(R.string.user_info_update_success):$$(R.string.general_faild);

            if(updateOK) {
                // Stores the submitted name without trimming and adds a local system line
                // announcing the new name.
                if(sysActionConst == IS_CHANGE_GROUP_NAME) {
                    groupInfoForInit.setG_name((String)this.params[1]);
                    GChatDataHelper.addSystemInfo_groupNameChangedForLocalUser(GroupInfoActivity.this
                            , groupInfoForInit.getG_id(), groupInfoForInit.getG_name());
                } else if(sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP){
                    groupInfoForInit.setNickname_ingroup((String)this.params[1]);
                } else if(sysActionConst == IS_CHANGE_GROUP_NOTICE) {
                    // After a successful notice change, records the local user as the last editor,
                    // with their in-group nickname and the current time formatted to the minute as
                    // "yyyy-MM-dd HH:mm".
                    groupInfoForInit.setG_notice((String)this.params[1]);
                    groupInfoForInit.setG_notice_updateuid(localUser.getUser_uid());
                    String nickName = GroupsProvider.getMyNickNameInGroupEx(context, groupInfoForInit.getG_id());
                    groupInfoForInit.setG_notice_updatenick(nickName);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String time = sdf.format(new Date());
                    groupInfoForInit.setG_notice_updatetime(time);
                } else if(sysActionConst == OPR_DISMISS_GROUP || sysActionConst == OPR_QUIT_GROUP) {
                    // 把该群从内存（所有群缓存）中删除
                    IMClientManager imc = MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager();
                    // 移除该群的消息提醒
                    imc.getAlarmsProvider().removeGroupChatMessageAlarm(groupInfoForInit.getG_id());
                    // 从群列表中删除之
                    imc.getGroupsProvider().remove(imc.getGroupsProvider().getIndex(groupInfoForInit.getG_id()), true);
                }

                // 刷新"所有群的缓存"
                MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager().getGroupsProvider().updateGroup(groupInfoForInit);
                // updateGroup and refreshDatas run for every successful action before the
                // action-specific steps below.
                refreshDatas();
                // After a dismiss, result 2001 is set for the caller, the screen closes and the
                // toast text is replaced.
                if(sysActionConst == OPR_DISMISS_GROUP) {
                    // 表达附加数据返回时传递的操作类型
                    GroupInfoActivity.this.setResult(2001);
                    // 解散群后直接退出本个Acitiviy
                    activityFinish();
                    // 给出提示解散群成功了！
                    toastMessage = "此群已被您成功解散！";
                }
                else if(sysActionConst == OPR_QUIT_GROUP) {
                    // 表达附加数据返回时传递的操作类型
                    GroupInfoActivity.this.setResult(2002);
                    // 给出提示退出群成功了！
                    toastMessage = "您已退出此群！";

                    activityFinish();
                }
                else if(sysActionConst == IS_CHANGE_GROUP_NOTICE) {
                    // A notice that is blank after trimming skips the broadcast prompt and gets
                    // the normal success toast.
                    final String grpNorticeStr = (String)params[1];
                    if (!CommonUtils.isStringEmpty(grpNorticeStr, true)) {
                        // 将群公告以一条真实的群消息发送出去
                        new AlertDialog.Builder(GroupInfoActivity.this).setTitle("通知确认")
                                .setMessage("该公告已修改成功，是否通知全部群成员？")
                                .setPositiveButton("通知", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The message is an @-everyone line followed by the
                                        // notice, cut to 450 characters by truncString. Once it is
                                        // sent, the observer closes the screen.
                                        String _content = "@所有人" + "\n【群公告】" + CommonUtils.truncString(grpNorticeStr, 450);
                                        GMessageHelper.sendPlainTextMessageAsync(GroupInfoActivity.this, groupInfoForInit.getG_id(), _content, new Observer() {
                                            @Override
                                            public void update(Observable o1, Object arg1) {
                                                BaseDataEditAsyncTask.this.activityFinish();
                                            }
                                        });
                                    }
                                }).setNegativeButton($$(R.string.general_no), null).show();

                        // 不给出提示，直接显示对话框让用户选择更为合理
                        toastMessage = null;
                    }
                }
            }
            // 需要修改但用户不是群主的失败信息提示的安排
            else {
                // The "2" result has its own text only for notice and dismiss. Any other failure
                // keeps the general failure text.
                if(sysActionConst == IS_CHANGE_GROUP_NOTICE) {
                    // 非管理员不能修改的提示
                    if("2".equals(result)) {
                        toastMessage = "您已不是群主，本次修改失败！";
                    }
                }
                else if(sysActionConst == OPR_DISMISS_GROUP){
                    // 非管理员不能解散群的提示
                    if("2".equals(result)) {
                        toastMessage = "您已不是群主，本次解散群失败！";
                    }
                }
            }


            // A null message, set after the notice broadcast prompt, shows no toast at all.
            // Success uses the OK style and failure the WARN style.
            if(toastMessage != null) {
                if(updateOK)
                    WidgetUtils.showToast(GroupInfoActivity.this, toastMessage, WidgetUtils.ToastType.OK);
                else
                    WidgetUtils.showToast(GroupInfoActivity.this, toastMessage, WidgetUtils.ToastType.WARN);
            }
        }

        /**
         * Closes the outer activity. This lets callbacks nested inside the task, such as the
         * broadcast observer, finish the screen.
         */
        private void activityFinish() {
            GroupInfoActivity.this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1007 and 1008 come from the member and invite screens, and 1009 from the transfer
        // screen. Every other code goes to the avatar wrapper.
        switch (requestCode) {
            case 1007:
            case 1008:
                // The member screens return the new count as a string in
                // "__currentGroupMemberCount__".
                if (resultCode == RESULT_OK) {
                    // Assumes data is non-null whenever the result is RESULT_OK. A missing extra
                    // stores a null count.
                    String result = data.getStringExtra("__currentGroupMemberCount__");
                    groupInfoForInit.setG_member_count(result);
                    refreshDatas();
                }
                break;
            case 1009:
                if (resultCode == RESULT_OK) {
                    // If the returned group is missing, the screen keeps its current copy and does
                    // not redraw.
                    GroupEntity updatedGroupInfo = (GroupEntity)data.getSerializableExtra("__updatedGroupInfo__");
                    if (updatedGroupInfo != null) {
                        this.groupInfoForInit = updatedGroupInfo;
                        refreshDatas();
                    }
                }
                break;
            default:
                // Results from the avatar flow reach profilePhotoWrapper through this branch.
                profilePhotoWrapper.onParantActivityResult(requestCode, resultCode, data);
                Log.d(TAG, "!!! onActivityResult-> requestCode=" + requestCode);
                break;
        }
    }

    private void updateAllowChatById(int status) {
        // Sends the allow status for the group with the tag "allow". The success callback is
        // empty, so the screen gives no feedback on success.
        HttpUtil.setAllowChat(groupInfoForInit.getG_id(), status, "allow", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }
        });
    }
    private void isSilent() {
      // Reads this user's record for the group and checks the ban switch when allowPrivateChat
      // equals 1. A null or unparsable reply makes the dereference throw.
      HttpUtil.getGroupSlienceById(groupInfoForInit.getG_id(),u.getUser_uid(),"isSilent", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserClusterVo userClusterVo = JSONObject.parseObject(info, UserClusterVo.class);
                groupchat_groupinfo_ban_switch.setChecked(userClusterVo.getAllowPrivateChat() == 1);
            }
        });
    }
    /**
     * 修改群禁言功能。
     */
    private void updateMuteById(int status) {
        // After the server accepts the change, status 0 chooses the "lift all-mute" text and any
        // other value the "all-mute" text. That text is sent as a group push message of type 12
        // from the local uid, with uuid "0", banned false and the joined admin uids, and then a
        // success toast is shown.
        HttpUtil.setMuteChat(groupInfoForInit.getG_id(), status, "allow", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                String sp = "";
                if (status == 0) {
                    sp = "解除全体禁言";
                } else {
                    sp = "全体禁言";
                }
                PushMessage pushMessage = new PushMessage();
                pushMessage.setMsg(sp);
                pushMessage.setSenderId(u.getUser_uid());
                pushMessage.setSendId(u.getUser_uid());
                pushMessage.setUuid("0");
                pushMessage.setBanned(false);
                pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
                sendPlainPushMessageImpl(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                    }
                }, 12, pushMessage);
                ToastUtils.showShort("修改成功");
            }
        });
    }

    /**
     * Forwards to sendPlainTextMessage with the arguments in that method's order.
     */
    protected void sendPlainPushMessageImpl(Observer sucessObs, int messageType, PushMessage pushMessage) {
        // 发送文本消息
        sendPlainTextMessage(pushMessage, sucessObs, messageType);
    }

    public void sendPlainTextMessage(PushMessage pushMessage, Observer sucessObs, int messageType) {
        // Sends the push message to this screen's group through GMessageHelper and reports
        // completion to the observer.
        GMessageHelper.sendPlainTextMessageAsync(this, groupInfoForInit.getG_id(), pushMessage, sucessObs, messageType);
    }

    private void getAdmin() {
        // Seeds adminUserId with the owner uid from the cached group, if this group is cached,
        // before asking the server for admins.
        if (MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupInfoForInit.getG_id()) != null) {
            adminUserId.add(MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupInfoForInit.getG_id()).getG_owner_user_uid());
        }
        HttpUtil.getAdmin(groupInfoForInit.getG_id(), "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty reply or the literal "[]" leaves the admin fields unchanged. For
                // example, a reply holding one admin with uid "a" adds "a" to adminUserId and sets
                // adminId to strListToString(["a"]).
                if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
                    mAdminList = new ArrayList<>();
                    mAdminList = JSONObject.parseArray(info, UserBaseAdmin.class);
                    List<String> stringList = new ArrayList<>();
                    if (mAdminList.size() > 0) {
                        for (UserBaseAdmin userBaseAdmin : mAdminList) {
                            adminUserId.add(userBaseAdmin.getUserUid());
                            stringList.add(userBaseAdmin.getUserUid());
                        }
                        adminId = OtherUtil.strListToString(stringList);
                    }

                    // If the local user is among the returned admins, the admin-management row is
                    // shown. refreshButtonsVisible below does not hide it again for non-owners.
                    if (stringList.contains(u.getUser_uid())) {
                        findViewById(R.id.fl_invite_admin).setVisibility(View.VISIBLE);
                    }
                }
                // These three calls run on every successful reply, including an empty one. The
                // second loadRoomId decides the invite row again, this time with the admin uids
                // known.
                loadData();
                loadRoomId();
                refreshButtonsVisible();
            }
        });
    }

    /**
     * 获取群短号等群信息。
     */
    private void loadRoomId() {
        // Requests the group details by clusterId, then fills duanhao, the short-number text and
        // the maximum member count.
        HttpClient.getInstance().get("groupBase/getGroupInformation", "ff").params("clusterId", groupInfoForInit.getG_id()).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ShangPingBean shangPingBean = JSONObject.parseObject(info, ShangPingBean.class);
                duanhao = shangPingBean.getGroupCornet();
                ((TextView) findViewById(R.id.groupchat_groupinfo_se_text)).setText(shangPingBean.getGroupCornet());
                groupchat_groupinfo_se_update.setText(shangPingBean.getMaxMemberCount() + "");
                // The invite row is shown for the owner and for listed admins. For anyone else it
                // is shown only when the group's invite flag equals 1, and hidden otherwise.
                if (localUserIsGroupOwner()) {
                    findViewById(R.id.fl_invite).setVisibility(View.VISIBLE);
                } else {
                    if (adminUserId.contains(u.getUser_uid())) {
                        findViewById(R.id.fl_invite).setVisibility(View.VISIBLE);
                    } else {
                        if (shangPingBean.getInvite() == 1) {//是否开启邀请消息
                            findViewById(R.id.fl_invite).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.fl_invite).setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
    }


    /**
     * 本类不通过此方法加载数据.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        // Returns nothing, because all data reaches this screen through the intent, HTTP callbacks
        // and activity results.
        return null;
    }
}
