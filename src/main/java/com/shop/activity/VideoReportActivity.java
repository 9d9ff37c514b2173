/*
 * Shows a fixed list of report reasons and treats a tap on any of them as a finished report. The
 * reasons are loaded into the adapter once in init, and the adapter reports taps back through
 * onclick.
 */
package com.shop.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.blankj.utilcode.util.ToastUtils;
import com.shop.adapter.VideoReportAdapter;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoReportActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private VideoReportAdapter mAdapter;

    @Override
    public int setInflateId() {
        // The title bar id comes from the imported butterknife.R, while the layout comes from the
        // app's own R class.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_video_report;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("举报");

        rv = (RecyclerView) findViewById(com.zenverio.im.R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);

        mAdapter = new VideoReportAdapter(this, this);
        rv.setAdapter(mAdapter);

        List<String> mDatas = new ArrayList<>();
        mDatas.add("色情低俗");
        mDatas.add("政治敏感");
        mDatas.add("违法犯罪");
        mDatas.add("引人不适");
        mDatas.add("盗用TA人作品");
        mDatas.add("疑似自我伤害");
        mDatas.add("垃圾广告、售卖假货等");
        mDatas.add("诱导点赞、分享、关注");
        mDatas.add("未成年人不当行为");
        mDatas.add("造谣传谣、涉嫌欺诈");

        mAdapter.addList(mDatas);
    }

    @Override
    public void onclick(int pos, int type) {
        ToastUtils.showShort("投诉成功");
        finish();
    }
}
