/*
 * Plays a course video chosen from a list passed as the JSON "list" extra, with a horizontal strip
 * of all items under the player. initView finds the starting item, marks it checked, scrolls the
 * strip to it and starts playback. Tapping another strip item switches the player's source and the
 * title. Each time a video is chosen, getPlayTime reads its dimensions on a background thread and
 * resizes the player to a landscape or portrait height. Lifecycle callbacks are passed on to the
 * VideoPlayerManager and VideoWindowManager instances returned by getInstance.
 */
package com.normerix.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.normerix.adapter.VideoKnowAdapter;
import com.normerix.bean.CurriculumCatalogueBean;
import com.video.player.lib.manager.VideoPlayerManager;
import com.video.player.lib.manager.VideoWindowManager;
import com.video.player.lib.view.VideoPlayerTrackView;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.HashMap;
import java.util.List;

public class VideoKnowActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {
    private VideoPlayerTrackView mVideoPlayer;
    private RecyclerView rv;
    private VideoKnowAdapter adapter;
    private List<CurriculumCatalogueBean> mList;
    /**
     * Index into mList of the item shown first, not an item id.
     */
    private int videoId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.title;
        setContentView(com.zenverio.im.R.layout.activity_video_know);
        initView();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        VideoPlayerManager.getInstance().setVideoDisplayType(0);
        String str=getIntent().getStringExtra("list");
        mList=JSONArray.parseArray(str,CurriculumCatalogueBean.class);
        // "pos" carries an item id, not an index, and the loop below turns it into a list index.
        // If no item has that id, the first item is shown.
        int id=getIntent().getIntExtra("pos",0);
        // Example: with item ids [5, 8, 12] and pos 8, the loop sets videoId to 1.
        videoId=0;
        //判断是从哪条跳转过来的
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).getId()==id){
                videoId=i;
                break;
            }
        }
        // The list extra must hold at least one item, because index videoId is read here.
        getCustomeTitleBar().setText(mList.get(videoId).getName());
        mVideoPlayer = findViewById(com.zenverio.im.R.id.video_track);
        LinearLayoutManager manager = new LinearLayoutManager(VideoKnowActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(manager);
        adapter = new VideoKnowAdapter(this, this);
        rv.setAdapter(adapter);
        mList.get(videoId).setCheck(true);
        adapter.setList(mList);
        rv.scrollToPosition(videoId);
        mVideoPlayer.startPlayVideo(mList.get(videoId).getPayVideo(),mList.get(videoId).getName());
        getPlayTime(mList.get(videoId).getPayVideo());
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    public void onclick(int pos, int type) {
        // pos is an adapter position, so the bean is taken from the adapter's data rather than
        // from mList.
        CurriculumCatalogueBean bean= adapter.getmData().get(pos);
        // While the player is playing or working, the new source starts at once; otherwise the
        // source is only set.
        if (VideoPlayerManager.getInstance().isPlaying()||VideoPlayerManager.getInstance().isWorking()){
            mVideoPlayer.startPlayVideo(bean.getPayVideo(),bean.getName());
        }else {
            mVideoPlayer.setDataSource(bean.getPayVideo(),bean.getName());
        }
        // The height is recomputed for each new video, because its orientation can differ from the
        // previous one.
        getPlayTime( adapter.getmData().get(pos).getPayVideo());
        getCustomeTitleBar().setText(adapter.getmData().get(pos).getName());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only when the manager's isBackPressed returns true.
        if (VideoPlayerManager.getInstance().isBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Both managers are obtained through getInstance, so their state is released here once
        // this screen is gone.
        super.onDestroy();
        VideoPlayerManager.getInstance().onDestroy();
        VideoWindowManager.getInstance().onDestroy();
    }

    /***
     * 获取在线视频长度和宽度 判断横竖屏播放状态
     */
    private void getPlayTime(final String mUri){
        // Metadata is read off the main thread because setDataSource on a remote URI goes over the
        // network; only the layout change is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // release() may throw a checked exception; it is passed on unchanged
                try {
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    try {
                        if (mUri != null) {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("User-Agent",
                                    "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 "
                                            + "UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                            retr.setDataSource(mUri, headers);
                        }
                        retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String videoWidth = retr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 宽度
                        String videoHeight = retr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                        // Landscape (width greater than height) gets 9/16 of the screen width, and
                        // anything else gets 24/17. Example: a 1080 px wide screen gives 1080*9/16
                        // = 607 or 1080*24/17 = 1524 pixels after integer division.
                        int h = 0;
                        if (Integer.parseInt(videoWidth) > Integer.parseInt(videoHeight)) {
                            h = getResources().getDisplayMetrics().widthPixels * 9 / 16;
                        } else {
                            h = getResources().getDisplayMetrics().widthPixels * 24 / 17;
                        }
                        final int height = h;
                        // Views may only be changed on the UI thread. Setting the layout params
                        // again makes the player lay itself out with the new height.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mVideoPlayer.getLayoutParams().height = height;
                                mVideoPlayer.setLayoutParams(mVideoPlayer.getLayoutParams());
                            }
                        });


                    } catch (Exception ex) {
                        // Any failure, including missing width or height metadata making parseInt
                        // throw, is only logged, and the player keeps its current height.
                        Log.e("TAG", "MediaMetadataRetriever exception " + ex);
                    } finally {
                        // Runs even after an exception, so the retriever's native resources are
                        // freed in every case.
                        retr.release();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // The cast to T is erased at runtime, so the throwable is rethrown as-is without a
            // throws clause. The RuntimeException return type only lets the caller write throw in
            // front of the call.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }).start();
    }

}
