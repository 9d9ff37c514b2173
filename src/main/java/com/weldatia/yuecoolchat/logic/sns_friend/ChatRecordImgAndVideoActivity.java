/*
 * Shows the image and short-video messages of one conversation as a three-column grid of
 * thumbnails and opens a viewer or player on tap. init loads the messages once, from the message
 * provider for type 0 and from the group provider otherwise, and gives them to the inner adapter.
 * Each cell's bind picks a thumbnail by message type: image messages carry a file name in their
 * text, video messages carry JSON file metadata. Tapping an image prefers a local copy over a
 * download; tapping a video plays the local file only when its size matches the recorded length.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.IntentFactory;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatRecordImgAndVideoActivity extends BaseRootActivity {

    private RecyclerView rv;
    private List<Message> mList;
    private String friendUIDForInit;
    /**
     * 0 means one-to-one history; any other value reads group history.
     */
    private int type;
    private ChatRecordImgAndVideoAdapter mAdapter;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_chat_record_img_video;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("图片和视频");
        friendUIDForInit = getIntent().getStringExtra("friendUIDForInit");
        type = getIntent().getIntExtra("type", 0);

        mList = new ArrayList<>();

        rv = findViewById(R.id.rv);

        if (type == 0) {
            mList = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getHistoryImgAndVideo(this, friendUIDForInit);
        } else {
            mList = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getHistoryImgAndVideo(this, friendUIDForInit);
        }

        // Three cells per row.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ChatRecordImgAndVideoAdapter(this);
        rv.setAdapter(mAdapter);

        mAdapter.setData(mList);


    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Drops directory parts: "x/y/clip.mp4" gives "clip.mp4"; null stays null.
     */
    private static String fileNameOnly(String name) {
        return name == null ? null : new File(name).getName();
    }


    /**
     * Binds media messages to grid cells; the context must be an Activity because clicks cast it
     * to start the viewer or player.
     */
    public class ChatRecordImgAndVideoAdapter extends RecyclerView.Adapter<ChatRecordImgAndVideoAdapter.Holder> {

        private List<Message> mData = new ArrayList<>();

        private Context context;

        public ChatRecordImgAndVideoAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the list by reference and redraws every cell.
         */
        public void setData(List<Message> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            return new Holder(li.inflate(R.layout.item_chat_record_img_video, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            Holder(View view) {
                super(view);
                ev_chatcontent_previewimg_forShortVideo = view.findViewById(R.id.ev_chatcontent_previewimg_forShortVideo);
                tvVideo = view.findViewById(R.id.tvVideo);
                mv_chatcontent_main_layout_video = view.findViewById(R.id.mv_chatcontent_main_layout_video);
            }

            // item_chat_record_img_video.xml
            /** 短视频视图、图片视图 使用的内容预览缩略图 */
            ImageView ev_chatcontent_previewimg_forShortVideo;
            //时长
            TextView tvVideo;
            /** 短视频布局 */
            FrameLayout mv_chatcontent_main_layout_video;

            /**
             * Installs the click handler first, then fills the thumbnail and duration; a cell is
             * reused for other messages, so both are set on each bind.
             */
            public void bind(Message item) {
                mv_chatcontent_main_layout_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 消息类型 1：图片消息，其余按短视频处理
                        if (item.getMsgType() == MsgTypes.TYPE_IMAGE) {
                            // For image messages the text itself is the image file name.
                            final String fileName = item.getText();

                            if (fileName != null) {
                                // Looks in the sent-picture folder under the bare name; a hit
                                // opens the local file, a miss opens the download URL and passes
                                // the folder to save into.
                                File localFile = new File(SendImageHelper.getSendPicSavedDirHasSlash(context) + fileNameOnly(fileName));
                                if (localFile.exists()) {
                                    ((Activity) context).startActivity(IntentFactory.createImageViewActivityIntent_fromFile(context, localFile.getAbsolutePath()));
                                } else {
                                    String imgDownloadURL = SendImageHelper.getImageDownloadURL(context, fileName, false);

                                    ((Activity) context).startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(context, imgDownloadURL,
                                            SendImageHelper.getSendPicSavedDir(context)));
                                }
                            }
                        } else {
                            // For videos the metadata comes from the message's text object rather
                            // than being parsed again here.
                            FileMeta shortvideoFileMeta = (FileMeta) (item.getTextObject());
                            if (shortvideoFileMeta != null) {
                                try {
                                    final String shortVideoFileName = shortvideoFileMeta.getFileName();
                                    final String fileMd5 = shortvideoFileMeta.getFileMd5();
                                    final long fileLength = shortvideoFileMeta.getFileLength();
                                    String filePathStr = shortvideoFileMeta.getFilePath();
                                    // Without a stored path the video is expected by its bare name
                                    // under the app's shortvideo folder on external storage.
                                    if (StringUtils.isEmpty(filePathStr)) {
                                        filePathStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                                                + ".rainbowchatx_pro" + "/" + "shortvideo" + "/" + fileNameOnly(shortVideoFileName);
                                    }
                                    File shortvideoLocalFile = new File(filePathStr);
                                    // The player gets the parent folder as the place to save a
                                    // download.
                                    String savePathFolder = shortvideoLocalFile.getParentFile().getAbsolutePath();

                                    // Worked case: metadata length 2048000 with a local file of
                                    // 1024000 bytes takes the download branch, as does a missing
                                    // file; only an existing file of exactly 2048000 bytes plays
                                    // from disk.
                                    if ((!shortvideoLocalFile.exists()) || ((shortvideoLocalFile.exists()) && (shortvideoLocalFile.length() != fileLength)) // 文件已存在但文件大小不正确则需要从服务器重新下载
                                    ) {
                                        // The download URL is built from the file name and its
                                        // md5.
                                        Intent intentForShortVideoView = IntentFactory.createShortVideoPlayerActivityIntent_fromUrl(context,
                                                ReceivedShortVideoHelper.getShortVideoDownloadURL(context, shortVideoFileName, fileMd5), savePathFolder);
                                        ((Activity) context).startActivity(intentForShortVideoView);
                                    } else {
                                        ((Activity) context).startActivity(IntentFactory.createShortVideoPlayerActivityIntent_fromFile(context, filePathStr));
                                    }
                                } catch (Exception e) {
                                    // Any failure while resolving the path or starting playback is
                                    // logged and reported with a short toast instead of ending the
                                    // screen.
                                    Log.e("ChatRecordImgAndVideo", "Failed to open short video", e);
                                    Toast.makeText(context, "无法打开视频", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                // 内容logic：图片消息
                if (item.getMsgType() == MsgTypes.TYPE_IMAGE) {
                    // Thumbnails are fetched by prefixing the image name with "th_", so "abc.jpg"
                    // loads "th_abc.jpg"; the duration label is hidden for images.
                    String previewImgServerFileName = SendImageHelper.getImageDownloadURL(context, "th_" + item.getText(), false);

                    GlideUtil.display(context, previewImgServerFileName, ev_chatcontent_previewimg_forShortVideo);
                    tvVideo.setVisibility(View.GONE);
                    // 内容logic：短视频消息
                } else {
                    tvVideo.setVisibility(View.VISIBLE);
                    // Video text that does not parse as metadata stops the bind here, after the
                    // duration label has already been made visible.
                    FileMeta shortvideoFileMeta = FileMeta.fromJSON(item.getText());
                    if (shortvideoFileMeta == null)
                        return;
                    String shortVideoFileName = shortvideoFileMeta.getFileName();
                    String fileMd5 = shortvideoFileMeta.getFileMd5();
                    // The duration is read from the file name by the voice helper and shown with
                    // two apostrophes, so 15 reads 15''.
                    int duration = SendVoiceHelper.getDurationFromVoiceFileName(shortVideoFileName);
                    tvVideo.setText(duration + "''");

                    // The thumbnail name is derived from the video file name and fetched together
                    // with the video's md5.
                    String previewImgServerFileName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(shortVideoFileName);
                    GlideUtil.display(context, ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(context, previewImgServerFileName, fileMd5), ev_chatcontent_previewimg_forShortVideo);
                }
            }
        }
    }
}
