/*
 * Searches departments as the user types. Each text change sends the current text to
 * "article/searchDept", and the returned list is shown through SelectDeptAdapter. Tapping a row
 * opens DoctorListActivity with that department serialized as JSON. mList holds the last list
 * shown, and the response handler and onclick share it.
 */
package com.galvorio;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.SelectDeptAdapter;
import com.galvorio.bean.DeptBean;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchDeptActivity extends BaseActivity implements OnRecyclerMultipleClickListener {

    @Override
    public int setInflateId() {
        return R.layout.activity_search_dept;
    }

    private RosterElementEntity localUserInfo;
    private InputMethodManager imm;
    private EditText et;
    private RecyclerView rv;
    private SelectDeptAdapter mRightAdapter;

    /**
     * onclick indexes this list by row position. That only works because each response assigns
     * mList and hands the same list to the adapter together.
     */
    private List<DeptBean> mList = new ArrayList<>();

    @Override
    public void init() {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        et = findViewById(R.id.et);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mRightAdapter = new SelectDeptAdapter(this);
        rv.setAdapter(mRightAdapter);
        findViewById(R.id.close).setOnClickListener(view -> {
            // The close button first clears the text, which triggers a new search with an empty
            // name. A press on an already empty field finishes the activity.
            if (StringUtils.isEmpty(et.getText())) {
                this.finish();
            } else {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A request goes out on every edit, with no delay or merging, so several replies
                // can be in flight at once.
                loadData();
            }
        });

        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                // 按回车键执行相应操作
                if (keyCode == KeyEvent.KEYCODE_BACK || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    private void loadData() {
        final String deptName = et.getText().toString();
        HttpClient.getInstance().get("article/searchDept", Tag)
                .params("deptName", deptName)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Stale replies are dropped. For example, typing "e" then "ey" sends two
                        // requests, and if the reply for "e" arrives when the text is already
                        // "ey", it is ignored.
                        if (!deptName.equals(et.getText().toString())) {
                            return;
                        }
                        // An empty reply leaves the previous results on screen and in mList.
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, DeptBean.class);
                            mRightAdapter.setList(mList);
                        }
                    }
                });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
        // The selected DeptBean is passed to DoctorListActivity as Gson JSON in the "bean" extra.
        startActivity(new Intent(this, DoctorListActivity.class).
                putExtra("bean", new Gson().toJson(mList.get(pos))));
    }
}
