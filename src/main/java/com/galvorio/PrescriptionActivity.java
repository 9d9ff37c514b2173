/*
 * Runs a prescription upload form. The user picks one image, chooses a delivery address through
 * ConsultationAddressActivity and fills in two text fields. Three fields carry state between
 * callbacks: imgUrl is set by the image picker result, addressId by the address result, and
 * upImgUrl by the upload response. On submit, the fields are checked, the image is uploaded, and
 * only after the upload returns an address does commitData post the form to
 * "doctor/andPrescription". The activity then closes on success.
 */
package com.galvorio;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.AddressListBean;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.yk.shopping.utils.Util;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrescriptionActivity extends BaseDataLoadActivity implements View.OnClickListener {

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_prescription;
    }

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private ImageView addImg;
    private EditText et1;
    private EditText et2;

    private String imgUrl; //选择的处方图片地址
    private String upImgUrl; //上传后返回的处方图片地址

    /**
     * Its user uid is sent as the userId parameter in commitData.
     */
    private RosterElementEntity localUserInfo = null;

    private TextView tvAddress;
    private TextView tvNameAndPhone;

    /**
     * -1 means no address has been chosen yet, and submit refuses to continue while it stays -1.
     * onActivityResult replaces it with the chosen address id under request 1024.
     */
    private int addressId = -1;

    private TextView addressAdd;

    private ImageView ivType;
    private RelativeLayout rlAddAddress;
    private RelativeLayout rlAddress;

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("上传处方");
        tv1 = findViewById(com.zenverio.im.R.id.tv1);
        tv2 = findViewById(com.zenverio.im.R.id.tv2);
        tv3 = findViewById(com.zenverio.im.R.id.tv3);
        addImg = findViewById(com.zenverio.im.R.id.addImg);
        et1 = findViewById(com.zenverio.im.R.id.et1);
        et2 = findViewById(com.zenverio.im.R.id.et2);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        //收获地址
        tvAddress = findViewById(com.zenverio.im.R.id.tvAddress);
        tvNameAndPhone = findViewById(com.zenverio.im.R.id.tvNameAndPhone);
        addressAdd = findViewById(com.zenverio.im.R.id.addressAdd);
        ivType = findViewById(com.zenverio.im.R.id.ivType);
        rlAddAddress = findViewById(com.zenverio.im.R.id.rlAddAddress);
        rlAddress = findViewById(com.zenverio.im.R.id.rlAddress);
        // setSpan colours parts of the texts that tv1 to tv3 already carry from the layout, so it
        // must run after those views are found.
        setSpan();
        addImg.setOnClickListener(view -> {
            // onActivityResult handles picker results under request code 4099 and keeps only the
            // first selected path.
            chooseImages(1, true, false, true);
        });
        findViewById(com.zenverio.im.R.id.tvAdd).setOnClickListener(view -> {
            // The checks run in order: address, description, image, then supplement. The first one
            // that fails shows its toast and stops, so the user sees one message per tap.
            if (addressId == -1) {
                ToastUtils.showShort("请选择收获地址");
                return;
            }
            if (StringUtils.isEmpty(et1.getText().toString())) {
                ToastUtils.showShort("病情描述不能为空");
                return;
            }
            if (StringUtils.isEmpty(imgUrl)) {
                ToastUtils.showShort("请上传处方照片");
                return;
            }
            if (StringUtils.isEmpty(et2.getText().toString())) {
                ToastUtils.showShort("病情补充不能为空");
                return;
            }
            //先将图片上传到服务器
            //返回地址之后调接口
            upData();
        });
        rlAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrescriptionActivity.this, ConsultationAddressActivity.class);
                // 1024 must match the case in onActivityResult that reads the returned address.
                startActivityForResult(intent, 1024);
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * 上传文件
     */
    private void upData() {
        // Submit has already rejected an empty imgUrl, so here this check only matters when upData
        // is called from somewhere else.
        if (!StringUtils.isEmpty(imgUrl)) {
            List<File> fileList = new ArrayList<>();
            fileList.add(new File(imgUrl));
            // upImgUrl is cleared before each upload. Without this, an address from an earlier
            // upload could let onFinish call commitData even though this upload returned nothing.
            upImgUrl = null;
            HttpUtil.postFile(fileList, Tag, new HttpCallback(this, true) {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    LogUtil.e("===postfile===" + info);
                    if (isSuccessCode(code)) {
                        // The response is a JSON array of FileBean. Only the first entry is read,
                        // which matches the single file sent.
                        List<FileBean> beans = JSON.parseArray(info, FileBean.class);
                        upImgUrl = beans.get(0).getImgUrl();
                        LogUtil.e("postfile==picUrl=" + upImgUrl);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // commitData is started from onFinish once an image address was returned, so the
                    // submit request is chained to the upload callback rather than sent alongside it.
                    if (!StringUtils.isEmpty(upImgUrl)) {
                        commitData();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // On failure upImgUrl stays null, so onFinish does not submit the form. The
                    // wait dialog is dismissed here.
                    ToastUtils.showShort("发布失败");
                    WaitDialog.dismiss();
                }
            });
        }
    }

    private void commitData() {
        // The form sends the description from et1, the uploaded image address under the key
        // "imagaUrl", the supplement from et2, the local user id and the chosen addressId.
        HttpClient.getInstance().post("doctor/andPrescription", Tag)
                .params("desc", et1.getText().toString())
                .params("imagaUrl", upImgUrl)
                .params("supplement", et2.getText().toString())
                .params("userId", localUserInfo.getUser_uid())
                .params("addressId", addressId)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("上传成功");
                        // finish closes the form as soon as onSuccess is called, and it does not
                        // look at the code value.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort("服务器异常");
                    }
                });
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    private void setSpan() {
        // One colour span from the ff0000 colour resource is applied to all three texts.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.zenverio.im.R.color.ff0000));
        SpannableStringBuilder builder1 = new SpannableStringBuilder(tv1.getText().toString());
        // The span ranges are end-exclusive: tv1 gets chars 0 to 2, tv2 chars 6 to 12, and tv3
        // chars 1 to 16. The texts therefore need at least 3, 13 and 17 characters, or setSpan
        // throws.
        builder1.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(builder1);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(tv2.getText().toString());
        builder2.setSpan(colorSpan, 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(builder2);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(tv3.getText().toString());
        builder3.setSpan(colorSpan, 1, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv3.setText(builder3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns early, so the image or address picked earlier stays
        // in place.
        if (data == null) return;
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4099:
                Matisse.obtainResultList(data);
                List<String> mSelectedPath = Matisse.obtainPathResult(data);
                // Only the first selected path is kept. That path is both stored for upload and
                // shown in addImg.
                imgUrl = mSelectedPath.get(0);
                GlideUtil.display(PrescriptionActivity.this, mSelectedPath.get(0), addImg);
                break;
            case 1024:
                rlAddress.setVisibility(View.VISIBLE);
                addressAdd.setVisibility(View.GONE);
                // The chosen address comes back as JSON in the "str" extra and is parsed with
                // Gson.
                String result = data.getStringExtra("str");
                Gson gson = new Gson();
                AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
                // A default address shows ivType and the full province, city, county and detail,
                // indented by two full-width spaces. Any other address hides ivType and shows only
                // city and detail.
                if (addressListBean.isDefault()) {
                    ivType.setVisibility(View.VISIBLE);
                    tvAddress.setText("　　" + addressListBean.getProvince() + addressListBean.getCity() + addressListBean.getCounty() + addressListBean.getAddressDetail());
                } else {
                    ivType.setVisibility(View.GONE);
                    tvAddress.setText(addressListBean.getCity() + addressListBean.getAddressDetail());
                }
                // Name and phone are separated by three full-width spaces. The phone is first
                // passed through Util.interceptPhone.
                tvNameAndPhone.setText(addressListBean.getName() + "　　　" + Util.interceptPhone(addressListBean.getTel()));
                addressId = addressListBean.getId();
                break;
        }
    }
}
