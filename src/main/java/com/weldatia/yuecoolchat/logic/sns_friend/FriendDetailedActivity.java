/*
 * Shows and edits the settings of one private chat with a friend, whose UID arrives in the
 * launching intent. init sets the title and asks the server once for the current
 * burn-after-reading time. onResume re-reads the friend from the local roster on each resume and
 * closes the screen if the UID is not a friend. It then binds the views: pin-to-top goes to the
 * alarms provider, do-not-disturb to local preferences keyed by the friend UID, and the
 * burn-after-reading choice to a server call whose success updates the label. Viewing and clearing
 * the chat history open a separate screen and a confirm dialog.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.util.List;

/**
 * 好友私聊详情
 */

public class FriendDetailedActivity extends BaseRootActivity implements View.OnClickListener {


    private ImageView head;         // 用户头像
    private TextView name;          // 用户名称
    private Button btn_clear;       // 清空聊天记录
    private Button btn_chat_record; // 查找聊天记录
    private CheckBox disturb;       // 消息免打扰
    private CheckBox top;           // 置顶聊天
    private ImageView add;

    /**
     * Null until onResume finds the friend in the roster; it is replaced on every resume, so
     * handlers read the latest entry.
     */
    private RosterElementEntity friendRee = null;             // 好友
    private String friendUIDForInit;                          // 好友UID
    /**
     * Conversation row for this friend, or null if none exists; the pin-to-top listener reads it
     * at the moment of the change.
     */
    private AlarmDto currentItemDto;
    private int pos;
    /**
     * While true, the next do-not-disturb change is absorbed without writing preferences, and the
     * flag is reset.
     */
    private boolean isBlack = false;


    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        // Sets the title-bar view id along with the layout id; init then writes the title through
        // getCustomeTitleBar.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_friend_detailed;
    }

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("聊天信息");

        // 好友UID
        friendUIDForInit = this.getIntent().getStringExtra("friendUIDForInit");

        // 阅后即焚
        getBurnAfterReadingUser();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Looked up again on each resume, so a friend removed while this screen was in the
        // background closes it.
        friendRee = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);

        if (friendRee == null) {
            ToastUtils.showShort("不是好友关系");
            finish();
            return;
        }
        // Index into the alarm (conversation) list supplied by the caller; defaults to 0 when
        // absent. It is only passed on to the chat record screen.
        pos = getIntent().getIntExtra("pos", 0);

        // Views and listeners are bound again on every resume; each set call replaces the previous
        // listener.
        name  = findViewById(R.id.name);
        head  = findViewById(R.id.head);
        add   = findViewById(R.id.add);
        btn_chat_record = findViewById(R.id.btn_chat_record);
        btn_clear = findViewById(R.id.btn_clear);
        disturb = findViewById(R.id.disturb);
        top = findViewById(R.id.top);

        name.setText(friendRee.getNickname());

        head.setOnClickListener(this);
        add.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_chat_record.setOnClickListener(this);

        // 创建显示用户头像的对象
        ShowUserAvatar showUserAvatar = new ShowUserAvatar(this, friendUIDForInit, head, true,
                197, 197);
        showUserAvatar.showCahedAvatar();

        // This friend's conversation: his chat row, else his earlier temporary-chat row.
        AlarmsProvider provider = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider();
        // Prefers the normal friend-chat row and falls back to a temporary-chat row for the same
        // UID.
        currentItemDto = provider.getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, friendUIDForInit);
        if (currentItemDto == null)
            currentItemDto = provider.getAlarmDto(AlarmsProvider.ALARM_TYPE_TEMP_CHAT, friendUIDForInit);
        // With neither row present the pin checkbox keeps its default state and has no listener,
        // so toggling it does nothing.
        if (currentItemDto != null) {
            top.setChecked(currentItemDto.isAlwaysTop());
            top.setOnCheckedChangeListener((b, checked) -> {
                AlarmsProvider alarmsProvider = MyApplication.getInstance(FriendDetailedActivity.this)
                        .getIMClientManager().getAlarmsProvider();
                alarmsProvider.setAlwaysTop(FriendDetailedActivity.this, checked, currentItemDto);
            });
        }

        // 阅后即焚设置
        findViewById(R.id.btn_chat_read_del).setOnClickListener(v -> {
            // The menu position is the value passed on, and setBurnAfterReadingUser turns it into
            // seconds: position 2, "15秒", becomes 15.
            BottomMenu.show(this, new String[]{"关", "30秒", "15秒", "10秒", "5秒"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    setBurnAfterReadingUser(index);
                }
            });
        });

        // 消息免打扰
        loadDisturb();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                startActivity(IntentFactory.createGroupMemberActivityIntent(this, 0, null,
                        true, null, null));
                break;

            case R.id.btn_chat_record: //聊天记录
                // pos is passed straight through with the UID, since this screen does not use it.
                Intent intent = new Intent(this, ChatRecordActivity.class);
                intent.putExtra("friendUIDForInit", friendUIDForInit);
                intent.putExtra("pos", pos);
                startActivity(intent);
                break;

            case R.id.btn_clear:
                CustomDialog.show(this, R.layout.dialog_blacklist, new CustomDialog.OnBindView() {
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
                        dialogCancel.setOnClickListener((v1) -> {
                            dialog.doDismiss();
                        });
                        dialogSure.setOnClickListener((v1) -> {
                            MessagesProvider messagesProvider = MyApplication.getInstance(FriendDetailedActivity.this).getIMClientManager().getMessagesProvider();
                            // Deletes the stored messages first, then rewrites the conversation
                            // row with empty text and zero values. The friend's name and avatar
                            // stay, so the row remains but shows nothing.
                            messagesProvider.removeMessages(FriendDetailedActivity.this, friendUIDForInit, true);

                            AlarmsProvider alarmsProvider = MyApplication.getInstance(FriendDetailedActivity.this).getIMClientManager().getAlarmsProvider();
                            alarmsProvider.addChatMessageNullAlarm(FriendDetailedActivity.this, friendRee.getUser_uid(),
                                    friendRee.getNickname(), friendRee.getUserAvatarFileName(),
                                    "", 0, 0L);

                            // Dismissed only after both the delete and the row rewrite have run;
                            // cancel dismisses with no changes.
                            dialog.doDismiss();
                        });
                        dialogTitle.setText("友情提醒");
                        dialogContent.setText("确定删除和" + friendRee.getNickname() + "的聊天记录吗？");
                    }
                });
                break;
            case R.id.head: //头像

                // 显示好友详情信息
                new QueryFriendInfo(FriendDetailedActivity.this).execute(false, null, friendUIDForInit);
                break;
        }
    }

    /**
     * 阅后即焚设置
     */
    final void setBurnAfterReadingUser(int type) {
        // Seconds to send. Index 0 ("关") and any index outside 1–4 give 0, which the label shows
        // as off.
        int mm = 0;
        switch (type) {
            case 1:
                mm = 30;
                break;
            case 2:
                mm = 15;
                break;
            case 3:
                mm = 10;
                break;
            case 4:
                mm = 5;
                break;
            default:
                break;
        }

        // Copied into a final local because the anonymous callback cannot capture mm, which is
        // reassigned in the switch.
        int finalMm = mm;
        // The label changes only in onSuccess, so a failed request leaves the previous value on
        // screen.
        HttpUtil.setBurnAfterReadingUser(friendUIDForInit, u.getUser_uid(), mm, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("设置成功");
                ((TextView) findViewById(R.id.tv_read_del)).setText(finalMm == 0 ? "关" : finalMm + "秒");
            }
        });
    }

    private void getBurnAfterReadingUser() {

        HttpClient.getInstance().get("user/getMyBurnAfterReadingUser", Tag)
                .params("userId", u.getUser_uid())
                .params("burnAfterReadingId", friendUIDForInit)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty response leaves the label as the layout defines it. Otherwise
                        // the first entry's time is shown: 10 becomes "10秒" and 0 becomes "关".
                        if (!StringUtils.isEmpty(info)) {
                            List<UserBase> userBases = JSONObject.parseArray(info, UserBase.class);
                            ((TextView) findViewById(R.id.tv_read_del)).setText(userBases.get(0).getTime() == 0 ? "关" : userBases.get(0).getTime() + "秒");
                        }
                    }
                });
    }

    //加载消息免打扰设置
    private void loadDisturb() {
        // The box is checked when the tone is off. It reads the group tone preference keyed by the
        // friend UID, so a stored "open" of true shows unchecked.
        disturb.setChecked(!PreferencesToolkits.isGroupMsgToneOpen(this, friendUIDForInit));
        disturb.setOnCheckedChangeListener((b, checked) -> {
            if (isBlack) {
                isBlack = false;
            } else {
                // Inverts again when saving: checking stores tone open as false, and unchecking
                // stores true.
                if (checked) {
                    PreferencesToolkits.setGroupMsgToneOpen(FriendDetailedActivity.this,
                            false, friendUIDForInit);
                } else {
                    PreferencesToolkits.setGroupMsgToneOpen(FriendDetailedActivity.this,
                            true, friendUIDForInit);
                }
            }
        });
    }

    /**
     * 加入黑名单
     */
    private void setBlack(String type) {
        // Posts the friend UID as blackUserId along with type exactly as given; success only shows
        // a toast and changes no local state.
        HttpClient.getInstance().post("user/don_t_disturb", "TAG")
                .params("blackUserId", friendUIDForInit)
                .params("type", type)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("设置成功");
                    }
                });
    }
}
