/*
 * Runs the screen where a user writes a post and attaches up to nine images or a single video,
 * then publishes it. The grid is backed by imagePathsList, whose last entry is an add-button
 * placeholder; picker and preview results rebuild that list and hand it to the adapter. The submit
 * button checks that the text is not blank and then runs uploadDynamic on a new thread. Images or
 * a video with a generated cover go to the server in one multipart request. A text-only post goes
 * through commitDynamic. The type field records which of these paths is in progress.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicPostAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicSuccessEvent;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.dynamic.utils.VideoPreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.widgets.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DynamicPublishActivity extends BaseDataLoadActivity implements View.OnClickListener {
    private final String TAG = "EditDynamic";
    private static final int INT_MAXSIZE_IMG = 9;// 发布活动最多一次传9张图片

    private TextView mRight;
    private ImageView mLeftImg;
    private Toolbar toolbar;
    public RosterElementEntity u = null;
    private RadioButton cbGong = null;
    private RadioButton cbFeiGong = null;
    private static final String[] NEEDED_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private static final int REQUEST_CAMERA_CODE = 10;

    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Backs the grid. Entry type -1 is the add-button placeholder, 1 is an image and 2 is a video.
     * The placeholder is kept as the last entry while more media may be added, so code that counts
     * or edits media first checks for it at the end.
     */
    ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
    private DynamicPostAdapter adapter;
    /**
     * Set true after a picker merge whose first entry is not a video, and false after a video is
     * picked or an item is deleted. It is passed as the last argument to chooseImages.
     */
    boolean hasSelectImg;
    /**
     * Together with videoImgUrl and picUrl, filled only by uploadFile's callback and read by
     * commitDynamic. When no upload has filled them they are null, so a text-only post sends null
     * for each.
     */
    private String videoUrl; // 视频地址
    private String videoImgUrl; // 视频封面
    private String picUrl;
    /**
     * Rebuilt from imagePathsList on every submit by asStringImgList, so it holds only the paths
     * of type-1 entries.
     */
    private List<String> stringImgList;
    private boolean mVideoSuc;
    private boolean mImgSuc;
    /*
    * 用来判断是哪种类型的文件需要上传
    *  -1无文件上传
    *  0图片
    *  1视频
    * */
    int type;
    private boolean isVip = false;
    private MyGridView myGridView;
    private EditText dynamic_edit_txt;

    /**
     * Starts with no upload pending, which is the state in which uploadDynamic falls through to
     * commitDynamic.
     */
    public DynamicPublishActivity(){
        type = -1;
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_postdynamic;
    }

    @Override
    public void initToolbar() {
        toolbar.setContentInsetsAbsolute(0,0); // 去除左右边距
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    public void init()throws Exception{
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Kept for loadVip, which sends this user's id on every resume.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        setTitle("发布动态");
        initView();

        dynamic_edit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every branch enables the submit button, so any text change leaves it enabled
                // whether or not media is attached.
                if (!TextUtils.isEmpty(s)) {
                    int imgPathLength = (imagePathsList == null ? 0 : imagePathsList.size());
                    if (imgPathLength > 0 && imagePathsList.get(0).getType() != -1) {
                        mRight.setEnabled(true);
                    } else {
                        mRight.setEnabled(true);
                    }
                } else {
                    mRight.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected void refreshToView(Object dateToView) {
    }



    /**
     * Binds the views and seeds the grid with only the placeholder. A tap on the placeholder opens
     * the picker once permissions are granted; a tap on a media entry opens its preview.
     */
    private void initView() {
        cbGong = (RadioButton) findViewById(R.id.register_form_manCb);
        cbFeiGong = (RadioButton) findViewById(R.id.register_form_womanCb);
        mRight = (TextView) findViewById(R.id.mRight);
        mLeftImg = (ImageView) findViewById(R.id.mLeftImg);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        myGridView = (MyGridView) findViewById(R.id.myGridView);
        dynamic_edit_txt = (EditText) findViewById(R.id.dynamic_edit_txt);
        mRight.setOnClickListener(this);
        mLeftImg.setOnClickListener(this);

        // 添加按钮占位项
        imagePathsList.add(new DynamicPostBean(-1));
        adapter = new DynamicPostAdapter(imagePathsList, this);
        adapter.setActionListenter(new DynamicPostAdapter.ActionListenter() {
            @Override
            public void onDelecteComplete() {
                // Deleting through the adapter clears the image flag and disables submit until the
                // list or the text changes again.
                hasSelectImg = false;
                mRight.setEnabled(false);
            }
        });
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener((parent, view, position, id) -> {
            DynamicPostBean bean = (DynamicPostBean) parent.getItemAtPosition(position);
            if (bean.getType() == -1) {
                PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // The list size includes the placeholder, so 10 minus the size is the
                        // number of free slots under the nine-item limit. For example, an empty
                        // grid (placeholder only, size 1) allows 9, and three images plus the
                        // placeholder (size 4) allow 6.
                        chooseImages(10 - imagePathsList.size(), true, true, hasSelectImg);
                    }
                }, null);
            } else {
                toPickPhoto(position, bean);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Membership is re-queried every time the screen returns to the foreground.
        loadVip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored before resultCode is checked, so a cancelled picker
        // leaves the grid untouched.
        if (data == null){
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4099: // Matisse 选择结果
                    // Merges the chosen items, or the path list when no items are returned, into
                    // the grid.
                    updateGridView(Matisse.obtainResultList(data), Matisse.obtainPathResult(data));
                    break;
                case REQUEST_PREVIEW_CODE:
                    // The preview screen sends back the complete remaining path list. The grid is
                    // replaced rather than merged, and every entry is treated as an image.
                    ArrayList<String> pathList = data.getStringArrayListExtra("pathList_result");
                    if (imagePathsList != null) {
                        imagePathsList.clear();
                    }
                    for (String url : pathList) {
                        imagePathsList.add(new DynamicPostBean(1, url));
                    }
                    if (imagePathsList.size() > 0) {
                        mRight.setEnabled(true);
                    }
                    // The placeholder is re-added only while fewer than nine images remain. For
                    // example, 8 images gain the add slot and 9 do not.
                    if (imagePathsList.size() < INT_MAXSIZE_IMG) {
                        imagePathsList.add(new DynamicPostBean(-1));
                    }
                    if (adapter == null) {
                        adapter = new DynamicPostAdapter(imagePathsList, this);
                        myGridView.setAdapter(adapter);
                    } else {
                        adapter.setList(imagePathsList);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * The local type shadows the field and holds the tapped entry's kind: 2 opens a video preview
     * that can be deleted, 1 opens the image pager, and any other kind does nothing.
     */
    private void toPickPhoto(int position, DynamicPostBean bean) {
        int type = bean.getType();
        if (type == 2) {
            VideoPreviewDialog dialog = new VideoPreviewDialog();
            dialog.setActionListener(() -> {
                // Deleting the video empties the grid back to just the placeholder, because a
                // video is always the only media entry.
                imagePathsList.clear();
                imagePathsList.add(new DynamicPostBean(-1));
                adapter.setList(imagePathsList);
            });
            String url = bean.getUrl();
            Bundle bundle = new Bundle();
            if (url != null){
                bundle.putString("url", url);
            }
            bundle.putBoolean("delete", true);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "VideoPreviewDialog");

        } else if (type == 1) {
            // The pager count excludes a trailing placeholder. For example, 3 images plus the add
            // slot give length 4, which becomes 3, so the pager cannot page onto the add button.
            int length = imagePathsList.size();
            if (length > 0 && imagePathsList.get(length - 1).getType() == -1) {
                length = length - 1;
            }
            ImagePreviewDialog dialog = new ImagePreviewDialog();
            dialog.setImageInfo(length, position, false, new ImagePreviewDialog.ActionListener() {
                @Override
                public void loadImage(ImageView imageView, int position) {
                    // Pages are loaded lazily by position from imagePathsList. This works because
                    // image entries come before the placeholder.
                    GlideUtil.display(DynamicPublishActivity.this, imagePathsList.get(position).getUrl(), imageView);
                }

                @Override
                public void onDeleteClick(int position) {

                }
            });
            dialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
        }

    }

    /**
     * Reuses one list across submits and keeps only image paths, so the placeholder and any video
     * entry are skipped.
     */
    private void asStringImgList() {
        if (stringImgList == null) {
            stringImgList = new ArrayList<>();
        } else {
            stringImgList.clear();
        }
        for (DynamicPostBean item : imagePathsList) {
            if (item.getType() == 1) {
                stringImgList.add(item.getUrl());
            }
        }
    }

    /**
     * Removes a trailing placeholder before appending, so the new items follow the existing media
     * and the caller can add the placeholder back at the end.
     */
    private void asDynamicPostList(List<Item> mSelected, List<String> pathResult) {
        if (imagePathsList == null) {
            imagePathsList = new ArrayList<>();
        } else {
            int length = imagePathsList.size();
            if (length > 0 && imagePathsList.get(length - 1).getType() == -1) {
                imagePathsList.remove(length - 1);
            }
        }
        if (mSelected != null) {
            for (Item item : mSelected) {
                // Captured items are skipped. Each other item is stored as video (2) or image (1),
                // with its content URI resolved to a file path.
                if (!item.isCapture()) {
                    imagePathsList.add(new DynamicPostBean(
                            item.isVideo() ? 2 : 1,
                            PathUtils.getPath(this, item.getContentUri())));
                }
            }
        } else if (pathResult != null) {
            // When no item list is returned, only the first path is added, as an image.
            imagePathsList.add(new DynamicPostBean(1, pathResult.get(0)));
        }
    }

    private void updateGridView(List<Item> mSelected, List<String> pathResult) {
        asDynamicPostList(mSelected, pathResult);
        if (imagePathsList.size() > 0) {
            mRight.setEnabled(true);
        }
        int length = imagePathsList.size();
        // A video in the first slot means the post is video-only. No add slot is appended, so
        // nothing more can be picked until the video is deleted.
        boolean checkVideo = length > 0 && imagePathsList.get(0).getType() == 2;
        // For an image post, the add slot returns only below nine entries. For example, 8 images
        // gives 9 entries including the add slot, and 9 images gives none.
        if (checkVideo == false && length < INT_MAXSIZE_IMG) {
            imagePathsList.add(new DynamicPostBean(-1));
        }
        hasSelectImg = !checkVideo;
        if (adapter == null) {
            adapter = new DynamicPostAdapter(imagePathsList, this);
            myGridView.setAdapter(adapter);
        } else {
            adapter.setList(imagePathsList);
        }
    }

    /*判断activity是否已销毁*/
    public static boolean isDestroy(Activity mActivity) {
        // Reports the screen as gone when the activity is null or finishing. On API 17 and above
        // it also counts an already destroyed activity, because isDestroyed is only available
        // there.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses one path per submit. Images set type 0 and upload all image files. Otherwise, a
     * video in the first slot sets type 1 and uploads the video with a cover. An empty first entry
     * sets type -1, and only that value reaches commitDynamic.
     */
    private void uploadDynamic() {
        WaitDialog.show(this, "上传中");
        //图片
        asStringImgList();
        if (stringImgList != null && stringImgList.size() > 0) {
            type = 0;
            List<File> postfile = new ArrayList<>();
            for (String url : stringImgList) {
                postfile.add(new File(url));
            }
            // Server file type 1 marks an image upload. All images travel in one request under the
            // same "file" key.
            up(postfile, 1);
        }
        //视频
        if (type != 0){
            if (imagePathsList != null && imagePathsList.size() > 0) {
                DynamicPostBean bean = imagePathsList.get(0);
                // The placeholder has no URL, so a text-only post lands in the else branch and
                // resets type to -1.
                if (!StringUtils.isEmpty(bean.getUrl())){
                    if (bean.getType() == 2) {
                        ArrayList<File> postfile = new ArrayList<>();
                        postfile.add(new File(bean.getUrl()));
                        // The cover is extracted locally. If no frame can be read, the submit
                        // stops with a toast and no request is sent.
                        File file = createVideoCoverImage(bean.getUrl());
                        if (file == null){
                            ToastUtils.showShort("视频封面生成失败，请换一个视频");
                            WaitDialog.dismiss();
                            return;
                        }
                        // The cover is appended after the video file, so the request carries the
                        // video first and its cover second, with server file type 2.
                        postfile.add(file);
                        type = 1;
                        up(postfile, 2);
                    }
                }else{
                    type = -1;
                }

            }
        }
        LogUtil.e("===postfile==" + type);
        // An upload started above leaves type at 0 or 1, so commitDynamic runs here only for posts
        // with no media.
        if (type == -1) {
            commitDynamic();
        }
    }

    /**
     * Posts text, user id, files and file type in a single request, so success on this request
     * alone publishes the post.
     */
    private void up(List<File> postfile, int fileType) {
        String content = dynamic_edit_txt.getText().toString().trim();
        RosterElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // The chained casts restore the PostRequest type after each params call so the next call
        // and execute can be made on it.
        PostRequest request = (PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) HttpClient.getInstance()
                .postRetryCount("publishs/addUploadPublishs", "Tag")
                .params("userId", localUserInfo.getUser_uid()))
                .params("content", content))
                .addFileParams("file", postfile))
                .params("type", fileType);
        request.execute(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                // Closing the screen here is what lets onFinish tell success from failure through
                // isDestroy.
                ToastUtils.showShort("发布成功");
                EventBusUtil.post(new DynamicSuccessEvent());
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onSuccess has closed the screen, so one still open here means the upload failed
                // (a network or server error): the wait dialog is closed, the failure is shown and
                // no upload is pending any more, so the post can be sent again.
                if (!isDestroy(DynamicPublishActivity.this)){
                    type = -1;
                    WaitDialog.dismiss();
                    ToastUtils.showShort("发布失败");
                }

            }
        });
    }

    /**
     * Uploads files on their own and stores the returned URLs. It then calls commitDynamic once
     * the flag for the pending type is set; if no flag is set while an upload is pending, it
     * reports failure.
     */
    private void uploadFile(List<File> postfile, int fileType) {
        if (postfile != null) {
            HttpUtil.postFile(postfile, Tag, new HttpCallback() {

                @Override
                public void onSuccess(int code, String msg, String info) {
                    LogUtil.e("===postfile===" +info);
                    if (isSuccessCode(code)) {
                        List<FileBean> fileInfos = JSON.parseArray(info, FileBean.class);
                        if (fileType == 0) {// 0表示图片
                            mImgSuc = true;
                            //返回的多张图片用逗号隔开 picUrl用String类型
                            StringBuilder fileSb = new StringBuilder();
                            // Joins the returned URLs with commas. For example, entries a and b
                            // give "a,b", and a single entry gives just "a".
                            for (int i = 0; i < fileInfos.size(); i++) {
                                fileSb.append(fileInfos.get(i).getImgUrl());
                                if (i != fileInfos.size() - 1) {
                                    fileSb.append(",");
                                }
                            }
                            picUrl = fileSb.toString();
                            LogUtil.e("postfile==picUrl=" + picUrl);
                        } else if (fileType == 2) {
                            mVideoSuc = true;//为视频
                            // Assumes the first two returned entries are the video and its cover.
                            // If the first URL contains ".jpg", the two are swapped so videoUrl
                            // ends up holding the non-image URL.
                            videoUrl = fileInfos.get(0).getImgUrl();
                            videoImgUrl = fileInfos.get(1).getImgUrl();
                            if(videoUrl.contains(".jpg")){
                                String temp = videoUrl;
                                videoUrl = videoImgUrl;
                                videoImgUrl = temp;
                            }
                            LogUtil.e("postfile==videoUrl=" + videoUrl);
                            LogUtil.e("postfile==videoImgUrl=" + videoImgUrl);
                        }
                    }
                    LogUtil.e("postfile==onFinish=");
                    // Type 0 needs mImgSuc and type 1 needs mVideoSuc before the post itself is
                    // sent.
                    if (type == 0 && mImgSuc || type == 1 && mVideoSuc) {
                        commitDynamic();
                    }
                    // If an upload is pending but no success flag is set (for example, a
                    // non-success code), the wait dialog is closed and failure is shown.
                    if (type != -1 && !mImgSuc && !mVideoSuc) {
                        ToastUtils.showShort("发布失败");
                        WaitDialog.dismiss();
                    }
                }

                @Override
                public void onError(int code, String err) {
                    WaitDialog.dismiss();
                    super.onError(code, err);
                    ToastUtils.showShort(err);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

            });
        }
    }

    /**
     * Sends text plus any uploaded URLs. Visibility is 1 when the first radio button is checked
     * and 4 otherwise.
     */
    private void commitDynamic() {
        String content = dynamic_edit_txt.getText().toString().trim();
        HttpUtil.postDynamic(MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid(), content, picUrl, videoImgUrl, videoUrl, cbGong.isChecked() ?  1 : 4 , Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only a success code posts the event, closes the dialog and finishes the screen.
                if (isSuccessCode(code)) {
                    EventBusUtil.post(new DynamicSuccessEvent());
                    ToastUtils.showShort("发布成功");
                    WaitDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onError(int code, String err) {
                WaitDialog.dismiss();
                super.onError(code, err);
                ToastUtils.showShort(err);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * 创建视频封面图片
     *
     * @param videoPath 视频本地路径
     * @return 视频封面
     */
    private File createVideoCoverImage(String videoPath) {
        // Both stay null if the retriever fails, and a null bitmap makes the method return null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            // 创建 MediaMetadataRetriever 对象
            retriever = new MediaMetadataRetriever();
            // 设置数据源为本地文件路径
            retriever.setDataSource(videoPath);
            // 获取视频开头的帧作为封面
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放 MediaMetadataRetriever 资源
            if (retriever != null) {
                // release is in a finally block so the retriever is freed even when reading the
                // frame throws.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
        }

        // 保存封面图片到本地文件
        if (bitmap != null) {
            //缓存目录读取写入
            String coverImagePath = new File(getCacheDir(), "video_cover_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            // The millisecond timestamp gives each cover its own name in the app cache directory.
            File coverFile = new File(coverImagePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(coverFile);
                // Quality 100 keeps the first frame at full JPEG quality for the cover.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The bitmap is recycled only after it has been written, since compress needs its
            // pixels.
            if (bitmap != null) bitmap.recycle();
            return coverFile;
        } else {
            // A null return is what makes uploadDynamic abort the video post.
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves without asking only when the text is blank and the grid holds at most one entry,
        // which is the placeholder alone. Anything else asks for confirmation first.
        if (TextUtils.isEmpty(dynamic_edit_txt.getText().toString().trim()) && imagePathsList.size() <= 1){
            super.onBackPressed();
        }else{
            showExitTip();
        }
    }

    private void showExitTip() {
        MessageDialog.show(this, "提示", "退出后当前编辑内容将会清空，确定退出？", "确定", "取消")
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    // Confirming closes the screen and drops the draft. Cancelling only closes the
                    // dialog.
                    finish();
                    return false;
                })
                .setOnCancelButtonClickListener((baseDialog, v) -> false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // 返回事件
        if (i == R.id.mLeftImg) {
            // The toolbar back icon closes at once without the confirmation that the system back
            // button shows.
            finish();
        } else if (i == R.id.mRight) { // 提交按钮
            // Blank or whitespace-only text blocks any submit, even when media is attached.
            if (StringUtils.isTrimEmpty(dynamic_edit_txt.getText().toString())) {
                ToastUtils.showShort("动态内容不能为空");
                return;
            }

            // uploadDynamic runs off the main thread. It also reads the video frame and writes the
            // cover file there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadDynamic();
                }
            }).start();
        }
    }

    /**
     * Fetches membership details for the local user and sets isVip from the status.
     */
    private void loadVip() {
        PostRequest request = (PostRequest) HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", u.getUser_uid());
        request.execute(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)){
                    MemberDetailsBean memberDetailsBean = new Gson().fromJson(info, MemberDetailsBean.class);
                    // Status 1 and status 2 both set isVip to true. Any other status leaves the
                    // previous value unchanged.
                    if (memberDetailsBean.getStatus() == 1) {
                        isVip = true;
                    }else if (memberDetailsBean.getStatus() ==2){
                        isVip = true;
                    }

                }
            }
        });
    }
}
