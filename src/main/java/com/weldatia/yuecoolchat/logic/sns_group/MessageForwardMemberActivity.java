/*
 * Lets the user pick friends, groups or recent conversation entries as targets for forwarding one
 * message or a set of chat messages, then sends the content to them. The activity reads the
 * forwarded content and the forward mode from its intent. It fills a list adapter with the
 * alarms-provider entries and builds a separate searchable pool from the friend roster and group
 * list, which the search box filters. A tap either opens the confirmation dialog at once (single
 * mode) or toggles a checkbox (multi mode, up to nine targets). On confirm, each target is checked
 * against the block list or the group silence state, then sent through the one-to-one or group
 * message helpers, whose observer closes the activity.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupBean;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupMessage;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.UserClusterVo;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The selection flag on each AlarmDto row is the only record of which targets are chosen, and
 * every selection helper below scans the adapter's current rows for it.
 */
public class MessageForwardMemberActivity extends DataLoadableActivity {
    private static final String TAG = MessageForwardMemberActivity.class.getSimpleName();
    public static final int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;
    public static final int USED_FOR_TRANSFER = 3;
    /**
     * These values are compared with transmitType from the intent: SINGLE forwards
     * msgText/msgType, ONE_BY_ONE sends each message of selectedList separately, and GROUP packs
     * them into one JSON message. GROUP's value 16 is also passed as the message type of that
     * packed message.
     */
    public static final int TRANSMIT_TYPE_ONE_BY_ONE = 0;
    public static final int TRANSMIT_TYPE_SINGLE = 3;
    public static final int TRANSMIT_TYPE_GROUP = 16;
    private List<UserBase> mLists = new ArrayList<>();
    private ViewGroup addGroupLL = null;
    private ListView groupListView = null;
    private GroupMemberListAdapter groupListAdapter = null;
    private Button btnOK = null;
    /**
     * This is the same list object the adapter returns from createListData, so rows appended here
     * (alarms in refreshToView, the search pool on confirm) appear in the list after a notify.
     */
    ArrayList<AlarmDto> staticListData = null;
    /**
     * Copy of the alarm rows added in refreshToView; publishResults reloads the visible list from
     * it when the search text is cleared.
     */
    private ArrayList<AlarmDto> originalListData = new ArrayList<>();

    /**
     * Set by initDataFromIntent; stays -1 until then.
     */
    private int usedForForInit = -1;
    /**
     * Group id from the intent; here it only labels members built by constructFromRosterElement.
     */
    private String gidForInit = null;
    private boolean isGroupOwnerForInit = false;
    /**
     * Toggled together by the title-bar button: multi mode shows checkboxes and lets taps toggle
     * selection, while single mode hides them and a tap opens the dialog right away.
     */
    private boolean showCheckBox = false;
    private boolean singleSelection = true;

    RosterElementEntity localUser=null;
    private EditText edit;
    /**
     * Search pool built in initViews, with one row per friend (type 4) and one per group (type 9).
     * The filter reads only this pool, and confirming a forward copies its rows into
     * staticListData.
     */
    ArrayList<AlarmDto> searchListData = new ArrayList<>();

    /**
     * Filled asynchronously by getMsgBlack; the confirm handler splits it on commas and refuses to
     * send to any friend id found in it.
     */
    String strBlack="";

    /**
     * When set, the merged-forward titles name this friend and the local user; otherwise groupName
     * is used.
     */
    String friendName=null;

    @Override
    protected void initDataFromIntent() {
        // The intent helper returns a positional list: index 0 is the usage code, 1 the group id,
        // and 2 whether the local user owns the group. The casts fail if that order changes.
        ArrayList data = IntentFactory.parseGroupMemberActivityIntent(this.getIntent());
        this.usedForForInit = ((Integer)data.get(0)).intValue();
        this.gidForInit = (String)data.get(1);
        this.isGroupOwnerForInit = ((Boolean)data.get(2)).booleanValue();
        Log.w(TAG, "【群成员查看】Intent传进来的参数：usedForForInit=" + this.usedForForInit + ", gidForInit=" + this.gidForInit + ", isGroupOwnerForInit=" + this.isGroupOwnerForInit);
    }

    /**
     * Redraws rows when the screen returns to the front; groupListAdapter must already have been
     * created by initViews, or this call throws.
     */
    protected void onResume() {
        super.onResume();
        this.groupListAdapter.notifyDataSetChanged();
    }

