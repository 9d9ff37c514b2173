/*
 * Runs a keyword search screen over friends, one-to-one chat history and group chat history. Each
 * edit of the search box filters the roster by nickname into rv0. It also asks the message and
 * group providers for matching history, copies conversation titles onto the hits, groups them per
 * uid and hands those maps to two record adapters whose rows open a chat or a record list. The
 * roster filter reports from its worker thread through the Handler h, which shows or hides chat0;
 * afterTextChanged toggles the other sections directly. The time, image and file buttons open
 * separate record browsers.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.epc.common.util.CommonUtils;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.CommonsUtils;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the search box and every result adapter as fields because the text watcher, the Handler
 * and the row click listeners all use them after init returns; rows read mEditText when clicked,
 * so they forward the query as typed at that moment.
 */
public class AllChatRecordActivity extends BaseRootActivity implements View.OnClickListener {
    private EditText mEditText;
    private LinearLayout chat0, chat1, chat2;
    private RecyclerView rv, rv0, rv2;
    private ChatRecordAdapter mAdapter;
    private ChatRecordAdapter2 mAdapter2;
    private RosterListAdapter mAdapter0;
    /**
     * Read from the launching intent in init, 0 when the extra is absent, and passed on unchanged
     * to the image and file record screens.
     */
    private int type;
    /**
     * Intent extra, 0 when absent; forwarded as the pos argument when a single one-to-one hit
     * opens the chat screen directly.
     */
    private int pos;
    /**
     * Intent extra read in init; null when the launcher did not supply it.
     */
    private String gname;
    private TextView time, img, file;
    private LinearLayout other;

    /**
     * 列表中数据基础对象.
     */
    private ArrayListObservable<RosterElementChangeEntity> staticListData = null;
    /**
     * Conversation list entries; afterTextChanged matches their data ids against message uids to
     * give each search hit a display title.
     */
    private ArrayListObservable<AlarmDto> alarmDatas;

