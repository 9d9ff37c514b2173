/*
 * Plays one audio lesson at a time with MediaPlayer and lets the user switch lessons from a list.
 * init parses the lesson list from the intent, checks and plays the requested lesson, and starts a
 * 500 ms progress loop on the main thread. Every switch goes through play, which releases the old
 * player and prepares a new one asynchronously. The prepared flag blocks toggling, seeking and
 * progress updates until preparation finishes. onPause pauses playback, and onDestroy stops the
 * loop and releases the player.
 */
package com.normerix.activity;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.normerix.adapter.VideoKnowAdapter;
import com.normerix.bean.CurriculumCatalogueBean;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;
import java.util.Locale;

/**
 * 音频课程：播放 "list"（目录各节的 JSON）中 id 为 "KEY_MUSIC_ID" 的一节（payVideo 为音频地址），
 * 下方列出各节，点哪节放哪节；播放/暂停按钮和进度条控制播放。
 */
public class AudioKnowActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private TextView tvName, tvPlay, tvCurrent, tvTotal;
    private SeekBar seekBar;
    private VideoKnowAdapter adapter;
    private List<CurriculumCatalogueBean> mList;
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next play call; progress updates, seeking and
     * play/pause do nothing while it is false.
     */
    private boolean prepared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                tvCurrent.setText(formatTime(mediaPlayer.getCurrentPosition()));
            }
            // Reposts itself unconditionally, so the loop runs until onDestroy removes it,
            // updating the UI only while a prepared player exists.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_audio_know;
    }

    @Override
    public void init() throws Exception {
        mList = JSONArray.parseArray(getIntent().getStringExtra("list"), CurriculumCatalogueBean.class);
        int musicId = getIntent().getIntExtra("KEY_MUSIC_ID", 0);
        int index = 0;
        // If no lesson matches the id, index stays 0 and the first lesson plays.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId() == musicId) {
                index = i;
                break;
            }
        }
        tvName = findViewById(com.zenverio.im.R.id.tvName);
        tvPlay = findViewById(com.zenverio.im.R.id.tvPlay);
        tvCurrent = findViewById(com.zenverio.im.R.id.tvCurrent);
        tvTotal = findViewById(com.zenverio.im.R.id.tvTotal);
        seekBar = findViewById(com.zenverio.im.R.id.seekBar);
        RecyclerView rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoKnowAdapter(this, this);
        rv.setAdapter(adapter);
        mList.get(index).setCheck(true);
        adapter.setList(mList);

        tvPlay.setOnClickListener(v -> togglePlay());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // fromUser filters out the progress loop's own setProgress calls, which would
                // otherwise seek the player to where it already is every half second.
                if (fromUser && mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(value);
                    tvCurrent.setText(formatTime(value));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        play(mList.get(index));
        handler.post(progress);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * 选集列表中点了一节（适配器已标好选中）。
     */
    @Override
    public void onclick(int pos, int type) {
        if (pos >= 0 && pos < adapter.getmData().size()) {
            play(adapter.getmData().get(pos));
        }
    }

    /**
     * 从头播放一节。
     */
    private void play(CurriculumCatalogueBean bean) {
        getCustomeTitleBar().setText(bean.getName());
        tvName.setText(bean.getName());
        // The old player is released before a new one is built, so switching lessons never leaves
        // two players sounding.
        release();
        prepared = false;
        seekBar.setProgress(0);
        tvCurrent.setText(formatTime(0));
        tvTotal.setText(formatTime(0));
        tvPlay.setText("播放");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // Duration and seek bar share milliseconds, so bar values can go straight to seekTo.
            seekBar.setMax(mp.getDuration());
            tvTotal.setText(formatTime(mp.getDuration()));
            mp.start();
            tvPlay.setText("暂停");
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            tvPlay.setText("播放");
            // Pins the bar at its end; the button reads 播放 again, and start() from togglePlay then
            // replays the lesson from the beginning.
            seekBar.setProgress(seekBar.getMax());
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.showShort("播放失败");
            tvPlay.setText("播放");
            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            return true;
        });
        try {
            mediaPlayer.setDataSource(bean.getPayVideo());
            // prepareAsync returns at once; playback begins in the prepared listener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtils.showShort("播放失败");
        }
    }

    private void togglePlay() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tvPlay.setText("播放");
        } else {
            mediaPlayer.start();
            tvPlay.setText("暂停");
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static String formatTime(int ms) {
        // Converts to whole seconds, then to minutes and seconds: 125000 ms gives "02:05". Minutes
        // are not capped at 59, so 3725000 ms gives "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a prepared player that is playing, and resets the button text to match.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tvPlay.setText("播放");
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the loop here keeps it from reposting after the activity is gone.
        handler.removeCallbacks(progress);
        release();
        super.onDestroy();
    }
}
