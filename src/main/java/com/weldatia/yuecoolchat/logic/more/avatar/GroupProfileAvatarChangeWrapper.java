/*
 * Lets a group owner replace a group's avatar: a click on the avatar row, or a choice in a bottom
 * pop-up menu, launches the camera or an image picker with a fixed request code. The host activity
 * must forward its results to onParantActivityResult, which sends a photo to a 640×640 crop and
 * then hands the cropped image to an upload step. One lazily built temp file path is shared by
 * every stage: it is the camera target, the crop output, the compression target and the upload
 * source. After a successful upload, the temp file is copied to the group's cached avatar name and
 * deleted, and a "refresh" event is posted.
 */
package com.weldatia.yuecoolchat.logic.more.avatar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.OpenFileUtil;
import com.selsatec.android.PictureHelper;
import com.selsatec.android.UriToFileHelper;
import com.selsatec.android.widget.ChoiceItemPopWindow;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.file.FileHelper;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.List;

/**
 * 群头像控制工具类
 * 此类主要实现于用户头像控件相关的所有逻辑和事件。
 * 包括用户点击头像控件时，要弹出拍照选项界面、对选的照片或拍照后完成
 * 截取头像等过程说实现的功能逻辑实现。
 */
public class GroupProfileAvatarChangeWrapper
{
    private static final String TAG = GroupProfileAvatarChangeWrapper.class.getSimpleName();
    /** 弹出窗口中，拍照时要传给目标activity的请求码 */
    private static final int TAKE_BIG_PICTURE = 991;
    /** 弹出窗口中，选照片时要传给目标activity的请求码 */
    private static final int CHOOSE_BIG_PICTURE2 = 996;
    /** 弹出窗口中，当拍照或选照片后，要去裁剪时要传给目标activity的请求码 */
    private static final int CROP_BIG_PICTURE = 993;
    private Activity parentActivity = null;
    /**
     * Group id; it names the cached avatar file, selects which avatar is deleted, and is passed to
     * the upload task.
     */
    private String gid;
    /**
     * Fixed at construction; only the click listener on the avatar row checks it, so the pop-up
     * menu path does not.
     */
    private boolean isGroupOwner;
    private View parentViewForShow = null;
    /** 弹出对话框 */
    private ProfileAvatarChangePopWindow menuWindow = null;
    /** 本地用户头像控件 */
    private ImageView viewLocalAvatar = null;
    /**
     * Clickable container around the avatar; it is looked up in the parent activity, so that
     * activity's layout must contain R.id.user_info_avatarRL or the listener setup fails.
     */
    private ViewGroup layoutOfAvatar = null;

    /** 通用提示消息字符串 */
    private static final String HINT_FOR_SDCARD_ERROR = "Your sdcard has problems, please try again!";
    /** 裁剪后的头像尺寸（正方形，即宽和高一样） */
    private static final int AVATAR_SIZE = 640;
    /** 当前的用户头像临时文件的完整路径（本地，非网络！），目前仅当客户端要上传用户头像时用 */
    private String cachedTempImageFileLocation = null;

    /**
     * The views are looked up and wired here, so the activity must already have its content view
     * set when this is constructed.
     */
    public GroupProfileAvatarChangeWrapper(Activity parentActivity,
                                           View parentViewForShow, String gid , boolean isGroupOwner)
    {
        this.parentActivity = parentActivity;
        this.parentViewForShow = parentViewForShow;
        this.gid = gid;
        this.isGroupOwner = isGroupOwner ;
        this.initViews();
        initListeners();
    }

    /**
     * Both lookups search the whole activity layout, not parentViewForShow.
     */
    private void initViews()
    {
        this.layoutOfAvatar = (ViewGroup)parentActivity.findViewById(R.id.user_info_avatarRL);
        this.viewLocalAvatar = (ImageView)parentActivity.findViewById(R.id.main_more_settings_avatarView);
    }

