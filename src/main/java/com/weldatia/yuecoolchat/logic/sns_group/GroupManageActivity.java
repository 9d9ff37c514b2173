/*
 * Group settings screen for one group, whose id arrives as the "mRoomId" intent extra. initViews
 * binds the views, starts asynchronous HTTP reads (group details, the private-chat flag, the three
 * tab switches and the admin list) and wires every switch and row. Each switch listener acts only
 * on user presses and sends the new value to the server. After some successful updates a group
 * message is sent so members see the change: a type-100 message from send(), or a type-12 push
 * message from the mute handler. mRoomId, groupInfoForInit and the admin id collections are shared
 * across these callbacks, and onActivityResult hands results to the avatar wrapper.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.MucTitlesSetting;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_group.GroupUpdateActivity;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.UserClusterVo;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.mine.ExclusiveServiceActivity;
import com.weldatia.yuecoolchat.logic.mine.MucPageManagerActivity;
import com.weldatia.yuecoolchat.logic.mine.PrettyNumberActivity;
import com.weldatia.yuecoolchat.logic.mine.Proclamation2Activity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBaseAdmin;
import com.weldatia.yuecoolchat.logic.more.avatar.GroupProfileAvatarChangeWrapper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 群管理
 */
public class GroupManageActivity extends DataLoadableActivity {
    private static String TAG = "GroupManageActivity";
    /**
     * Read in initViews before isSilent() runs, because isSilent and the mute push message both
     * use its user uid.
     */
    private RosterElementEntity localUserInfo = null;

    private ImageView viewAvatar;
    private Button open2;
    private Button open4;
    private Button open6;
    private CheckBox sb1;
    private CheckBox sb3;
    private CheckBox sb5;
    private TextView rl_transmission_select_tv2;
    private TextView tvLb;
    private CheckBox btnAllow;
    private Button btnTransferGroup;
    /**
     * Group id taken from the intent; every request and every screen started from here receives
     * it.
     */
    private String mRoomId;
    private Button btLb;
    /**
     * Replaced by a freshly parsed list each time getAdmin gets a non-empty response.
     */
    private List<UserBaseAdmin> mAdminList;
    private CheckBox btnInvite;
    private CheckBox btnRed;
    private CheckBox banSpeed;
    /**
     * Holds the owner uid (when the group is cached locally) followed by each admin uid; it is
     * joined into the mute push message's admin id.
     */
    private List<String> adminUserId = new ArrayList<>();
    //管理员Id
    private String adminId = "no_admin";
    /**
     * Drawn once per screen creation and passed, as a string, into the avatar URL builder together
     * with the group id.
     */
    private double random;



    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.groupchat_groupinfo_title_bar;

        setContentView(R.layout.groupchat_groupmanage);
        // Must precede isSilent() below, which reads this user's uid.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        random = Math.random();
        viewAvatar = findViewById(R.id.main_more_settings_avatarView);
        mRoomId = getIntent().getStringExtra("mRoomId");
        btLb = findViewById(R.id.groupchat_group_lb_banBtn);
        tvLb = findViewById(R.id.tvLb);
        sb1 = findViewById(R.id.sb1);
        open2 = findViewById(R.id.open2);
        rl_transmission_select_tv2 = findViewById(R.id.rl_transmission_select_tv2);
        btnAllow = findViewById(R.id.groupchat_groupinfo_ban_switch);
        sb3 = findViewById(R.id.sb3);
        banSpeed = findViewById(R.id.groupchat_speech_ban_switch);
        open4 = findViewById(R.id.open4);
        sb5 = findViewById(R.id.sb5);
        open6 = findViewById(R.id.open6);
        btnInvite = findViewById(R.id.groupchat_pullPeople_ban_switch);
        btnRed = findViewById(R.id.groupchat_pullred_ban_switch);
        btnTransferGroup = findViewById(R.id.groupchat_groupinfo_zr);
        // Both calls are asynchronous; their callbacks later call setChecked on switches, which
        // the isPressed guards in the listeners ignore.
        loadRoomId();
        isSilent();
        // Taken from the local groups cache; the avatar, the owner checks and the button handlers
        // below all dereference it, so the group must be present there.
        groupInfoForInit = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(mRoomId);

        // Built after groupInfoForInit is assigned, because localUserIsGroupOwner reads it.
        profilePhotoWrapper = new GroupProfileAvatarChangeWrapper(this, this.findViewById(R.id.user_info_MainLL), mRoomId, this.localUserIsGroupOwner());
        GlideUtil.displayCircle(GroupManageActivity.this, GroupsActivity.getGroupAvatarDownloadURL(GroupManageActivity.this, random + "", groupInfoForInit.getG_id()), viewAvatar);
        setTitle("群管理");
        // queryData returns null and refreshToView is empty; the screen's data comes from the HTTP
        // calls instead.
        setLoadDataOnCreate(false);




