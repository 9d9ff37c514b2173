/*
 * Shows a certification screen for the profile passed as the JSON "bean" extra, in one of two
 * modes chosen by the int "type" extra. Mode 1 asks for the front and back ID card images, and
 * mode 2 also asks for a business licence image in an extra row. Tapping an image row stores that
 * slot in clickImg and opens the image picker, and onActivityResult puts the picked local path
 * into the matching urlImg field and preview. Submit checks that the needed paths are set, then
 * uploadFile sends them as files. Only after the upload finishes with enough returned URLs does
 * commit post the profile fields plus those URLs. The bean's status decides which status banner is
 * shown and whether submit is visible.
 */
package com.normerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DoctorListBean;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TeacherAuthenticationActivity extends BaseDataLoadActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {
    private ImageView ivState;
    private ImageView ivImg2,ivImg3,ivImg4;
    private TextView tvState,tvStateTip,tvSubmit;
    /**
     * type is the mode (1 or 2) read from the intent. clickImg holds the image slot (2, 3 or 4)
     * last tapped, so onActivityResult knows which field and view to fill; its initial 1 matches
     * no slot.
     */
    private int type,clickImg=1;
    private DoctorListBean mBean;
    private RosterElementEntity localUserInfo = null;
    /**
     * Local file paths picked for the licence, ID front and ID back slots. Each stays null until
     * picked, and submit stops while a needed one is empty.
     */
    private String urlImg2,urlImg3,urlImg4;
    /**
     * File records returned by the upload, in the order the files were sent; commit reads the URLs
     * from it by index.
     */
    private List<FileBean> imgList=new ArrayList<>();

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_teacher_authentication;
    }

    @Override
    public void init() throws Exception {
        // Falls back to mode 1 when the extra is absent.
        type=getIntent().getIntExtra("type",1);
        String str=getIntent().getStringExtra("bean");
        // mBean supplies both the status handled below and every profile field that commit posts.
        mBean=new Gson().fromJson(str,DoctorListBean.class);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Mode 1 hides the licence row (ll2/rl2) and mode 2 shows it. Any other type keeps the
        // layout's default visibility and title.
        if (type==1){
            getCustomeTitleBar().setText("个人认证");
            findViewById(com.zenverio.im.R.id.ll2).setVisibility(View.GONE);
            findViewById(com.zenverio.im.R.id.rl2).setVisibility(View.GONE);
        }else if (type==2){
            getCustomeTitleBar().setText("企业认证");
            findViewById(com.zenverio.im.R.id.ll2).setVisibility(View.VISIBLE);
            findViewById(com.zenverio.im.R.id.rl2).setVisibility(View.VISIBLE);
        }
        // rl2 gets the listener even in mode 1, but it is hidden there and cannot be tapped.
        findViewById(com.zenverio.im.R.id.rl2).setOnClickListener(this);
        findViewById(com.zenverio.im.R.id.rl3).setOnClickListener(this);
        findViewById(com.zenverio.im.R.id.rl4).setOnClickListener(this);
        ivState=findViewById(com.zenverio.im.R.id.ivState);
        tvState=findViewById(com.zenverio.im.R.id.tvState);
        tvStateTip=findViewById(com.zenverio.im.R.id.tvStateTip);
        tvSubmit=findViewById(com.zenverio.im.R.id.tvSubmit);
        ivImg2=findViewById(com.zenverio.im.R.id.ivImg2);
        ivImg3=findViewById(com.zenverio.im.R.id.ivImg3);
        ivImg4=findViewById(com.zenverio.im.R.id.ivImg4);
        // Checks run in order: licence (mode 2 only), then ID front, then ID back. The first
        // missing one shows a toast and stops, so one tap gives at most one message. Only images
        // picked on this screen count; previews loaded from the bean do not set urlImg fields.
        findViewById(com.zenverio.im.R.id.tvSubmit).setOnClickListener(v -> {
            if (type==2&&StringUtils.isEmpty(urlImg2)){
                ToastUtils.showShort("请上传营业执照");
                return;
            }
            if (StringUtils.isEmpty(urlImg3)){
                ToastUtils.showShort("请上传身份证正面");
                return;
            }
            if (StringUtils.isEmpty(urlImg4)){
                ToastUtils.showShort("请上传身份证反面");
                return;
            }
            uploadFile();
        });

        // Status 1 shows the status block with the layout's default icon and text and hides
        // submit. Status 2 shows the rejection banner and relabels submit as a modify button.
        // Status 3 shows the success banner and hides submit. Any other value leaves the block as
        // the layout defines it.
        if (mBean.getStatus()==1){
            findViewById(com.zenverio.im.R.id.rl).setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
        }else if (mBean.getStatus()==2){
            findViewById(com.zenverio.im.R.id.rl).setVisibility(View.VISIBLE);
            ivState.setImageResource(com.zenverio.im.R.mipmap.icon_authen_state3);
            tvState.setText("医师认证失败");
            tvStateTip.setText("拒绝原因:您提交的信息无法确认职业医师的身份请按照资料上传要求相关认证信息修改认证。");
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("修改认证");
        }else if (mBean.getStatus()==3){
            findViewById(com.zenverio.im.R.id.rl).setVisibility(View.VISIBLE);
            ivState.setImageResource(com.zenverio.im.R.mipmap.icon_authen_state2);
            tvState.setText("医师认证成功");
            tvStateTip.setText("");
            tvSubmit.setVisibility(View.GONE);
        }

        // Images from an earlier submission are only shown as previews; they are not copied into
        // the urlImg fields.
        if (!StringUtils.isEmpty(mBean.getQualificationCertificate())){
            GlideUtil.display(this,mBean.getQualificationCertificate(),ivImg2);
        }
        if (!StringUtils.isEmpty(mBean.getFrontOfIdCard())){
            GlideUtil.display(this,mBean.getFrontOfIdCard(),ivImg3);
        }
        if (!StringUtils.isEmpty(mBean.getReverseSideOfIdCard())){
            GlideUtil.display(this,mBean.getReverseSideOfIdCard(),ivImg4);
        }
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    public void onClick(View v) {
        // Only rl2, rl3 and rl4 register this listener, so each tap sets exactly one slot before
        // the picker opens.
        switch (v.getId()){
            case com.zenverio.im.R.id.rl2:
                clickImg=2;
                break;
            case com.zenverio.im.R.id.rl3:
                clickImg=3;
                break;
            case com.zenverio.im.R.id.rl4:
                clickImg=4;
                break;
        }
        chooseImages(1,true,false,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data, nothing changes.
        if(data == null){
            return;
        }
        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == 4099)
            {
                Matisse.obtainResultList(data);
                // Only the first picked path is used. It replaces whatever the slot held, so
                // picking again for a slot overwrites the earlier choice.
                List<String> path = Matisse.obtainPathResult(data);
                if (clickImg==2){
                    urlImg2=path.get(0);
                    GlideUtil.display(this,urlImg2,ivImg2);
                }else if (clickImg==3){
                    urlImg3=path.get(0);
                    GlideUtil.display(this,urlImg3,ivImg3);
                }else if (clickImg==4){
                    urlImg4=path.get(0);
                    GlideUtil.display(this,urlImg4,ivImg4);
                }
            }
        }
    }

    /**
     * Posts the certification form to lecturer/addLecturer, with inquiryManagement carrying the
     * mode. imgList must already hold the upload results, because URLs are read by position. Mode
     * 1 sent front then back, so it reads indexes 0 and 1.
     */
    private void commit() {
        if (type==1){
            HttpClient.getInstance().post("lecturer/addLecturer",Tag)
                    .params("userId",localUserInfo.getUser_uid())
                    .params("name",mBean.getName())
                    .params("sex",mBean.getSex())
                    .params("birthday",mBean.getBirthday())
                    .params("inquiryManagement",type)
                    .params("phone",mBean.getPhone())
                    .params("userDesc",mBean.getUserDesc())
                    .params("deptId",mBean.getDeptId())
                    .params("positionId",mBean.getPositionId())
                    .params("frontOfIdCard",imgList.get(0).getImgUrl())
                    .params("reverseSideOfIdCard",imgList.get(1).getImgUrl())
                    .execute(new HttpCallback(TeacherAuthenticationActivity.this,true){
                        // On success a toast reports that the request awaits review, and the
                        // screen closes.
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtils.showShort("提交成功，等待审核");
                            finish();
                        }
                    });
        }else if (type==2){
            // Same request as mode 1, plus qualificationCertificate from index 0. Mode 2 sent
            // licence, front and back, so the ID URLs move to indexes 1 and 2.
            HttpClient.getInstance().post("lecturer/addLecturer",Tag)
                    .params("userId",localUserInfo.getUser_uid())
                    .params("name",mBean.getName())
                    .params("sex",mBean.getSex())
                    .params("birthday",mBean.getBirthday())
                    .params("inquiryManagement",type)
                    .params("deptId",mBean.getDeptId())
                    .params("positionId",mBean.getPositionId())
                    .params("phone",mBean.getPhone())
                    .params("userDesc",mBean.getUserDesc())
                    .params("qualificationCertificate",imgList.get(0).getImgUrl())
                    .params("frontOfIdCard",imgList.get(1).getImgUrl())
                    .params("reverseSideOfIdCard",imgList.get(2).getImgUrl())
                    .execute(new HttpCallback(TeacherAuthenticationActivity.this,true){
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtils.showShort("提交成功，等待审核");
                            finish();
                        }
                    });
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(){
        // The order added here is the index order commit relies on: [licence, front, back] in mode
        // 2 and [front, back] in mode 1.
        List<File> fileList=new ArrayList<>();
        if (type==2){
            fileList.add(new File(urlImg2));
        }
        fileList.add(new File(urlImg3));
        fileList.add(new File(urlImg4));
        // Reset before each request so results from an earlier attempt cannot pass the size check
        // in onFinish.
        imgList=new ArrayList<>();
        HttpUtil.postFile(fileList, Tag, new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                LogUtil.e("===postfile==="+info);
                // info is parsed as a JSON array of FileBean records in upload order.
                if (isSuccessCode(code))
                {
                    // On a non-success code imgList stays empty.
                    imgList= JSON.parseArray(info,FileBean.class);
                }
            }
            @Override
            public void onFinish()
            {
                super.onFinish();
                LogUtil.e("postfile==onFinish=");
                // 上传失败时图片地址不全，不提交
                if (imgList != null && imgList.size() >= fileList.size()) {
                    // Example: mode 2 sends 3 files, so commit runs only when at least 3 records
                    // came back; 2 records skip the submission.
                    commit();
                }
            }
        });
    }
}
