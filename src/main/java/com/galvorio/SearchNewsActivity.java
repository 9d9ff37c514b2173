/*
 * Shows a searchable, paged list of articles fetched by POST to "article/getArticleInfo", filtered
 * by the text in the search box. Each edit of the box and each pull-down restart from page 1 and
 * replace the list, while pull-up appends the next page. All of these go through loadDatas, which
 * shares mPageNum and mRequestSeq with the listeners. A sequence number stamps each request so
 * that a reply overtaken by a newer list-replacing load is dropped. Tapping a row opens
 * HeadLinesDetailsActivity with that row as JSON.
 */
package com.galvorio;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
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
import com.galvorio.adapter.HeadLinesAdapter;
import com.galvorio.bean.StockInfoBean;
import com.google.gson.Gson;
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

public class SearchNewsActivity extends BaseActivity implements OnRecyclerMultipleClickListener {
    private InputMethodManager imm;
    private EditText et;
    private RecyclerView rv;
    //下拉刷新、加载
    private SmartRefreshLayout mSmartRefreshLayout;
    private HeadLinesAdapter mAdapter;
    /**
     * Holds only the page parsed from the latest accepted reply, not every row on screen; the
     * adapter keeps the accumulated rows.
     */
    private List<StockInfoBean> mList;
    /**
     * Next page to request. It is reset to 1 before any load that replaces the list, and advanced
     * after each successful response to the latest request.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Advanced by every load that replaces the list; responses to older requests are ignored.
     */
    private int mRequestSeq = 0;
    private RosterElementEntity localUserInfo;

    @Override
    public int setInflateId() {
        return R.layout.activity_search_news;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() {
        localUserInfo = MyApplication.getInstance(SearchNewsActivity.this).getIMClientManager().getLocalUserInfo();
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        et = findViewById(R.id.et);
        rv = findViewById(R.id.rv);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(true);

        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HeadLinesAdapter(this, this);
        rv.setAdapter(mAdapter);

        // With text present the button only clears it, and that edit fires afterTextChanged, which
        // reloads the unfiltered first page; a second tap on the now empty box closes the screen.
        findViewById(R.id.close).setOnClickListener(view -> {
            if (StringUtils.isEmpty(et.getText())) {
                finish();
            } else {
                et.setText("");
            }
        });
        //SmartRefreshLayout的刷新和加载监听事件
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //load more
                loadDatas(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                //refresh
                loadDatas(true);
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, clearing included, restarts at page 1 and replaces the list, so
                // results for "ab" are never appended to results for "a".
                mPageNum = 1;
                loadDatas(true);
            }
        });


        et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Back or Enter hides the keyboard; returning false leaves the key unconsumed, so Back
        // still reaches the activity and Enter keeps its default handling in the field.
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏软键盘
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    private void loadDatas(boolean isFromSmartRefresh) {
        // A replacing load takes a new number; load-more reuses the current one. Example: typing
        // "a" then "b" sends requests 1 and 2, so a late reply to 1 is ignored; a load-more sent
        // under 2 is likewise dropped once a third edit raises the number to 3.
        final int seq = isFromSmartRefresh ? ++mRequestSeq : mRequestSeq;
        HttpClient.getInstance().post("article/getArticleInfo", Tag)
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .params("name", et.getText().toString())
                .execute(new HttpCallback(this, !isFromSmartRefresh) {
                    @Override
                    public void onSuccess(int id, String data, String info) {
                        // Compared at reply time, so any replacing load started after this request
                        // makes it stale. Paging example: a refresh sends page 1 and its reply
                        // moves mPageNum to 2, so the next pull-up asks for page 2 and leaves 3.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        // The page advances on every current success, even when info is empty.
                        mPageNum++;
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, StockInfoBean.class);
                            // Refresh and text-edit loads replace the rows and load-more appends
                            // them, which is why the adapter, not mList, holds every page.
                            if (isFromSmartRefresh) {
                                mAdapter.setList(mList);
                            } else {
                                mAdapter.addList(mList);
                            }
                            // Both indicators are stopped whichever gesture started the load; the
                            // empty-reply and error paths stop the same pair.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(int id, String msg) {
                        // The base handler runs first, then the indicators stop, so a failed
                        // request does not leave a spinner running.
                        super.onError(id, msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onclick(int pos, int type) {
        // Reads the row from the adapter rather than mList, because pos counts across all loaded
        // pages. Example: with 20 rows from page 1 and 20 from page 2, pos 25 exists only in the
        // adapter's data.
        startActivity(new Intent(SearchNewsActivity.this, HeadLinesDetailsActivity.class).putExtra("bean", new Gson().toJson(mAdapter.getmData().get(pos))));
    }
}