    protected void initViews(Bundle savedInstanceState) {
        this.customeTitleBarResId = R.id.groupchat_groupmember_list_view_titleBar;
        this.setContentView(R.layout.activity_message_forward_member);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // The right title-bar button becomes the mode toggle btnOK, sized 62.5 x 30 dp with a 15
        // dp right margin.
        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        WidgetUtils.setMargins(getCustomeTitleBar().getRightGeneralButton(),0,0, ToolKits.dip2px(MessageForwardMemberActivity.this,15),0);
        edit=findViewById(R.id.edit);

        WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(MessageForwardMemberActivity.this,30));
        WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(MessageForwardMemberActivity.this,62.5f));

        this.addGroupLL = (ViewGroup) this.findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);

        this.btnOK = this.getCustomeTitleBar().getRightGeneralButton();
        getCustomeTitleBar().getLeftBackButton().setOnClickListener((v) -> {
            finish();
        });
        // Styles the button as enabled (solid background, white text) before any selection exists.
        _setOkButtonEnable(true);

        // The dialog preview and the send paths read msgText, msgType, selectedList, friendName,
        // groupName and transmitType, all of which are filled here.
        getIntentData();

        this.groupListView = (ListView) this.findViewById(R.id.groupchat_groupmember_list_listView);
        // staticListData has to exist before the adapter is constructed, because createListData
        // hands this very list to the adapter.
        if(this.staticListData == null) {
            this.staticListData = new ArrayList();
        }

        this.groupListAdapter = new GroupMemberListAdapter(this);
        this.groupListView.setAdapter(this.groupListAdapter);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item clicks take the same route as the row click listener set in getView.
                groupListAdapter.transmit(groupListAdapter.getListData().get(position));
            }
        });

        setTitle("选择");
        btnOK.setVisibility(View.VISIBLE);
        btnOK.setText("单选");

        // The roster and group entries are copied into searchListData once, here; the loops below
        // do not follow later changes to these providers.
        friendList = MyApplication.getInstance(this).getIMClientManager()
                .getFriendsListProvider().getRosterData(this, false);
        groupList = MyApplication.getInstance(this).getIMClientManager()
                .getGroupsProvider().getGroupsListData(this, false);

        // Each friend becomes a type-4 row keyed by uid, and each group a type-9 row keyed by
        // group id. getView and TransmitAdapter choose their avatar logic by these two type
        // values.
        for (RosterElementChangeEntity rosterElementEntity:friendList.getDataList()){
            AlarmDto team = new AlarmDto();
            team.setTitle(rosterElementEntity.getNickname());
            team.setDataId(rosterElementEntity.getUser_uid());
            team.setAlarmType(4);
            searchListData.add(team);
        }

        for (GroupEntity groupEntity:groupList.getDataList()){
            AlarmDto team = new AlarmDto();
            team.setTitle(groupEntity.getG_name());
            team.setDataId(groupEntity.getG_id());
            team.setAlarmType(9);
            searchListData.add(team);
        }

        // Every text change re-runs the adapter's filter on the search pool, and the filter's
        // results replace the visible rows.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                groupListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fetches the block list asynchronously; until the response arrives, strBlack keeps its
        // initial value.
        getMsgBlack();
    }

    public String msgText;
    public int msgType;

    /**
     * Reads the forward payload: msgText and msgType for a single message, transmitList for a set
     * of Message objects, the source friend or group name for merged titles, and transmitType to
     * choose the mode. Missing ints default to -1.
     */
    private void getIntentData(){
        msgText=getIntent().getStringExtra("msgText");
        msgType=getIntent().getIntExtra("msgType",-1);
        friendName=getIntent().getStringExtra("friend_name");
        selectedList = (ArrayList<Message>) getIntent().getSerializableExtra("transmitList");
        groupName=getIntent().getStringExtra("group_name");
        transmitType=getIntent().getIntExtra("transmitType",-1);
    }

    private ArrayListObservable<RosterElementChangeEntity> friendList = null;
    private ArrayListObservable<GroupEntity> groupList = null;

    protected void initListeners() {
        // When rows are checked, the dialog opens for them first. The button then toggles mode by
        // its exact text: '单选' switches to multi mode and '多选' switches back. A count label such
        // as '多选(3)' from setOkButtonForSelected equals neither, so the mode stays unchanged.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedItems()!=null&&getSelectedItems().size()>0){
                    groupListAdapter.showTransmitDialog(getSelectedItems());
                }
                if (btnOK.getText().equals("多选")){
                    // Leaving multi mode hides the checkboxes, and the next getView pass clears
                    // every selection flag.
                    showCheckBox=false;
                    singleSelection=true;
                    btnOK.setText("单选");
                    groupListAdapter.notifyDataSetChanged();
                }else if (btnOK.getText().equals("单选")){
                    showCheckBox=true;
                    singleSelection=false;
                    btnOK.setText("多选");
                    groupListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the first selected row in list order, or null when none is selected.
     */
    private AlarmDto getSingleSelectedUser(){
        for (AlarmDto user:groupListAdapter.getListData()){
            if (user.isSelected()){
                return user;
            }
        }
        return null;
    }

    /**
     * Produces one two-element list per selected row: the alarm type first, then the data id.
     */
    private ArrayList<ArrayList> getSelectedItemsSimple(){
        ArrayList<ArrayList> users = new ArrayList<>();
        for (AlarmDto user:groupListAdapter.getListData()){
            if (user.isSelected()){
                ArrayList userSimple = new ArrayList<>();
                userSimple.add(user.getAlarmType());
                userSimple.add(user.getDataId());
                users.add(userSimple);
            }
        }
        return users;
    }

    /**
     * Scans only the rows currently shown, so a selected row that the current search hides is not
     * included.
     */
    private ArrayList<AlarmDto> getSelectedItems(){
        ArrayList<AlarmDto> users = new ArrayList<>();
        for (AlarmDto user:groupListAdapter.getListData()){
            if (user.isSelected()){
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Counts over the same visible rows as getSelectedItems.
     */
    public int getSelectedCount(){
        int count = 0;
        for (AlarmDto user:groupListAdapter.getListData()){
            if (user.isSelected()){
                count++;
            }
        }
        return count;
    }

    /**
     * Dimmed style with the '多选' label; reached only through _setOkButtonEnable(false).
     */
    private void _resetOkButton() {
        this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
        this.btnOK.setTextColor(this.getResources().getColor(R.color.white_50transparent));
        this.btnOK.setEnabled(true);
        this.btnOK.setText("多选");
    }

    private void _setOkButtonEnable(boolean isEnable) {
        if(isEnable) {
            this.btnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
            this.btnOK.setTextColor(this.getResources().getColor(R.color.white));
            this.btnOK.setEnabled(true);
        } else {
            this._resetOkButton();
        }
    }

    /**
     * Example: selected 2 gives '多选(2)' on an enabled button, while 0 gives '单选' and leaves the
     * styling unchanged.
     */
    final void setOkButtonForSelected(int selected) {
        if(selected > 0) {
            this._setOkButtonEnable(true);
            this.btnOK.setText("多选" + "(" + selected + ")");
        } else {
            btnOK.setText("单选");
        }

    }

    @Override
    protected DataFromServer queryData(String... params) {
        return new DataFromServer();
    }

    @Override
    protected void refreshToView(Object dataFromServer) {
        // Appends rather than replaces, so both lists grow by the provider's entries on each call.
        // Because staticListData is the adapter's own list, the notify below shows the new rows.
        ArrayListObservable<AlarmDto> listData = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData();
        this.staticListData.addAll(listData.getDataList());
        this.originalListData.addAll(listData.getDataList());
        this.groupListAdapter.setListData(this.staticListData);
        this.groupListAdapter.notifyDataSetChanged();
    }

    /**
     * Copies a roster entry into an unselected group member for gidForInit; a null entry gives
     * null.
     */
    private GroupMemberEntity constructFromRosterElement(RosterElementEntity re) {
        if(re != null) {
            GroupMemberEntity gme = new GroupMemberEntity();
            gme.setG_id(this.gidForInit);
            gme.setUser_uid(re.getUser_uid());
            gme.setNickname(re.getNickname());
            gme.setSelected(false);
            gme.setUserAvatarFileName(re.getUserAvatarFileName());
            return gme;
        } else {
            return null;
        }
    }

    /**
     * Routes by id length: a six-character id is sent as a one-to-one message, and any other
     * length as a group message. The confirm handler uses the matching rule, treating ids longer
     * than six as groups. The observer closes the activity when the helper invokes it.
     */
    final void doSendTextMessage(String friendUserUids,String leaveMessage) {
        if (friendUserUids.length()==6){
            this.sendPlainTextMessageImpl( new Observer() {
                @Override
                public void update(Observable o, Object arg) {

                    finish();
                }
            },friendUserUids,leaveMessage);
        }else{
            this.sendGroupPlainTextMessage( new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    finish();

                }
            },friendUserUids,leaveMessage);
        }
    }

    /**
     * For SINGLE, msgText is forwarded with its msgType unchanged. Otherwise selectedList is
     * sorted ascending by getDate. ONE_BY_ONE then sends each message text with its own type, and
     * GROUP wraps each message's sender id, name, date, text and type into one TransmitGroupBean,
     * sent as JSON with type 16.
     */
    public void sendPlainTextMessageImpl(Observer sucessObs,String friendUserUids,String leaveMessage) {
        if (transmitType==TRANSMIT_TYPE_SINGLE){
            this.sendPlainTextMessageImpl(msgText, msgType, sucessObs,friendUserUids,leaveMessage);
        }else {
            // The sort reorders the shared selectedList in place, so a later call for another
            // target finds it already sorted and sends the same order.
            selectedList.sort(Comparator.comparingLong(Message::getDate));
            if (transmitType==TRANSMIT_TYPE_ONE_BY_ONE){
                for (int i = 0; i < selectedList.size(); i++) {
                    // Every message gets the same observer and leave message.
                    this.sendPlainTextMessageImpl(selectedList.get(i).getText(), selectedList.get(i).getMsgType(), sucessObs,friendUserUids,leaveMessage);
                }
            }else if (transmitType==TRANSMIT_TYPE_GROUP){
                List<TransmitGroupMessage> transmitGroupMessageList =new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    TransmitGroupMessage transmitGroupMessage =new TransmitGroupMessage();
                    transmitGroupMessage.setSendId(selectedList.get(i).getSenderId());
                    transmitGroupMessage.setSendNickName(selectedList.get(i).getSenderDisplayName());
                    transmitGroupMessage.setDate(selectedList.get(i).getDate());
                    transmitGroupMessage.setText(selectedList.get(i).getText());
                    transmitGroupMessage.setType(selectedList.get(i).getMsgType());
                    transmitGroupMessageList.add(transmitGroupMessage);
                }
                TransmitGroupBean transmitGroupBean =new TransmitGroupBean();
                // The one-to-one merged title is rebuilt here from friendName and the local
                // nickname, without the '[合并转发]' prefix that the dialog shows. The group path
                // reuses transmitGroupTitle instead.
                if (friendName!=null){
                    transmitGroupBean.setContent(friendName+ "与" +localUser.getNickname()+"的聊天记录");
                }else{
                    transmitGroupBean.setContent(groupName);
                }

                transmitGroupBean.setMessages(transmitGroupMessageList);
                this.sendPlainTextMessageImpl(new Gson().toJson(transmitGroupBean),TRANSMIT_TYPE_GROUP,sucessObs,friendUserUids,leaveMessage);
            }
        }
    }

    /**
     * Sends asynchronously through MessageHelper, passing the observer and leave message through
     * unchanged.
     */
    public void sendPlainTextMessageImpl(String msg, int type, Observer sucessObs,String friendUserUids,String leaveMessage) {
        MessageHelper.sendPlainTypeMessageAsync(this, friendUserUids, msg,type, sucessObs,leaveMessage);
    }

    ArrayList<Message> selectedList;
    String groupName;
    String transmitGroupTitle;

    /**
     * Same three-way mode split as the one-to-one version, with the group id as target and the
     * group message helper for each send.
     */
    protected void sendGroupPlainTextMessage(Observer sucessObs,String gidFromIntent,String leaveMessage) {
        if (transmitType==TRANSMIT_TYPE_SINGLE){
            this.sendGroupPlainTextMessage(msgText, msgType, sucessObs,gidFromIntent,leaveMessage);
        }else {
            selectedList.sort(Comparator.comparingLong(Message::getDate));
            if(transmitType==TRANSMIT_TYPE_ONE_BY_ONE){
                for (int i = 0; i < selectedList.size(); i++) {
                    this.sendGroupPlainTextMessage(selectedList.get(i).getText(), selectedList.get(i).getMsgType(), sucessObs,gidFromIntent,leaveMessage);
                }
            }else if (transmitType==TRANSMIT_TYPE_GROUP){
                List<TransmitGroupMessage> transmitGroupMessageList =new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    TransmitGroupMessage transmitGroupMessage =new TransmitGroupMessage();
                    transmitGroupMessage.setSendId(selectedList.get(i).getSenderId());
                    transmitGroupMessage.setSendNickName(selectedList.get(i).getSenderDisplayName());
                    transmitGroupMessage.setDate(selectedList.get(i).getDate());
                    transmitGroupMessage.setText(selectedList.get(i).getText());
                    transmitGroupMessage.setType(selectedList.get(i).getMsgType());
                    transmitGroupMessageList.add(transmitGroupMessage);
                }
                TransmitGroupBean transmitGroupBean =new TransmitGroupBean();
                // transmitGroupTitle is assigned only when the confirmation dialog binds in a
                // non-SINGLE, non-ONE_BY_ONE mode, so this relies on that dialog having been shown
                // first.
                transmitGroupBean.setContent(transmitGroupTitle);
                transmitGroupBean.setMessages(transmitGroupMessageList);
                String json = new Gson().toJson(transmitGroupBean);
                this.sendGroupPlainTextMessage(json,TRANSMIT_TYPE_GROUP,sucessObs,gidFromIntent,leaveMessage);
                Log.d(TAG, "sendGroupPlainTextMessage: "+json);
            }
        }
    }

    /**
     * Sends asynchronously through GMessageHelper to the given group id.
     */
    public void sendGroupPlainTextMessage(String msgContent, int type, Observer sucessObs,String gidFromIntent,String leaveMessage) {
        GMessageHelper.sendPlainTypeMessageAsync(this, gidFromIntent, msgContent, type, sucessObs,leaveMessage);
    }

    /**
     * Read from the intent in getIntentData and compared with the TRANSMIT_TYPE constants.
     */
    int transmitType;

    /**
     * 获取黑名单
     */
    private void getMsgBlack(){
        // On success, parses the response as a JSON array of users and joins their uids into
        // strBlack; an empty response leaves strBlack unchanged.
        HttpUtil.getMsgBlack(localUser.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (!StringUtils.isEmpty(data)){
                    List<User> users = JSONObject.parseArray(data, User.class);
                    List<String> strings=new ArrayList<>();
                    for (User user:users){
                        strings.add(user.getUserUid());
                    }
                    strBlack=OtherUtil.strListToString(strings);
                }
            }
        });
    }

    /**
     * Grid adapter for the confirmation dialog, with one cell per chosen target showing its title
     * and avatar.
     */
    static class TransmitAdapter extends RecyclerView.Adapter<TransmitAdapter.ViewHolder> {

        private final Context context;
        private ArrayList<AlarmDto> alarmList = new ArrayList<>();
        private AsyncBitmapLoader asyncLoader;

        public TransmitAdapter(Context context, ArrayList<AlarmDto> alarmList,AsyncBitmapLoader asyncLoader) {
            this.context = context;
            this.alarmList = alarmList;
            // Builds its own loader on the local avatar directory instead of keeping the loader
            // passed in.
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context)+"/");

        }

        @Override
        public TransmitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_transmit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TransmitAdapter.ViewHolder holder, int position) {
            // The avatar source depends on the type: types 4 and 8 use the user-avatar download
            // URL for the data id, and type 9 uses extraString1. getView sets extraString1 to the
            // group-avatar URL for group rows it has drawn. Other types keep the layout's default
            // image.
            AlarmDto alarmDto = alarmList.get(position);
            holder.tvName.setText(alarmDto.getTitle());
            String url = AvatarHelper.getUserAvatarDownloadURL(context, alarmDto.getDataId());
            String strImg = alarmDto.getExtraString1();

            if (alarmDto.getAlarmType() == 4){
                Bitmap bitmap = loadAvatar(holder.sdPhoto,url);
                //绑定图片并进行圆角处理
                if (bitmap != null) {
                    // A non-null bitmap is only used as a signal here; the drawee view then loads
                    // the image from the URL itself.
                    holder.sdPhoto.setImageURI(url);
                } else {
                    holder.sdPhoto.setImageResource(R.drawable.main_alarms_chat_message_icon);
                }
            }

            if (alarmDto.getAlarmType()==9){
                Bitmap bitmap = loadAvatar(holder.sdPhoto,strImg);
                //绑定图片并进行圆角处理
                if (bitmap != null) {
                    holder.sdPhoto.setImageBitmap(bitmap);
                } else {
                    holder.sdPhoto.setImageResource(R.drawable.groupchat_groups_icon_default);
                }
            }

            if (alarmDto.getAlarmType() == 8){
                Bitmap bitmap = loadAvatar(holder.sdPhoto,url);
                //绑定图片并进行圆角处理
                if (bitmap != null) {
                    holder.sdPhoto.setImageURI(url);
                } else {
                    holder.sdPhoto.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);
                }
            }


        }


        /**
         * Requests a 100x100 image. The code treats a non-null return as an image available now;
         * otherwise the callback sets a circular image once loading finishes.
         */
        private Bitmap loadAvatar(ImageView contentIV, String ua)
        {
            Bitmap bitmap = this.asyncLoader.loadBitmap(contentIV
                    , ua
                    , null
                    , new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                        }
                    }
                    ,null, 100, 100, false);

            return bitmap;
        }

        @Override
        public int getItemCount() {
            return alarmList.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvName;
            private SimpleDraweeView sdPhoto;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                sdPhoto = itemView.findViewById(R.id.sdPhoto);
            }
        }
    }

    /**
     * 单个群成员的元素view显示所需要的Adapter适配器（仓库）.
     *
     */
    class GroupMemberListAdapter extends AListAdapter2<AlarmDto> implements Filterable
    {
        /**
         * Created lazily by getFilter and reused for every search.
         */
        private ArrayFilter mFilter;

        // 用于显示的好友头像的AsyncBitmapLoader
        AsyncBitmapLoader asyncLoader = null;

        /**
         * Guards the copies of mOriginalValues, because Filter runs performFiltering on a worker
         * thread.
         */
        private final Object mLock = new Object();

        /**
         * Copy of searchListData taken on the first filter run; later additions to searchListData
         * are not seen by the filter.
         */
        private ArrayList<AlarmDto> mOriginalValues;

        //选择显示底部弹出的转发弹窗的最大限制
        private final int transmitLimit = 9;


        public GroupMemberListAdapter(Activity context)
        {
            super(context, R.layout.groupchat_groupmember_list_item);

            // The adapter's own loader for list avatars; the dialog grid uses a separate one.
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context)+"/");
        }

        @Override
        protected ArrayList<AlarmDto> createListData()
        {
            // Returning the activity's list instead of a copy makes the activity and adapter share
            // one row list.
            return MessageForwardMemberActivity.this.staticListData;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            Log.d(TAG, "getView: ");
            // Rows come from listData, which holds either the alarm rows or the filtered search
            // pool, depending on the search box.
            final AlarmDto rowData = this.listData.get(position);
            String uid = null;

            boolean isCreateConvertView = convertView == null;

            // Inflates only when no recycled view is given; the code below resets the child views
            // because a recycled row keeps state from its previous item.
            if (isCreateConvertView)
                convertView = this.layoutInflater.inflate(this.itemResId, null);

            final ViewGroup contentLL = (ViewGroup) convertView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);

            final TextView nameView = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
            final TextView idView = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_idView);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
            final CheckBox selectCb = (CheckBox) convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
            final TextView ownerFlagView = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
            final TextView myselfFlagView = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
            ImageView ivHeadBg = convertView.findViewById(R.id.ivHeadBg);
            ImageView imgVip = convertView.findViewById(R.id.imgVip);

            // The owner flag, self flag and id text are hidden on every row in this screen.
            ownerFlagView.setVisibility(View.GONE);
            myselfFlagView.setVisibility(View.GONE);
            idView.setVisibility(View.GONE);

            nameView.setText(rowData.getTitle());

            // In single mode every draw clears all selection flags, so no selection survives while
            // the checkboxes are hidden.
            if (showCheckBox){
                selectCb.setVisibility(View.VISIBLE);
            }else{
                selectCb.setVisibility(View.GONE);
                deSelectedAll();
            }

            //在回调中也要确保ContentLL设置有引此str的实例
            final ContentOnClickListener contentLLOCL = new ContentOnClickListener();
            contentLL.setOnClickListener(contentLLOCL);
            contentLL.setTag(contentLLOCL);

            if (showCheckBox){
                selectCb.setChecked(rowData.isSelected());
            }

            boolean showAvatar = false;
            String avatarFileName = null;
            final Observer avatarFileNameUpdateObs;

            // Chooses the default icon and avatar source by alarm type. Only types 4 and 8 set
            // uid, which triggers the user-avatar load further down, while type 9 loads a group
            // avatar in its own branch.
            if (rowData.getAlarmType() == 2){
                imageView.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
                avatarFileNameUpdateObs = null;
            }else if (rowData.getAlarmType() == 4){
                imageView.setImageResource(R.drawable.main_alarms_chat_message_icon);
                avatarFileNameUpdateObs = null;
                uid = rowData.getDataId();
                if (uid != null) {
                    showAvatar = true;

                    // Looks up the roster entry for its avatar file name and status. Status 1 and
                    // status 2 each show the badge and frame with their own icons and name
                    // colours, and status 0 hides the badge. Any exception is logged and the row
                    // keeps its defaults.
                    try {
                        // 得到对应如用的用头像文件名
                        RosterElementChangeEntity reChange = MyApplication.getInstance(MessageForwardMemberActivity.this).getIMClientManager()
                                .getFriendsListProvider().getFriendInfoByUid(uid);
                        avatarFileName = reChange != null ? reChange.getUserAvatarFileName() : null;
                        if(reChange != null) {
                            avatarFileName = reChange.getUserAvatarFileName();
                            if(reChange.getStatus() == 0){
                                nameView.setTextColor(getResources().getColor(R.color.b_222222));
                                imgVip.setVisibility(View.GONE);
                            }else if(reChange.getStatus() == 1){
                                nameView.setTextColor(getResources().getColor(R.color.vipColor));
                                imgVip.setVisibility(View.VISIBLE);
                                ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
                                imgVip.setImageResource(R.mipmap.icon_svip);
                            }else if(reChange.getStatus() == 2){
                                nameView.setTextColor(getResources().getColor(R.color.svipColor));
                                imgVip.setVisibility(View.VISIBLE);
                                imgVip.setImageResource(R.mipmap.icon_hj);
                                ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
                            }
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }

                    // Falls back to the file name stored on the row when the roster has none; an
                    // empty or blank name turns the avatar load off.
                    if (avatarFileName == null)
                        avatarFileName = rowData.getExtraString1();

                    showAvatar = !CommonUtils.isStringEmpty(avatarFileName, true);
                }
            }else if (rowData.getAlarmType() == 9){
                String sId = rowData.getDataId();

                imageView.setImageResource(R.drawable.groupchat_groups_icon_default);

                if(sId != null)
                {
                    showAvatar = true;

                    String url = GroupsActivity.getGroupAvatarDownloadURL(
                            MessageForwardMemberActivity.this, sId);

                    // 异步加载群头像数据
                    Bitmap bitmap = this.asyncLoader.loadBitmap(imageView
                            , url
                            , null
                            , new AsyncBitmapLoader.ImageCallBack() {
                                @Override
                                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                    RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                                }
                            }
                            ,null, 100, 100, false);

                    // Stores the group-avatar URL on the row so the dialog grid's TransmitAdapter
                    // can load the same image.
                    rowData.setExtraString1(url);

                    if(bitmap != null)
                    {
                        RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                    }
                }
                avatarFileNameUpdateObs = null;
            }else if (rowData.getAlarmType() == 8){
                imageView.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);
                uid = rowData.getDataId();
                if (uid != null) {
                    showAvatar = true;
                    avatarFileName = rowData.getExtraString1();
                    // Keeps the row's stored avatar file name current when the loader reports a
                    // newer one, so later draws pass the updated name.
                    avatarFileNameUpdateObs = new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            String theNewAvatarFileName = (String)arg;
                            if(theNewAvatarFileName != null) {
                                // 保存这个最新的文件名
                                rowData.setExtraString1(theNewAvatarFileName);
                            }
                        }
                    };
                } else {
                    avatarFileNameUpdateObs = null;
                }
            }else if (rowData.getAlarmType() == 6){
                imageView.setImageResource(R.mipmap.icon);
                avatarFileNameUpdateObs = null;
            }else if (rowData.getAlarmType() == 7){
                imageView.setImageResource(R.mipmap.icon);
                avatarFileNameUpdateObs = null;
            }else if (rowData.getAlarmType() == 1){
                imageView.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
                avatarFileNameUpdateObs = null;
            }else {
                imageView.setImageResource(R.drawable.main_alarms_system_message_icon);
                avatarFileNameUpdateObs = null;
            }

            // setTag：确保ContentLL设置有引此str的实例
            ((ContentOnClickListener)contentLL.getTag()).setContentData(rowData);

            // 头像的显示
            if(showAvatar && uid != null) {
                String avatarURL = AvatarHelper.getUserAvatarDownloadURL(context, uid);

                // 异步加载头像数据
                Bitmap bitmap = asyncLoader.loadBitmap(imageView
                        , avatarURL
                        , avatarFileName
                        , new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                            }
                        }
                        ,avatarFileNameUpdateObs
                        , 100, 100
                        , false);

                // A bitmap returned at once is drawn right away; otherwise the callback draws it
                // when loading finishes.
                if(bitmap != null)
                {
                    RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                }
            }

            return convertView;
        }

        /**
         * True only when members are being viewed or managed, the local user owns the group, and
         * this row is the local user.
         */
        private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberEntity rowData)
        {
            return usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS
                    && isGroupOwnerForInit  // 本人是群主
                    && isMyself(rowData); // 当前行是本己
        }

        /**
         * 根据当前群成员用户的userUid是不是等于本地登陆用户的uid.
         *
         * @param gme 当前状态的群成员对象
         * @return true表示当前群成员对象的userUid值==本地登陆用户的uid，否则返回false
         */
        private boolean isMyself(GroupMemberEntity gme)
        {
            // Compares the row's uid with the local user's uid from the IM client, returning false
            // if either object is null.
            RosterElementEntity myself = MyApplication.getInstance(MessageForwardMemberActivity.this).getIMClientManager().getLocalUserInfo();
            return myself != null && gme != null
                    && gme.getUser_uid().equals(myself.getUser_uid());
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if(this.getListData().size() > 0) {
                MessageForwardMemberActivity.this.addGroupLL.setVisibility(android.view.View.GONE);
                MessageForwardMemberActivity.this.groupListView.setVisibility(android.view.View.VISIBLE);
            } else {
                MessageForwardMemberActivity.this.addGroupLL.setVisibility(android.view.View.VISIBLE);
                MessageForwardMemberActivity.this.groupListView.setVisibility(android.view.View.GONE);
            }
        }

        /**
         * 设置所有群成员均未选中状态.
         */
        private void deSelectedAll()
        {
            // Clears flags only on the rows currently shown; rows hidden by a search keep their
            // flags.
            for(AlarmDto gme : this.getListData())
                gme.setSelected(false);
        }


        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * ListView内容的点击监听器.
         */
        private class ContentOnClickListener implements View.OnClickListener
        {
            private AlarmDto contentData = null;

            public void setContentData(AlarmDto contentData) {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View v) {
                    // Routes row taps into transmit, the same path as the list's item click.
                    transmit(contentData);
            }
        }

        /**
         * 头像的点击监听器.
         */
        private class HeadIconOnClickListener implements View.OnClickListener
        {
            private AlarmDto contentData = null;

            public void setContentData(AlarmDto contentData) {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View v) {
            }
        }

        public void setContentData(AlarmDto contentData) {
            this.contentData = contentData;
        }

        private AlarmDto contentData = null;

        /**
         * Shows a non-cancelable dialog previewing the content and the target grid. Cancel
         * restores the button label from the current selection count, and confirm sends to every
         * target in alarmList.
         */
        public void showTransmitDialog(ArrayList<AlarmDto> alarmList){
            CustomDialog.show(MessageForwardMemberActivity.this, R.layout.dialog_transmit, new CustomDialog.OnBindView() {
                RecyclerView rlName;
                TextView tvContent;
                ImageView ivTransmit;
                TextView btnCancel;
                TextView btnConfirm;
                EditText edtLeaveMsg;
                LinearLayout file;
                LinearLayout audio;
                ImageView ev_chatcontent_fileicon_forFile;
                TextView ev_chatcontent_filesize_forFile;
                TextView mv_chatcontent;
                TextView mv_chatcontent_audio;

                @Override
                public void onBind(CustomDialog dialog, View v) {
                    rlName = v.findViewById(R.id.rl_name);
                    // Five targets per row in the preview grid.
                    GridLayoutManager manager = new GridLayoutManager(context, 5);
                    rlName.setLayoutManager(manager);
                    TransmitAdapter transmitAdapter = new TransmitAdapter(context, alarmList,asyncLoader);
                    rlName.setAdapter(transmitAdapter);
                    rlName.setVerticalScrollBarEnabled(false);
                    rlName.setClickable(false);

                    tvContent = v.findViewById(R.id.tv_content);
                    ivTransmit = v.findViewById(R.id.iv_transmit);
                    btnCancel = v.findViewById(R.id.btn_cancel);
                    btnConfirm = v.findViewById(R.id.btn_confirm);
                    file = v.findViewById(R.id.ll_file);
                    ev_chatcontent_filesize_forFile = v.findViewById(R.id.ev_chatcontent_filesize_forFile);
                    ev_chatcontent_fileicon_forFile = v.findViewById(R.id.ev_chatcontent_fileicon_forFile);
                    mv_chatcontent=v.findViewById(R.id.mv_chatcontent);
                    audio = v.findViewById(R.id.audio);
                    mv_chatcontent_audio=v.findViewById(R.id.mv_chatcontent_audio);

                    // The preview follows the forward mode. For a single message, text shows as
                    // is, and an image loads its name prefixed with 'th_' from the image download
                    // URL. A short video shows a thumbnail built from the file name and MD5 in its
                    // JSON file meta. A file shows its name, size and type icon, and voice shows
                    // the duration parsed from its file name.
                    if (transmitType==TRANSMIT_TYPE_SINGLE){
                        if(msgType == MsgTypes.TYPE_TEXT){
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText(msgText);
                        }else if (msgType == MsgTypes.TYPE_IMAGE){
                            String name = "th_" + msgText;
                            ivTransmit.setVisibility(View.VISIBLE);
                            Glide.with(v)
                                    .load(SendImageHelper.getImageDownloadURL(context,name, false))
                                    .into(ivTransmit);
                        }else if (msgType == MsgTypes.TYPE_SHORTVIDEO){
                            ivTransmit.setVisibility(View.VISIBLE);

                            FileMeta fm = FileMeta.fromJSON(msgText);
                            String fileName = fm.getFileName();
                            String fileMd5 = fm.getFileMd5();
                            String thumName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
                            // 异步加载预览图片(首帧)并显示
                            GlideUtil.display(context, ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(context, thumName, fileMd5), ivTransmit);
                        }else if (msgType == MsgTypes.TYPE_FILE){
                            file.setVisibility(View.VISIBLE);

                            // 将消息内容解析为文件原信息
                            FileMeta fm = FileMeta.fromJSON(msgText);
                            if(fm != null) {
                                String fileName = fm.getFileName();
                                String fileMd5 = fm.getFileMd5();
                                long fileLen = fm.getFileLength();

                                mv_chatcontent.setText(fileName);
                                ev_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(fileLen, 2));

                                int fileIconResId = SendFileHelper.getFileIconDrawableId(fileName);
                                ev_chatcontent_fileicon_forFile.setImageDrawable(context.getResources().getDrawable(fileIconResId));
                            }
                        }else if (msgType == MsgTypes.TYPE_VOICE){
                            audio.setVisibility(View.VISIBLE);
                            int soundDuration = SendVoiceHelper.getDurationFromVoiceFileName(msgText);
                            mv_chatcontent_audio.setText(soundDuration + "''");
                        }
                    }else{
                        // ONE_BY_ONE shows a count, for example '[逐条发送]共3消息' for three messages.
                        // The other branch sets transmitGroupTitle, which
                        // sendGroupPlainTextMessage later puts into the bundle.
                        if (transmitType==TRANSMIT_TYPE_ONE_BY_ONE){
                            tvContent.setVisibility(View.VISIBLE);
                            tvContent.setText("[逐条发送]"+"共"+selectedList.size()+"消息");
                        }else{
                            tvContent.setVisibility(View.VISIBLE);
                            if (friendName!=null){
                                transmitGroupTitle = "[合并转发]"+friendName+ "与" + localUser.getNickname() +"的聊天记录";
                            }else{
                                transmitGroupTitle =groupName;
                            }
                            tvContent.setText(transmitGroupTitle);
                        }
                    }


                    // Restores the title-button label: for example, 2 checked rows give '多选(2)'
                    // and none give '单选'.
                    btnCancel.setOnClickListener(view -> {
                        setOkButtonForSelected(getSelectedCount());
                        dialog.doDismiss();
                    });
                    btnConfirm.setOnClickListener(view -> {
                        // Appends any friend and group entries not yet in staticListData when a
                        // forward is confirmed.
                        for (AlarmDto item : searchListData) {
                            if (!staticListData.contains(item)) {
                                staticListData.add(item);
                            }
                        }
                        GroupMemberListAdapter.this.notifyDataSetChanged();
                        dialog.doDismiss();
                        // Each target is handled on its own: an id longer than six characters is
                        // treated as a group, otherwise as a friend, mirroring the six-character
                        // rule in doSendTextMessage.
                        for (int i = 0; i < alarmList.size(); i++) {
                            if (alarmList.get(i).getDataId().length()>6){
                                final int finalI = i;
                                // 获取禁语相信息
                                HttpUtil.getGroupSlienceById(alarmList.get(i).getDataId(), localUser.getUser_uid(), "isSilent", new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String data) {

                                        // A stopTalk value of 1 shows the '你已被禁言' toast and closes
                                        // the activity only if this group was the last target.
                                        // Otherwise the forward proceeds with an empty leave
                                        // message.
                                        UserClusterVo userGroupStatus = JSONObject.parseObject(data,UserClusterVo.class);
                                        boolean stoptalk = userGroupStatus.getStopTalk() == 1;
                                        if (stoptalk){
                                            ToastUtils.showShort("你已被禁言");
                                            if (finalI==alarmList.size()-1){
                                                finish();
                                            }
                                        }else{
                                            doSendTextMessage(alarmList.get(finalI).getDataId(),"");
                                        }
                                    }
                                });

                            }else{
                                // A friend found in the comma-split block list gets a toast and
                                // the activity finishes; the loop still goes on to the remaining
                                // targets in this pass.
                                if (Arrays.asList(strBlack.split(",")).contains(alarmList.get(i).getDataId())) {
                                    ToastUtils.showShort("你已被对方拉入黑名单");
                                    MessageForwardMemberActivity.this.finish();
                                }else{
                                    doSendTextMessage(alarmList.get(i).getDataId(),"");
                                }
                            }
                        }

                    });
                }
            }).setCancelable(false)
                    .setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Null input does nothing. In multi mode the tapped row's flag is flipped and the selected
         * count is recomputed; if it exceeds transmitLimit, the flip is undone and a limit dialog
         * shows. In single mode the dialog opens for just this row, which is then the only one
         * marked selected. Either way the list redraws.
         */
        public void transmit(AlarmDto contentData){
            if (contentData!=null){
                if (!singleSelection){
                    int selectedCount = 0;
                    // Counts only the rows shown. Example: with nine rows checked, tapping a tenth
                    // counts 10, which is over 9, so it is unchecked again. Checked rows hidden by
                    // the search do not count.
                    for (int i=0;i<listData.size();i++){
                        if (listData.get(i).isSelected() == true){
                            selectedCount++;
                        }
                    }
                    if (contentData.isSelected() == false){
                        contentData.setSelected(true);
                        selectedCount++;
                    }else{
                        contentData.setSelected(false);
                        selectedCount--;
                    }

                    if (selectedCount>transmitLimit){
                        contentData.setSelected(false);
                        CustomDialog.show(MessageForwardMemberActivity.this, R.layout.dialog_limit_alarm, new CustomDialog.OnBindView() {
                            TextView tvTitle;
                            TextView tvConfirm;
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                tvTitle = v.findViewById(R.id.title);
                                tvConfirm = v.findViewById(R.id.btn_confirm);
                                tvTitle.setText(String.format(getString(R.string.transit_limit), transmitLimit));
                                tvConfirm.setOnClickListener(view -> {
                                    dialog.doDismiss();
                                });
                            }
                        });
                    }
                    Log.d(TAG, "contentData: "+contentData.isSelected()+" "+selectedCount);
                }
                else{
                    ArrayList<AlarmDto> list=new ArrayList<>();
                    list.add(contentData);
                    showTransmitDialog(list);
                    Log.d(TAG, "transmit content: "+contentData.toString());
                    // The row is marked after the dialog is requested. In single mode the
                    // following notify redraws the rows, and getView clears the flags again.
                    deSelectedAll();
                    contentData.setSelected(true);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * <p>ArrayList数据过滤实现类。</p>
         *
         */
        private class ArrayFilter   extends Filter
        {
            /**
             * Runs off the main thread. The first call copies searchListData; an empty prefix
             * returns a full copy, and any other prefix keeps titles that contain it, ignoring
             * case. For example, typing 'al' keeps 'Team Alpha' because 'team alpha' contains
             * 'al'.
             */
            @Override
            protected FilterResults performFiltering(CharSequence prefix)
            {
                FilterResults results = new FilterResults();

                if (mOriginalValues == null)
                {
                    synchronized (mLock)
                    {
                        mOriginalValues = new ArrayList<AlarmDto>(searchListData);
                    }
                }

                if (prefix == null || prefix.length() == 0)
                {
                    ArrayList<AlarmDto> list;
                    synchronized (mLock)
                    {
                        list = new ArrayList<AlarmDto>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                }
                else
                {
                    String prefixString = prefix.toString().toLowerCase();

                    //获取全部数据
                    ArrayList<AlarmDto> values;
                    synchronized (mLock)
                    {
                        values = new ArrayList<AlarmDto>(mOriginalValues);
                    }
                    final int count = values.size();

                    final ArrayList<AlarmDto> newValues = new ArrayList<AlarmDto>();



                    for (int i = 0; i < count; i++)
                    {
                        final AlarmDto value = values.get(i);
                        final String valueText = value.getTitle().toString().toLowerCase();
                        // 开头或中间包含即匹配
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString) != -1)
                        {
                            newValues.add(value);
                        }
                        else
                        {
                            // 按空格分词后逐词匹配开头
                            final String[] words = valueText.split(" ");
                            for (String word : words)
                            {
                                if (word.startsWith(prefixString))
                                {
                                    // 忽略重复数据
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    //将匹配全部存进去
                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence prefix, FilterResults results)
            {

                listData.clear();
                if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(prefix.toString())){//输入时
                    listData.addAll((ArrayList<AlarmDto>) results.values);
                }else {//删除时
                    listData.addAll(originalListData);
                }
                if (results.count > 0)
                {
                    notifyDataSetChanged();
                }
                else
                {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

}