    private void initListeners()
    {
        // Tapping the avatar row skips the pop-up menu and goes straight to the picker for group
        // owners; others get a toast and nothing is launched.
        layoutOfAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGroupOwner == true){
                    // Single-selection image picker with capture turned off; its result comes back
                    // to the activity under CHOOSE_BIG_PICTURE2 and is read with
                    // Matisse.obtainResultList in the result handler.
                    Matisse.from(parentActivity)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, AppUtils.getAppPackageName() + ".provider", "weldatia"))
                            .maxSelectable(1)
                            .gridExpectedSize(parentActivity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .showSingleMediaType(true)
                            .showBottom(true)
                            .showTopLeftCancelTv(true)
                            .showTopRightSureTv(true)
                            .hasSelectImage(true)
                            .forResult(CHOOSE_BIG_PICTURE2);
                }else {
                    ToastUtils.showShort("您不是群主,无法修改群头像");
                }
            }
        });
    }

    /**
     * Builds a new pop-up on each call and keeps it in menuWindow so the item listener can dismiss
     * it; the field is assigned before the window is shown, so a click always finds it set.
     */
    public void showAvatarChangeDialog()
    {
        View.OnClickListener itemsOnClick = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 隐藏弹出窗口
                menuWindow.dismiss();
                // Only the two photo buttons have cases; the cancel button has its own listener
                // inside the pop-up, so any other id just leaves the window dismissed.
                switch(v.getId())
                {
                    // 拍照更改头像
                    case R.id.main_more_change_avatar_dialog_btn_take_photo:
                    {
                        //拍照
                        PictureHelper.takePhoto(parentActivity, TAKE_BIG_PICTURE, getTempImageFileUri());
                        // The camera writes to the shared temp file's Uri, so the TAKE_BIG_PICTURE
                        // result can crop from that same Uri without reading the Intent.
                        break;
                    }
                    // 从相册中选择
                    case R.id.main_more_change_avatar_dialog_btn_pick_photo:
                    {
                        // Uses the same request code as the Matisse picker, so both routes share
                        // the CHOOSE_BIG_PICTURE2 branch of the result handler.
                        PictureHelper.choosePhoto2(parentActivity, CHOOSE_BIG_PICTURE2);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // 实例化SelectPicPopupWindow
        menuWindow = new ProfileAvatarChangePopWindow(parentActivity, itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation(this.parentViewForShow, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Must be called from the host activity's onActivityResult with its arguments unchanged;
     * request codes other than the three constants match no case and are ignored.
     */
    public void onParantActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are only logged, so a dismissed camera or picker leaves no
        // toast and no file change.
        if(resultCode != Activity.RESULT_OK)
        {
            Log.d(TAG, "【ChangeAvatar】requestCode = "+requestCode);
            Log.d(TAG, "【ChangeAvatar】resultCode = "+resultCode);
            Log.d(TAG, "【ChangeAvatar】data = "+data);
        }
        else
        {
            Uri avatarTermpImgUri = getTempImageFileUri();
            String tempPath = getTempImageFileLocation();
            // Both values come from getTempImageFileLocation, which returns null if the avatar
            // directory cannot be resolved; every branch below needs that path, so the flow stops
            // here with a storage warning.
            if(avatarTermpImgUri == null || tempPath == null)
            {
                WidgetUtils.showToast(parentActivity, HINT_FOR_SDCARD_ERROR, WidgetUtils.ToastType.WARN);
            }
            else
            {
                switch(requestCode)
                {
                case TAKE_BIG_PICTURE:
                    Log.d(TAG, "【ChangeAvatar】TAKE_BIG_PICTURE: data = " + data + ",data.getdata=" + (data != null ? data.getData() : "null"));

                    // Crops the freshly taken photo in place: the source Uri and the output path
                    // are the same temp file, and the output is AVATAR_SIZE by AVATAR_SIZE
                    // (640×640).
                    PictureHelper.cropImageUri(parentActivity, avatarTermpImgUri, tempPath, AVATAR_SIZE, AVATAR_SIZE, CROP_BIG_PICTURE);
                    break;
                // Reached after either crop; the crop output is the temp file, so the temp Uri
                // points at the cropped image.
                case CROP_BIG_PICTURE:
                    Log.d(TAG, "【ChangeAvatar】CROP_BIG_PICTURE: data = " + data + ",uri==" + avatarTermpImgUri);
                    if (avatarTermpImgUri != null)
                        processAvatarUpload(avatarTermpImgUri);
                    break;
                case CHOOSE_BIG_PICTURE2:
                    // Only one item can be selected (maxSelectable(1)), so the first entry is the
                    // chosen image.
                    List<Item> selectedPhotoUri = Matisse.obtainResultList(data);
                    Uri originalPhotoForChoose = selectedPhotoUri.get(0).getContentUri();
                    File orignalFile = UriToFileHelper.uri2File(parentActivity, originalPhotoForChoose);
                    // Copying the chosen image into the temp file first means the crop below
                    // writes to a file that already exists in the app's avatar directory.
                    File tempPathFile = new File(tempPath);
                    boolean copyFileResult = false;
                    if (orignalFile != null) {
                        try {
                            // A thrown copy error leaves copyFileResult false, giving the "[2]"
                            // warning; a source Uri that cannot be turned into a File gives "[3]"
                            // instead.
                            copyFileResult = FileHelper.copyFile(orignalFile, tempPathFile);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                        if (copyFileResult) {
                            Log.d(TAG, "【ChangeAvatar】CHOOSE_BIG_PICTURE2: data = " + data + ",originalPhotoForChoose=" + originalPhotoForChoose);
                            // The crop reads from the original content Uri and writes to the temp
                            // path, so the 640×640 result replaces the copied original.
                            if (originalPhotoForChoose != null)
                                PictureHelper.cropImageUri(parentActivity, originalPhotoForChoose, tempPathFile.getAbsolutePath(), AVATAR_SIZE, AVATAR_SIZE, CROP_BIG_PICTURE);
                        } else {
                            WidgetUtils.showToast(parentActivity, HINT_FOR_SDCARD_ERROR + "[2]", WidgetUtils.ToastType.WARN);
                        }
                    } else {
                        WidgetUtils.showToast(parentActivity, HINT_FOR_SDCARD_ERROR + "[3]", WidgetUtils.ToastType.WARN);
                    }
                    break;
            }
            }
        }

    }

    /**
     * 将裁剪后的头像文件解析成Bitmap，压缩保存到临时文件后上传，
     * 上传成功后刷新头像控件并转存本地缓存文件。
     */

    private void processAvatarUpload(final Uri avatarTermpImgUri)
    {
        // An OutOfMemoryError leaves this null, so the user sees the out-of-memory toast and then
        // the generic failure toast before the method returns.
        Bitmap bmOfTempAvatar = null;
        try
        {
            bmOfTempAvatar = BitmapHelper.decodeUriAsBitmap(parentActivity, avatarTermpImgUri);
        }
        catch(OutOfMemoryError e)
        {
            WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_faild3), WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【ChangeAvatar】将头像文件数据decodeUriAsBitmap到内存时内存溢出了，上传没有继续！", e);
        }
        if(bmOfTempAvatar == null)
        {
            WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_faild1), WidgetUtils.ToastType.WARN);
            return;
        }

        // The decoded bitmap is written back over the same temp file that was cropped, so the
        // upload below sends the recompressed version.
        final File fileOfTempAvatar = new File(getTempImageFileLocation());
        if(bmOfTempAvatar != null)
        {
            try
            {
                // The quality of 75 shrinks the file; if saving throws, the cropped file is left
                // as it was and the size check below applies to it.
                BitmapHelper.saveBitmapToFile(bmOfTempAvatar, 75, fileOfTempAvatar);
                Log.d(TAG, "【ChangeAvatar】尝试压缩本地用户头像临时文件已成功完成.");
            }
            catch (Exception e)
            {
                Log.e(TAG, "【ChangeAvatar】要更新的本地用户头像在尝试压缩临时文件时出错了，"+e.getMessage()+"，压缩将不能继续，但不影响继续上传处理！", e);
            }
        }
        byte[] dataOfTempAvatarFile = null;
        try
        {
            // The limit is 2048 × 1024 = 2,097,152 bytes (2 MiB), checked after recompression; a
            // larger file stops the upload before any bytes are read.
            if(fileOfTempAvatar.length() > (2048 * 1024))
            {
                WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_faild2), WidgetUtils.ToastType.WARN);
                Log.e(TAG, "【ChangeAvatar】要上传的用户头像文件大小大于"+(2048 * 1024)+"字节，上传没有继续！");
                return;
            }
            dataOfTempAvatarFile = FileHelper.readFileWithBytes(fileOfTempAvatar);
        }
        catch(OutOfMemoryError e)
        {
            WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_faild3), WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【ChangeAvatar】将头像文件数据读取到内存时内存溢出了，上传没有继续！", e);
        }
        catch (Exception e)
        {
            WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_faild1), WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【ChangeAvatar】尝试将本地头像临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
        }

        // Null here means the read failed or ran out of memory, and a toast has already been shown
        // in each case.
        if(dataOfTempAvatarFile == null) return;

        // The digest is only logged and used as a gate; if it cannot be computed, the method ends
        // without uploading and without a toast.
        String fileMd5 = getTempFileMD5(dataOfTempAvatarFile);
        MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
        System.out.println("【ChangeAvatar】========================fileMd5="+fileMd5+", fileLength="+dataOfTempAvatarFile.length);
        if(fileMd5 != null)
        {

            // The per-group cache file name; the temp file is copied to this name in the same
            // directory after success.
            String fileName = AvatarHelper.getGroupCachedAvatarFileName(gid);
            MyApplication.getInstance(parentActivity).getIMClientManager().getFriendsListProvider().getRosterData(parentActivity, false).getDataList();

            // The callbacks run after the asynchronous upload, and the anonymous class captures
            // fileOfTempAvatar and fileName for the success path.
            AvatarHelper.AvatarUploadAsync myupload = new AvatarHelper.AvatarUploadAsync(parentActivity) {
                @Override
                protected void afterSucess(Bitmap bmOfTempAvatar)
                {
                    // Shows the uploaded bitmap as a circle right away instead of reloading it
                    // from the network.
                    RoundedBitmapDrawableUtility.setCircle(viewLocalAvatar, bmOfTempAvatar);
                    EventBusUtil.post("refresh");
                    WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_sucess), WidgetUtils.ToastType.OK);
                    try
                    {
                        if(fileOfTempAvatar != null && fileOfTempAvatar.exists())
                        {


                            // Removes the group's existing cached avatar before the new file is
                            // copied in, so the next read finds the new image.
                            AvatarHelper.deleteUserAvatar(parentActivity, gid, null);
                            // Copies into the temp file's own parent directory, which is the
                            // avatar save directory used by getTempImageFileLocation.
                            FileHelper.copyFile(fileOfTempAvatar, new File(fileOfTempAvatar.getParent()+"/"+fileName));
                            // Deleting the temp file only removes the file on disk; the cached
                            // path string stays set, so the next capture or crop writes to the
                            // same location.
                            FileHelper.deleteFile(getTempImageFileLocation());
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "【ChangeAvatar】成功上传本地用户头像后，转换本地缓存文件时出错了，" + e.getMessage(), e);
                    }
                }
                @Override
                protected void afterFaild()
                {
                    WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.user_info_avatar_upload_faild4), WidgetUtils.ToastType.WARN);
                }};
            // The arguments are, in order: the temp file path, the target cache file name, the
            // upload endpoint, the group id and the decoded bitmap, which is the same bitmap later
            // given to afterSucess.
            myupload.execute(getTempImageFileLocation(), fileName, "http://chat-server.example:8093/app/UserGroupUploader",gid , bmOfTempAvatar);
        }

    }

    /**
     * Wraps the shared temp path in a Uri for the camera and the crop; it returns null whenever
     * the path itself cannot be resolved.
     */
    private Uri getTempImageFileUri()
    {
        String fileLocation = getTempImageFileLocation();
        if(fileLocation != null)
            return OpenFileUtil.getUri(parentActivity, new File(fileLocation));
        return null;
    }


    /**
     * Resolves the path lazily and caches it after the first success; if it throws, the field
     * stays null and null is returned, so the next call tries again.
     */
    private String getTempImageFileLocation()
    {
        try
        {
            if(cachedTempImageFileLocation == null)
            {
                String filesSaveDir = AvatarHelper.getUserAvatarSavedDir(parentActivity);
                File filesSaveDirFile = new File(filesSaveDir);
                // Creates the avatar directory on first use so that the camera, the crop and the
                // copy can write into it.
                if(!filesSaveDirFile.exists())
                    filesSaveDirFile.mkdirs();
                // A fixed file name means only one avatar edit can be in progress at a time; a
                // second edit would overwrite the first edit's temp file.
                cachedTempImageFileLocation = filesSaveDirFile.getAbsolutePath() + "/local_avatar_temp.jpg";
            }
        }
        catch(Exception e)
        {
            Log.e(TAG, "【ChangeAvatar】读取本地用户的头像临时存储路径时出错了，"+e.getMessage(), e);
        }
        Log.d(TAG, "【ChangeAvatar】正在获取本地用户的头像临时存储路径："+cachedTempImageFileLocation);
        // Can return null; every caller in this class checks for that before using the path,
        // except the File built in processAvatarUpload, which relies on the null check already
        // made in the result handler.
        return cachedTempImageFileLocation;
    }

    /**
     * 计算指定内容的md5码。
     *
     * @param content 要计算md5的内容
     * @return 计算成功返回md5码，否则返回null
     */
    private String getTempFileMD5(byte[] content)
    {
        try
        {
            // Any exception from the digest is logged as a warning and turned into a null return.
            return FileHelper.getFileMD5(content);
        }
        catch (Exception e)
        {
            Log.w(TAG, "【ChangeAvatar】计算MD5码时出错了，" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 实现类，实现自定义的弹出菜单各种事件处理。
     */
    private class ProfileAvatarChangePopWindow extends ChoiceItemPopWindow
    {
        /**
         * These buttons are found in the inflated menu layout: two share the caller's item
         * listener and the cancel button gets the base class's cancel listener.
         */
        private Button btn_take_photo, btn_pick_photo, btn_cancel;

        public ProfileAvatarChangePopWindow(Activity context,
                                            View.OnClickListener itemsOnClick)
        {
            // Passes the menu layout and its pop-up container id to the base class, together with
            // the listener that handles the photo buttons.
            super(context, itemsOnClick, R.layout.main_more_change_avatar_dialog, R.id.main_more_change_avatar_dialog_pop_layout);
        }

        @Override
        protected void initContentViewComponents(View mMenuView)
        {
            // 初始化控件
            this.btn_take_photo = (Button) mMenuView
                    .findViewById(R.id.main_more_change_avatar_dialog_btn_take_photo);
            this.btn_pick_photo = (Button) mMenuView
                    .findViewById(R.id.main_more_change_avatar_dialog_btn_pick_photo);
            this.btn_cancel = (Button) mMenuView
                    .findViewById(R.id.main_more_change_avatar_dialog_btn_cancel);
            // 设置按钮监听
            this.btn_cancel.setOnClickListener(createCancelClickListener());
            // mItemsOnClick is the listener given to the constructor, so both photo buttons end up
            // in the switch in showAvatarChangeDialog.
            this.btn_pick_photo.setOnClickListener(mItemsOnClick);
            this.btn_take_photo.setOnClickListener(mItemsOnClick);
        }

    }

}
