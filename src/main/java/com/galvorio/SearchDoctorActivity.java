/*
 * Searches doctors by name as the user types. Each text change and each pull-to-refresh posts the
 * current text to "doctor/searchDoctor" and shows the result in ConsultationAdapter inside a
 * SmartRefreshLayout. loadDatas takes one flag that tells a refresh or text-change search (true)
 * from a load-more (false). The flag decides whether the adapter list is replaced through
 * setDataList or set through setAllDataList. Both the success and error handlers stop the refresh
 * and load-more indicators.
 */
package com.galvorio;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.ConsultationAdapter;
import com.galvorio.bean.DoctorListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class SearchDoctorActivity extends BaseActivity implements OnRecyclerMultipleClickListener {

    @Override
    public int setInflateId() {
        return R.layout.activity_search_news;
    }

    private RosterElementEntity localUserInfo;
    private InputMethodManager imm;
    private EditText et;
    private RecyclerView rv;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ConsultationAdapter mAdapter;
    private List<DoctorListBean> mList;
    private int mPageNum = 1;
    private int mPageSize = 20;

    @Override
    public void init() {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        et = findViewById(R.id.et);
        rv = findViewById(R.id.rv);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Load-more is switched off, so the gesture never fires on its own and onLoadMore's false
        // path does not run from the UI.
        mSmartRefreshLayout.setEnableLoadMore(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        //初始化adapter
        mAdapter = new ConsultationAdapter(this, this, false);
        rv.setAdapter(mAdapter);
        findViewById(R.id.close).setOnClickListener(view -> {
            // A first press clears the text, which itself starts a new search. A press with empty
            // text closes the screen.
            if (StringUtils.isEmpty(et.getText())) {
                this.finish();
            } else {
                et.setText("");
            }
        });
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadDatas(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPageNum = 1;
                // Refresh resends the current text with isFromSmartRefresh true, so the adapter
                // list is replaced.
                loadDatas(true);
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
                mPageNum = 1;
                // A text change uses the same path as a refresh, so each keystroke replaces the
                // list instead of appending to it.
                loadDatas(true);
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

    @Override
    public void initToolbar() throws Exception {

    }

    private void loadDatas(boolean isFromSmartRefresh) {
        final String name = et.getText().toString();
        HttpClient.getInstance().post("doctor/searchDoctor", Tag)
                .params("name", name)
                .execute(new HttpCallback(this, !isFromSmartRefresh) {
                    @Override
                    public void onSuccess(int code, String msg, String
                            info) {
                        // A reply whose name no longer matches the field is dropped. For example,
                        // a reply for "Wa" arriving after the text became "Wang" changes nothing.
                        if (!name.equals(et.getText().toString())) {
                            return;
                        }
                        mPageNum++;
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, DoctorListBean.class);
                            // true (refresh or text change) calls setDataList, and false
                            // (load-more) calls setAllDataList on the adapter.
                            if (isFromSmartRefresh) {
                                mAdapter.setDataList(mList);
                            } else {
                                mAdapter.setAllDataList(mList);
                            }
                            // Both indicators are stopped whichever gesture started the request.
                            // The empty-reply and error paths do the same, so the spinner does not
                            // stay up.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onclick(int pos, int type) {

    }
}
