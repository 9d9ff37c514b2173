/*
 * Lets the user pick friends for a setting keyed by the intent's "dynamicType" and saves the picks
 * to the server. queryData hands the friends provider's roster to refreshToView, which observes
 * that list and then calls loadDataUser. loadDataUser asks the server which users are already set
 * for this type and turns each other roster entry into a row of mList. It then sorts mList, gives
 * it to ContactsAdapter and has preOperation rebuild mHeaderList, a position-to-initial map shared
 * by FloatingBarItemDecoration and IndexBar. Picked contacts appear in a horizontal strip kept by
 * addCheckData, delCheckData and delLastData, and the done button runs save.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.RosterElementMeta;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.FloatingBarItemDecoration;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.IndexBar;
import com.weldatia.yuecoolchat.logic.mine.adapter.ContactsAdapter;
import com.weldatia.yuecoolchat.logic.mine.adapter.ContactsAddImgAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.DynamicUserBean;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SelectContactsActivity extends BaseDataLoadActivity implements View.OnClickListener {
    private ImageView iv_search;
    private EditText et_search;
    private View il_title;
    private RecyclerView recylerviewContacts;
    private RecyclerView recylerview;
    private IndexBar mIndexBar;
    private LinearLayoutManager mLayoutManager;
    private RosterElementEntity u;
    private TextView widget_title_textView;
    private TextView widget_title_left_generalBtn;
    private ContactsAdapter contactsAdapter;
    private ContactsAddImgAdapter contactsAddImgAdapter;


    //保存最后检索到的Header索引
    private LinkedHashMap<Integer, String> mHeaderList = new LinkedHashMap<>();

    /**
     * Roster list from the friends list provider; refreshToView registers an observer on it, and
     * onDestroy removes that observer.
     */
    private ArrayListObservable<RosterElementChangeEntity> staticListData = null;
    private Observer listDatasObserver = null;
    private List<RosterElementMeta> checkedList;

    /**
     * Rows shown by ContactsAdapter; only loadDataUser fills it, and save reads the rows' check
     * flags from it.
     */
    private List<RosterElementMeta> mList = new ArrayList<>();
    /**
     * Sent both when reading the current users (loadDataUser) and when saving them
     * (setDynamicUser); the default is 1 when the intent has no "dynamicType" extra.
     */
    private int mSeeType;

    @Override
    protected DataFromServer queryData(String... params) {

        DataFromServer dataFromServer = new DataFromServer();
        dataFromServer.setSuccess(true);
        // The roster is wrapped as a successful result, so refreshToView always receives it.
        dataFromServer.setReturnValue(MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false));

        return dataFromServer;
    }

    @Override
    protected void refreshToView(Object dataToView) {
        // The cast matches what queryData returns as its return value.
        staticListData = (ArrayListObservable<RosterElementChangeEntity>) dataToView;

        // The observer only redraws existing rows; mList itself changes only through loadDataUser.
        listDatasObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (contactsAdapter != null)
                    contactsAdapter.notifyDataSetChanged();
            }
        };

        staticListData.addObserver(listDatasObserver);

        // Cleared before loadDataUser appends to it, so a second refresh does not duplicate rows.
        if (mList != null)
            mList.clear();


        loadDataUser();
    }

    @Override
    public void init() throws Exception {
        mSeeType = getIntent().getIntExtra("dynamicType", 1);
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = findViewById(R.id.widget_title_textView);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each text change runs the adapter's Filter on the full text typed so far.
                contactsAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        et_search.setOnKeyListener((v, keyCode, event) -> {
            Log.e("=onKey=getKeyCode=", event.getKeyCode() + "");
            Log.e("=onKey=getAction=", event.getAction() + "");
            // While the search text is empty, each non-UP delete event removes one picked contact
            // from the strip, so a held key can remove several.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_UP
                    && et_search.getText().length() == 0) {
                delLastData();
            }
            // Returning false lets the EditText still handle the key itself.
            return false;
        });
        recylerview = findViewById(R.id.recylerview);
        iv_search = findViewById(R.id.iv_search);
        recylerviewContacts = findViewById(R.id.recylerviewContacts);
        mIndexBar = findViewById(R.id.mIndexBar);
        // Horizontal strip of picked contacts; it starts hidden and addCheckData shows it.
        recylerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        contactsAddImgAdapter = new ContactsAddImgAdapter(this);
        recylerview.setAdapter(contactsAddImgAdapter);

        //实例化布局管理器
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recylerviewContacts.setLayoutManager(mLayoutManager);
        //添加分割线
        recylerviewContacts.addItemDecoration(new FloatingBarItemDecoration(this, mHeaderList));

        contactsAdapter = new ContactsAdapter(this);
        recylerviewContacts.setAdapter(contactsAdapter);

        //设置字母导航触摸监听
        mIndexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingStart(String letter) {

            }

            @Override
            public void onTouchingLetterChanged(String letter) {
                // Keys come in insertion order, which is ascending position, because preOperation
                // adds them while walking mList; the first header equal to the letter is scrolled
                // to the top, and a letter with no header does nothing.
                for (Integer position : mHeaderList.keySet()) {
                    if (mHeaderList.get(position).equals(letter)) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                        return;
                    }
                }
            }

            @Override
            public void onTouchingEnd(String letter) {

            }
        });

        // Only sets the title text and the done button's text and background.
        loadData();
    }

    private void loadData() {
        widget_title_textView.setText(R.string.mine_select_contact);
        widget_title_left_generalBtn.setText(R.string.video_call_out_over);
        widget_title_left_generalBtn.setBackgroundResource(R.drawable.bg_btn_save);
    }

    /**
     * The first pick shows the strip, hides the search icon and enables the done button.
     */
    public void addCheckData(RosterElementMeta bean) {
        if (recylerview.getVisibility() != View.VISIBLE)
            recylerview.setVisibility(View.VISIBLE);
        if (iv_search.getVisibility() == View.VISIBLE)
            iv_search.setVisibility(View.GONE);
        contactsAddImgAdapter.insertList(bean);
        if (!widget_title_left_generalBtn.isEnabled())
            widget_title_left_generalBtn.setEnabled(true);
    }

    /**
     * When the strip becomes empty, the view goes back to the search icon and the done button is
     * disabled.
     */
    public void delCheckData(RosterElementMeta bean) {
        contactsAddImgAdapter.delList(bean);
        if (contactsAddImgAdapter.getList().size() == 0) {
            if (recylerview.getVisibility() == View.VISIBLE)
                recylerview.setVisibility(View.GONE);
            if (iv_search.getVisibility() != View.VISIBLE)
                iv_search.setVisibility(View.VISIBLE);
            if (widget_title_left_generalBtn.isEnabled())
                widget_title_left_generalBtn.setEnabled(false);
        }
    }

    public void delLastData() {
        // The adapter returns how many picks remain, and a count of 0 brings the search icon back.
        int num = contactsAddImgAdapter.delLastData();
        if (num == 0) {
            if (recylerview.getVisibility() == View.VISIBLE)
                recylerview.setVisibility(View.GONE);
            if (iv_search.getVisibility() != View.VISIBLE)
                iv_search.setVisibility(View.VISIBLE);
        }
    }

    public void notifyCheck(String user_id) {
        // Lets outside code ask the adapter to refresh the row with this uid; it does nothing
        // before the adapter exists.
        if (contactsAdapter != null)
            contactsAdapter.notifyItem(user_id);
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_select_contacts;
    }

    /**
     * Collects the uids of checked rows in mList, the whole list (rows a search hides included),
     * not of the strip, and sends them joined by OtherUtil.strListToString.
     */
    private void save() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isCheck())
                list.add(mList.get(i).getEntity().getUser_uid());
        }
        setDynamicUser(OtherUtil.strListToString(list));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is null if refreshToView never ran, and then there is nothing to remove.
        if (listDatasObserver != null)
            staticListData.removeObserver(listDatasObserver);
    }

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_title_left_backBtn:
                finish();
                break;
            case R.id.widget_title_left_generalBtn:
                save();
                break;
        }
    }

    //清空Header索引并刷新字母导航栏
    private void preOperation() {
        // Cleared first so positions from an earlier list do not linger for the decoration or the
        // index bar.
        mHeaderList.clear();
        //此处应该判断数据是否为空
        if (mList.size() == 0) {
            // With no rows there are no headers, so the bar is only laid out and redrawn again.
            mIndexBar.requestLayout();
            mIndexBar.postInvalidate();
            return;
        }
        // mList is sorted, so each initial is one run: its first row gets the header.
        addHeaderToList(0, mList.get(0).getInitial());
        for (int j = 1; j < mList.size(); j++) {
            // Example: initials A, A, B, C, C give {0:A, 2:B, 3:C}; the comparison ignores case,
            // so "a" right after "A" does not start a new header.
            if (!mList.get(j - 1).getInitial().equalsIgnoreCase(mList.get(j).getInitial())) {
                addHeaderToList(j, mList.get(j).getInitial());
            }
        }
        // The index bar offers the initials the list holds.
        mIndexBar.setNavigators(new ArrayList<>(mHeaderList.values()));
        mIndexBar.requestLayout();
        mIndexBar.postInvalidate();
    }

    /**
     * Keys are adapter positions (the list has no head row), and the index bar scrolls to that
     * key.
     */
    private void addHeaderToList(int position, String header) {
        mHeaderList.put(position, header);
    }

    private void setDynamicUser(String blackUserId) {
        // Sends the local uid, mSeeType, the constant 1 and the joined uids; success shows a toast
        // and closes the screen, and an error shows the server's message and keeps the screen
        // open.
        HttpUtil.setDynamicUser(u.getUser_uid(), mSeeType, 1, blackUserId, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("设置成功");
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);

            }
        });
    }

    private void loadDataUser() {
        // Needs u and contactsAdapter from init, and staticListData from refreshToView, before the
        // callback runs.
        HttpUtil.getDynamicUser(u.getUser_uid(), mSeeType + "", Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<DynamicUserBean> list = JSONObject.parseArray(info, DynamicUserBean.class);
                List<String> stringList = new ArrayList<>();
                // A null or empty response keeps the whole roster; otherwise users the server
                // already lists are left out. For example, roster [a, b, c] with server list [b]
                // gives rows a and c.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        stringList.add(list.get(i).getUserUid());
                    }


                    for (int i = 0; i < staticListData.getDataList().size(); i++) {
                        // The uid is looked up in a List, which scans it for every roster entry.
                        if (!stringList.contains(staticListData.getDataList().get(i).getUser_uid())) {
                            RosterElementMeta bean = new RosterElementMeta();
                            bean.getEntity().setUser_uid(staticListData.getDataList().get(i).getUser_uid());
                            bean.getEntity().setNickname(staticListData.getDataList().get(i).getNickname());
                            bean.getEntity().setStatus(staticListData.getDataList().get(i).getStatus());
                            // Each row is a new RosterElementMeta holding only uid, nickname and
                            // status copied from the roster entry.
                            mList.add(bean);
                        }
                    }
                } else {
                    for (int i = 0; i < staticListData.getDataList().size(); i++) {
                        RosterElementMeta bean = new RosterElementMeta();
                        bean.getEntity().setUser_uid(staticListData.getDataList().get(i).getUser_uid());
                        bean.getEntity().setNickname(staticListData.getDataList().get(i).getNickname());
                        bean.getEntity().setStatus(staticListData.getDataList().get(i).getStatus());
                        mList.add(bean);
                    }
                }

                // Sorting by RosterElementMeta.compareTo must keep rows with the same initial next
                // to each other, because preOperation starts a header only where the initial
                // changes.
                Collections.sort(mList, (lhs, rhs) -> lhs.compareTo(rhs));
                if (contactsAdapter != null)
                    contactsAdapter.setList(mList);

                // Headers are rebuilt after setList, so their positions match the rows the adapter
                // now holds.
                preOperation();
            }
        });
    }
}
