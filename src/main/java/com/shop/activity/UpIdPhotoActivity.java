/*
 * Lets a shop applicant pick up to three identity photos, previews each one and stores its local
 * path on the BusinessBean received under "data", then checks the required paths and submits the
 * bean's fields and photo files in one request. Each pick handler sets upPicType before opening
 * the picker, and onActivityResult reads that field to decide which slot the chosen path fills, so
 * the two must run in that order. uploadFile builds fileList in a fixed order and commit reads it
 * by index, so the list order and the indexes in commit must change together.
 */
package com.shop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.shop.bean.BusinessBean;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.FileBean;
import com.yk.shopping.engine.impl.GlideEngine;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the business licence and ID card photos for the BusinessBean passed in as "data", then
 * posts everything to shop/addShopkeeper. The caller gets VERIFY_SUCCESS as the result code once
 * the request succeeds; a failure is shown and the screen stays open.
 */
public class UpIdPhotoActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ivBusiness)
    ImageView ivBusiness;
    @BindView(R.id.rlBusiness)
    RelativeLayout rlBusiness;
    @BindView(R.id.ivIdUp)
    ImageView ivIdUp;
    @BindView(R.id.rIdUp)
    RelativeLayout rIdUp;
    @BindView(R.id.ivIdDown)
    ImageView ivIdDown;
    @BindView(R.id.rlIdDown)
    RelativeLayout rlIdDown;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Result code sent back through setResult when the upload request succeeds. It differs from
     * RESULT_CANCELED (0), so the caller can tell it apart from a back press.
     */
    private static final int VERIFY_SUCCESS = 0X29;

    // 需要审核的商家对象
    private BusinessBean businessBean;
    // 选中的图片
    private List<FileBean> imgList = new ArrayList<>();
    /**
     * Slot the next picker result belongs to. It is null until a pick handler runs, and a switch
     * on a null enum throws NullPointerException, so a result must not reach onActivityResult
     * before one of the handlers has set it.
     */
    private AppConfig.UP_PIC_TYPE upPicType;
    /**
     * Rebuilt on every submit in this order: doctor photo, licence (only when inquiryManagement is
     * 2), ID front, ID back.
     */
    private List<File> fileList;
    private int upPicCount;

    @Override
    public int setInflateId() {
        return R.layout.activity_up_id_photo;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        // The caller must put a BusinessBean under "data". Without it businessBean is null and the
        // next line throws.
        businessBean = (BusinessBean) getIntent().getSerializableExtra("data");

        int inquiryManagement = businessBean.getInquiryManagement();
        // Only inquiryManagement 2 shows the licence section. Every other value hides it, which
        // matches uploadFile, where the licence is required and sent only for 2.
        ll2.setVisibility(inquiryManagement == 2 ? View.VISIBLE : View.GONE);
        rlBusiness.setVisibility(inquiryManagement == 2 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.ivBusiness)
    public void businessPic() {
        // The slot is recorded before the picker opens because the result callback has no other
        // way to tell which image the result is for.
        upPicType = AppConfig.UP_PIC_TYPE.UP_BUSINESS;

        chooseImages(1, true, false, true);
    }

    @OnClick(R.id.ivIdUp)
    public void idUpPic() {
        // Same pattern as businessPic, but for the ID card front.
        upPicType = AppConfig.UP_PIC_TYPE.UP_ID_UP;

        chooseImages(1, true, false, true);
    }

    @OnClick(R.id.ivIdDown)
    public void idDownPic() {
        // Same pattern as businessPic, but for the ID card back.
        upPicType = AppConfig.UP_PIC_TYPE.UP_ID_DOWN;

        chooseImages(1, true, false, true);
    }

    @OnClick(R.id.tvSubmit)
    public void submit() {
        uploadFile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without a data Intent there is no path to read, so the current preview and stored path
        // stay unchanged.
        if (data == null) {
            return;
        }

        // Only results with this request code are read as picker results. Any other result is
        // ignored here.
        if (requestCode == 4099) {
            // 图片选择结果回调
            List<String> selectedImgs = Matisse.obtainPathResult(data);

            // Only the first selected path is used. The bean keeps it as a local path string until
            // uploadFile turns it into a File.
            switch (upPicType) {
                case UP_BUSINESS:
                    GlideEngine.loadImage(this, ivBusiness, selectedImgs.get(0));
                    businessBean.setQualificationCertificate(selectedImgs.get(0));
                    break;
                case UP_ID_UP:
                    GlideEngine.loadImage(this, ivIdUp, selectedImgs.get(0));
                    businessBean.setFrontOfIdCard(selectedImgs.get(0));
                    break;
                case UP_ID_DOWN:
                    GlideEngine.loadImage(this, ivIdDown, selectedImgs.get(0));
                    businessBean.setReverseSideOfIdCard(selectedImgs.get(0));
                    break;
            }
        }
    }

    /**
     * Checks the licence (only for level 2), then the ID front, then the ID back. The first
     * missing one shows its prompt and stops, so no request goes out until every required path is
     * set. After that it builds fileList and hands off to commit.
     */
    private void uploadFile() {
        // 营业执照 （高级必传，普通不传）
        if (businessBean.getInquiryManagement() == 2 && TextUtils.isEmpty(businessBean.getQualificationCertificate())) {
            ToastUtils.showShort("请上传营业执照");
            return;
        }

        // 身份证正面 （高级，普通都要传）
        if (TextUtils.isEmpty(businessBean.getFrontOfIdCard())) {
            ToastUtils.showShort("请上传身份证正面");
            return;
        }

        // 身份证反面 （高级，普通都要传）
        if (TextUtils.isEmpty(businessBean.getReverseSideOfIdCard())) {
            ToastUtils.showShort("请上传身份证反面");
            return;
        }

        fileList = new ArrayList<>();
        // The doctor photo path is not checked here and must already be set on the bean. new
        // File(null) throws NullPointerException.
        fileList.add(new File(businessBean.getDoctorPhotos()));

        // 1：普通  2：高级
        if (businessBean.getInquiryManagement() == 2) {
            // Example: level 2 gives [photo, licence, front, back], size 4. Level 1 gives [photo,
            // front, back], size 3.
            fileList.add(new File(businessBean.getQualificationCertificate()));
        }

        fileList.add(new File(businessBean.getFrontOfIdCard()));
        fileList.add(new File(businessBean.getReverseSideOfIdCard()));

        upPicCount = 0;

        commit();
    }

    private void commit() {
        // The list size picks the branch. Four files means the licence is present, so index 1 is
        // the licence, 2 the front and 3 the back. Three files goes to the else branch.
        if (fileList.size() > 3) {  // 含营业执照（高级）
            Log.e("up pic 1 == ", businessBean.getDoctorPhotos());
            Log.e("up pic 2 == ", businessBean.getFrontOfIdCard());
            Log.e("up pic 3 == ", businessBean.getReverseSideOfIdCard());

            Log.e("up params == ", new Gson().toJson(businessBean));

            // 文件顺序：照片、营业执照、身份证正面、身份证反面
            HttpClient.getInstance()
                    .post("shop/addShopkeeper", Tag)
                    .params("userId", businessBean.getUserId())
                    .params("realName", businessBean.getRealName())
                    .params("sex", businessBean.getSex())
                    .params("birthday", businessBean.getBirthday())
                    .params("inquiryManagement", businessBean.getInquiryManagement())
                    .params("enterpriseName", businessBean.getEnterpriseName())
                    .params("name", businessBean.getName())
                    .params("positionId", businessBean.getPositionId().intValue())
                    .params("positionName", businessBean.getPositionName())
                    .params("detailedAddress", businessBean.getDetailedAddress())
                    .params("lat", businessBean.getLat())
                    .params("lot", businessBean.getLot())
                    .params("phone", businessBean.getPhone())
                    .params("userDesc", businessBean.getUserDesc())
                    .params("doctorPhotosFile", fileList.get(0))
                    .params("frontOfIdCardFile", fileList.get(2))
                    .params("reverseSideOfIdCardFile", fileList.get(3))
                    .params("qualificationCertificateFile", fileList.get(1))
                    .execute(new HttpCallback(this, true) {
                        // Runs only when the request succeeds. It hands the activity's own
                        // launching Intent back as the result data, so the caller gets its
                        // original extras back.
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtils.showLong("上传成功，等待审核");

                            // 关闭当前Activity
                            Intent mIntent = getIntent();
                            // setResult must run before finish, or the caller would not receive
                            // VERIFY_SUCCESS.
                            setResult(VERIFY_SUCCESS, mIntent);

                            finish();
                        }

                        // The server message is shown and the screen stays open. A new submit
                        // rebuilds fileList from the bean, so nothing stale is resent.
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
        } else {
            // Three-file case. Index 1 is the ID front and index 2 the back, and no licence
            // parameter is sent.
            Log.e("up pic 1 == ", businessBean.getDoctorPhotos());
            Log.e("up pic 2 == ", businessBean.getFrontOfIdCard());
            Log.e("up pic 3 == ", businessBean.getReverseSideOfIdCard());

            Log.e("up params == ", new Gson().toJson(businessBean));

            HttpClient.getInstance()
                    .post("shop/addShopkeeper", Tag)
                    .params("userId", businessBean.getUserId())
                    .params("realName", businessBean.getRealName())
                    .params("sex", businessBean.getSex())
                    .params("birthday", businessBean.getBirthday())
                    .params("inquiryManagement", businessBean.getInquiryManagement())
                    .params("enterpriseName", businessBean.getEnterpriseName())
                    .params("name", businessBean.getName())
                    .params("positionId", businessBean.getPositionId().intValue())
                    .params("positionName", businessBean.getPositionName())
                    .params("detailedAddress", businessBean.getDetailedAddress())
                    .params("lat", businessBean.getLat())
                    .params("lot", businessBean.getLot())
                    .params("phone", businessBean.getPhone())
                    .params("userDesc", businessBean.getUserDesc())
                    .params("doctorPhotosFile", fileList.get(0))
                    .params("frontOfIdCardFile", fileList.get(1))
                    .params("reverseSideOfIdCardFile", fileList.size() > 2 ? fileList.get(2) : null)
                    .execute(new HttpCallback(this, true) {
                        // Same outcome handling as the licence branch: toast, result code, then
                        // finish.
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtils.showLong("上传成功，等待审核");

                            // 关闭当前Activity
                            Intent mIntent = getIntent();
                            setResult(VERIFY_SUCCESS, mIntent);

                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // On failure only the message is shown. The activity stays open with
                            // its selected photos, so the user can submit again.
                            ToastUtils.showShort(msg);
                        }
                    });
        }
    }
}
