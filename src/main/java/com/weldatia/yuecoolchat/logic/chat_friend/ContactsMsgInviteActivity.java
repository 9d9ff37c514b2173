/*
 * Reads the device's contacts, groups them by initial and lists them with checkboxes, a floating
 * group header and a letter index bar; checked contacts receive an SMS invitation. getAllContacts
 * builds the raw entities, and init wraps each one, unchecked, in a RosterElementMeta.
 * preOperation sorts that list in place and records where each initial group starts in
 * mHeaderList. The item decoration and the index-bar listener both read mHeaderList. The adapter
 * holds the same list object, so select-all and row taps change the check flags that the confirm
 * button later collects.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.RosterElementMeta;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.FloatingBarItemDecoration;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.IndexBar;
import com.weldatia.yuecoolchat.utils.AvatarUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactsMsgInviteActivity extends BaseRootActivity {
    private Button btnOK = null;
    private IndexBar mIndexBar = null;
    /**
     * Maps adapter position to the initial that starts a group there. Insertion order follows
     * ascending position; sorted initials A, A, B, D give {0:"A", 2:"B", 3:"D"}.
     */
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();
    /**
     * Raw contact entities. The list actually shown is meta, which wraps each of them.
     */
    private List<RosterElementChangeEntity> staticListData = null;
    private List<RosterElementMeta> meta = new ArrayList<>();
    private RecyclerView rosterListView;
    private LinearLayoutManager mLayoutManager;
    private ContactsMsgInviteAdapter adapter;


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_contacts_msg_invite;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("添加联系人");
        btnOK = getCustomeTitleBar().getRightGeneralButton();
        btnOK.setVisibility(View.VISIBLE);
        btnOK.setText("全选");
        btnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
        btnOK.setTextColor(getResources().getColor(R.color.white));
        // The right button is sized in dp and converted to pixels: 30dp tall and 62.5dp wide.
        WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 30));
        WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 62.5f));
        mIndexBar = findViewById(R.id.mIndexBar);
        rosterListView = findViewById(R.id.roster_list_listView);
        rosterListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        rosterListView.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));
        adapter = new ContactsMsgInviteAdapter(this);
        rosterListView.setAdapter(adapter);
        staticListData = new ArrayList<>();
        staticListData.addAll(getAllContacts(getApplicationContext()));
        for (RosterElementChangeEntity entity : staticListData) {
            // A contact with no display name gets the nickname "1", so bind and the avatar never
            // receive a null name.
            if (entity.getNickname() == null) {
                entity.setNickname("1");
            }
            RosterElementMeta meta1 = new RosterElementMeta();
            meta1.setEntity(entity);
            meta1.setCheck(false);
            meta.add(meta1);
        }
        // Sorting and header building run before the adapter receives the list. The adapter keeps
        // this same reference, so its first layout shows sorted rows.
        preOperation(meta);
        adapter.setList(meta);
        //Bar右侧监听事件
        mIndexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // Scans the headers in ascending position, and the first one equal to the touched
                // letter scrolls its group to the top. A letter with no contacts, such as "C" when
                // only A, B and D exist, does nothing.
                for (Integer key : mHeaderList.keySet()) {
                    if (mHeaderList.get(key).equals(s)) {
                        mLayoutManager.scrollToPositionWithOffset(key, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String s) {

            }

            @Override
            public void onTouchingEnd(String s) {

            }
        });


        btnOK.setOnClickListener(v -> {
            boolean flag = false;
            // The button's label doubles as its state. "全选" checks every row and switches the
            // label to "取消", and the other label unchecks every row. Tapping single rows never
            // changes the label.
            if (btnOK.getText().equals("全选")) {
                flag = true;
                btnOK.setText("取消");
            } else {
                flag = false;
                btnOK.setText("全选");
            }
            for (RosterElementMeta data : adapter.getList()) {
                data.setCheck(flag);
            }
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.tvSure).setOnClickListener(v -> {

            List<RosterElementMeta> beans = new ArrayList<>();
            for (RosterElementMeta data : adapter.getList()) {
                if (data.isCheck()) {
                    beans.add(data);
                }
            }
            // With nothing checked, no SMS screen opens.
            if (beans.size() == 0) {
                return;
            }
            String s = "";
            // Each available number is followed by ";", so numbers a and b give "a;b;". Checked
            // contacts without a number are skipped, so the string can still be empty here.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getEntity().getUser_mail() != null) {
                    s += beans.get(i).getEntity().getUser_mail() + ";";
                }
            }
            sendSms(s);
        });
    }

    private void sendSms(String number) {
        // The whole joined recipient string goes into a single smsto URI.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // The invitation ends with the app's download address from the app config.
        AppConfigBean config = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // The body is sms_content formatted with app_name2. A null config or a null URL appends
        // nothing.
        sendIntent.putExtra("sms_body", getString(R.string.sms_content, getString(R.string.app_name2))
                + (config == null || config.getAndroidDownloadUrl() == null ? "" : config.getAndroidDownloadUrl()));

        startActivity(sendIntent);
    }

    private void preOperation(List<RosterElementMeta> mList) {
        mHeaderList.clear();

        // The index bar lists A to Z. The last entry is always "Z", so "#" is always appended,
        // giving 27 letters.
        List<String> mSortIndexList = new ArrayList<>();
        for (char i = 'A'; i < 'A' + 26; i++) {
            mSortIndexList.add("" + i);
        }
        if (mSortIndexList.get(mSortIndexList.size() - 1).equalsIgnoreCase("Z")) {
            mSortIndexList.add("#");
        }

        // With no contacts, the headers stay empty and the bar is only redrawn, with no navigators
        // set.
        if (mList.size() == 0) {
            mIndexBar.requestLayout();
            mIndexBar.postInvalidate();
            return;
        }

        //排序list
        Collections.sort(mList, (o1, o2) -> o1.compareTo(o2));

        // The first row always starts a group. A later row starts a new one when its initial
        // differs, case-insensitively, from the row before it.
        addHeaderToList(0, mList.get(0).getInitial());

        for (int j = 1; j < mList.size(); j++) {
            if (!mList.get(j - 1).getInitial().equalsIgnoreCase(mList.get(j).getInitial())) {
                addHeaderToList(j, mList.get(j).getInitial());
            }
        }

        //设置右侧索引
        mIndexBar.setNavigators(mSortIndexList);

        mIndexBar.requestLayout();
        mIndexBar.postInvalidate();
    }


    private void addHeaderToList(int position, String groupName) {

        mHeaderList.put(position, groupName);
    }


    /**
     * setList stores the caller's list by reference and does not notify. This works here because
     * init calls it before the first layout.
     */
    public class ContactsMsgInviteAdapter extends RecyclerView.Adapter<ContactsMsgInviteAdapter.Holder> {
        private List<RosterElementMeta> list = new ArrayList<>();
        private Context context;

        public ContactsMsgInviteAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<RosterElementMeta> list) {
            this.list = list;
        }

        public List<RosterElementMeta> getList() {
            return list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Reuses the group-member row layout. bind hides that layout's two flag views.
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.groupchat_groupmember_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            holder.bind(list.get(i));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView head;
            TextView name;
            TextView tv1;
            TextView tv2;
            CheckBox cb;
            LinearLayout llView;

            public Holder(@NonNull View itemView) {
                super(itemView);
                head = itemView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
                name = itemView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
                tv1 = itemView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
                tv2 = itemView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
                cb = itemView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                llView = itemView.findViewById(R.id.llView);
                // A tap flips the check of the item at the current adapter position and rebinds
                // only that row. The CheckBox is never read back and only mirrors the flag in
                // bind.
                llView.setOnClickListener(v -> {
                    if (list.get(getAdapterPosition()).isCheck()) {
                        list.get(getAdapterPosition()).setCheck(false);
                    } else {
                        list.get(getAdapterPosition()).setCheck(true);
                    }
                    notifyItemChanged(getAdapterPosition());
                });
            }

            public void bind(RosterElementMeta staticListData) {
                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                name.setText(staticListData.getEntity().getNickname());
                cb.setChecked(staticListData.isCheck());
                //显示头像
                displayAddressAvatar(staticListData.getEntity().getNickname(), head);
            }
        }


    }

    /**
     * For each contact row this reads _ID and the display name. It then queries the phone rows and
     * the nickname rows for that id, and closes both inner cursors after the entity is added.
     */
    private ArrayList<RosterElementChangeEntity> getAllContacts(Context context) {
        ArrayList<RosterElementChangeEntity> list = new ArrayList<RosterElementChangeEntity>();
        // 1.查询contacts表获得联系人的id
        // 2.根据联系人的id,查询data表,获得该联系人的数据
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, null,
                null, null);
        while (cursor.moveToNext()) {
            RosterElementChangeEntity entity = new RosterElementChangeEntity();
            String contactsId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            entity.setNickname(name);
            // Phone rows are filtered by contact_id, one query per contact.
            Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contactsId, null, null);
            while (phoneCursor.moveToNext()) {
                // Dashes and spaces are stripped, so "12-34 56" becomes "123456". Each number
                // overwrites the previous one, so a contact with several numbers keeps the last.
                entity.setUser_mail(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replace(" ", ""));
            }
            // The selection limits Data rows to this contact and to the nickname mime type only.
            Cursor cursor1 = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Nickname.NAME},
                    ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'",
                    new String[]{contactsId}, null);
            //根据联系人的id，查找nickname数据
            if (cursor1.moveToFirst()) {
                do {
                    String nick = cursor1.getString(cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                    // Each nickname overwrites userDesc, so the last row returned wins.
                    entity.setUserDesc(nick);
                    Log.i("note:", nick);
                } while (cursor1.moveToNext());
            }
            list.add(entity);
            phoneCursor.close();
            cursor1.close();
        }
        cursor.close();
        return list;
    }


    /**
     * Builds a 120dp square bitmap from the given text, with 40dp white text on a fixed background
     * colour. Every bind rebuilds it from the nickname.
     */
    public void displayAddressAvatar(String userId, final ImageView imageView) {
        List<Object> list = new ArrayList<>();
        list.add(userId);
        Bitmap bitmap = AvatarUtil.getBuilder(this)
                .setShape(17)
                .setList(list)
                .setTextSize(OtherUtil.dip2px(this, 40))
                .setTextColor(R.color.white)
                .setTextBgColor(Color.parseColor("#5DD1C4"))
                .setBitmapSize(OtherUtil.dip2px(this, 120), OtherUtil.dip2px(this, 120))
                .create();
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setAntiAlias(true);
        imageView.setImageDrawable(bd);

    }

}
