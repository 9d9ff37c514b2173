/*
 * Searches courses by name as the user types and lists them with KnowledgeRecommendAdapter;
 * tapping a row opens the course detail page. Every text change sends a "lecturer/getCurriculums"
 * request with the current text. Each response is checked against the text at the time it arrives,
 * so answers that came back late are ignored. The close button and the key listener control
 * clearing the text and hiding the keyboard.
 */
package com.normerix.activity;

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
import com.normerix.adapter.KnowledgeRecommendAdapter;
import com.normerix.bean.CurriculumBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchKnowActivity extends BaseActivity implements OnRecyclerMultipleClickListener {
    private EditText et;
    private InputMethodManager imm;
    private KnowledgeRecommendAdapter mAdapter;
    private RecyclerView rv;
    private RosterElementEntity u;
    /**
     * Replaced by each accepted response rather than added to.
     */
    private List<CurriculumBean> mList = new ArrayList<>();

    @Override
    public int setInflateId() {
        return R.layout.activity_search_dept;
    }

    @Override
    public void init() {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et = findViewById(R.id.et);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new KnowledgeRecommendAdapter(this, this);
        rv.setAdapter(mAdapter);
        // Clears the search text first, closes the page when it is already empty
        findViewById(R.id.close).setOnClickListener(v -> {
            if (StringUtils.isEmpty(et.getText())) {
                finish();
            } else {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every edit, including clearing the text, which sends a search with an empty
            // name.
            @Override
            public void afterTextChanged(Editable s) {
                loadData();
            }
        });
        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        // Hides the keyboard on back or enter
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // && binds tighter than ||, so this reads as back, or a non-null event for Enter,
                // and in either case only when imm exists.
                if ((keyCode == KeyEvent.KEYCODE_BACK || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && imm != null) {
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
                // Returning false leaves the key for normal handling, so back still closes the
                // page and the IME search action still runs.
                return false;
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
        // The course id is sent as a String extra, the same way MyStudyActivity sends it.
        startActivity(new Intent(this, CurriculumDetailActivity.class).putExtra("id", "" + mAdapter.getmData().get(pos).getId()));
    }

    private void loadData() {
        // The query is captured so the callback can tell which text this response belongs to.
        final String name = et.getText().toString();
        HttpClient.getInstance()
                .post("lecturer/getCurriculums", Tag)
                .params("name", name)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Drops out-of-order responses. For example, typing "a" then "ab" sends
                        // two requests; if the "a" reply arrives last, the field holds "ab", which
                        // is not "a", so that reply is discarded.
                        if (!name.equals(et.getText().toString())) {
                            return;
                        }
                        // An empty body leaves the previous results on screen.
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, CurriculumBean.class);
                            mAdapter.setList(mList);
                        }
                    }
                });
    }
}