        //超级群管理
        open2.setOnClickListener(view -> {
            Intent intent = new Intent(GroupManageActivity.this, ExclusiveServiceActivity.class);
            intent.putExtra("roomId", mRoomId);
            startActivity(intent);
        });
        //自定义菜单
        open4.setOnClickListener(view -> {
            Intent intent = new Intent(GroupManageActivity.this, MucPageManagerActivity.class);
            intent.putExtra("roomId", mRoomId);
            startActivity(intent);
        });
        //公告与话题
        open6.setOnClickListener(view -> {
            Intent intent = new Intent(GroupManageActivity.this, Proclamation2Activity.class);
            intent.putExtra("roomId", mRoomId);
            startActivity(intent);
        });

        //超级群管理开关
        sb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked from loadData also fires this listener; the pressed check keeps
            // server-loaded values from being sent straight back.
            if (!buttonView.isPressed()) {
                return;
            }
            // Tab id 2 is the super-group switch, matching list index 1 in loadData; e.g. a user
            // ticking sb1 sends groupTabId=2, groupTabOn=1.
            upData(2, isChecked ? 1 : 0);

        });
        //自定义菜单开关
        sb3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // Tab id 1 is the custom-menu switch, matching list index 0 in loadData.
            upData(1, isChecked ? 1 : 0);

        });
        //公告与话题开关
        sb5.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // Tab id 3 is the notice-and-topic switch, matching list index 2 in loadData.
            upData(3, isChecked ? 1 : 0);
        });
        //允许成员邀请他人进群
        btnInvite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // Checked sends status 1 and unchecked sends 0; the server call only shows a toast on
            // success.
            updateInvite(isChecked ? 1 : 0);
        });
        btnRed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // Writes the generic group attribute "administratorRedEnvelope"; loadRoomId reads the
            // same value back into btnRed.
            setGroupInfo("administratorRedEnvelope", isChecked ? 1 : 0);

        });
        // Fills sb1/sb3/sb5 from the server; getAdmin then seeds adminUserId and adminId used by
        // later clicks.
        loadData();
        getAdmin();

        findViewById(R.id.groupchat_group_uptate_banBtn).setOnClickListener(v -> {
            Intent intent = new Intent(GroupManageActivity.this, GroupUpdateActivity.class);
            intent.putExtra("mRoomId", mRoomId);
            startActivity(intent);
        });
        //群管理员
        findViewById(R.id.groupchat_groupinfo_administrators).setOnClickListener(v -> {
            Intent intent = new Intent(GroupManageActivity.this, GroupAdminActivity.class);
            intent.putExtra("gId", mRoomId);
            startActivity(intent);
        });
        //不能抢红包成员
        findViewById(R.id.groupchat_groupinfo_nored).setOnClickListener(v -> {
            Intent intent = new Intent(GroupManageActivity.this, GroupNoRedActivity.class);
            intent.putExtra("gId", mRoomId);
            startActivity(intent);
        });

        //禁言开关
        banSpeed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // On success updateMuteById also pushes a mute or unmute notice to the group.
            updateMuteById(isChecked ? 1 : 0);
        });


        //禁止私聊开关
        btnAllow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // On success updateAllowChatById sends the type-100 group message through send().
            updateAllowChatById(isChecked ? 1 : 0);
        });

        btnTransferGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member list in mode 3 for ownership transfer; the group name is read from the
                // label that loadRoomId fills, and adminId may still be "no_admin" if the admin
                // list has not arrived yet.
                Intent gmintent = IntentFactory.createGroupMemberActivityIntent(
                        GroupManageActivity.this, 3,
                        groupInfoForInit.getG_id(),
                        GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()),
                        groupInfoForInit.getG_name(),
                        ((TextView) findViewById(R.id.groupchat_groupinfo_groupName_text)).getText().toString()
                        , groupInfoForInit.getG_member_count(), adminId);
                // No branch handles request 1009 here; its result is only forwarded to
                // profilePhotoWrapper.
                GroupManageActivity.this.startActivityForResult(gmintent, 1009);
            }
        });





        //群主可见
        if (GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid())) {
            findViewById(R.id.fl_zr).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fl_zr).setVisibility(View.GONE);
        }
        findViewById(R.id.groupchat_group_lh_banBtn).setOnClickListener(v -> {
            Intent intent = new Intent(GroupManageActivity.this, PrettyNumberActivity.class);
            intent.putExtra("type", 1);
            // The whole cached group entity is passed to the next screen as a JSON string.
            intent.putExtra("groupInfoForInit", new Gson().toJson(groupInfoForInit));
            startActivity(intent);
        });

        findViewById(R.id.groupchat_groupinfo_jy).setOnClickListener(v -> {

            // Member list in mode 8, opened with request code 1026; the owner check re-reads the
            // group from the provider instead of using groupInfoForInit.
            Intent i = IntentFactory.createGroupMemberActivityIntent(GroupManageActivity.this, 8,
                    groupInfoForInit.getG_id(), GroupsProvider.isGroupOwner(MyApplication.getInstance(this)
                            .getIMClientManager().getGroupsProvider().getGroupInfoByGid(groupInfoForInit.getG_id()).getG_owner_user_uid()), null, null);
            startActivityForResult(i, 1026);
        });
    }

    /**
     * 判断当前登陆用户是否为群主身份。
     *
     * @return true表示是群主，否则表示非群主
     */
    private boolean localUserIsGroupOwner() {
        // Valid only after initViews has assigned groupInfoForInit.
        return GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
    }


    /**
     * 本群的详细信息哦。
     */
    private GroupEntity groupInfoForInit = null;
    /**
     * “设置群头像”用包装类。
     */
    private GroupProfileAvatarChangeWrapper profilePhotoWrapper = null;


    @Override
    protected DataFromServer queryData(String... tag) {
        // Returns no data, so the base class gets nothing to pass to refreshToView.
        return null;
    }



    @Override
    protected void refreshToView(Object dataToView) {

    }


    @Override
    protected void initListeners() {
        // The returned user info is discarded; no listeners are registered here.
        MyApplication.getInstance(this).getIMClientManager().
                getLocalUserInfo();

    }


    private void loadData() {
        // The response is a JSON array of MucTitlesSetting with at least three entries, mapped by
        // position: index 0 to sb3, index 1 to sb1, index 2 to sb5, where "1" means on. If
        // getGroupTabOn() returns "0", "1", "0", only sb1 ends up checked. An empty response
        // leaves the switches unchanged.
        HttpClient.getInstance().get("groupBase/getMasterSwitch", "xx")
                .params("clusterId", mRoomId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            //  返回的数据要提前创建一个 实体类
                            List<MucTitlesSetting> list = JSONObject.parseArray(info, MucTitlesSetting.class);
                            sb1.setChecked(list.get(1).getGroupTabOn().equals("1") ? true : false);
                            sb3.setChecked(list.get(0).getGroupTabOn().equals("1") ? true : false);
                            sb5.setChecked(list.get(2).getGroupTabOn().equals("1") ? true : false);
                        }
                    }
                });

    }

    /**
     * 修改开关
     *
     * @param groupTabId 自定义选择项
     * @param groupTabOn 判断开关
     */
    private void upData(int groupTabId, int groupTabOn) {
        // Only a successful response is handled; it triggers send() so the group receives a
        // type-100 notification.
        HttpClient.getInstance().get("groupBase/UpMasterSwitch", "00")
                .params("clusterId", mRoomId)
                .params("groupTabId", groupTabId)
                .params("groupTabOn", groupTabOn)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                          send();
                    }
                });
    }


    private void send(){
        // The fingerprint is generated once on the calling thread and used as the message id for
        // this single send.
        final String fingerPring = Protocal.genFingerPrint();

        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... paramss) {
                // Runs off the main thread: it builds a type-100 group chat body with text "msg"
                // and sends it with the same type; onPostExecute ignores the returned code.
                return GMessageHelper.sendMessage(
                        GroupManageActivity.this,
                        new Gson().toJson(GMessageHelper.constructGroupChatMsgBodyForSend(GroupManageActivity.this, 100, mRoomId, "msg")),
                        true,
                        fingerPring,
                        100);
            }

            @Override
            protected void onPostExecute(Integer code) {
            }
        }.execute();

    }

    private void loadRoomId(){
        // The response is parsed as ShangPingBean. It sets the group-name label (later read by the
        // transfer button), the invite, red-envelope and mute switches, and the price label, e.g.
        // a price of 5 shows "5积分/次".
        HttpClient.getInstance().get("groupBase/getGroupInformation", "ff")
                .params("clusterId",mRoomId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ShangPingBean sp = JSONObject.parseObject(info,ShangPingBean.class);
                        ((TextView) findViewById(R.id.groupchat_groupinfo_groupName_text)).setText(sp.getGroupCornet());
                        //是否允许成员邀请相同好友进群
                        btnInvite.setChecked(sp.getInvite()==1);
                        btnRed.setChecked(sp.getAdministratorRedEnvelope()==1);
                        //是否禁言
                        banSpeed.setChecked(sp.getGmute()==1);
                        tvLb.setText(sp.getGroupNoticePrice()+"积分/次");
                    }
                });
    }


    /**
     * 允许成员邀请相同好友进群接口
     */
    private void updateInvite(int status) {
        // Only a successful response is handled, by showing a short toast.
        HttpUtil.setInvite(mRoomId, status, "invite", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                ToastUtils.showShort("修改成功");
            }
        });
    }

    /**
     * 设置群新属性接口
     */

    private void setGroupInfo(String key,int mark) {
        // key names the server-side attribute and mark is its 0/1 value; success shows a toast.
        HttpUtil.setGroupInfo(mRoomId, key,mark, "invite", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                ToastUtils.showShort("修改成功");
            }
        });
    }


    /**
     * 禁言接口
     */

    private void updateMuteById(int status) {
        // After the server accepts the change, a push message of type 12 announces it: status 0
        // gives the unmute text, any other status gives the mute text. Both sender fields are the
        // local uid, uuid is "0", and the admin id is the joined adminUserId. The observer passed
        // along does nothing.
        HttpUtil.setMuteChat(mRoomId, status, "allow", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                String content;
                if (status == 0) {

                    content = "解除全体禁言";
                } else {

                    content = "全体禁言";
                }
                PushMessage PM = new PushMessage();
                PM.setMsg(content);
                PM.setSenderId(localUserInfo.getUser_uid());
                PM.setSendId(localUserInfo.getUser_uid());
                PM.setUuid("0");
                PM.setBanned(false);
                // Contains admins only if getAdmin's response arrived before this point; otherwise
                // it holds just the owner.
                PM.setAdminId(OtherUtil.strListToString(adminUserId));
                sendPlainPushMessageImpl(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {

                    }
                }, 12, PM);
                ToastUtils.showShort("修改成功");
            }
        });
    }

    protected void sendPlainPushMessageImpl(Observer sucessObs, int messageType, PushMessage pushMessage) {
        // Thin hook that forwards to sendPlainTextMessage with the arguments reordered.
        this.sendPlainTextMessage(pushMessage, sucessObs, messageType);
    }

    public void sendPlainTextMessage(PushMessage message, Observer sucessObs, int messageType) {
        // Sending is asynchronous and targets this screen's group.
        GMessageHelper.sendPlainTextMessageAsync(this, mRoomId, message, sucessObs, messageType);
    }

    private void getAdmin() {
        // The owner is added synchronously and first, only when the group is cached; admin uids
        // are appended later when the response arrives.
        if(MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(mRoomId)!=null){
            adminUserId.add(MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(mRoomId).getG_owner_user_uid());
        }
        HttpUtil.getAdmin(mRoomId, "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                // An empty body or an empty JSON array leaves adminUserId with just the owner and
                // adminId at "no_admin".
                if (!StringUtils.isEmpty(obj) && !obj.equals("[]")) {
                    mAdminList = new ArrayList<>();
                    // The parse result replaces the list created on the previous line.
                    mAdminList = JSONObject.parseArray(obj, UserBaseAdmin.class);
                    List<String> adminUserIds = new ArrayList<>();
                    if (mAdminList.size() > 0) {
                        for (UserBaseAdmin admin : mAdminList){
                            adminUserId.add(admin.getUserUid());
                            adminUserIds.add(admin.getUserUid());
                        }
                        // Built from adminUserIds, so unlike adminUserId it excludes the owner.
                        adminId = OtherUtil.strListToString(adminUserIds);
                    }
                }
            }
        });
    }

    /**
     * 成员禁止私聊接口
     */
    private void updateAllowChatById(int status) {
        // Success sends the generic type-100 group message rather than a push message.
        HttpUtil.setAllowChat(mRoomId, status, "allow", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                send();
            }
        });
    }




    /**
     * 获取不同群聊不同禁止私聊接口
     */
    private void isSilent() {
        // Queries this user's membership record in the group, which is why localUserInfo must
        // already be set.
        HttpUtil.getGroupSlienceById(mRoomId, localUserInfo.getUser_uid(), "isSilent", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                UserClusterVo uc = JSONObject.parseObject(obj, UserClusterVo.class);
                // Checked when allowPrivateChat is 1; the listener's pressed guard keeps this from
                // sending an update.
                btnAllow.setChecked(uc.getAllowPrivateChat() == 1);

            }
        });
    }









    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every request code, including 1009 and 1026, is passed on to the avatar wrapper after
        // the base class.
        super.onActivityResult(requestCode, resultCode, data);
        // 处理更换群头像
        this.profilePhotoWrapper.onParantActivityResult(requestCode, resultCode, data);
    }


}
