/*
 * A full-screen dialog fragment that plays the video at its "url" argument in a loop. Tapping the
 * video pauses or resumes it and shows or hides a play button. The fragment's own pause and resume
 * leave a pause made by the user in place. When the "delete" argument is true, a delete button
 * asks for confirmation, tells the ActionListener and closes the dialog. On destroy the player
 * callbacks are cleared and all videos in GSYVideoManager are released.
 */
package com.weldatia.yuecoolchat.dynamic.utils;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.MessageDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.weldatia.yuecoolchat.R;

public class VideoPreviewDialog extends AbsDialogFragment implements View.OnClickListener {

    private EmptyControlVideo videoPlayer;

    private View mPlayBtn;

    /**
     * 点击暂停
     */
    private boolean mClickPaused;

    /**
     * Set by onPause so that onResume resumes only after a real pause.
     */
    private boolean mPaused;

    /**
     * 播放开始
     */
    private boolean mPlayStarted;

    private boolean mPause;

    private ActionListener mActionListener;

    private String url;

    private boolean isDelete;

    public interface ActionListener {
        void onDeleteClick();
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog_transparent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_preview_video;
    }

    /**
     * Stretches the window to match the parent in both directions.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        videoPlayer = (EmptyControlVideo) findViewById(R.id.video_player);
        mPlayBtn = findViewById(R.id.btn_play);

        View btnUse = findViewById(R.id.btn_use);
        View btnDelete = findViewById(R.id.btn_delete);

        findViewById(R.id.video_container).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnUse.setOnClickListener(this);

        Bundle bundle = getArguments();
        // With no arguments the click listeners are still set, but init never runs, so no video
        // plays and taps on the video are ignored.
        if (bundle == null) {
            return;
        }
        isDelete = bundle.getBoolean("delete", false);
        url = bundle.getString("url");
        // The delete button stays in its layout state unless "delete" is true.
        if (isDelete) {
            btnDelete.setVisibility(View.VISIBLE);
        }
        init();
    }

    /**
     * Must run after videoPlayer and url are set in onActivityCreated.
     */
    private void init() {
        videoPlayer.setLooping(true);
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
        mPlayStarted = true;
    }

    private void showPlayBtn() {
        if (mPlayBtn != null && mPlayBtn.getVisibility() != View.VISIBLE) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hidePlayBtn() {
        if (mPlayBtn != null && mPlayBtn.getVisibility() == View.VISIBLE) {
            mPlayBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles from mClickPaused. When it is false, the video pauses, the flag turns true and the
     * play button shows; the next tap resumes the video and hides the button. The flag flips even
     * if videoPlayer is null.
     */
    private void clickTogglePlay() {
        if (!mPlayStarted) {
            return;
        }
        if (videoPlayer != null) {
            if (mClickPaused) {
                videoPlayer.onVideoResume();
            } else {
                videoPlayer.onVideoPause();
            }
        }
        mClickPaused = !mClickPaused;
        if (mClickPaused) {
            showPlayBtn();
        } else {
            hidePlayBtn();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
        // A video the user already paused is left alone, so the pause from the user and the one
        // from the lifecycle stay separate.
        if (!mClickPaused && videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only after a lifecycle pause and only if the user had not paused it.
        if (mPaused) {
            if (!mClickPaused && videoPlayer != null) {
                videoPlayer.onVideoResume();
            }
        }
        mPaused = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_delete) {
            delete();
        } else if (id == R.id.video_container) {
            clickTogglePlay();
        }
    }

    private void delete() {
        // The listener is called before dismiss, and only when the user confirms.
        MessageDialog.show((AppCompatActivity) mContext, "确认删除", null, "确定", "取消")
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    if (mActionListener != null) {
                        mActionListener.onDeleteClick();
                    }
                    dismiss();
                    return false;
                });
    }

    @Override
    public void onDestroy() {
        // Clears callbacks before GSYVideoManager releases every video it manages, not only this
        // one.
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        mContext = null;
        super.onDestroy();
    }

    /**
     * Without a listener, confirming a delete only closes the dialog.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }
}
