/*
 * Shows a group found by a QR scan and lets the user join it. initViews reads the group id and a
 * name from the intent, turns off the base class's load-on-create and calls loadData. loadData
 * fetches the group over HTTP and fills mBean and the header views. The button then either opens
 * the chat, if the group is already in the local list, or sends an add-group request message and
 * posts a join record, finishing the screen when that post succeeds. queryData returns null and
 * refreshToView is empty, since loading runs through loadData.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 扫码查看群信息并申请入群
 */
public class QRFindGroupInfoActivity extends DataLoadableActivity {
    private Button searchBtn = null;
    private RosterElementEntity localUserInfo = null;
    /**
     * From the "groupId" extra. It is sent as clusterId and shown as the group number.
     */
    private String groupId;
    private TextView tips;
    private LinearLayout content;
    private SimpleDraweeView head;
    private TextView name;
    private TextView admin;
    /**
     * From the "toName" extra. It is inserted into the join record's description as
     * "扫描<toName>的二维码进群".
     */
    private String toName;
    /**
     * Null until loadData gets a non-empty body. The join button reads its gid, so it expects
     * loadData to have completed.
     */
    private ShangPingBean mBean;

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        this.customeTitleBarResId = R.id.sns_add_friend_form_random_titleBar;
        this.setContentView(R.layout.sns_find_group_form_all);
        groupId = getIntent().getStringExtra("groupId");
        toName = getIntent().getStringExtra("toName");
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        tips = findViewById(R.id.tips);
        content = findViewById(R.id.content);
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        admin = findViewById(R.id.admin);
        this.searchBtn = (Button)this.findViewById(R.id.sns_add_friend_form_search_btn);

        setTitle("详情");
        // The base class's own load is switched off, and loadData is called directly on the next
        // line instead.
        setLoadDataOnCreate(false);
        this.loadData();
    }

    @Override
    protected void initListeners()
    {
        this.searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the group is already in the local list, its chat opens and no join request
                // is sent.
                GroupEntity groupInfoByGidNull = MyApplication.getInstance(QRFindGroupInfoActivity.this).getIMClientManager().getGroupsProvider()
                        .getGroupInfoByGidNull(mBean.getGid());
                if (groupInfoByGidNull != null) {
                    startActivity(IntentFactory.createGroupChatIntent(QRFindGroupInfoActivity.this
                            , groupInfoByGidNull.getG_id(), groupInfoByGidNull.getG_name(), ""));
                    return;
                }
                // Sends the request message text "申请入群" with "0", the group id and the owner uid
                // as strings. The HTTP record below is a separate call.
                MessageHelper.sendAddGroupRequestToServerMessage(QRFindGroupInfoActivity.this, "申请入群", ""
                        + "0", mBean.getGid(), ""
                        + mBean.getGownerUserUid());
                PostRequest data = HttpClient.getInstance().post("msg/addGroupRecord", "aa");
                data.params("gId", mBean.getGid());
                // toUserids and userId are both set to the local user's uid.
                data.params("toUserids", localUserInfo.getUser_uid());
                data.params("userId", localUserInfo.getUser_uid());
                data.params("descs", "扫描" + toName + "的二维码进群");
                data.execute(new HttpCallback() {
                    @Override
                    public void onFinish() {
                        // The toast and finish happen in onSuccess, not onFinish.
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("申请成功");
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 根据groupId从网络获取群信息给到UI显示。
     */
    private void loadData() {
        // GETs group info by clusterId. An empty body shows the tips view and hides the content,
        // the not-found state.
        GetRequest data = HttpClient.getInstance().get("groupBase/getGroupCornet", "pp");
        data.params("clusterId", groupId);
        data.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // fastjson maps the body onto ShangPingBean; the gid and group name are read
                    // from it.
                    mBean = JSONObject.parseObject(info, ShangPingBean.class);
                    // The avatar URL comes from the GroupsActivity helper, which uses the local
                    // uid; it is null when there is no local user.
                    head.setImageURI(GroupsActivity.getGroupAvatarDownloadURL(QRFindGroupInfoActivity.this, mBean.getGid()));
                    name.setText(mBean.getGname());
                    // Shows the scanned id from the intent, not a value from the bean.
                    admin.setText("群号：" + groupId);
                    tips.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                }else {
                    tips.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void addSystenInfo_inviteMembersSucessForLocalUser(Context context, String beInvitedMembers
            , String gid, String gname)
    {
        // Appends the system line "<members>加入了群聊" to the group's chat. The 0L and the two false
        // flags are passed through to GChatDataHelper as they are.
        GChatDataHelper.addSystemInfoData(context, gid, gname, beInvitedMembers + "加入了群聊", 0L, false, false);
    }

    @Override
    protected DataFromServer queryData(String... params) {

        // Returns null because this screen loads through loadData, not through the base class's
        // data flow.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {
    }
}