    @Override
    public int setInflateId() {
        // Records which view in this layout serves as the custom title bar, alongside returning
        // the layout id to inflate.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_all_chat_record;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Built in init with the no-argument constructor, so it is bound to the looper of the thread
     * running init; handleMessage therefore runs there even though the roster filter sends from a
     * worker thread.
     */
    private Handler h = null;

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("搜索");
        type = getIntent().getIntExtra("type", 0);
        pos = getIntent().getIntExtra("pos", 0);
        gname = getIntent().getStringExtra("gname");
        mAdapter = new ChatRecordAdapter();
        mAdapter2 = new ChatRecordAdapter2(this);
        mAdapter0 = new RosterListAdapter(this);
        findViewById(R.id.time).setOnClickListener(this);
        findViewById(R.id.img).setOnClickListener(this);
        findViewById(R.id.file).setOnClickListener(this);
        rv0 = findViewById(R.id.rv0);
        rv0.setLayoutManager(new LinearLayoutManager(this));
        rv0.setAdapter(mAdapter0);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
        rv2 = findViewById(R.id.rv2);
        rv2.setLayoutManager(new LinearLayoutManager(this));
        rv2.setAdapter(mAdapter2);
        chat1 = (LinearLayout) findViewById(R.id.chat1);
        chat2 = (LinearLayout) findViewById(R.id.chat2);
        chat0 = (LinearLayout) findViewById(R.id.chat0);
        mEditText = (EditText) findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        other = (LinearLayout) findViewById(R.id.other);
        other.setVisibility(View.GONE);
        // Only the roster adapter's source list is set here; its displayed list stays empty until
        // a non-empty filter result is published, so no friend row shows before the user types.
        staticListData = MyApplication.getInstance(this).getIMClientManager()
                .getFriendsListProvider().getRosterData(this, false);
        mAdapter0.setList(staticListData.getDataList());
        // Fetched once here; each edit then iterates whatever its data list holds at that moment.
        alarmDatas = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                .getAlarmsData();

        // EditText内容变化监听时刻
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // For non-empty text the filter is requested again at the end of afterTextChanged,
                // so one edit queues two filter requests with the same string.
                mAdapter0.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                String key = s.toString();

                // An empty key hides every result section but leaves the adapters' previous data
                // in place; the roster filter sends no Handler message for empty text, so only
                // this branch hides chat0 then.
                if (!StringUtils.isEmpty(key)) {

                    rv.setVisibility(View.VISIBLE);
                    other.setVisibility(View.GONE);
                    // The history search is a direct call made inside the watcher, so it runs on
                    // the thread delivering text events, once per edit.
                    List<Message> result = MyApplication.getInstance(AllChatRecordActivity.this)
                            .getIMClientManager().getMessagesProvider()
                            .getAllHistoryToUser(AllChatRecordActivity.this, key);

                    // 用会话列表中的标题填充匹配到的聊天记录
                    for (AlarmDto cad : alarmDatas.getDataList()) {
                        for (Message measage : result) {
                            if (cad.getDataId().equals(measage.getUid())) {
                                measage.setTitle(cad.getTitle());
                            }
                        }
                    }
                    // A LinkedHashMap keeps entries in the order listGroup2Map inserts them, which
                    // fixes row order because the adapters find row i by walking the entry set;
                    // e.g. if key 7 is inserted before key 9, row 0 shows 7's list and row 1 shows
                    // 9's.
                    Map<Long, List<Message>> hashMap = new LinkedHashMap<>();
                    // The getter is named by a string, so renaming getUid is not caught by the
                    // compiler at this call.
                    CommonsUtils.listGroup2Map(result, hashMap, Message.class, "getUid");
                    mAdapter.setData(hashMap);
                    // chat1 is shown whenever there is at least one hit; rv was already made
                    // visible above.
                    if (result.size() > 0) {
                        chat1.setVisibility(View.VISIBLE);
                    } else {
                        chat1.setVisibility(View.GONE);
                    }
                    // Same sequence as above against the groups provider; these hits go to
                    // mAdapter2 and their section is chat2.
                    List<Message> group = MyApplication.getInstance(AllChatRecordActivity.this)
                            .getIMClientManager().getGroupsProvider()
                            .getAllHistoryToUser(AllChatRecordActivity.this, key);
                    // 用会话列表中的标题填充匹配到的群聊记录
                    for (AlarmDto cad : alarmDatas.getDataList()) {
                        for (Message measage : group) {
                            if (cad.getDataId().equals(measage.getUid())) {
                                measage.setTitle(cad.getTitle());
                            }
                        }
                    }
                    Map<Long, List<Message>> hashMap1 = new LinkedHashMap<>();
                    CommonsUtils.listGroup2Map(group, hashMap1, Message.class, "getUid");
                    mAdapter2.setData(hashMap1);
                    if (group.size() > 0) {
                        chat2.setVisibility(View.VISIBLE);
                    } else {
                        chat2.setVisibility(View.GONE);
                    }
                    mAdapter0.getFilter().filter(s.toString());
                } else {
                    rv.setVisibility(View.GONE);
                    other.setVisibility(View.GONE);
                    chat1.setVisibility(View.GONE);
                    chat2.setVisibility(View.GONE);
                    chat0.setVisibility(View.GONE);
                }
            }
        });
        // A what of 0 means the nickname filter found no friend and hides chat0; any other value,
        // 1 from the filter, shows it.
        h = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 0) {
                    chat0.setVisibility(View.GONE);
                } else {
                    chat0.setVisibility(View.VISIBLE);
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        // Only the image and file screens receive the type extra; the time screen is started
        // without extras.
        switch (v.getId()) {
            case R.id.time:
                startActivity(new Intent(this, ChatRecordTimeSelectActivity.class));
                break;
            case R.id.img:
                Intent intent = new Intent(this, ChatRecordImgAndVideoActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.file:
                Intent intent2 = new Intent(this, ChatRecordFileActivity.class);
                intent2.putExtra("type", type);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 花名册列表适配器.
     */
    private class RosterListAdapter extends
            RecyclerView.Adapter<RosterListAdapter.Holder>
            implements Filterable {
        private Context context;

        /**
         * 异步头像加载实用对象。
         */
        private AsyncBitmapLoader asyncLoader = null;
        /**
         * Rows shown on screen; replaced as a whole by each published filter result and never
         * edited in place.
         */
        private List<RosterElementChangeEntity> list;
        /**
         * Full roster supplied through setList; the filter reads it and never changes it.
         */
        private List<RosterElementChangeEntity> commonList;
        /**
         * Last query string, written on the filter's worker thread during performFiltering.
         */
        private String charString;

        public RosterListAdapter(Activity context) {
            this.list = new ArrayList<RosterElementChangeEntity>();
            this.commonList = new ArrayList<RosterElementChangeEntity>();
            this.context = context;
            asyncLoader = new AsyncBitmapLoader(
                    AvatarHelper.getUserAvatarSavedDir(context) + "/");
        }

        public List<RosterElementChangeEntity> getList() {
            return list;
        }

        public List<RosterElementChangeEntity> getCommonList() {
            return commonList;
        }

        public void setList(List<RosterElementChangeEntity> data) {
            // Stores the source without filtering, so the visible rows stay as they are until the
            // next filter call publishes.
            this.commonList = data;
            MyApplication.getInstance(AllChatRecordActivity.this).getIMClientManager()
                    .getFriendsListProvider();
            notifyDataSetChanged();
        }

        @Override
        public Filter getFilter() {
            // A new Filter object is built on every getFilter call.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // performFiltering runs on the Filter's worker thread. Only publishResults
                    // assigns "list".
                    charString = charSequence.toString();
                    List<RosterElementChangeEntity> resultList;

                    // Empty text yields an empty list and skips the Handler message, leaving
                    // chat0's visibility to afterTextChanged.
                    if (charString.isEmpty()) {
                        resultList = new ArrayList<RosterElementChangeEntity>();
                    } else {
                        List<RosterElementChangeEntity> filteredList = new ArrayList<>();
                        for (RosterElementChangeEntity entity : commonList) {

                            // 按昵称匹配
                            if (entity.getNickname().contains(charString)) {
                                filteredList.add(entity);
                            }
                        }
                        resultList = filteredList;
                        // Sending through h moves the chat0 visibility change onto the Handler's
                        // thread; what is 1 for at least one match and 0 otherwise.
                        android.os.Message m = new android.os.Message();
                        if (filteredList.size() > 0) {
                            m.what = 1;
                        } else {
                            m.what = 0;
                        }
                        h.sendMessage(m);
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The cast holds because performFiltering always stores an ArrayList, either a
                    // fresh empty one or filteredList.
                    list = (ArrayList<RosterElementChangeEntity>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            //只管创建（构建）ViewHolder
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            //只管绑定（设置）ViewHolder数据
            holder.bind(this.list.get(position));
        }

        @Override
        public int getItemCount() {
            //只管getItemCount
            return list == null ? 0 : list.size();
        }

        /**
         * 头像单击事件监听器类。
         */
        private class HeadIconOnClickListener implements View.OnClickListener {
            private RosterElementEntity contentData = null;

            /**
             * 设置被单击头像的对应的数据实体.
             *
             * @param contentData
             */
            public void setContentData(RosterElementEntity contentData) {
                this.contentData = contentData;
            }

            public void onClick(View v) {
                // Ignores the click when no entity or no uid is attached; the cast below holds
                // because the adapter's constructor only accepts an Activity.
                if (contentData != null && contentData.getUser_uid() != null) // 一定要有此判断哦
                {
                    // QueryFriendInfo runs with the owning activity and the clicked user's uid;
                    // the false and null arguments are passed unchanged.
                    new QueryFriendInfo((Activity) context)
                            .execute(false, null, contentData.getUser_uid());
                }
            }
        }

        /**
         * 聊天界面跳转监听器类。
         * <p>
         * 单击了每项列表的响应类.
         */
        private class ContentOnClickListener implements View.OnClickListener {
            private RosterElementEntity contentData = null;

            /**
             * 设置被单击View的contengData,用于onClick(View v)方法被触发时
             * 使用.
             */
            public void setContentData(RosterElementEntity contentData) {
                this.contentData = contentData;
            }

            public void onClick(View v) {
                // A listener without data ignores the click; otherwise the chat screen for that
                // uid is opened from this activity.
                if (contentData != null) {
                    startActivity(IntentFactory.createChatIntent(
                            AllChatRecordActivity.this, contentData.getUser_uid()));
                }

            }
        }

        public class Holder extends RecyclerView.ViewHolder {
            ViewGroup layoutOfGotochat = null;
            ViewGroup layoutOfDeleteLover = null;

            TextView viewNickname = null;
            ImageView viewAvadar = null;

            TextView viewOnlineFlag = null;
            TextView viewOfflineFlag = null;

            public Holder(View itemView) {
                super(itemView);
                this.layoutOfGotochat = (ViewGroup) itemView.findViewById(R.id.roster_list_gotochatFL);
                this.layoutOfDeleteLover = (ViewGroup) itemView.findViewById(R.id.roster_list_deleteLL);
                this.viewNickname = (TextView) itemView.findViewById(R.id.roster_list_nicknameView);
                this.viewAvadar = (ImageView) itemView.findViewById(R.id.roster_list_avatarView);
                this.viewOnlineFlag = (TextView) itemView.findViewById(R.id.roster_list_statusOnlineFlagView);
                this.viewOfflineFlag = (TextView) itemView.findViewById(R.id.roster_list_statusOfflineFlagView);
            }

            /**
             * Creates fresh click listeners on each bind and stores each as its view's tag, so a
             * recycled row never acts on the previous row's entity.
             */
            private void bind(RosterElementEntity rowData) {
                this.viewNickname.setText(rowData.getNickname());

                ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
                contentOnClickListener.setContentData(rowData);
                this.layoutOfGotochat.setOnClickListener(contentOnClickListener);
                this.layoutOfGotochat.setTag(contentOnClickListener);

                HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();
                headIconOnClickListener.setContentData(rowData);
                this.viewAvadar.setOnClickListener(headIconOnClickListener);
                this.viewAvadar.setTag(headIconOnClickListener);

                // Resetting to the default avatar first keeps a recycled row from showing the
                // previous user's picture while the new one loads or when this user has no avatar
                // file.
                this.viewAvadar.setImageResource(R.drawable.default_avatar_for_chattingui_40_3x);
                if (!CommonUtils.isStringEmpty(rowData.getUserAvatarFileName(), true)) {
                    // A non-null return is shown at once with rounded corners through GlideUtil;
                    // otherwise the callback sets whatever bitmap it receives and refreshes every
                    // row of the adapter.
                    Bitmap cachedImage = asyncLoader.loadBitmap(viewAvadar,
                            AvatarHelper.getUserAvatarDownloadURL(context, rowData.getUser_uid()),
                            rowData.getUserAvatarFileName(),
                            new AsyncBitmapLoader.ImageCallBack() {
                                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                    notifyDataSetChanged();
                                }
                            }, 197, 197);

                    if (cachedImage != null) {
                        GlideUtil.displayRound(context, cachedImage, viewAvadar,4,false);
                    }
                }

            }
        }
    }

    public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.Holder> {
        /**
         * Starts empty so getItemCount is 0 before the first search; setData swaps in the caller's
         * map and redraws all rows.
         */
        private Map<Long, List<Message>> mData = new LinkedHashMap<>();

        public void setData(Map<Long, List<Message>> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_all_search, viewGroup, false));

        }

        @Override
        public void onBindViewHolder(@NonNull Holder viewHolder, int i) {
            // 绑定第i个会话分组
            int index = 0;
            for (Map.Entry<Long, List<Message>> entry : mData.entrySet()) {
                if (index++ == i) {
                    viewHolder.bind(entry.getValue());
                    break;
                }
            }
        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView main_alarms_list_item_iconView;
            TextView main_alarms_list_item_titleView;
            TextView main_alarms_list_item_msgView;
            TextView main_alarms_list_item_dateView;
            TextView main_alarms_list_item_flagNumView;
            ImageView main_alarms_list_item_alwayTopIconView;

            Holder(View view) {
                super(view);
                //通常都是绑定控件初始化
                //一般为了优化都是init中findViewById
                this.main_alarms_list_item_iconView = (ImageView) view.findViewById(R.id.main_alarms_list_item_iconView);
                this.main_alarms_list_item_titleView = (TextView) view.findViewById(R.id.main_alarms_list_item_titleView);
                this.main_alarms_list_item_msgView = (TextView) view.findViewById(R.id.main_alarms_list_item_msgView);
                this.main_alarms_list_item_dateView = (TextView) view.findViewById(R.id.main_alarms_list_item_dateView);
                this.main_alarms_list_item_flagNumView = (TextView) view.findViewById(R.id.main_alarms_list_item_flagNumView);
                this.main_alarms_list_item_alwayTopIconView = (ImageView) view.findViewById(R.id.main_alarms_list_item_alwayTopIconView);

            }

            /**
             * Each list must hold at least one message, because the row reads item.get(0) for uid,
             * title, date and avatar.
             */
            public void bind(List<Message> item) {
                itemView.setOnClickListener(v -> {
                    // Hides the keyboard first, using the window token of main_content, then picks
                    // the target screen by hit count.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(findViewById(R.id.main_content).getWindowToken(), 0);
                    }
                    if (item.size()==1){
                        // One hit opens the chat directly with the uid, pos and that message's
                        // human-readable date; the false and 0 arguments are passed unchanged.
                        startActivity(IntentFactory.createChatAllIntent(
                                AllChatRecordActivity.this, item.get(0).getUid(), pos, false, 0,item.get(0).getDateHuman()));
                    }else{
                        // Several hits open ChatRecordActivity with type 0, the conversation uid
                        // and the search text as read at click time.
                        Intent intent = new Intent(AllChatRecordActivity.this, ChatRecordActivity.class);
                        intent.putExtra("friendUIDForInit",item.get(0).getUid());
                        intent.putExtra("type",0);
                        intent.putExtra("allText",mEditText.getText().toString());
                        startActivity(intent);
                    }

                });
                // The flag and pin views of the shared row layout are always hidden on these rows.
                main_alarms_list_item_flagNumView.setVisibility(View.GONE);
                main_alarms_list_item_alwayTopIconView.setVisibility(View.GONE);
                this.main_alarms_list_item_iconView.setImageResource(R.drawable.main_alarms_chat_message_icon);
                // Holds the URL from getUserAvatarDownloadURL for the conversation's uid; when
                // non-null Glide loads it as a circle, also given the message icon drawable.
                String userAvatarFileName = AvatarHelper.getUserAvatarDownloadURL(AllChatRecordActivity.this, item.get(0).getUid());
                if (userAvatarFileName != null) {
                    GlideUtil.displayCircle(AllChatRecordActivity.this, userAvatarFileName, main_alarms_list_item_iconView, R.drawable.main_alarms_chat_message_icon);
                }
                this.main_alarms_list_item_titleView.setText(item.get(0).getTitle());
                this.main_alarms_list_item_dateView.setText(item.get(0).getDateHuman());
                String msg;
                // Example: one hit whose sender displays as Bob with text hi gives "Bob:hi"; four
                // hits give 4 followed by a fixed suffix.
                if (item.size() == 1) {
                     msg = item.get(0).getSenderDisplayName()+":"+item.get(0).getText();
                }else{
                    msg = item.size()+"条相关的记录";
                }

                // The summary and the current query go to OtherUtil.matcherSearchTitle with a
                // fixed colour, and the returned SpannableString becomes the message line.
                SpannableString title = OtherUtil.matcherSearchTitle(Color.parseColor("#5DD1C4"), msg, mEditText.getText().toString());
                this.main_alarms_list_item_msgView.setText(title);

            }
        }
    }

    /**
     * Same grouping, row walk and layout as ChatRecordAdapter, applied to group conversations,
     * with group avatars and group chat intents.
     */
    public class ChatRecordAdapter2 extends RecyclerView.Adapter<ChatRecordAdapter2.Holder> {
        private Map<Long, List<Message>> mData = new LinkedHashMap<>();
        private AsyncBitmapLoader asyncLoader = null;

        public ChatRecordAdapter2(Context context) {
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }

        public void setData(Map<Long, List<Message>> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_all_search, viewGroup, false));

        }

        @Override
        public void onBindViewHolder(@NonNull Holder viewHolder, int i) {
            // 绑定第i个群聊分组
            int index = 0;
            for (Map.Entry<Long, List<Message>> entry : mData.entrySet()) {
                if (index++ == i) {
                    viewHolder.bind(entry.getValue());
                    break;
                }
            }
        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView main_alarms_list_item_iconView;
            TextView main_alarms_list_item_titleView;
            TextView main_alarms_list_item_msgView;
            TextView main_alarms_list_item_dateView;
            TextView main_alarms_list_item_flagNumView;
            ImageView main_alarms_list_item_alwayTopIconView;

            Holder(View view) {
                super(view);
                //通常都是绑定控件初始化
                //一般为了优化都是init中findViewById
                this.main_alarms_list_item_iconView = (ImageView) view.findViewById(R.id.main_alarms_list_item_iconView);
                this.main_alarms_list_item_titleView = (TextView) view.findViewById(R.id.main_alarms_list_item_titleView);
                this.main_alarms_list_item_msgView = (TextView) view.findViewById(R.id.main_alarms_list_item_msgView);
                this.main_alarms_list_item_dateView = (TextView) view.findViewById(R.id.main_alarms_list_item_dateView);
                this.main_alarms_list_item_flagNumView = (TextView) view.findViewById(R.id.main_alarms_list_item_flagNumView);
                this.main_alarms_list_item_alwayTopIconView = (ImageView) view.findViewById(R.id.main_alarms_list_item_alwayTopIconView);

            }

            /**
             * Like the one-to-one rows, each list needs at least one message since item.get(0)
             * supplies uid, title and date.
             */
            public void bind(List<Message> item) {
                itemView.setOnClickListener(v -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(findViewById(R.id.main_content).getWindowToken(), 0);
                    }
                    if (item.size()==1){
                        // One hit opens the group chat with its uid, its title and the getDate
                        // value turned into a string by concatenation with an empty string.
                        startActivity(IntentFactory.createGroupChatAllIntent(
                                AllChatRecordActivity.this, item.get(0).getUid(), item.get(0).getTitle(),""+item.get(0).getDate()));
                    }else{
                        // Several hits open ChatRecordActivity with type 1 and also pass the
                        // conversation title as gname, besides the uid and current search text.
                        Intent intent = new Intent(AllChatRecordActivity.this, ChatRecordActivity.class);
                        intent.putExtra("friendUIDForInit",item.get(0).getUid());
                        intent.putExtra("type",1);
                        intent.putExtra("allText",mEditText.getText().toString());
                        intent.putExtra("gname",item.get(0).getTitle());
                        startActivity(intent);
                    }

                });
                main_alarms_list_item_flagNumView.setVisibility(View.GONE);
                main_alarms_list_item_alwayTopIconView.setVisibility(View.GONE);
                this.main_alarms_list_item_iconView.setImageResource(R.drawable.main_alarms_chat_message_icon);
                // The group avatar URL comes from GroupsActivity for the same uid used as the
                // grouping key; a null URL leaves the message icon in place.
                String userAvatarFileName = GroupsActivity.getGroupAvatarDownloadURL(AllChatRecordActivity.this, item.get(0).getUid());
                if (userAvatarFileName != null) {
                    GlideUtil.displayCircle(AllChatRecordActivity.this, userAvatarFileName, main_alarms_list_item_iconView, R.drawable.main_alarms_chat_message_icon);
                }
                this.main_alarms_list_item_titleView.setText(item.get(0).getTitle());
                this.main_alarms_list_item_dateView.setText(item.get(0).getDateHuman());
                String msg;
                // Same summary rule as one-to-one rows: one hit shows sender and text joined by a
                // colon, several show the hit count with a fixed suffix.
                if (item.size() == 1) {
                     msg = item.get(0).getSenderDisplayName()+":"+item.get(0).getText();
                }else{
                    msg = item.size()+"条相关的记录";
                }

                SpannableString title = OtherUtil.matcherSearchTitle(Color.parseColor("#5DD1C4"), msg, mEditText.getText().toString());
                this.main_alarms_list_item_msgView.setText(title);

            }
        }
    }
}
