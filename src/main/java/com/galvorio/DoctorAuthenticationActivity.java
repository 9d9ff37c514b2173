/*
 * Lets a doctor view and submit certification material: four images (doctor photo, certificate, ID
 * card front and back) plus the profile fields carried in mBean. The profile arrives as JSON in
 * the "bean" extra and its status decides which status panel and submit label are shown. Tapping
 * an image row stores its slot in clickImg, onActivityResult puts the picked path into the
 * matching urlImg field, and the submit button checks all four before uploadFile runs. uploadFile
 * chains into commit from its onFinish callback, and commit posts the certification only when four
 * uploaded urls came back.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DoctorListBean;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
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

public class DoctorAuthenticationActivity extends BaseDataLoadActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {
    private ImageView ivImg1, ivImg2, ivImg3, ivImg4;
    private TextView tvSubmit;
    /**
     * Slot, 1 to 4, that the next picked image fills. onClick sets it before opening the picker
     * and onActivityResult reads it, so a tap on rl3 routes the result to urlImg3 and ivImg3.
     */
    private int clickImg = 1;
    private RosterElementEntity localUser = null;
    private DoctorListBean mBean;
    private ImageView ivState;
    private TextView tvState, tvStateTip;
    /**
     * Local paths of freshly picked images, one per slot. They stay null until picked, so images
     * shown from mBean do not count toward submission.
     */
    private String urlImg1, urlImg2, urlImg3, urlImg4;

    /**
     * Upload results in the order the files were sent; commit reads entries 0 to 3 from it.
     */
    private List<FileBean> imgList = new ArrayList<>();

    @Override
    public int setInflateId() {
        return R.layout.activity_doctor_authentication;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2F).keyboardEnable(true).init();
        // Callers must pass the profile as JSON under "bean", because mBean is used below without
        // a null check.
        String json = getIntent().getStringExtra("bean");
        mBean = new Gson().fromJson(json, DoctorListBean.class);

        // localUser supplies the userId that commit sends with the certification.
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        findViewById(R.id.close).setOnClickListener(v -> finish());

        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.rl3).setOnClickListener(this);
        findViewById(R.id.rl4).setOnClickListener(this);

        ivState = findViewById(R.id.ivState);
        tvState = findViewById(R.id.tvState);
        tvStateTip = findViewById(R.id.tvStateTip);
        tvSubmit = findViewById(R.id.tvSubmit);

        ivImg1 = findViewById(R.id.ivImg1);
        ivImg2 = findViewById(R.id.ivImg2);
        ivImg3 = findViewById(R.id.ivImg3);
        ivImg4 = findViewById(R.id.ivImg4);


        findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            // The checks run in slot order and stop at the first missing image, so each tap shows
            // at most one toast.
            if (StringUtils.isEmpty(urlImg1)) {
                ToastUtils.showShort("请上传医生照片");
                return;
            }
            if (StringUtils.isEmpty(urlImg2)) {
                ToastUtils.showShort("请上传证书");
                return;
            }
            if (StringUtils.isEmpty(urlImg3)) {
                ToastUtils.showShort("请上传身份证正面");
                return;
            }
            if (StringUtils.isEmpty(urlImg4)) {
                ToastUtils.showShort("请上传身份证反面");
                return;
            }
            uploadFile();
        });

        // Status 1 shows the status panel with its layout defaults and hides submit. Status 2
        // shows the rejection state and relabels submit for resubmission. Status 3 shows success
        // and hides submit. Any other value leaves the panel and button as the layout defines
        // them.
        if (mBean.getStatus() == 1) {

            findViewById(R.id.rl).setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
        } else if (mBean.getStatus() == 2) {
            findViewById(R.id.rl).setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.icon_authen_state3);
            tvState.setText("医师认证失败");
            tvStateTip.setText("拒绝原因:您提交的信息无法确认职业医师的身份请按照资料上传要求相关认证信息修改认证。");
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setText("修改认证");
        } else if (mBean.getStatus() == 3) {
            findViewById(R.id.rl).setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.icon_authen_state2);
            tvState.setText("医师认证成功");
            tvStateTip.setText("");
            tvSubmit.setVisibility(View.GONE);
        }

        // Earlier submitted images are only displayed here and do not fill urlImg1..4, so a
        // resubmission needs all four images picked again.
        if(!StringUtils.isEmpty(mBean.getDoctorPhotos()))GlideUtil.display(this,mBean.getDoctorPhotos(),ivImg1);
        if(!StringUtils.isEmpty(mBean.getQualificationCertificate()))GlideUtil.display(this,mBean.getQualificationCertificate(),ivImg2);
        if(!StringUtils.isEmpty(mBean.getFrontOfIdCard()))GlideUtil.display(this,mBean.getFrontOfIdCard(),ivImg3);
        if(!StringUtils.isEmpty(mBean.getReverseSideOfIdCard()))GlideUtil.display(this,mBean.getReverseSideOfIdCard(),ivImg4);

    }

    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl1:
                clickImg = 1;
                break;
            case R.id.rl2:
                clickImg = 2;
                break;
            case R.id.rl3:
                clickImg = 3;
                break;
            case R.id.rl4:
                clickImg = 4;
                break;
        }
        // Every row click ends here, with clickImg already set for the row that was tapped.
        chooseImages(1, true, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A closed picker can return null data; returning here avoids reading paths from it.
        if (data == null) return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 4099 is handled. The first returned path fills the slot named
                // by clickImg and replaces any earlier pick for that slot.
                case 4099:
                    Matisse.obtainResultList(data);
                    List<String> strings = Matisse.obtainPathResult(data);
                    if (clickImg == 1) {
                        urlImg1 = strings.get(0);
                        GlideUtil.display(this, urlImg1, ivImg1);
                    } else if (clickImg == 2) {
                        urlImg2 = strings.get(0);
                        GlideUtil.display(this, urlImg2, ivImg2);
                    } else if (clickImg == 3) {
                        urlImg3 = strings.get(0);
                        GlideUtil.display(this, urlImg3, ivImg3);
                    } else if (clickImg == 4) {
                        urlImg4 = strings.get(0);
                        GlideUtil.display(this, urlImg4, ivImg4);
                    }
                    break;
            }

        }

    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // Files are added in slot order, so the returned urls line up with the indices that commit
        // maps to each field.
        List<File> mFileList = new ArrayList<>();
        mFileList.add(new File(urlImg1));
        mFileList.add(new File(urlImg2));
        mFileList.add(new File(urlImg3));
        mFileList.add(new File(urlImg4));
        // Cleared before the request so a failed upload cannot leave an earlier attempt's list for
        // commit to send.
        imgList = new ArrayList<>();
        HttpUtil.postFile(mFileList, Tag, new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                LogUtil.e("===postfile===" + info);
                if (isSuccessCode(code)) {
                    // imgList is replaced only on a success code; otherwise it stays the empty
                    // list set before the call.
                    imgList = JSON.parseArray(info, FileBean.class);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogUtil.e("postfile==onFinish=");
                DoctorAuthenticationActivity.this.commit();
            }
        });
    }

    private void commit() {
        // the upload may have failed and left fewer than four image urls
        if (imgList == null || imgList.size() < 4) {
            return;
        }
        // Sends the profile fields from mBean with the logged-in user's uid and the four uploaded
        // urls, index 0 to 3 mapped to photo, certificate, ID front and ID back.
        HttpClient.getInstance().post("doctor/doctorCertification", Tag)
                .params("userId", localUser.getUser_uid())
                .params("name", mBean.getName())
                .params("sex", mBean.getSex())
                .params("birthday", mBean.getBirthday())
                .params("hospital", mBean.getHospitalLevel())
                .params("positionId", mBean.getPositionId())
                .params("deptId", mBean.getDeptId())
                .params("cityId", mBean.getCityId())
                .params("phone", mBean.getPhone())
                .params("userDesc", mBean.getUserDesc())
                .params("beGoodAt", mBean.getBeGoodAt())
                .params("doctorPhotos", imgList.get(0).getImgUrl())
                .params("qualificationCertificate", imgList.get(1).getImgUrl())
                .params("frontOfIdCard", imgList.get(2).getImgUrl())
                .params("reverseSideOfIdCard", imgList.get(3).getImgUrl())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("提交成功，等待审核");
                        DoctorAuthenticationActivity.this.finish();
                    }
                });
    }
}
