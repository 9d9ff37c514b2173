/*
 * Lets the user name a new group, optionally pick one cover image, and submit the members that
 * arrive as JSON in the "info" extra. init parses that extra into list and wires the back, submit
 * and photo views, and a picked image is kept in photo. Submitting runs
 * SubmitCreateGroupAsyncTask, which posts the creation request off the main thread. When the reply
 * parses to a GroupEntity, it uploads the picked image as the group avatar, caches the group,
 * sends one invite record per member, writes a local system message and opens the group chat.
 * processAvatarUpload, getTempImageFileLocation and the upload callback share one temporary JPEG
 * path cached in __tempImageFileLocation.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.OpenFileUtil;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.android.x.XToolKits;
import com.selsatec.epc.common.file.FileHelper;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupEditActivity extends BaseDataLoadActivity implements View.OnClickListener {
    private TextView tv_submit;
    private ImageView back;
    private EditText et_name;
    private ImageView img_photo;
    /**
     * Set only from the image picker result; null means no avatar upload happens after the group
     * is created.
     */
    private File photo;
    private File face;
    private TextView tvNum;
    /**
     * Records which view started the picker; onActivityResult acts on the result only when this
     * equals "photo".
     */
    private String type;
    /**
     * Local user, read in init and used by addGroup for the invite description; null until init
     * has run.
     */
    RosterElementEntity u = null;
    private List<String> listImg=new ArrayList<>();
    /**
     * Members chosen before this screen; replaced in init by the parsed "info" extra.
     */
    private List<GroupMemberEntity> list=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XToolKits.setStatusBarTranslucent(this, true);
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_create_group_edit;
    }

    @Override
    public void initToolbar() throws Exception {
    }


    @Override
    public void init() throws Exception {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // The extra must be a JSON array of GroupMemberEntity objects; fastjson keeps the array
        // order.
        list=JSONArray.parseArray(getIntent().getStringExtra("info"),GroupMemberEntity.class);
        back = findViewById(R.id.back);
        et_name=findViewById(R.id.et_name);
        tv_submit=findViewById(R.id.tv_submit);
        img_photo=findViewById(R.id.img_photo);
        tvNum=findViewById(R.id.tvNum);
        back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        img_photo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.img_photo:
                type="photo";
                // Requests a single image; the three flags are passed as they stand.
                chooseImages(1, false, false, true);

                break;
            case R.id.tv_submit:
                // Only an empty name is rejected, so a name made of spaces passes and is sent as
                // typed.
                if (StringUtils.isEmpty(et_name.getText().toString())){
                    ToastUtils.showShort("请输入家族名称");
                }else {
                    new SubmitCreateGroupAsyncTask().execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored, so photo keeps its earlier
        // value.
        if (resultCode==RESULT_OK&&requestCode== 4099){
            // listImg holds local file paths; only the first is used, which matches the one-image
            // request.
            listImg= Matisse.obtainPathResult(data);
            if ("photo".equals(type)){
                GlideUtil.display(this,listImg.get(0),img_photo);
                photo=new File(listImg.get(0));
            }
        }
    }

    /**
     * Decodes the picked image and re-saves it as a quality-75 JPEG at the shared temp path. It
     * rejects the file above the size limit, hashes it, and starts AvatarUploadAsync for the group
     * id. Each failure shows a warning toast and returns without uploading.
     */
    private void processAvatarUpload(final Uri avatarTermpImgUri, final String gid)
    {
        Bitmap uploadAvatarBitmap = null;
        try
        {
            uploadAvatarBitmap = BitmapHelper.decodeUriAsBitmap(this, avatarTermpImgUri);
        }
        catch (OutOfMemoryError e)
        {
            WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild3), WidgetUtils.ToastType.WARN);
        }

        if(uploadAvatarBitmap == null)
        {
            WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild1), WidgetUtils.ToastType.WARN);
            return;
        }

        File fileOfTempAvatar = new File(getTempImageFileLocation());
        if(uploadAvatarBitmap != null)
        {
            try
            {
                // The bitmap is written out before the size check, so the limit applies to the
                // recompressed JPEG, not to the picked original.
                BitmapHelper.saveBitmapToFile(uploadAvatarBitmap, 75, fileOfTempAvatar);
            }
            catch (Exception e)
            {
                WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild1), WidgetUtils.ToastType.WARN);
                return;
            }
        }

        byte[] fileBytes = null;
        try
        {
            // 2 MB upload limit
            if(fileOfTempAvatar.length() > 2097152L)
            {
                WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild2), WidgetUtils.ToastType.WARN);
                return;
            }

            fileBytes = FileHelper.readFileWithBytes(fileOfTempAvatar);
        }
        catch (OutOfMemoryError e)
        {
            WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild3), WidgetUtils.ToastType.WARN);
        }
        catch (Exception e1)
        {
            WidgetUtils.showToast(this, getString(R.string.user_info_avatar_upload_faild1), WidgetUtils.ToastType.WARN);
        }

        // Null means reading failed and a toast was already shown; an oversized file has already
        // returned above.
        if(fileBytes == null)
            return;

        String fileMd5 = getTempFileMD5(fileBytes);
        System.out.println("【ChangeAvatar】========================fileMd5="+fileMd5+", fileLength="+fileBytes.length);
        if(fileMd5 == null)
            return;

        // Local name for the uploaded file; it is derived from gid, not from fileMd5.
        final String fileNameUsedMd5 = AvatarHelper.getGroupCachedAvatarFileName(gid);
        // 取得好友列表
        MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false).getDataList();

        AvatarHelper.AvatarUploadAsync asyncUploader = new AvatarHelper.AvatarUploadAsync(this)
        {
            @Override
            protected void afterSucess(Bitmap bmOfTempAvatar)
            {
                // 触发本地头像改变广播通知
                EventBusUtil.post("refresh");
                //-------------- 新增的头像换成功后把本地新头像文件复制一份到标准目录
                try
                {
                    // Replaces any older cached avatar for gid in three steps: delete it, copy the
                    // temp JPEG to the cached name in the same directory, then remove the temp
                    // file. Exceptions are swallowed, so a failed copy leaves no cached file but
                    // does not change the upload result.
                    if(fileOfTempAvatar != null && fileOfTempAvatar.exists())
                    {
                        AvatarHelper.deleteUserAvatar(CreateGroupEditActivity.this, gid, null);

                        FileHelper.copyFile(fileOfTempAvatar, new File(fileOfTempAvatar.getParent()+"/"+fileNameUsedMd5));

                        FileHelper.deleteFile(CreateGroupEditActivity.this.getTempImageFileLocation());
                    }
                }
                catch (Exception e){}
            }
            @Override
            protected void afterFaild()
            {}
        };

        // Arguments are the temp file path, the stored file name, the upload endpoint, the group
        // id and the decoded bitmap.
        asyncUploader.execute(getTempImageFileLocation(), fileNameUsedMd5, "http://upload.example:8093/app/UserGroupUploader", gid, uploadAvatarBitmap);
    }

    /**
     * Returns null instead of throwing, and that makes processAvatarUpload stop before any upload.
     */
    private String getTempFileMD5(byte[] b) {
        try {
            return FileHelper.getFileMD5(b);
        } catch (Exception e) {
            return null;
        }
    }

    private String __tempImageFileLocation = null;
    /**
     * Builds the temp path once in the user avatar directory, creating the directory first. If
     * that throws, the exception is ignored and null is returned until a later call succeeds.
     */
    private String getTempImageFileLocation() {
        try {
            if (__tempImageFileLocation == null) {
                String dstDir = AvatarHelper.getUserAvatarSavedDir(CreateGroupEditActivity.this);

                File dir = new File(dstDir);
                if (!dir.exists())
                    dir.mkdirs();
                __tempImageFileLocation = dir.getAbsolutePath() + "/local_avatar_temp.jpg";
            }
        } catch (Exception e) {
        }
        return __tempImageFileLocation;
    }

    /**
     * Posts one invite record for a single member, with a description built from the local user's
     * nickname; the response body is ignored.
     */
    private void addGroup(String gid,String userIds){
        HttpClient.getInstance().post("msg/addGroupRecord","aa")
                .params("gId",gid,new boolean[0])
                .params("toUserids",userIds,new boolean[0])
                .params("descs",u.getNickname()+"邀请入群",new boolean[0])
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                    }
                });

    }

    /**
     * Sends the create-group request on a background thread under a submitting progress label,
     * then applies the result on the main thread.
     */
    private class SubmitCreateGroupAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {

        private RosterElementEntity localUser = null;

        public SubmitCreateGroupAsyncTask()
        {
            super(CreateGroupEditActivity.this, $$(R.string.general_submitting));
            this.localUser = MyApplication.getInstance(CreateGroupEditActivity.this).getIMClientManager().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(String... parems)
        {
            // The name is read from the field at send time, and the members come from the copied
            // list; the trailing empty string and 1 are passed as they stand.
            return HttpRestHelper.submitCreateFamilyToServer(localUser.getUser_uid(), localUser.getNickname(), constructMembersForCreateGroup(true),et_name.getText().toString(),"",1);
        }

        /**
         * Builds the member list for group creation from the members that were passed in.
         */
        private ArrayList<GroupMemberEntity> constructMembersForCreateGroup(boolean containMyself)
        {
            // A fresh list on each call, so callers can change it without touching list.
            ArrayList<GroupMemberEntity> d = new ArrayList<GroupMemberEntity>();

            // 将当初选择的数据追加进去
            for(int i = 0; i < list.size(); i++)
            {
                GroupMemberEntity gme = list.get(i);
                d.add(gme);
            }
            return d;
        }
        @Override
        protected void onPostExecute(DataFromServer dataFromServer)
        {
            super.onPostExecute(dataFromServer);
        }

        @Override
        protected void onPostExecuteImpl(Object jsonOfResult)
        {
            // A null result skips all handling, so the screen stays open with no message.
            if(jsonOfResult != null)
            {
                GroupEntity entity = HttpRestHelper.parseCreateGroupFromServer((String) jsonOfResult);
                // Null means the reply held no group. The raw reply text is then shown as the
                // error, or a fixed retry message when that text is empty.
                if (entity == null)
                {
                    new AlertDialog.Builder(CreateGroupEditActivity.this).setTitle(R.string.general_error)
                            .setMessage(StringUtils.isEmpty(jsonOfResult.toString()) ? "建群失败，请稍后再试！" : jsonOfResult.toString()).setPositiveButton(R.string.general_ok, null).setNegativeButton(R.string.general_cancel, null).show();
                }
                else
                {
                    // The avatar upload starts only when a photo was picked and runs on its own;
                    // the group stays created even if the upload fails.
                    if (photo != null) {
                        processAvatarUpload(OpenFileUtil.getUri(CreateGroupEditActivity.this, photo), entity.getG_id());
                    }

                    MyApplication.getInstance(CreateGroupEditActivity.this).getIMClientManager().getGroupsProvider().putGroup(entity);
                    WidgetUtils.showToast(CreateGroupEditActivity.this, "创建群成功！", WidgetUtils.ToastType.OK);
                    // One addGroup request per member, so three members give three requests; the
                    // local user is not skipped if list contains it.
                    for (int i=0;i<list.size();i++){
                        addGroup(entity.getG_id(),list.get(i).getUser_uid());
                    }
                    GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(CreateGroupEditActivity.this, constructMembersForCreateGroup(false),entity.getG_id(), entity.getG_name());
                    // Opens the new group's chat, reports RESULT_OK to the caller and closes this
                    // screen.
                    CreateGroupEditActivity.this.startActivity(IntentFactory.createGroupChatIntent(CreateGroupEditActivity.this, entity.getG_id(), entity.getG_name()));
                    CreateGroupEditActivity.this.setResult(RESULT_OK);
                    CreateGroupEditActivity.this.finish();
                }
            }
        }
    }
}
