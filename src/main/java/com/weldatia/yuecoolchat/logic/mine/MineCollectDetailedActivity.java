/*
 * Shows one saved item, whose id comes from the launching intent, and fetches it again each time
 * the screen resumes. init binds the views and click handlers. onResume calls loadData, whose HTTP
 * callback parses the reply into mBean and then calls loadView. loadView hides every content
 * section and shows only the one that matches the item type: 0 text, 1 image, 2 voice, 6 short
 * video, 5 file. The click handlers all read the current mBean to play video or voice, open a file
 * viewer, or open a bottom dialog that forwards or deletes the item.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Environment;
import android.text.InputFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.VoicePlayer;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.epc.common.util.CommonUtils;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.VoicePlayerEx;
import com.weldatia.yuecoolchat.logic.mine.bean.MineCollectBean;
import com.weldatia.yuecoolchat.logic.sns_group.MessageForwardMemberActivity;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.io.File;

public class MineCollectDetailedActivity extends BaseRootActivity implements View.OnClickListener {
    /**
     * Starts as an empty bean and is replaced whole on every successful load, so handlers always
     * act on the most recently fetched item.
     */
    private MineCollectBean mBean = new MineCollectBean();
    /**
     * Read from the "id" intent extra, which defaults to 0 when absent; the same id drives both
     * the detail request and the delete request.
     */
    private int id;
    TextView text;
    ImageView img;
    LinearLayout video ;
    LinearLayout audio ;
    private LinearLayout llFile;
    private TextView tvFileName;
    private TextView tvFileSize;
    private ImageView ivIcon;
    FrameLayout mv_chatcontent_main_layout_video;
    FrameLayout mv_chatcontent_main_layout_audio;
    TextView mv_chatcontent_video;
    TextView mv_chatcontent_audio;
    TextView send;
    ImageView ev_chatcontent_previewimg_forShortVideo;
    ImageView ev_chatcontent_playStatus_for_voice;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_mine_collect_detailed;
    }

    @Override
    public void init() throws Exception {
        id = getIntent().getIntExtra("id",0);
        text = (TextView)findViewById(R.id.text);
        img = (ImageView)findViewById(R.id.img);
        video = (LinearLayout)findViewById(R.id.video);
        audio = (LinearLayout)findViewById(R.id.audio);
        llFile = (LinearLayout)findViewById(R.id.ll_file);
        llFile.setOnClickListener(this);
        tvFileName = (TextView)findViewById(R.id.tv_file_name);
        tvFileSize = (TextView)findViewById(R.id.tv_file_size);
        ivIcon = (ImageView)findViewById(R.id.ev_chatcontent_fileicon_forFile);

        mv_chatcontent_main_layout_video = (FrameLayout)findViewById(R.id.mv_chatcontent_main_layout_video);
        mv_chatcontent_main_layout_audio = (FrameLayout)findViewById(R.id.mv_chatcontent_main_layout_audio);
        mv_chatcontent_video = (TextView)findViewById(R.id.mv_chatcontent_video);
        mv_chatcontent_audio = (TextView)findViewById(R.id.mv_chatcontent_audio);
        send = (TextView)findViewById(R.id.send);

        ev_chatcontent_previewimg_forShortVideo = (ImageView)findViewById(R.id.ev_chatcontent_previewimg_forShortVideo);
        ev_chatcontent_playStatus_for_voice = (ImageView)findViewById(R.id.ev_chatcontent_playStatus_for_voice);
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
        mv_chatcontent_main_layout_audio.setOnClickListener(this);
        ev_chatcontent_previewimg_forShortVideo.setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);

        // TextView runs its input filters on setText too, so the type 0 content shown in loadView
        // passes through this filter.
        text.setFilters(new InputFilter[]{new EmojiInputFilter(this)});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in init means the detail is fetched again whenever the screen
        // comes back to the foreground, for example after returning from the forward screen.
        loadData();
    }

    private void loadData() {
        HttpUtil.getCollectDetailed(id, "getCollectDetailed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The reply's info string is parsed by fastjson into a new bean; loadView then
                // runs inside the same callback.
                mBean = JSONObject.parseObject(info, MineCollectBean.class);
                loadView();
            }
        });
    }

    private void loadView() {
        // Hiding everything first means a changed type between reloads leaves exactly one section
        // visible; the sender line below is set for every type.
        setGone();
        send.setText("来自   " + mBean.getNickname() + "  " + mBean.getCreateTime());
        // Types are tested with separate ifs, so an unlisted type such as 3 or 4 leaves every
        // section hidden and shows only the sender line.
        if (mBean.getType() == 0) {
            text.setVisibility(View.VISIBLE);
            text.setText(mBean.getContent());
        }
        if (mBean.getType() == 1) {
            img.setVisibility(View.VISIBLE);
            if (mBean.getContent() != null) {
                // The preview uses the thumbnail name, which is the stored content name with "th_"
                // in front, rather than the full image.
                GlideUtil.display(this, SendImageHelper.getImageDownloadURL(this, "th_" + mBean.getContent(), false), img);
            }
        }
        if (mBean.getType() == 2) {
            audio.setVisibility(View.VISIBLE);
            // For type 2 the content is the voice file name itself; the duration is parsed from
            // that name and shown with a '' suffix, so 5 becomes "5''".
            int vioceLength = SendVoiceHelper.getDurationFromVoiceFileName(mBean.getContent());
            mv_chatcontent_audio.setText(vioceLength + "''");
        }
        if (mBean.getType() == 6) {
            video.setVisibility(View.VISIBLE);
            // For type 6 the content is FileMeta JSON; the thumbnail URL is built from a thumbnail
            // name derived from the file name, plus the file's md5.
            FileMeta fm = FileMeta.fromJSON(mBean.getContent());
            String fileName = fm.getFileName();
            String fileMd5 = fm.getFileMd5();
            //用文件名算的是易读的文件时长
            int vioceLength = SendVoiceHelper.getDurationFromVoiceFileName(fileName);
            mv_chatcontent_video.setText(vioceLength + "''");
            //缩略图
            GlideUtil.display(this, ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(this,
                    ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName), fileMd5), ev_chatcontent_previewimg_forShortVideo);
        }
        if (mBean.getType() == 5) {
            llFile.setVisibility(View.VISIBLE);
            // For type 5 the content is also FileMeta JSON; if parsing gives null, the file row
            // stays visible but keeps its layout defaults.
            FileMeta fDto = FileMeta.fromJSON(mBean.getContent());
            if (fDto != null) {
                String fileName = fDto.getFileName();
                String fileMd5 = fDto.getFileMd5();
                long fileLength = fDto.getFileLength();
                tvFileName.setText(fileName);
                // The byte length is turned into a readable size; 2 is the second argument passed
                // to the formatter.
                tvFileSize.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
                ivIcon.setImageDrawable(getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));
            }
        }
    }

    /**
     * Only the five content sections are hidden; the sender line and the voice player are left as
     * they are.
     */
    private void setGone(){
        text.setVisibility(View.GONE);
        img.setVisibility(View.GONE);
        video.setVisibility(View.GONE);
        audio.setVisibility(View.GONE);
        llFile.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ev_chatcontent_previewimg_forShortVideo:
                // Every failure in this branch, such as bad JSON or a path with no parent, is
                // caught and ignored, so the tap simply does nothing.
                try
                {
                    FileMeta fm = FileMeta.fromJSON(mBean.getContent());
                    String fileName = fm.getFileName();
                    String fileMd5 = fm.getFileMd5();
                    long fileLength = fm.getFileLength();
                    String filePath = fm.getFilePath();
                    // With no recorded local path, the code assumes a fixed short-video folder
                    // under external storage followed by the file name.
                    if (StringUtils.isEmpty(filePath))
                    {
                        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.rainbowchatx_pro/shortvideo/" + fileName;
                    }
                    File file = new File(filePath);
                    // The parent directory is passed to the online player as the place to save the
                    // file.
                    String saveAs = file.getParentFile().getAbsolutePath();
                    // 如本地已有此文件则直接用本地文件播放，否则在线播放
                    if (file.exists() && file.length() == fileLength)
                    {
                        Intent intent = IntentFactory.createShortVideoPlayerActivityIntent_fromFile(this, filePath);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = IntentFactory.createShortVideoPlayerActivityIntent_fromUrl(this,ReceivedShortVideoHelper.getShortVideoDownloadURL(this, fileName, fileMd5), saveAs);
                        startActivity(intent);
                    }
                }
                catch (Exception e){}
                break;
            // Unlike the video branch, this branch has no try block, so a parse or path failure
            // propagates out of onClick.
            case R.id.ll_file:
                FileMeta fDto = FileMeta.fromJSON(mBean.getContent());
                String fileName = fDto.getFileName();
                String fileMd5 = fDto.getFileMd5();
                long fileLength = fDto.getFileLength();
                String filePath = fDto.getFilePath();

                // 本地没有项目指定的文件缓存目录，就自动构造一个
                if (StringUtils.isEmpty(filePath))
                {
                    // The fallback file folder sits beside the short-video folder under the same
                    // hidden directory.
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.rainbowchatx_pro/file/" + fileName;
                }
                File file = new File(filePath);
                String saveAs = file.getParentFile().getAbsolutePath();
                // The viewer gets the name, the target directory, the md5 and the length, so it
                // can check or fetch the file itself.
                startActivity(com.weldatia.yuecoolchat.utils.IntentFactory.createBigFileViewerIntent(MineCollectDetailedActivity.this, fileName, saveAs, fileMd5, fileLength, true));
                break;
            case R.id.more:
                // Bottom-aligned, full-width dialog with send, delete and cancel actions.
                CustomDialog.show(MineCollectDetailedActivity.this, R.layout.dialog_mine_collect_detailed, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        TextView send = (TextView) v.findViewById(R.id.send);
                        TextView del = (TextView) v.findViewById(R.id.del);
                        TextView cancel = (TextView) v.findViewById(R.id.cancel);

                        cancel.setOnClickListener(v1 -> dialog.doDismiss());

                        del.setOnClickListener(v1 -> {
                            dialog.doDismiss();
                            // The dialog closes before the delete request; the screen finishes
                            // only when the server reports success.
                            delCollect();
                        });
                        send.setOnClickListener(v12 -> {
                            dialog.doDismiss();
                            Intent intent = new Intent(MineCollectDetailedActivity.this, MessageForwardMemberActivity.class);
                            // Forwarding passes the raw content string and the item type, with
                            // transmitType 3, to the member picker.
                            intent.putExtra("msgText", mBean.getContent());
                            intent.putExtra("msgType", mBean.getType());
                            intent.putExtra("transmitType", 3);
                            startActivity(intent);
                        });
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.mv_chatcontent_main_layout_audio:
                // A new player is created and stored on every tap, so stopVoice can only stop the
                // most recently created one.
                voicePlayer = new VoicePlayerEx(this, true);
               // The saved-voice directory already ends with a slash, so the content file name is
               // appended directly; playback happens only when that file exists locally, and
               // nothing is downloaded here.
               String voiceFile = SendVoiceHelper.getSendVoiceSavedDirHasSlash(this) + mBean.getContent();
                File voiceFileF = new File(voiceFile);
                if (voiceFileF.exists())
                {
                    try {
                        voicePlayer.play(voiceFile);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    /**
     * Stays null until the first voice tap; stopVoice relies on its catch block when nothing was
     * ever played.
     */
    private VoicePlayer voicePlayer = null;
    public void stopVoice() {
        try {
            voicePlayer.stop();
        } catch (Exception e) {
            // ignore this
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice still playing when the screen is destroyed.
        stopVoice();
    }

    private void delCollect(){
        // Uses the same id as the detail request; on success the screen closes.
        HttpUtil.delCollect(id, "del", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                finish();
            }
        });
    }
}
