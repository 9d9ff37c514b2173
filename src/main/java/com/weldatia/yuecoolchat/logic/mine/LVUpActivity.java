/*
 * Lists the user's growth-value records in a RecyclerView. init sets the title and attaches
 * LVUpAdapter with a linear layout. onResume calls loadData, so the list is refetched every time
 * the screen comes back. loadData asks for page 1 with a page size of 100000, so in practice the
 * whole history arrives in one response. The consumeRecordSimpleVoList of that response is handed
 * to the adapter.
 */
package com.weldatia.yuecoolchat.logic.mine;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.adapter.LVUpAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.LVUpBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

public class LVUpActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private LVUpBean mBean;
    private RecyclerView rv;
    private LVUpAdapter adapter;

    @Override
    public int setInflateId() {
        // The inherited title bar id is set alongside the layout so getCustomeTitleBar in init can
        // resolve the title view.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_lv_up;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("成长值记录");
        rv = findViewById(R.id.rv);
        adapter = new LVUpAdapter(this, this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // Uses GET with type=1. The very large pageSize on page 1 stands in for paging, so the
        // screen never requests further pages.
        HttpClient.getInstance().get("custAccountbase/getConsumeRecordListV2", Tag)
                .params("userId", u.getUser_uid())
                .params("type", 1)
                .params("pageNum", 1)
                .params("pageSize", 100000)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only onSuccess is handled, so after a failed request the adapter keeps
                        // whatever rows it had.
                        mBean = new Gson().fromJson(info, LVUpBean.class);
                        adapter.setData(mBean.getConsumeRecordSimpleVoList());
                    }
                });
    }

    /**
     * The adapter reports row taps here, but they have no effect.
     */
    @Override
    public void onclick(int pos, int type) {

    }
}
