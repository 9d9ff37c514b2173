/*
 * Searches the stored chat history of one user or one group as the user types, and lists the
 * matching messages with the query highlighted. init reads the intent extras, wires the three
 * shortcut buttons and the result list, then registers a text watcher. Each edit clears the shared
 * result list, queries the provider chosen by type, and hands the list to the inner adapter.
 * Tapping a result opens the chat at that message; the shortcuts open the date, media and file
 * screens with the same conversation extras.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordActivity extends BaseRootActivity implements View.OnClickListener {

    /**
     * Shortcut buttons that open the date, image-and-video and file screens for the same
     * conversation.
     */
    private TextView time, img, file;

    private EditText mEditText;
    /**
     * Results of the current query; after the first search the adapter holds this same list
     * object, so clearing it also empties what the adapter reads.
     */
    private List<Message> mSearchChatMessageList;
    /**
     * Id of the conversation to search, taken from the intent and passed on to every screen opened
     * from here.
     */
    private String friendUIDForInit;
    /**
     * 0 selects one-to-one history and the message provider; any other value selects group history
     * and the group provider.
     */
    private int type;
    /**
     * Panel with the shortcut buttons, shown while the query is empty and swapped with the result
     * list otherwise.
     */
    private LinearLayout other;
    private String gname;
    /**
     * Passed unchanged to the date screen and to the one-to-one chat intent.
     */
    private int pos;
    private ChatRecordAdapter mAdapter;
    private RecyclerView rv;
    /**
     * Optional query handed in by the caller; when present it is typed into the search box at the
     * end of init.
     */
    private String allText;

    @Override
    public int setInflateId() {
        // Marks which view of the layout acts as the title bar before the layout id is returned.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_chat_record;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("搜索");
        mSearchChatMessageList = new ArrayList<Message>();
        friendUIDForInit = getIntent().getStringExtra("friendUIDForInit");
        type = getIntent().getIntExtra("type", 0);
        pos = getIntent().getIntExtra("pos", 0);
        gname = getIntent().getStringExtra("gname");
        allText = getIntent().getStringExtra("allText");
        mAdapter = new ChatRecordAdapter();

        time = findViewById(R.id.time);
        time.setOnClickListener(this);
        img = findViewById(R.id.img);
        img.setOnClickListener(this);
        file = findViewById(R.id.file);
        file.setOnClickListener(this);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
        mEditText = findViewById(R.id.sns_add_friend_form_strict_uidEdit);
        other = findViewById(R.id.other);

        // Runs a fresh search on each edit; only afterTextChanged does any work.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cleared first so results of an earlier query never mix with the new ones.
                mSearchChatMessageList.clear();
                String text = editable.toString();
                // An empty query hides the list and shows the shortcut panel, and no search runs.
                if (!StringUtils.isEmpty(text)) {
                    rv.setVisibility(View.VISIBLE);
                    other.setVisibility(View.GONE);
                    List<Message> data = new ArrayList<>();
                    // For example, type 0 with query "hi" reads one-to-one history with
                    // friendUIDForInit that matches "hi"; any other type asks the group provider
                    // with the same id and text.
                    if (type == 0) {
                        data = MyApplication.getInstance(ChatRecordActivity.this).getIMClientManager().getMessagesProvider().getHistoryToUser(ChatRecordActivity.this, friendUIDForInit, text);
                    } else {
                        data = MyApplication.getInstance(ChatRecordActivity.this).getIMClientManager().getGroupsProvider().getHistoryToUser(ChatRecordActivity.this, friendUIDForInit, text);
                    }
                    mSearchChatMessageList.addAll(data);
                    // Passing the list redraws every row, so each row re-highlights against the
                    // current text.
                    mAdapter.setData(mSearchChatMessageList);
                } else {
                    rv.setVisibility(View.GONE);
                    other.setVisibility(View.VISIBLE);
                }


            }
        });

        // Setting the text after the watcher is attached fires afterTextChanged, so a passed-in
        // query is searched at once; the cursor is then moved to the end of the text.
        if (!StringUtils.isEmpty(allText)) {
            mEditText.setText(allText);
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }


    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        // Each shortcut forwards the conversation id and type; only the date screen also gets pos
        // and gname.
        switch (v.getId()) {
            case R.id.time:
                Intent intent = new Intent(this, ChatRecordTimeSelectActivity.class);
                intent.putExtra("friendUIDForInit", friendUIDForInit);
                intent.putExtra("type", type);
                intent.putExtra("pos", pos);
                intent.putExtra("gname", gname);
                startActivity(intent);
                break;
            case R.id.img:
                Intent intent2 = new Intent(this, ChatRecordImgAndVideoActivity.class);
                intent2.putExtra("friendUIDForInit", friendUIDForInit);
                intent2.putExtra("type", type);
                startActivity(intent2);
                break;
            case R.id.file:
                Intent intent3 = new Intent(this, ChatRecordFileActivity.class);
                intent3.putExtra("friendUIDForInit", friendUIDForInit);
                intent3.putExtra("type", type);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Shows search results in a vertical list; rows come from the shared result list given to
     * setData.
     */
    public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.Holder> {

        private List<Message> mData = new ArrayList<>();

        /**
         * Keeps the given list by reference and redraws all rows.
         */
        public void setData(List<Message> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            return new Holder(li.inflate(R.layout.main_alarms_list_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            /**
             * 头像view.
             */
            ImageView main_alarms_list_item_iconView;
            /**
             * 标题view.
             */
            TextView main_alarms_list_item_titleView;
            /**
             * 消息内容view.
             */
            TextView main_alarms_list_item_msgView;
            /**
             * 时间文字view.
             */
            TextView main_alarms_list_item_dateView;
            /**
             * 未读消息数view.
             */
            TextView main_alarms_list_item_flagNumView;
            /**
             * 右上角"置顶"图标的view.
             */
            ImageView main_alarms_list_item_alwayTopIconView;

            Holder(View view) {
                super(view);
                main_alarms_list_item_iconView = view.findViewById(R.id.main_alarms_list_item_iconView);
                main_alarms_list_item_titleView = view.findViewById(R.id.main_alarms_list_item_titleView);
                main_alarms_list_item_msgView = view.findViewById(R.id.main_alarms_list_item_msgView);
                main_alarms_list_item_dateView = view.findViewById(R.id.main_alarms_list_item_dateView);
                main_alarms_list_item_flagNumView = view.findViewById(R.id.main_alarms_list_item_flagNumView);
                main_alarms_list_item_alwayTopIconView = view.findViewById(R.id.main_alarms_list_item_alwayTopIconView);
            }

            /**
             * Fills one row and installs its click handler; every view is set here because rows
             * are recycled across different messages.
             */
            public void bind(Message message) {
                // The chat is opened at this message: one-to-one chats get its human-readable
                // date, group chats get its raw date value turned into a string.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden first so it does not stay open over the chat
                        // screen opened next.
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(findViewById(R.id.main_content).getWindowToken(), 0);
                        }


                        //单聊--聊天对象是用户
                        if (type == 0)
                            startActivity(IntentFactory.createChatAllIntent(ChatRecordActivity.this,
                                    friendUIDForInit,  pos, false, 0, message.getDateHuman()));
                            //群聊
                        else
                            startActivity(IntentFactory.createGroupChatAllIntent(ChatRecordActivity.this,
                                    friendUIDForInit, gname, message.getDate() + ""));


                    }
                });
                main_alarms_list_item_flagNumView.setVisibility(View.GONE); // 消息数控件总是隐藏
                main_alarms_list_item_alwayTopIconView.setVisibility(View.GONE); // 紧靠消息数右侧的"置顶"图标总是不显示
                // The default icon is set before the avatar load so a recycled row never keeps
                // another sender's picture when no URL is found.
                main_alarms_list_item_iconView.setImageResource(R.drawable.main_alarms_chat_message_icon);

                String url = AvatarHelper.getUserAvatarDownloadURL(ChatRecordActivity.this, message.getSenderId());
                if (url != null) {
                    GlideUtil.displayCircle(ChatRecordActivity.this, url, main_alarms_list_item_iconView, R.drawable.main_alarms_chat_message_icon);
                }
                main_alarms_list_item_titleView.setText(message.getSenderDisplayName());
                main_alarms_list_item_dateView.setText(message.getDateHuman());
                String content = message.getText();
                // Highlights occurrences of the query in the message text, reading the query from
                // the search box at bind time rather than keeping the one that produced the list.
                SpannableString sb = OtherUtil.matcherSearchTitle(Color.parseColor("#5DD1C4"), content, mEditText.getText().toString());

                main_alarms_list_item_msgView.setText(sb);


            }
        }
    }

}
