/*
 * Shows a group's members, or the user's friends, in a lettered and searchable RecyclerView, and
 * lets the user pick rows for one of several modes chosen by an integer from the Intent: creating
 * a group, viewing or removing members, inviting friends, transferring ownership, picking someone
 * to mention or to receive a red packet, and managing admins, muted members and red-packet
 * exclusions. For most modes, queryData and refreshToView build GroupMemberMeta rows, which are
 * sorted and given index headers on a worker thread and then handed to the adapter through a
 * Handler message. Admin, mute and red-packet lists come instead from HTTP callbacks that set the
 * adapter directly. The title-bar button dispatches on the same mode, either to HTTP helpers or to
 * OperationsAsyncTask, whose result updates the local group cache, posts system messages and
 * closes the screen.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.GroupYaoQing;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.VipGroupMembersBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.GroupMemberMeta;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.FloatingBarItemDecoration;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.IndexBar;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.CreateGroupEditActivity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.UserClusterVo;
import com.weldatia.yuecoolchat.logic.chat_root.meta.AdminPushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.GroupMemberUser;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.mine.bean.JRedBean;
import com.weldatia.yuecoolchat.logic.mine.bean.JyBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBaseAdmin;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfos;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊成员列表界面。
 */
public class GroupMemberActivity
        extends DataLoadableActivity {
    private static final String TAG = GroupMemberActivity.class.getSimpleName();

    /**
     * 当前页界面用来执行创建新群聊操作。
     */
    public final static int USED_FOR_CREATE_GROUP = 0;
    /**
     * 当前页界面用来查看当前群聊的成员列表、管理操作（删除群成员）。
     */
    public final static int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;
    /**
     * 当前页界面用来为当前群组邀请新成员操作。
     */
    public final static int USED_FOR_INVITE_MEMBERS = 2;
    /**
     * 群主把群主身份转让给其它群成员操作。
     */
    public final static int USED_FOR_TRANSFER = 3;
    /**
     * @群操作。
     */
    public final static int USED_FOR_AITE = 4;

    /**
     * Modes 5 to 10 follow the three documented ones and are matched in the same if-else chains of
     * initViews, initListeners and refreshToView.
     */
    public final static int ADD_ADMIN = 5;
    //管理员列表
    public final static int ADMIN_LIST = 6;
    public final static int SEND_RED = 7;
    public final static int JY_LIST = 8;
    public final static int ADD_RED = 9;
    public final static int RED_LIST = 10;

    /** 当前页界面被调用时传进来的作用标识（有多种用途）.
     * 合法参数值包括{@link #USED_FOR_CREATE_GROUP}、{@link #USED_FOR_VIEW_OR_MANAGER_MEMBERS}、
     * {@link #USED_FOR_INVITE_MEMBERS}等*/
    private int usedForForInit = -1;
    /** 当前页界面被调用时传进来的群id（根据不同的操作可以为空）. */
    private String gidForInit = null;
    /** 当前页界面被调用时传进来的：当前用户是否为群主。 */
    private boolean isGroupOwnerForInit = false;
    /**
     * 是否显示好友列表SelectBox
     */
    private boolean showCheckBox = true;
    /**
     * 是否为单选模式
     */
    private boolean singleSelection = false;
    /**
     * 是否为@群操作，群聊时选择@谁
     */
    private boolean aiteSelection = false;
    /**
     * Read once in initViews; the callbacks and click handlers below compare uids against it, so
     * it has to be set before any of them run.
     */
    private RosterElementEntity localUser = null;
    /**
     * Uids of the owner and admins, rebuilt by getAdminsss and appended to by getAdminss. It
     * decides who may open member cards and whether the mention-everyone row shows, and it is sent
     * as the adminId of unmute push messages.
     */
    private List<String> adminUserId = new ArrayList<>();
    //系统配置
    private AppConfigBean appConfigBean = null;


    @Override
    protected void initDataFromIntent() {
        // Entries 0 to 2 (mode, group id, owner flag) are cast without a guard, so the Intent must
        // carry them; a missing or mistyped entry throws here.
        ArrayList<Object> __intentData = IntentFactory.parseGroupMemberActivityIntent(getIntent());
        this.usedForForInit = (Integer) __intentData.get(0);
        this.gidForInit = (String) __intentData.get(1);
        this.isGroupOwnerForInit = (Boolean) __intentData.get(2);
        // Entries 3 to 6 are optional. The first missing or mistyped one aborts the rest, and the
        // exception is swallowed, which leaves the later fields at their defaults, such as num "0"
        // and adminId "no_admin".
        try {
            this.gidName = (String) __intentData.get(3);
            this.duanhao = (String) __intentData.get(4);
            this.num = (String) __intentData.get(5);
            this.adminId = (String) __intentData.get(6);
        } catch (Exception e) {

        }
        Log.w(TAG, "【群成员查看】Intent传进来的参数：usedForForInit=" + usedForForInit + ", gidForInit=" + gidForInit + ", isGroupOwnerForInit=" + isGroupOwnerForInit);
    }

    /**
     * Raw members for the current mode, filled by refreshToView and read by the mention-everyone
     * handler. initViews puts an empty list here, so the loops still have something to walk in
     * modes that refreshToView leaves untouched.
     */
    private ArrayList<GroupMemberEntity> staticListData = null;
    /**
     * Rows built from staticListData in refreshToView. They are sorted in place on the worker
     * thread and then passed to the adapter by the Handler.
     */
    private ArrayList<GroupMemberMeta> meta = null;
    private EditText searchEt;
    /**
     * Per-uid VIP data from getVip, keyed by uid. It is null until that request answers, and rows
     * bound before then get no VIP styling.
     */
    private Map<String, VipGroupMembersBean> vipMap;

    /**
     * Last parsed responses of the admin, mute and red-packet list requests, each replaced whole
     * on every reload.
     */
    private List<UserBase> mLists = new ArrayList<>();
    private List<JyBean> jyBeans = new ArrayList<>();
    private List<JRedBean> JRedBeans = new ArrayList<>();

    private ListView groupListView = null;
    private ViewGroup addGroupLL = null;
    private Button btnOK = null;

    /**
     * groupAdapter is created in initViews, so this rebind relies on initViews having run. Every
     * bind also recomputes the selected count, so the OK button is refreshed here too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //结束后刷新数据
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.groupchat_groupmember_list_view_titleBar;
        setContentView(R.layout.groupchat_groupmember_list);
        // Both requests are fired before the mode is checked and use the group id set in
        // initDataFromIntent. Their callbacks fill vipMap, adminUserId and isAdmin later, so until
        // they answer, rows show no VIP styling and card taps treat the user as a non-admin.
        getVip();
        getAdminsss();
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // 设置按钮的数据及可见性
        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);

        WidgetUtils.setMargins(getCustomeTitleBar().getRightGeneralButton(), 0, 0, ToolKits.dip2px(GroupMemberActivity.this, 15), 0);
        WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), (ToolKits.dip2px(GroupMemberActivity.this, 30)));
        WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), (ToolKits.dip2px(GroupMemberActivity.this, 62.5f)));

        addGroupLL = (ViewGroup) this.findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);
        this.btnOK = this.getCustomeTitleBar().getRightGeneralButton();
        // The button starts disabled; setOkButtonForSelected enables it once at least one row is
        // ticked.
        this._setOkButtonEnable(false);

        DialogX.init(this);
        // Only the Handler message sent after the list is prepared dismisses this dialog.
        WaitDialog.show("加载数据中...");
        mIndexBar = (IndexBar) findViewById(R.id.mIndexBar);
        // allowPrivateChat starts true and is overwritten with whether the response field
        // allowPrivateChat equals 1; an error leaves it unchanged.
        HttpUtil.getGroupSlienceById(gidForInit, localUser.getUser_uid(), "isSilent", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserClusterVo userClusterVo = JSONObject.parseObject(info, UserClusterVo.class);
                allowPrivateChat = userClusterVo.getAllowPrivateChat() == 1;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        groupListView = (ListView) this.findViewById(R.id.groupchat_groupmember_list_listView);
        // Keeps the list non-null, so modes that refreshToView does not assign, and the
        // mention-everyone handler, work on an empty list.
        if (this.staticListData == null) {
            this.staticListData = new ArrayList<GroupMemberEntity>();
        }
        searchEt = findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        rlGroup = findViewById(R.id.rl_group);
        mLayoutManager = new LinearLayoutManager(this);
        rlGroup.setLayoutManager(mLayoutManager);
        // The decoration is given mHeaderList, which preOperation later fills with
        // position-to-initial entries.
        rlGroup.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));
        groupAdapter = new GroupListAdapter();
        rlGroup.setAdapter(groupAdapter);
        // Each mode sets the title, the button visibility and the selection style. Modes that do
        // not touch btnOK keep the visibility set on the title-bar button above.
        if (this.usedForForInit == USED_FOR_CREATE_GROUP) {
            this.setTitle("创建群聊");
            btnOK.setVisibility(View.VISIBLE);
            this.showCheckBox = true;
        } else if (this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            if (!this.isGroupOwnerForInit) {
                this.setTitle("查看群员");
                btnOK.setVisibility(View.GONE);
                this.showCheckBox = false;
            } else {
                this.setTitle("管理群员");
                btnOK.setVisibility(View.VISIBLE);
                this.showCheckBox = true;
            }
        } else if (this.usedForForInit == USED_FOR_INVITE_MEMBERS) {
            this.setTitle("邀请入群");
        } else if (this.usedForForInit == USED_FOR_TRANSFER) {
            this.setTitle("选择新群主");
            // Transfer switches the row handler to single selection, so only one row can be ticked
            // at a time.
            this.singleSelection = true;
        } else if (this.usedForForInit == USED_FOR_AITE) {
            this.setTitle("选择提醒的人");
            btnOK.setVisibility(View.GONE);
            this.showCheckBox = false;
            this.aiteSelection = true;
            // Mention mode asks getAdminss whether the mention-everyone row should be shown.
            getAdminss();
        } else if (this.usedForForInit == ADD_ADMIN) {
            this.setTitle("添加管理员");
            this.showCheckBox = true;
        } else if (this.usedForForInit == ADMIN_LIST) {
            this.setTitle("删除管理员");
            this.showCheckBox = true;
            // ADMIN_LIST, JY_LIST and RED_LIST load their rows here through their own requests,
            // which fill the adapter directly; queryData only returns an empty DataFromServer for
            // them.
            getAdmin();
        } else if (this.usedForForInit == JY_LIST) {
            this.setTitle("禁言列表");
            this.showCheckBox = true;
            getJyList();
        } else if (this.usedForForInit == SEND_RED) {
            this.setTitle("指定领取人");
            btnOK.setVisibility(View.GONE);
            this.showCheckBox = false;
            this.aiteSelection = true;
        } else if (this.usedForForInit == ADD_RED) {
            this.setTitle("添加禁抢红包人员");
            this.showCheckBox = true;
        } else if (this.usedForForInit == RED_LIST) {
            this.setTitle("删除禁抢红包人员");
            this.showCheckBox = true;
            getJred();
        }
        // Builds one GroupMemberUser for everyone. Its uid field holds every loaded uid joined by
        // OtherUtil.strListToString and its nickname is 所有人, while the group id, in-group nickname
        // and avatar are copied from the first row. It is returned as selected_user with
        // RESULT_OK. The handler does nothing while staticListData is empty.
        findViewById(R.id.atAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.weldatia.yuecoolchat.logic.chat_root.meta.GroupMemberUser groupMemberUser = new GroupMemberUser();
                if (staticListData.isEmpty()) {
                    return;
                }
                List<String> strings = new ArrayList<>();
                for (GroupMemberEntity entity : staticListData) {
                    strings.add(entity.getUser_uid());
                }
                groupMemberUser.setG_id(staticListData.get(0).getG_id());
                groupMemberUser.setUser_uid(OtherUtil.strListToString(strings));
                groupMemberUser.setNickname("所有人");
                groupMemberUser.setNickname_ingroup(staticListData.get(0).getNickname_ingroup());
                groupMemberUser.setUserAvatarFileName(staticListData.get(0).getUserAvatarFileName());
                Intent intent = new Intent();
                intent.putExtra("selected_user", groupMemberUser);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the adapter's Filter over the full list. The filtered result
                // then becomes what the bind, getSelectedItems and getSelectedCount see.
                groupAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIndexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // mHeaderList maps the first position of each initial to that initial, in
                // insertion order, and the first key whose initial matches is scrolled to the top.
                // For rows sorted A, A, B the map is {0: A, 2: B}, so touching B scrolls to
                // position 2, and touching a letter with no rows does nothing.
                for (int i : mHeaderList.keySet()) {
                    if (mHeaderList.get(i).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }

            @Override
            public void onTouchingEnd(String s) {

            }

            @Override
            public void onTouchingStart(String s) {

            }
        });
    }


    @Override
    protected void initListeners() {
        // ok按钮事件
        this.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是创建群，则只要勾选了个人即可
                if (usedForForInit == USED_FOR_CREATE_GROUP) {
                    ArrayList<GroupMemberMeta> selectedItems = getSelectedItems();
                    if (selectedItems.size() > 0) {
                        Intent intent = new Intent(GroupMemberActivity.this, CreateGroupEditActivity.class);
                        // Passes the ticked friends plus the local user, as Gson JSON under
                        // "info", to CreateGroupEditActivity and closes this screen.
                        intent.putExtra("info", new Gson().toJson(constructMembersForCreateGroup(true)));
                        startActivity(intent);
                        finish();
                    } else
                        WidgetUtils.showToast(GroupMemberActivity.this, "请选择要加入群聊的好友！", WidgetUtils.ToastType.WARN);

                    // 管理群聊
                } else if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
                    // Only the owner acts here; for other viewers initViews hides the button, and
                    // this branch does nothing.
                    if (isGroupOwnerForInit) {
                        GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
                        //获取被选择的数据
                        ArrayList<ArrayList> selectedItems = getSelectedItemsSimple();
                        if (selectedItems != null && selectedItems.size() > 0) {

                            // Each simple entry is [g_id, user_uid, nickname], so index 1 is
                            // compared with the cached owner uid. A single match cancels the whole
                            // deletion.
                            for (int i = 0; i < selectedItems.size(); i++) {
                                //判断删除的用户中是否有群主
                                if (selectedItems.get(i).get(1).equals(ge.getG_owner_user_uid())) {
                                    WidgetUtils.showToast(GroupMemberActivity.this, "您不能删除群主！", WidgetUtils.ToastType.WARN);
                                    return;
                                }
                            }
                            // The list goes in as the second task parameter, which doInBackground
                            // casts back to ArrayList<ArrayList>.
                            new OperationsAsyncTask(true).execute(Integer.valueOf(USED_FOR_VIEW_OR_MANAGER_MEMBERS), selectedItems);
                        }
                    }
                    //邀请入群
                } else if (usedForForInit == USED_FOR_INVITE_MEMBERS) {
                    // Builds the same [g_id, user_uid, nickname] entries as
                    // getSelectedItemsSimple, from a copy of the adapter's current, possibly
                    // filtered, list.
                    ArrayList<ArrayList> selectedItemsSimple = new ArrayList<>();
                    List<GroupMemberMeta> list = new ArrayList<>();
                    list.addAll(groupAdapter.getListData());
                    for (GroupMemberMeta groupMemberMeta : list) {
                        if (groupMemberMeta.getEntity().isSelected()) {
                            ArrayList<String> a = new ArrayList<>();
                            a.add(groupMemberMeta.getEntity().getG_id());
                            a.add(groupMemberMeta.getEntity().getUser_uid());
                            a.add(groupMemberMeta.getEntity().getNickname());
                            selectedItemsSimple.add(a);
                        }
                    }

                    // isAdmin also covers the owner (see getAdminsss), and admins invite directly.
                    // For a non-admin the cached owner still invites directly, while any other
                    // member first calls user/groupUpperLimit and then sends one join request per
                    // ticked friend, addressed to the owner for approval.
                    if (!isAdmin) {
                        GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
                        if (ge != null && localUser.getUser_uid().equals(ge.getG_owner_user_uid())) {
                            new OperationsAsyncTask(true).execute(Integer.valueOf(USED_FOR_INVITE_MEMBERS), selectedItemsSimple);
                        } else {
                            PostRequest<String> params = HttpClient.getInstance().post("user/groupUpperLimit", Tag).params("gId", gidForInit);
                            params.execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {
                                    for (GroupMemberMeta groupMemberMeta : list) {
                                        if (groupMemberMeta.getEntity().isSelected()) {
                                            // Each request carries a GroupYaoQing JSON with
                                            // inviter uid and nickname, invitee uid and nickname,
                                            // group id and name, and the text 邀请入群.
                                            String json = new Gson().toJson(new GroupYaoQing(localUser.getUser_uid(), localUser.getNickname(), groupMemberMeta.getEntity().getUser_uid(), groupMemberMeta.getEntity().getNickname(), ge.getG_id(), ge.getG_name(), "邀请入群"));
                                            MessageHelper.sendAddGroupRequestToServerMessageNew(GroupMemberActivity.this, json, "0", gidForInit, groupMemberMeta.getEntity().getUser_uid() + "", ge.getG_owner_user_uid());
                                        }
                                    }
                                    WidgetUtils.showToast(GroupMemberActivity.this, "邀请成功，等待群主审核！", WidgetUtils.ToastType.OK);
                                    finish();
                                }
                            });
                        }
                    } else {
                        new OperationsAsyncTask(true).execute(Integer.valueOf(USED_FOR_INVITE_MEMBERS), selectedItemsSimple);
                    }
                    // 转让群给别的用户
                } else if (usedForForInit == USED_FOR_TRANSFER) {
                    // The transfer task reads its single target itself in doInBackground, so no
                    // list is passed.
                    new OperationsAsyncTask(true).execute(Integer.valueOf(USED_FOR_TRANSFER));
                } else if (usedForForInit == ADD_ADMIN) {
                    // The add-admin mode sends type "0" and the admin-list mode type "1" to
                    // addAdmin, each with the ticked uids joined into one string.
                    ArrayList<GroupMemberMeta> selectedItems = getSelectedItems();
                    addAdmin("0", OtherUtil.strGroupListToStrings(selectedItems), selectedItems);
                } else if (usedForForInit == ADD_RED) {
                    ArrayList<GroupMemberMeta> selectedItems = getSelectedItems();
                    // Both red-packet modes send the ticked uids to addJred with type "0".
                    addJred("0", OtherUtil.strGroupListToStrings(selectedItems), selectedItems);
                } else if (usedForForInit == RED_LIST) {
                    ArrayList<GroupMemberMeta> selectedItems = getSelectedItems();
                    addJred("0", OtherUtil.strGroupListToStrings(selectedItems), selectedItems);
                } else if (usedForForInit == ADMIN_LIST) {
                    ArrayList<GroupMemberMeta> selectedItems = getSelectedItems();
                    addAdmin("1", OtherUtil.strGroupListToStrings(selectedItems), selectedItems);
                } else if (usedForForInit == SEND_RED) {
                    new OperationsAsyncTask(true).execute(Integer.valueOf(USED_FOR_TRANSFER));
                } else if (usedForForInit == JY_LIST) {
                    // Each ticked member gets its own unmute request. On success, a type-12 push
                    // message with banned false announces it and the mute list reloads. The button
                    // reset and the toast below run right away and do not wait for these
                    // callbacks.
                    for (GroupMemberMeta g : getSelectedItems()) {
                        HttpUtil.deleteGroupSlience(gidForInit, g.getEntity().getUser_uid(), "jcslience", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                PushMessage pushMessage = new PushMessage();
                                pushMessage.setMsg(g.getEntity().getNickname() + "已被解除禁言");
                                pushMessage.setSenderId(localUser.getUser_uid());
                                pushMessage.setSendId(localUser.getUser_uid());
                                pushMessage.setUuid(g.getEntity().getUser_uid());
                                pushMessage.setBanned(false);
                                pushMessage.setAdminId(OtherUtil.strListToString(adminUserId));
                                sendPlainPushMessageImpl(new Observer() {
                                    @Override
                                    public void update(Observable o, Object arg) {
                                    }
                                }, 12, pushMessage);
                                getJyList();
                            }
                        });
                    }
                    btnOK.setText("确定");
                    _setOkButtonEnable(false);
                    ToastUtils.showShort("取消禁言成功");
                }
            }
        });
    }
    /**
     * This method and sendPlainTextMessage only reorder arguments and hand the push message to
     * GMessageHelper.sendPlainTextMessageAsync for the current group.
     */
    protected void sendPlainPushMessageImpl(Observer sucessObs, int messageType, PushMessage message) {
        sendPlainTextMessage(message, sucessObs, messageType);
    }

    public void sendPlainTextMessage(PushMessage pushMessage, Observer sucessObs, int messageType) {
        GMessageHelper.sendPlainTextMessageAsync(this, this.gidForInit, pushMessage, sucessObs, messageType);
    }
    /**
     * 获取唯一选择的元素。目前单选时使用。
     */
    private GroupMemberMeta getSingleSelectedUser() {
        // Returns the first ticked row of the adapter's current list, or null when none is ticked.
        // In single-selection mode at most one row is ticked, because ContentOnClickListener
        // clears the others first.
        List<GroupMemberMeta> ga = groupAdapter.getListData();
        for (GroupMemberMeta gme : ga) {
            if (gme.getEntity().isSelected()) {
                return gme;
            }
        }

        return null;
    }

    /**
     * 返回简单信息结果集，用于在点"确定"按钮时判断哪些群成员被勾选。
     */
    private ArrayList<ArrayList> getSelectedItemsSimple() {
        // The entry order [g_id, user_uid, nickname] is what the owner check and the delete
        // request depend on. Only rows in the current filtered list are scanned.
        ArrayList<ArrayList> selectedItemsSimple = new ArrayList<ArrayList>();
        List<GroupMemberMeta> list = groupAdapter.getListData();
        for (GroupMemberMeta gme : list) {
            if (gme.getEntity().isSelected()) {
                ArrayList<String> a = new ArrayList<>();
                a.add(gme.getEntity().getG_id());
                a.add(gme.getEntity().getUser_uid());
                a.add(gme.getEntity().getNickname());
                selectedItemsSimple.add(a);
            }
        }
        return selectedItemsSimple;
    }

    /**
     * 返回被勾选的群成员集合。
     */
    private ArrayList<GroupMemberMeta> getSelectedItems() {
        // Rows hidden by the search filter are not in getListData, so rows that are ticked but
        // filtered out are left out of the result.
        ArrayList<GroupMemberMeta> members = new ArrayList<GroupMemberMeta>();
        List<GroupMemberMeta> list = groupAdapter.getListData();
        for (GroupMemberMeta gme : list) {
            if (gme.getEntity().isSelected()) {
                members.add(gme);
            }
        }
        return members;
    }

    /**
     * Called on every row bind to drive the OK button label, so it scans the whole displayed list
     * each time.
     */
    public int getSelectedCount() {
        int c = 0;
        List<GroupMemberMeta> list = groupAdapter.getListData();
        for (GroupMemberMeta gme : list) {
            if (gme.getEntity().isSelected()) {
                c++;
            }
        }
        return c;
    }

    /**
     * Uses the same background as the enabled state and signals the disabled state only through
     * half-transparent text and setEnabled(false). The label is 删除 for an owner managing members
     * and 确定 for every other mode.
     */
    private void _resetOkButton() {
        btnOK.setBackgroundResource(R.drawable.shape_option_btn_bg);
        btnOK.setTextColor(GroupMemberActivity.this.getResources().getColor(R.color.white_50transparent));
        btnOK.setEnabled(false);
        if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit) {
            btnOK.setText("删除");
        } else {
            btnOK.setText("确定");
        }
    }

    private void _setOkButtonEnable(boolean isEnable) {
        if (isEnable) {
            btnOK.setBackgroundResource(R.drawable.shape_option_btn_bg);
            btnOK.setTextColor(getResources().getColor(R.color.white));
            btnOK.setEnabled(true);
        } else {
            this._resetOkButton();
        }
    }

    /**
     * Example: an owner managing members with 3 rows ticked sees 删除(3), transfer always shows 确定
     * without a count, and the other modes show 确定(3). A count of zero falls back to the reset
     * state.
     */
    public void setOkButtonForSelected(int selectedCount) {
        if (selectedCount > 0) {
            this._setOkButtonEnable(true);
            if (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit) {
                btnOK.setText("删除(" + selectedCount + ")");
            } else if (usedForForInit == USED_FOR_TRANSFER) {
                btnOK.setText("确定");
            } else {
                btnOK.setText("确定(" + selectedCount + ")");
            }
        } else {
            this._setOkButtonEnable(false);
        }
    }

    /**
     * Create mode builds rows from the local roster and marks the result successful, while the
     * member-based modes fetch the group's member list from the server. ADMIN_LIST, JY_LIST and
     * RED_LIST get a fresh DataFromServer with nothing set.
     */
    @Override
    protected DataFromServer queryData(String... extra) {
        DataFromServer dfs = new DataFromServer();

        // 创建群聊：数据来自本地好友列表
        if (this.usedForForInit == USED_FOR_CREATE_GROUP) {
            dfs.setSuccess(true);
            ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();

            // Roster entries are converted with selection cleared, and null entries are skipped.
            ArrayListObservable<RosterElementChangeEntity> l = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false);
            if (l != null && l.getDataList().size() > 0) {
                for (RosterElementEntity ree : l.getDataList()) {
                    GroupMemberEntity gme = this.constructFromRosterElement(ree);
                    if (gme != null) {
                        list.add(gme);
                    }
                }
            }

            dfs.setReturnValue(list);
        }
        // 其它界面：向服务端请求真实且最新的数据
        else if (this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        } else if (this.usedForForInit == USED_FOR_INVITE_MEMBERS) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        } else if (this.usedForForInit == USED_FOR_TRANSFER) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        } else if (this.usedForForInit == USED_FOR_AITE) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        } else if (this.usedForForInit == ADD_ADMIN) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        } else if (this.usedForForInit == SEND_RED) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        } else if (this.usedForForInit == ADD_RED) {
            dfs = HttpRestHelper.submitGetGroupMembersListFromServer(this.gidForInit);
        }

        return dfs;
    }

    @Override
    protected void refreshToView(Object viewData) {
        // Each branch sets staticListData for its mode. After the chain, every mode turns it into
        // meta rows, which are sorted off the main thread.
        if (this.usedForForInit == USED_FOR_CREATE_GROUP) {
            staticListData = (ArrayList<GroupMemberEntity>) viewData;
            // Uids listed as customer service in the app config are dropped. After each removal i
            // steps back, so the element that slides into slot i is checked too; the later removal
            // loops use the same step.
            for (int i = 0; i < staticListData.size(); i++) {
                if (appConfigBean.getCustomerServiceIdentification() != null && appConfigBean.getCustomerServiceIdentification().contains(staticListData.get(i).getUser_uid())) {
                    staticListData.remove(i);
                    i--;
                }
            }
        } else if (this.usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
            if (viewData != null) {
                // 真实群成员数据加载处
                staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);
            }
        } else if (this.usedForForInit == USED_FOR_INVITE_MEMBERS) {
            ArrayList<GroupMemberEntity> newMembers = new ArrayList<GroupMemberEntity>();
            if (viewData != null) {
                // 当前群的成员列表
                ArrayList<GroupMemberEntity> members = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);

                ArrayListObservable<RosterElementChangeEntity> l = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false);
                // 遍历自己的好友列表
                for (RosterElementEntity friend : l.getDataList()) {
                    // 遍历当前群的成员
                    for (int i = 0; i < members.size(); i++) {
                        GroupMemberEntity member = members.get(i);

                        boolean match = friend.getUser_uid().equals(member.getUser_uid());

                        // 如果在群成员中找到了这个好友，则跳出内层循环
                        if (match) {
                            Log.i(TAG, "[i=" + i + "]A正在匹配friend.getUser_uid()=" + friend.getUser_uid()
                                    + "，member.getUser_uid()=" + member.getUser_uid() + "， 匹配了吗？" + match);
                            break;
                        } else {
                            Log.i(TAG, "[i=" + i + "]B正在匹配friend.getUser_uid()=" + friend.getUser_uid()
                                    + "，member.getUser_uid()=" + member.getUser_uid() + "， 匹配了吗？" + match);

                            // 如果匹配到最后个（也不在群中），那么它就是一个符合邀请条件的潜在新成员了
                            if (i == (members.size() - 1)) {
                                GroupMemberEntity gme = this.constructFromRosterElement(friend);
                                if (gme != null) {
                                    newMembers.add(gme);
                                }
                            }
                        }
                    }
                }
            }
            // Candidates lose customer-service uids too, the same way as in create mode.
            this.staticListData = newMembers;
            for (int i = 0; i < staticListData.size(); i++) {
                if (appConfigBean.getCustomerServiceIdentification() != null && appConfigBean.getCustomerServiceIdentification().contains(staticListData.get(i).getUser_uid())) {
                    staticListData.remove(i);
                    i--;
                }
            }
        } else if (this.usedForForInit == USED_FOR_TRANSFER) {
            // staticListData changes only when the local user is known and the server list is
            // non-empty; otherwise the previous list stays.
            RosterElementEntity myself = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

            if (myself != null) {
                ArrayList<GroupMemberEntity> members = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);
                if (members.size() > 0) {
                    int indexOfMyself = -1;
                    for (int i = 0; i < members.size(); i++) {
                        GroupMemberEntity member = members.get(i);
                        if (myself.getUser_uid().equals(member.getUser_uid())) {
                            indexOfMyself = i;
                            break;
                        }
                    }

                    // 如果成功找到自己，则把自己从群成员列表中删除
                    // （因为群主不能转让给群主自己）
                    if (indexOfMyself != -1) {
                        members.remove(indexOfMyself);
                    }

                    this.staticListData = members;
                }
            }
        } else if (this.usedForForInit == USED_FOR_AITE) {
            this.staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);

            // Mention and red-packet-recipient modes drop every row with the local uid, so users
            // cannot pick themselves.
            for (int i = 0; i < staticListData.size(); i++) {
                if (staticListData.get(i).getUser_uid().equals(localUser.getUser_uid())) {
                    staticListData.remove(i);
                    i--;
                }
            }
        } else if (this.usedForForInit == ADD_ADMIN) {
            this.staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);
            // The local uid is put in front of adminId, so the current user is hidden along with
            // the existing admins. The changed adminId is also what the VIP loop below and the
            // admin badge in onBindViewHolder read afterwards.
            adminId = localUser.getUser_uid() + "," + adminId;
            //目前已选的管理员不显示
            for (int i = 0; i < staticListData.size(); i++) {
                if (OtherUtil.strListToString(adminId).contains(staticListData.get(i).getUser_uid())) {
                    staticListData.remove(i);
                    i--;
                }
            }
        } else if (this.usedForForInit == ADMIN_LIST) {

        } else if (this.usedForForInit == SEND_RED) {
            this.staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);
            for (int i = 0; i < staticListData.size(); i++) {
                if (staticListData.get(i).getUser_uid().equals(localUser.getUser_uid())) {
                    staticListData.remove(i);
                    i--;
                }
            }
        } else if (this.usedForForInit == JY_LIST) {

        } else if (this.usedForForInit == RED_LIST) {

        } else if (this.usedForForInit == ADD_RED) {
            this.staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String) viewData);
            adminId = localUser.getUser_uid() + "," + adminId;
            //目前已选的管理员不显示
            for (int i = 0; i < staticListData.size(); i++) {
                if (OtherUtil.strListToString(adminId).contains(staticListData.get(i).getUser_uid())) {
                    staticListData.remove(i);
                    i--;
                }
            }
        }
        // The owner (from the cached group) and uids found in adminId get isVip 1, and everyone
        // else gets 0. A null nickname is replaced with "1" before the row is built.
        meta = new ArrayList<>();
        //群主和管理员设置为VIP等级用户
        GroupEntity g = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
        for (GroupMemberEntity entity : staticListData) {
            if (entity.getNickname() == null) {
                entity.setNickname("1");
            }
            GroupMemberMeta groupMemberMeta = new GroupMemberMeta();
            if (g != null && entity.getUser_uid().equals(g.getG_owner_user_uid())) {
                groupMemberMeta.setIsVip(1);
            } else if (!StringUtils.isEmpty(adminId) && OtherUtil.strListToString(adminId).contains(entity.getUser_uid())) {
                groupMemberMeta.setIsVip(1);
            } else {
                groupMemberMeta.setIsVip(0);
            }
            groupMemberMeta.setEntity(entity);
            meta.add(groupMemberMeta);
        }
        // preOperation sorts meta and fills mHeaderList on a worker thread. Message 6 then hands
        // the sorted list to the adapter on the main thread and dismisses the wait dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                preOperation(meta);
                handler.sendEmptyMessage(6);
            }
        }).start();
    }

    /**
     * 根据给定的RosterElementEntity好友列表数据结构，生成对应的{@link GroupMemberEntity}对象为本界面使用。
     * 注意：本方法只在创建群聊、邀请好友入群时使用。
     */
    private GroupMemberEntity constructFromRosterElement(RosterElementEntity ree) {
        // Returns null for a null roster entry, and callers skip nulls. The group id is
        // gidForInit, which may be null when a group is being created.
        if (ree != null) {
            GroupMemberEntity gme = new GroupMemberEntity();
            gme.setG_id(this.gidForInit);
            gme.setUser_uid(ree.getUser_uid());
            gme.setNickname(ree.getNickname());
            gme.setSelected(false);
            gme.setUserAvatarFileName(ree.getUserAvatarFileName());

            return gme;
        }
        return null;
    }

    /**
     * 构建创建群聊时要用的群成员集合。
     *
     * @param containMyself 是否要在群成员集合中包含一份自己的数据
     */
    private ArrayList<GroupMemberEntity> constructMembersForCreateGroup(boolean containMyself) {
        // The entities are the same objects held by the adapter rows. The local user is appended
        // only when at least one friend is ticked, so an empty selection yields an empty list.
        // Example: two ticked friends give three entities, the last one the creator, with the
        // nickname from GroupsProvider.getMyNickNameInGroupEx.
        ArrayList<GroupMemberMeta> selecteds = this.getSelectedItems();

        ArrayList<GroupMemberEntity> newGroupMembers = new ArrayList<GroupMemberEntity>();
        for (GroupMemberMeta gme : selecteds) {
            newGroupMembers.add(gme.getEntity());
        }

        // 需要时把创建者用户自己也加进去
        if (containMyself && localUser != null && newGroupMembers.size() > 0) {
            GroupMemberEntity gme = new GroupMemberEntity();
            gme.setNickname(GroupsProvider.getMyNickNameInGroupEx(this, this.gidForInit));
            gme.setUser_uid(localUser.getUser_uid());
            gme.setUserAvatarFileName(localUser.getUserAvatarFileName());
            newGroupMembers.add(gme);
        }

        return newGroupMembers;
    }


    /**
     * The add-admin mode passes type "0" and the admin-list mode "1". type is parsed to an int for
     * the push message, so it must be numeric. After the server accepts the change, a type-14
     * message with the uids and nicknames goes to the group and the screen closes.
     */
    private void addAdmin(String type, String userId, ArrayList<GroupMemberMeta> list) {
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<String> nicNames = new ArrayList<>();
        AdminPushMessage adminPushMessage = new AdminPushMessage();
        adminPushMessage.setType(Integer.parseInt(type));
        for (GroupMemberMeta groupMemberMeta : list) {
            userIds.add(groupMemberMeta.getEntity().getUser_uid());
            nicNames.add(groupMemberMeta.getEntity().getNickname());
        }
        adminPushMessage.setNicNames(nicNames);
        adminPushMessage.setUserIds(userIds);

        HttpUtil.setAdmin(gidForInit, type, userId, "setAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                sendPlainRedMessage(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                    }
                }, adminPushMessage, 14);
                finish();
            }
        });
    }

    /**
     * Posts the joined uids and the group id to groupBase/setter/redIsDisable and closes the
     * screen when the request succeeds.
     */
    private void addJred(String type, String userId, ArrayList<GroupMemberMeta> list) {
        PostRequest<String> params = HttpClient.getInstance().post("groupBase/setter/redIsDisable", Tag)
                .params("gUserIds", userId).params("gid", gidForInit);
        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                finish();
            }
        });
    }


    //获取管理员列表
    private void getAdmin() {
        // Builds rows straight from the admin response and sets them as both the displayed list
        // and the filter source. These rows bypass refreshToView, so staticListData, isVip and
        // mHeaderList are not updated from them.
        HttpUtil.getAdmin(gidForInit, "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mLists = JSONObject.parseArray(info, UserBase.class);
                List<GroupMemberMeta> meta = new ArrayList<>();
                for (UserBase userBase : mLists) {
                    GroupMemberEntity entity = new GroupMemberEntity();
                    entity.setG_id(gidForInit);
                    entity.setUser_uid(userBase.getUserUid());
                    entity.setNickname(userBase.getNickname());
                    entity.setUserAvatarFileName(userBase.getUserAvatarFileName());
                    GroupMemberMeta groupMemberMeta = new GroupMemberMeta();
                    groupMemberMeta.setEntity(entity);
                    meta.add(groupMemberMeta);

                }
                groupAdapter.setList(meta);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same pattern for muted members: the id, name and avatar of each JyBean map onto the entity.
     * It runs again after each successful unmute to reload the list.
     */
    private void getJyList() {
        GetRequest<String> params = HttpClient.getInstance().get("groupSlience/getGroupSlienceById", Tag).params("clusterId", gidForInit);
        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                jyBeans = JSONObject.parseArray(info, JyBean.class);
                List<GroupMemberMeta> meta = new ArrayList<>();
                for (JyBean jyBean : jyBeans) {
                    GroupMemberEntity entity = new GroupMemberEntity();
                    entity.setG_id(gidForInit);
                    entity.setUser_uid(jyBean.getId());
                    entity.setNickname(jyBean.getName());
                    entity.setUserAvatarFileName(jyBean.getAvatar());
                    GroupMemberMeta groupMemberMeta = new GroupMemberMeta();
                    groupMemberMeta.setEntity(entity);
                    meta.add(groupMemberMeta);

                }
                groupAdapter.setList(meta);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same pattern for red-packet exclusions. The avatar file name field receives the uid, while
     * onBindViewHolder loads the avatar image by uid.
     */
    private void getJred() {
        PostRequest<String> params = HttpClient.getInstance().post("groupBase/list/redIsDisable", Tag).params("gid", gidForInit);
        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                JRedBeans = JSONObject.parseArray(info, JRedBean.class);
                List<GroupMemberMeta> meta = new ArrayList<>();
                for (JRedBean jyBean : JRedBeans) {
                    GroupMemberEntity entity = new GroupMemberEntity();
                    entity.setG_id(gidForInit);
                    entity.setUser_uid(jyBean.getUserUid());
                    entity.setNickname(jyBean.getNickname());
                    entity.setUserAvatarFileName(jyBean.getUserUid());
                    GroupMemberMeta groupMemberMeta = new GroupMemberMeta();
                    groupMemberMeta.setEntity(entity);
                    meta.add(groupMemberMeta);

                }
                groupAdapter.setList(meta);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Forwards the admin-change message built in addAdmin to
     * GMessageHelper.sendPlainSetAdminMessageAsync for the current group.
     */
    public void sendPlainRedMessage(Observer sucessObs, AdminPushMessage RedPushMessage, int messageType) {
        GMessageHelper.sendPlainSetAdminMessageAsync(this, this.gidForInit, RedPushMessage, sucessObs, messageType);
    }

    //获取管理员
    private void getAdminss() {
        // Appends the fetched admin uids to adminUserId, which getAdminsss has already seeded with
        // the cached owner uid, so the first branch is taken whenever the group is in the local
        // cache. The mention-everyone row is made visible for the owner or for a listed admin;
        // otherwise its visibility is left as it is.
        HttpUtil.getAdmin(gidForInit, "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
                    List<UserBaseAdmin> mLists = new ArrayList<>();
                    mLists = JSONObject.parseArray(info, UserBaseAdmin.class);
                    if (mLists.size() > 0) {
                        for (UserBaseAdmin userBaseAdmin : mLists) {
                            adminUserId.add(userBaseAdmin.getUserUid());
                        }
                    }
                }
                if (adminUserId != null && adminUserId.size() > 0) {
                    if (isGroupOwnerForInit || adminUserId.contains(localUser.getUser_uid())) {

                        findViewById(R.id.atAll).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isGroupOwnerForInit) {
                        findViewById(R.id.atAll).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Records the invitation on the server with the group id, the inviter uid, the joined invitee
     * uids and the inviter's nickname followed by 邀请进群; the response is ignored. Called after a
     * group is created and after a successful invite.
     */
    private void addGroup(String userId, String gId) {
        PostRequest<String> params = HttpClient.getInstance().post("msg/addGroupRecord", "aa").params("gId", gId).params("userId", localUser.getUser_uid()).params("toUserids", userId).params("descs", localUser.getNickname() + "邀请进群");
        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }
        });
    }

    /**
     * Admin list last parsed by getAdminsss, set to an empty list when the response is empty or
     * "[]".
     */
    private List<UserBaseAdmin> mAdminList;

    /**
     * adminUserId starts with the owner uid, taken from the locally cached group, and the admins
     * from the response are then appended. isAdmin becomes true when the list holds the local
     * uid, so the owner counts as an admin too. Before the response, isAdmin stays false.
     */
    private void getAdminsss() {
        adminUserId = new ArrayList<>();
        GroupEntity g = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
        if (g != null) {
            adminUserId.add(g.getG_owner_user_uid());
        }
        HttpUtil.getAdmin(gidForInit, "getAdmin", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty or "[]" response adds nothing, so isAdmin then depends only on whether
                // the local user is the cached owner.
                if (!com.blankj.utilcode.util.StringUtils.isEmpty(info) && !info.equals("[]")) {
                    mAdminList = new ArrayList<>();
                    mAdminList = JSONObject.parseArray(info, UserBaseAdmin.class);
                    if (mAdminList.size() > 0) {
                        for (UserBaseAdmin userBaseAdmin : mAdminList) {
                            adminUserId.add(userBaseAdmin.getUserUid());
                        }
                    }
                } else {
                    mAdminList = new ArrayList<>();
                }
                if (adminUserId.contains(localUser.getUser_uid())) {
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交建群请求到服务端，成功后更新本地数据。
     */
    private class SubmitCreateGroupAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
        /**
         * Own copy of the local user, read when the task is constructed; it shadows the activity's
         * field of the same name.
         */
        private RosterElementEntity localUser = null;

        public SubmitCreateGroupAsyncTask() {
            super(GroupMemberActivity.this, GroupMemberActivity.this.$$(R.string.general_submitting));

            localUser = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
        }

        /**
         * Sends the creator uid, the creator's in-group nickname and the member list including the
         * creator, all taken from the current selection.
         */
        @Override
        protected DataFromServer doInBackground(String... parems) {
            // 运行在线程中
            return HttpRestHelper.submitCreateGroupToServer(
                    // 群主user_uid即创建者自己
                    localUser.getUser_uid(),
                    // 创建者在群内的昵称
                    GroupsProvider.getMyNickNameInGroupEx(context, gidForInit),
                    // 把新群的群成员们发给服务端
                    constructMembersForCreateGroup(true));
        }

        @Override
        protected void onPostExecute(DataFromServer dfs) {
            super.onPostExecute(dfs);
        }

        @Override
        protected void onPostExecuteImpl(Object dfs) {
            // A null parse result counts as failure, and the raw response text is shown as the
            // error, or a generic message when that text is empty. On success the group is cached,
            // the invite is recorded through addGroup, a local system message lists the members
            // without the creator, and the group chat opens before this screen finishes.
            if (dfs != null) {
                GroupEntity newGroup = HttpRestHelper.parseCreateGroupFromServer((String) dfs);
                if (newGroup == null) {
                    // 新群信息的提交到服务器端后返回的结果是null，说明这次有问题
                    new AlertDialog.Builder(GroupMemberActivity.this)
                            .setTitle(R.string.general_error)
                            .setMessage(com.blankj.utilcode.util.StringUtils.isEmpty(dfs.toString()) ? "建群失败，请稍后再试！" : dfs.toString())
                            .setPositiveButton(R.string.general_ok, null)
                            .setNegativeButton(R.string.general_cancel, null)
                            .show();
                } else {
                    // 新群建到服务器端成功了，则将其放入本地
                    MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().putGroup(newGroup);

                    List<String> userIds = new ArrayList<>();
                    List<GroupMemberMeta> selectedItems = getSelectedItems();
                    for (GroupMemberMeta groupMemberMeta : selectedItems) {
                        userIds.add(groupMemberMeta.getEntity().getUser_uid());
                    }
                    addGroup(OtherUtil.strListToString(userIds), newGroup.getG_id());
                    WidgetUtils.showToast(GroupMemberActivity.this, "建群成功了！", WidgetUtils.ToastType.OK);

                    // 本次操作将发送系统消息
                    GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(
                            GroupMemberActivity.this
                            // 不含自己的新群成员
                            , constructMembersForCreateGroup(false)
                            , newGroup.getG_id(), newGroup.getG_name());

                    // 跳转到群聊界面
                    GroupMemberActivity.this.startActivity(IntentFactory.createGroupChatIntent(GroupMemberActivity.this, newGroup.getG_id(), newGroup.getG_name()));
                    // 本界面结束
                    GroupMemberActivity.this.setResult(RESULT_OK);
                    GroupMemberActivity.this.finish();
                }
            }
        }
    }

    /**||---------</GroupListAdapter>相关功能方面的方法------------------------------||*/
    private GroupListAdapter groupAdapter;

    /**
     * Holds two references. groupMemberEntityList is what is displayed and selected from, and
     * filterList is the unfiltered source the Filter searches. setList points both at the same
     * list, so an empty query restores exactly the list last set.
     */
    public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupHolder> implements Filterable {

        private List<GroupMemberMeta> groupMemberEntityList = new ArrayList<>();
        private List<GroupMemberMeta> filterList = new ArrayList<>();
        private AsyncBitmapLoader asyncLoader = null;

        private void setList(List<GroupMemberMeta> groupMemberEntityList) {
            this.groupMemberEntityList = groupMemberEntityList;
            this.filterList = groupMemberEntityList;
        }

        public GroupListAdapter() {
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(GroupMemberActivity.this) + "/");
        }


        @Override
        public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View groupChatContentView = LayoutInflater.from(GroupMemberActivity.this).inflate(R.layout.groupchat_groupmember_list_item, parent, false);
            return new GroupHolder(groupChatContentView);
        }

        @Override
        public void onBindViewHolder(GroupHolder holder, int position) {
            // position indexes the displayed list, which may be filtered.
            GroupMemberMeta rowData = groupMemberEntityList.get(position);
            //判断ui元素（勾选框）是否该显示
            if (showCheckBox) {
                // In manage mode the owner's own row shows no checkbox, and ContentOnClickListener
                // ignores taps on it.
                if (isGroupOwnerCanNotDeleteHimself(rowData)) {
                    holder.cbSelect.setVisibility(View.GONE);
                } else {
                    holder.cbSelect.setVisibility(View.VISIBLE);
                }

                // A new listener is made on each bind and parked in the view's tag, so it can be
                // given rowData near the end of this method; the avatar listener works the same
                // way.
                ContentOnClickListener lsnr = new ContentOnClickListener();
                holder.layoutOfGotochat.setOnClickListener(lsnr);
                // 记录到View中以便于后面的OnClickListener中可以取到该数据
                holder.layoutOfGotochat.setTag(lsnr);
            } else {
                holder.cbSelect.setVisibility(View.GONE);

                HeadIconOnClickListener lsnr = new HeadIconOnClickListener();
                holder.layoutOfGotochat.setOnClickListener(lsnr);
                holder.layoutOfGotochat.setTag(lsnr);
            }
            //判断该行ui元素（群主标志）是否该显示
            GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
            if (ge != null && rowData.getEntity().getUser_uid().equals(ge.getG_owner_user_uid()))
                holder.viewOwnerFlag.setVisibility(View.VISIBLE);
            else
                holder.viewOwnerFlag.setVisibility(View.GONE);
            //判断该行ui元素（管理员标志）是否该显示
            if (!StringUtils.isEmpty(adminId) && OtherUtil.strListToString(adminId).contains(rowData.getEntity().getUser_uid())) {
                holder.viewAdminFlag.setVisibility(View.VISIBLE);
            } else {
                holder.viewAdminFlag.setVisibility(View.GONE);
            }
            //判断该行ui元素（自己标志）是否该显示
            holder.viewMyselfFlag.setVisibility(isMyself(rowData) ? View.VISIBLE : View.GONE);
            //头像点击事件
            HeadIconOnClickListener lsnr = new HeadIconOnClickListener();
            holder.viewAvatar.setOnClickListener(lsnr);
            holder.viewAvatar.setTag(lsnr);
            //完善并显示昵称、ID
            //昵称
            holder.viewName.setText(GroupsProvider.getMickNameInGroup(rowData.getEntity().getNickname(), rowData.getEntity().getNickname_ingroup()));
            //ID
            holder.viewId.setVisibility(View.GONE);
            holder.imgVip.setVisibility(View.GONE);
            //选择框
            holder.cbSelect.setChecked(rowData.getEntity().isSelected());

            if (vipMap != null && vipMap.size() > 0) {
                // vipMap came from a raw HashMap parse, so each value is turned back into a string
                // and parsed again as VipGroupMembersBean. A non-empty cornet is also stored on
                // the row, where the search Filter can match it.
                VipGroupMembersBean bean = JSONObject.parseObject(String.valueOf((Object) vipMap.get(rowData.getEntity().getUser_uid())), VipGroupMembersBean.class);
                if (bean != null) {

                    if (!com.blankj.utilcode.util.StringUtils.isEmpty(bean.getUser_cornet())) {
                        holder.viewId.setVisibility(View.VISIBLE);
                        holder.viewId.setText("ID：" + bean.getUser_cornet());
                        groupMemberEntityList.get(position).setUserCornet(bean.getUser_cornet());
                    } else {
                        holder.viewId.setVisibility(View.GONE);
                    }
                    // The static GroupChattingActivity.allowPrivateChat decides here, not this
                    // activity's field. When it is true the ID is hidden; otherwise the ID shows
                    // only when hideId is 1.
                    if (GroupChattingActivity.allowPrivateChat) {
                        holder.viewId.setVisibility(View.GONE);
                    } else {
                        holder.viewId.setVisibility(View.VISIBLE);
                        if (bean.getHideId() == 1) {
                            holder.viewId.setVisibility(View.VISIBLE);
                        } else {
                            holder.viewId.setVisibility(View.GONE);
                        }
                    }
                    // Status 0 gives plain gray text and no icon, 1 the VIP color, frame and icon,
                    // and 2 the gold ones. Any other value leaves the colors unchanged.
                    if (bean.getStatus() == 0) {
                        holder.viewName.setTextColor(getResources().getColor(R.color.common_list_hint_text));
                        holder.viewId.setTextColor(getResources().getColor(R.color.text_gray999));
                        holder.imgVip.setVisibility(View.GONE);
                    } else if (bean.getStatus() == 1) {
                        holder.viewName.setTextColor(getColor(R.color.vipColor));
                        holder.viewId.setTextColor(getColor(R.color.vipColor));
                        if (holder.ivHeadBg != null) {
                            holder.ivHeadBg.setImageResource(R.mipmap.icon_vip_k);

                        }
                        holder.imgVip.setVisibility(View.VISIBLE);
                        holder.imgVip.setImageResource(R.mipmap.icon_svip);
                    } else if (bean.getStatus() == 2) {
                        holder.viewName.setTextColor(getColor(R.color.svipColor));
                        holder.viewId.setTextColor(getColor(R.color.svipColor));
                        if (holder.ivHeadBg != null) {
                            holder.ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
                        }
                        holder.imgVip.setVisibility(View.VISIBLE);
                        holder.imgVip.setImageResource(R.mipmap.icon_hj);

                    }
                }
            }
            // In create and invite modes the rows are friends, so the status from the local friend
            // record restyles the name and icon afterwards, overriding the VIP block for that row.
            if (usedForForInit == USED_FOR_INVITE_MEMBERS || usedForForInit == USED_FOR_CREATE_GROUP) {
                RosterElementChangeEntity friend = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(rowData.getEntity().getUser_uid());
                if (friend != null) {
                    if (friend.getStatus() == 0) {
                        holder.viewName.setTextColor(getResources().getColor(R.color.b_222222));
                        holder.imgVip.setVisibility(View.GONE);
                    } else if (friend.getStatus() == 1) {
                        holder.viewName.setTextColor(getResources().getColor(R.color.vipColor));
                        holder.viewId.setTextColor(getColor(R.color.svipColor));
                        if (holder.ivHeadBg != null) {
                            holder.ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
                        }
                        holder.imgVip.setVisibility(View.VISIBLE);
                        holder.imgVip.setImageResource(R.mipmap.icon_svip);
                    } else if (friend.getStatus() == 2) {
                        holder.viewName.setTextColor(getResources().getColor(R.color.svipColor));
                        holder.viewId.setTextColor(getColor(R.color.svipColor));
                        if (holder.ivHeadBg != null) {
                            holder.ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
                        }
                        holder.imgVip.setVisibility(View.VISIBLE);
                        holder.imgVip.setImageResource(R.mipmap.icon_hj);
                    }
                }
            }
            // Loads the avatar by uid through its download URL, with a round default image.
            GlideUtil.displayCircle(GroupMemberActivity.this,AvatarHelper.getUserAvatarDownloadURL(GroupMemberActivity.this, rowData.getEntity().getUser_uid()),holder.viewAvatar, R.drawable.default_avatar_yuan_50_3x);
            if (showCheckBox) {
                ContentOnClickListener rowListener = (ContentOnClickListener) holder.layoutOfGotochat.getTag();
                rowListener.setContentData(rowData);
            } else {
                HeadIconOnClickListener rowListener = (HeadIconOnClickListener) holder.layoutOfGotochat.getTag();
                rowListener.setContentData(rowData);
            }
            HeadIconOnClickListener avatarListener = (HeadIconOnClickListener) holder.viewAvatar.getTag();
            avatarListener.setContentData(rowData);
            // Recomputing the count on each bind keeps the OK button in step with the ticks, since
            // every tick calls notifyDataSetChanged, which rebinds the visible rows.
            setOkButtonForSelected(getSelectedCount());
        }

        @Override
        public int getItemCount() {
            return groupMemberEntityList.size();
        }

        public class GroupHolder extends RecyclerView.ViewHolder {

            ViewGroup layoutOfGotochat = null;
            //昵称
            TextView viewName = null;
            //ID
            TextView viewId = null;
            CheckBox cbSelect = null;
            ImageView viewAvatar = null;
            TextView viewOwnerFlag = null;    // 群主标识UI元素
            TextView viewMyselfFlag = null;    // （自己）标识UI元素
            TextView viewAdminFlag = null;    // 管理员标识UI元素
            ImageView ivHeadBg;
            ImageView imgVip;

            /**
             * Looks up the row views once per holder; the bind null-checks ivHeadBg before using
             * it.
             */
            public GroupHolder(View itemView) {
                super(itemView);
                layoutOfGotochat = (ViewGroup) itemView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
                viewName = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
                viewId = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_idView);
                cbSelect = (CheckBox) itemView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                viewAvatar = (ImageView) itemView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
                viewOwnerFlag = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
                viewMyselfFlag = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
                viewAdminFlag = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_admin);
                ivHeadBg = itemView.findViewById(R.id.ivHeadBg);
                imgVip = itemView.findViewById(R.id.imgVip);
            }
        }

        /**
         * 在UI中判断当前行的群成员是否是群主自己要忽略掉其数据的操作方法。
         *
         * @param rtd 用户判断群成员的数据
         * @return true「不能删除」，否则显示为「可以选择」
         */
        private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberMeta rtd) {
            return (usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit
                    && isMyself(rtd));
        }

        private boolean isMyself(GroupMemberMeta rtd) {
            RosterElementEntity myself =
                    MyApplication.getInstance(GroupMemberActivity.this)
                            .getIMClientManager().getLocalUserInfo();
            return (myself != null && rtd != null && rtd.getEntity().getUser_uid().equals(myself.getUser_uid()));
        }

        /**
         * ||------------- 内部监听器类定义区 ----------------------------------------------||
         */
        private class ContentOnClickListener
                implements View.OnClickListener {
            private GroupMemberMeta contentData = null;

            public ContentOnClickListener() {
            }

            @Override
            public void onClick(View v) {
                // Single selection clears every displayed row before ticking this one, so tapping
                // a row that is already ticked keeps it ticked, while multi-selection toggles. The
                // full rebind that follows updates the OK button.
                if (contentData != null) {
                    int used_for = usedForForInit;
                    if (!isGroupOwnerCanNotDeleteHimself(contentData)) {
                        if (!singleSelection) {
                            contentData.getEntity().setSelected(!contentData.getEntity().isSelected());
                        } else {
                            deSelectedAll();
                            contentData.getEntity().setSelected(true);
                        }
                        GroupListAdapter.this.notifyDataSetChanged();
                    }
                }
            }

            public void setContentData(GroupMemberMeta contentData) {
                this.contentData = contentData;
            }
        }

        /**
         * 单选时用于取消所有人的选中状态。
         */
        private void deSelectedAll() {
            // Clears only the displayed list, so rows hidden by a search filter keep their ticks.
            for (GroupMemberMeta gme : groupMemberEntityList) {
                gme.getEntity().setSelected(false);
            }
        }

        private class HeadIconOnClickListener
                implements View.OnClickListener {
            private GroupMemberMeta contentData = null;

            public HeadIconOnClickListener() {
            }

            @Override
            public void onClick(View v) {
                // Rows without a uid are ignored.
                if (contentData == null || contentData.getEntity().getUser_uid() == null)
                    return;
                // 如果是@群操作，则直接返回所选的人
                if (aiteSelection) {
                    // In mention and red-packet-recipient modes a tap returns the member as
                    // selected_user with RESULT_OK and closes the screen.
                    com.weldatia.yuecoolchat.logic.chat_root.meta.GroupMemberUser groupMemberUser = new GroupMemberUser();
                    groupMemberUser.setG_id(contentData.getEntity().getG_id());
                    groupMemberUser.setUser_uid(contentData.getEntity().getUser_uid());
                    groupMemberUser.setNickname(contentData.getEntity().getNickname());
                    groupMemberUser.setNickname_ingroup(contentData.getEntity().getNickname_ingroup());
                    groupMemberUser.setUserAvatarFileName(contentData.getEntity().getUserAvatarFileName());
                    Intent intent = new Intent();
                    intent.putExtra("selected_user", groupMemberUser);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    //判断是否是自己
                    if (contentData.getEntity().getUser_uid().equals(localUser.getUser_uid())) {
                        Intent intent = new Intent(GroupMemberActivity.this, UserActivity.class);
                        startActivity(intent);
                    } else if (allowPrivateChat) {//是否允许私聊
                        //群主和管理员都显示名片
                        if (isAdmin) {
                            new QueryFriendInfos(GroupMemberActivity.this).execute(false, "2", contentData.getEntity().getUser_uid(), gidForInit);
                        } else if (adminUserId != null && adminUserId.contains(contentData.getEntity().getUser_uid())) {
                            new QueryFriendInfos(GroupMemberActivity.this).execute(false, "2", contentData.getEntity().getUser_uid(), gidForInit);
                        } else if (localUser.getUser_uid().equals(contentData.getEntity().getUser_uid())) {
                            new QueryFriendInfos(GroupMemberActivity.this).execute(false, "2", contentData.getEntity().getUser_uid(), gidForInit);
                        }else {
                            ToastUtils.showShort("群成员保护中");
                        }
                    } else {
                        new QueryFriendInfos(GroupMemberActivity.this).execute(false, "2", contentData.getEntity().getUser_uid(), gidForInit);
                    }
                }
            }

            public void setContentData(GroupMemberMeta contentData) {
                this.contentData = contentData;
            }
        }

        /**
         * 返回当前（可能已被过滤的）列表数据
         */
        public List<GroupMemberMeta> getListData() {
            return groupMemberEntityList;
        }

        @Override
        public Filter getFilter() {
            // Matches the query as a substring of the nickname, the avatar file name or the
            // cornet, scanning filterList. An empty query returns filterList itself.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String query = charSequence.toString();
                    List<GroupMemberMeta> result;
                    if (query.isEmpty()) {//查询是否是空字符串，如果是，返回全部数据
                        result = filterList;
                    } else {
                        List<GroupMemberMeta> filter = new ArrayList<>();
                        for (GroupMemberMeta groupEntity : filterList) {//遍历全部数据
                            if (groupEntity.getEntity().getNickname().contains(query) || groupEntity.getEntity().getUserAvatarFileName().contains(query) || groupEntity.getUserCornet().contains(query)) {//寻找与查询匹配的成员
                                filter.add(groupEntity);
                            }
                        }
                        result = filter;//设置过滤的数据
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;//设置过滤结果
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The result replaces the displayed list while filterList stays unchanged, so
                    // later queries still search every row.
                    groupMemberEntityList = (ArrayList<GroupMemberMeta>) filterResults.values;//在UI中设置数据
                    notifyDataSetChanged();
                }
            };
        }
    }

    private RecyclerView rlGroup;
    private LinearLayoutManager mLayoutManager;
    private IndexBar mIndexBar;
    /**
     * Maps the first list position of each initial to that initial. preOperation fills it on a
     * worker thread, and the index bar listener and the item decoration read it.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();

    private String gidName;
    private String duanhao;
    private String num = "0";
    /**
     * String of admin uids from the Intent, "no_admin" when absent. The VIP loop and the admin
     * badge test uids against it by containment.
     */
    private String adminId = "no_admin";
    /**
     * Set from the silence query in initViews and read by the card tap handler.
     */
    public boolean allowPrivateChat = true;
    public boolean isAdmin = false;

    /**
     * Adds the index-bar labels 管理, A to Z and # to mHeader, then sorts list with
     * GroupMemberMeta.compareTo and records in mHeaderList the position where each new initial
     * starts, comparing initials case-insensitively. Example: initials a, A, b give {0: a, 2: b}.
     * An empty list stops right after the labels.
     */
    private void preOperation(List<GroupMemberMeta> list) {
        mHeaderList.clear();
        mHeader.add("管理");
        for (int i = 0, c = 'A'; i < 26; i++, c++) {
            String str = "" + (char) c;
            mHeader.add(str);
        }
        mHeader.add("#");
        if (list.size() == 0) return;
        Collections.sort(list, (o1, o2) -> o1.compareTo(o2));
        addHeaderToList(0, list.get(0).getInitial());
        for (int i = 1; i < list.size(); i++) {
            if (!list.get(i - 1).getInitial().equalsIgnoreCase(list.get(i).getInitial())) {
                addHeaderToList(i, list.get(i).getInitial());
            }
        }
    }

    private void addHeaderToList(int index, String currentHeader) {
        mHeaderList.put(index, currentHeader);
    }

    private List<String> mHeader = new ArrayList<>();


    /**
     * Message 6 is the only one handled. It pushes the labels to the index bar, sets meta as the
     * adapter list and closes the wait dialog opened in initViews, on the thread whose looper this
     * no-argument Handler was built with.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                mIndexBar.setNavigators(mHeader);
                mIndexBar.requestLayout();
                mIndexBar.postInvalidate();
                groupAdapter.setList(meta);
                groupAdapter.notifyDataSetChanged();
                WaitDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts the group id to groupBase/groupMembers and stores the response as a raw map keyed by
     * uid; onBindViewHolder parses each entry again when a row is bound.
     */
    private void getVip() {
        PostRequest<String> params = HttpClient.getInstance().post("groupBase/groupMembers", Tag).params("gid", gidForInit);
        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                //获取本群成员的VIP信息
                vipMap = JSONObject.parseObject(info, HashMap.class);
            }
        });
    }

    /**||---------</OperationsAsyncTask>相关功能方面的方法------------------------------||*/
    public class OperationsAsyncTask
            extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        /**
         * Action taken from params[0], kept so onPostExecuteImpl can pick the success handling.
         */
        private int sysActionConst = 0;
        private Object[] params = null;
        private RosterElementEntity localUser = null;

        public OperationsAsyncTask(boolean showProgress) {
            super(GroupMemberActivity.this, GroupMemberActivity.this.$$(R.string.general_submitting));
            setShowProgress(showProgress);
            localUser = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            // params[0] must be an Integer action, and delete and invite also need params[1] as a
            // list of [g_id, user_uid, nickname] entries. Any other action, a null local user or a
            // missing transfer target falls through to a DataFromServer marked failed.
            this.params = params;

            // 第一个参数必须是操作的整型常量
            this.sysActionConst = ((Integer) params[0]).intValue();

            // 如果是删除群成员操作
            if (this.sysActionConst == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
                if (localUser != null) {
                    return HttpRestHelper.submitDeleteOrQuitGroupToServer(
                            // 群主uid即创建者自己
                            localUser.getUser_uid(),
                            GroupsProvider.getMyNickNameInGroupEx(context, gidForInit),
                            // 群id即当前界面的群id
                            gidForInit,
                            // 要删除的群成员标识列表（参数params的第2个）
                            (ArrayList<ArrayList>) params[1]
                            , 4
                    );
                }
            }
            // 如果是邀请朋友加入群的操作
            else if (this.sysActionConst == USED_FOR_INVITE_MEMBERS) {
                if (localUser != null) {

                    return HttpRestHelper.submitInviteToGroupToServer(
                            // 邀请人uid即自己
                            localUser.getUser_uid(),
                            GroupsProvider.getMyNickNameInGroupEx(context, gidForInit),
                            // 群id即当前界面的群id
                            gidForInit,
                            // 被邀请的成员标识列表（参数params的第2个）
                            (ArrayList<ArrayList>) params[1],
                            1);
                }
            } else if (this.sysActionConst == USED_FOR_TRANSFER) {
                // The target is the single ticked row. ge only has to be non-null here; the
                // request itself uses the local uid, the target and gidForInit.
                GroupMemberMeta transferTo = getSingleSelectedUser();
                GroupEntity ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);

                Log.i(TAG, "【转让群主-DEBUG-A】gme=" + transferTo + ", ge=" + ge + ", GroupsProvider.sie=" + MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().size());

                if (transferTo != null && ge != null) {
                    Log.e(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");

                    return HttpRestHelper.submitTransferGroupToServer(
                            // 原群主uid即创建者自己
                            localUser.getUser_uid(),
                            // 转让给谁（一个用户uid即可）
                            transferTo.getEntity().getUser_uid(),
                            GroupsProvider.getMickNameInGroup(transferTo.getEntity().getNickname(), transferTo.getEntity().getNickname_ingroup()),
                            // 群id即当前界面的群id
                            gidForInit);
                }
            }

            DataFromServer dfs = new DataFromServer();
            dfs.setSuccess(false);
            return dfs;
        }

        @Override
        protected Dialog createProgressDialog() {
            return super.createProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(DataFromServer dfs) {
            super.onPostExecute(dfs);
        }

        @Override
        protected void onPostExecuteImpl(Object dfs) {
            // The response is read as a string, where "1" means success. Otherwise the text itself
            // becomes the toast, replaced by specific messages for transfer codes "2" and "3" and
            // invite code "2".
            String result = (String) dfs;
            boolean updateSucess = "1".equals(result);
            String toastP = updateSucess ? GroupMemberActivity.this.$$(R.string.user_info_update_success) : result;
            Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess=" + updateSucess + "， result=" + dfs);
            // 执行成功
            if (updateSucess) {
                // 删除成功
                if (sysActionConst == USED_FOR_VIEW_OR_MANAGER_MEMBERS) {
                    // The count and the notices come from the rows still ticked, and the cached
                    // member count is lowered by that many. A sticky EventBus event "del-"
                    // followed by the joined uids is posted for subscribers.
                    ArrayList<GroupMemberMeta> selecteds = getSelectedItems();
                    GroupMemberMeta transferTo = getSingleSelectedUser();

                    // 本次操作是从A群中删除了N个群成员，那么对本地而言，该A群应该减掉这N个成员数才对
                    updateCurrentGroupMemberGroupAfterSubmit(gidForInit, -selecteds.size());
                    //发送删除用户通知
                    List<String> ids = new ArrayList<>();
                    for (GroupMemberMeta memberMeta : selecteds) {
                        ids.add(memberMeta.getEntity().getUser_uid());
                    }
                    EventBusUtil.postSticky("del-" + OtherUtil.strListToString(ids));

                    GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
                    if (ge != null) {
                        // 本次操作将发送系统消息
                        GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUsers(GroupMemberActivity.this, selecteds, gidForInit, ge.getG_name());
                        //清空群头像缓存
                        BroadcastToolKits.resetGroupAvatarCache_SEND(GroupMemberActivity.this, gidForInit);
                    }

                    toastP = "删除成功";

                } else if (sysActionConst == USED_FOR_TRANSFER) {// 转让群主成功
                    GroupMemberMeta transferTo = getSingleSelectedUser();
                    Log.e(TAG, "【转让群主-DEBUG-D】transferTo=" + transferTo);
                    if (transferTo != null) {
                        GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);

                        Log.e(TAG, "【转让群主-DEBUG-E】ge=" + ge);
                        if (ge != null) {
                            // The cached group is updated in place with the new owner and owner
                            // name, the local owner flag is cleared, and the updated GroupEntity
                            // is returned as __updatedGroupInfo__ before the screen closes.
                            ge.setG_owner_user_uid(transferTo.getEntity().getUser_uid());
                            ge.setG_owner_name(GroupsProvider.getMickNameInGroup(transferTo.getEntity().getNickname(), transferTo.getEntity().getNickname_ingroup()));
                            isGroupOwnerForInit = false;
                            // 本次操作将发送系统消息
                            GChatDataHelper.addSystenInfo_transferSucessForLocalUser(GroupMemberActivity.this, ge.getG_owner_name(), gidForInit, ge.getG_name());

                            Intent intent = new Intent();
                            intent.putExtra("__updatedGroupInfo__", ge);
                            GroupMemberActivity.this.setResult(Activity.RESULT_OK, intent);

                            this.activityFinish();

                            Log.e(TAG, "【转让群主-DEBUG-F】activityFinish了！");
                        }
                    }
                } else if (sysActionConst == USED_FOR_INVITE_MEMBERS) {
                    // Records the invitation with addGroup, raises the cached member count by the
                    // number invited, adds a local system message and resets the group avatar
                    // cache.
                    ArrayList<GroupMemberMeta> selecteds = getSelectedItems();
                    List<String> userIds = new ArrayList<>();
                    for (GroupMemberMeta groupMemberMeta : selecteds) {
                        userIds.add(groupMemberMeta.getEntity().getUser_uid());
                    }
                    addGroup(OtherUtil.strListToString(userIds), gidForInit);

                    // 本次操作是往A群中添加了N个群成员，那么对本地而言，该A群应该加上这N个成员数才对
                    updateCurrentGroupMemberGroupAfterSubmit(gidForInit, selecteds.size());

                    GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
                    if (ge != null) {
                        // 本次操作将发送系统消息
                        GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUsers(GroupMemberActivity.this, selecteds, gidForInit, ge.getG_name());
                        //清空群头像缓存
                        BroadcastToolKits.resetGroupAvatarCache_SEND(GroupMemberActivity.this, gidForInit);
                    }

                    toastP = "邀请成功！";
                }
            }
            // 操作失败
            else {
                {
                    if (this.sysActionConst == USED_FOR_TRANSFER) {
                        if ("2".equals(result)) {
                            toastP = "您已不是群主，本次转让失败！";
                        } else if ("3".equals(result)) {
                            GroupMemberMeta transferTo = getSingleSelectedUser();
                            if (transferTo != null) {
                                toastP = GroupsProvider.getMickNameInGroup(transferTo.getEntity().getNickname(), transferTo.getEntity().getNickname_ingroup())
                                        + "不在群内，本次转让失败！";
                            }

                        }
                    }
                    if (this.sysActionConst == USED_FOR_INVITE_MEMBERS) {
                        if ("2".equals(result)) {
                            toastP = "群人数达到上限，请升级群人数";
                        }
                    }
                }
            }

            // Success always closes the screen after the toast; failure leaves it open, so the
            // selection can be changed and sent again.
            if (updateSucess) {
                ToastUtils.showShort(toastP);
                activityFinish();
            } else {
                ToastUtils.showShort(toastP);
            }
        }

        /**
         * ||------------- 内部private方法定义区 ----------------------------------------------||
         */
        /**
         * 本界面退出。
         */
        private void activityFinish() {
            GroupMemberActivity.this.finish();
        }

        /**
         * 群成员数量变化时，同步更新本地群信息中的成员数，并把新成员数作为结果返回给上一界面。
         *
         * @param gid
         * @param countChanged 本次操作导致群成员增加则为正数，反之为负数
         */
        private void updateCurrentGroupMemberGroupAfterSubmit(String gid, int countChanged) {
            // Example: a cached count of "10" with countChanged -3 becomes "7", and any result
            // below 1 is stored as "1". The new count is also set as the activity result under
            // __currentGroupMemberCount__, which a later setResult in the same run would replace.
            GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
            // 更新群成员数
            if (ge != null) {
                int c = CommonUtils.getIntValue(ge.getG_member_count(), 1);
                c = c + countChanged;
                String newMemberC = c < 1 ? "1" : "" + c;
                ge.setG_member_count(newMemberC);

                Intent intent = new Intent();
                intent.putExtra("__currentGroupMemberCount__", newMemberC);
                GroupMemberActivity.this.setResult(Activity.RESULT_OK, intent);
            }
        }
    }

}
