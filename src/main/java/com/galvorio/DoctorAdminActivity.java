/*
 * Doctor management screen. Three buttons open related screens, and two checkboxes mirror and
 * toggle the inquiry and appointment settings on the server. loadData fetches the doctor record
 * and sets the boxes. isLoad stays false until that first usable response, so the programmatic
 * setChecked calls do not send updates. After that, each toggle posts a single field to
 * doctor/upDoctor as "1" or "0".
 */
package com.galvorio;

import android.content.Intent;
import android.widget.CheckBox;

import java.util.List;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.GetDoctorBean;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;

/**
 * 医生管理界面
 */
public class DoctorAdminActivity extends BaseRootActivity {

    private RosterElementEntity localUserInfo = null;
    /**
     * The first doctor record from the last response, whose id every update request sends.
     */
    private GetDoctorBean mBean;
    private CheckBox ck1;
    private CheckBox ck2;
    /**
     * Turns true only after a response with at least one record. Until then the checkbox listeners
     * send nothing.
     */
    private boolean isLoad=false;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_doctor_admin;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("我的问诊");
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        StatusBarUtil.setLightMode(this);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        getCustomeTitleBar().setLeftBackButtonVisible(true);
        ck1 = findViewById(com.zenverio.im.R.id.ck1);
        ck2 = findViewById(com.zenverio.im.R.id.ck2);
        findViewById(com.zenverio.im.R.id.btn1).setOnClickListener(v -> {
            startActivity(new Intent(this, MyDoctorDetailActivity.class));
        });
        findViewById(com.zenverio.im.R.id.btn2).setOnClickListener(v -> {
            startActivity(new Intent(this, DoctorConsultationRecordActivity.class));
        });
        findViewById(com.zenverio.im.R.id.btn3).setOnClickListener(v -> {
            startActivity(new Intent(this, MyConsultationAdminActivity.class));
        });
        // The request is asynchronous, so the listeners below are already attached when the
        // response arrives. isLoad keeps that first setChecked from posting.
        loadData();
        ck1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Maps the checked state to "1" or "0" for the inquiry field. Appointment management
            // below works the same way.
            if(isLoad)
                upData("inquiryManagement",isChecked?"1":"0");
        });
        ck2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isLoad)
                upData("appointmentManagement",isChecked?"1":"0");
        });
    }

    private void loadData() {
        PostRequest params = HttpClient.getInstance().post("doctor/getDoctorInformation", Tag)
                .params("userId", localUserInfo.getUser_uid());

        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,  String info) {
                // Only the first element is used; without any entry nothing is applied.
                List<GetDoctorBean> list = JSONArray.parseArray(info, GetDoctorBean.class);
                if (list == null || list.isEmpty()) {
                    return;
                }
                mBean = list.get(0);
                if (mBean != null) {

                    // A null or empty value leaves the box as it is. Any value other than "0"
                    // checks it, so "2" counts as enabled.
                    if (!StringUtils.isEmpty(mBean.getAppointmentManagement())){
                        ck2.setChecked(!mBean.getAppointmentManagement().equals("0"));
                    }
                    if (!StringUtils.isEmpty(mBean.getInquiryManagement())){
                        ck1.setChecked(!mBean.getInquiryManagement().equals("0"));
                    }
                }
                // Reached only when the list has entries, so an empty response leaves both toggles
                // inert.
                isLoad=true;
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }
    /**
     * Posts the doctor id, the user uid and one named setting, then shows a toast on success. The
     * checkbox state is not reverted if the request fails.
     */
    private void upData(String paramName,String value){
        PostRequest params = HttpClient.getInstance().post("doctor/upDoctor", Tag)
                .params("id", mBean.getId())
                .params("userId", localUserInfo.getUser_uid())
                .params(paramName,value);

        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,  String info) {
                ToastUtils.showShort("修改成功");
            }
        });
    }
}
