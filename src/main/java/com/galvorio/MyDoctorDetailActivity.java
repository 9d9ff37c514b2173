/*
 * Collects a doctor's profile in one form backed by a single DoctorListBean, mBean, which every
 * step reads and writes. init binds the views, sets the default sex, builds the birthday picker
 * and starts loadData, whose reply may replace mBean with the server's record and refill the form.
 * Department and city come back from picker screens through onActivityResult and go straight into
 * mBean. The typed fields are copied into mBean only by next, after each one has passed its check.
 * next then hands the whole bean, as JSON, to the certificate upload screen.
 */
package com.galvorio;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DeptBean;
import com.galvorio.bean.DoctorListBean;
import com.galvorio.bean.SelectCityBean;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;

import java.util.Calendar;
import java.util.List;

/**
 * 我的医生资料：填好姓名、性别、出生日期、医院、职称、科室（SelectDeptActivity）、城市（SelectCityActivity）、
 * 手机号、简介和擅长后“下一步”，把资料交给 DoctorAuthenticationActivity 上传证件提交认证。
 * 已有的资料（含认证状态和已传的证件）由 doctor/getDoctorInformation 取回填上。
 */
public class MyDoctorDetailActivity extends BaseRootActivity {

    /**
     * Request codes that let onActivityResult tell which picker answered. Both pickers return
     * their choice as JSON in the "bean" extra.
     */
    private static final int REQUEST_DEPT = 1031;
    private static final int REQUEST_CITY = 1032;

    private EditText etName, etHospital, etPosition, etPhone, etUserDesc, etBeGoodAt;
    private CheckedTextView ctMan, ctWoman;
    private TextView tvChooseBirthday, tvDept, tvCity;
    private TimePickerView mTimePickerView;
    /**
     * Logged-in user from the IM client. loadData sends its user_uid as userId, so it must be set
     * in init before loadData runs.
     */
    private RosterElementEntity localUser = null;
    /**
     * Holds the profile being edited. It starts empty and may be swapped for the server's record
     * in loadData. Any field of that record the form never touches is still carried on to
     * DoctorAuthenticationActivity.
     */
    private DoctorListBean mBean = new DoctorListBean();

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_my_doctor_detail;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("医生资料");
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        etName = findViewById(com.zenverio.im.R.id.etName);
        ctMan = findViewById(com.zenverio.im.R.id.ctMan);
        ctWoman = findViewById(com.zenverio.im.R.id.ctWoman);
        tvChooseBirthday = findViewById(com.zenverio.im.R.id.tvChooseBirthday);
        etHospital = findViewById(com.zenverio.im.R.id.etHospital);
        etPosition = findViewById(com.zenverio.im.R.id.etPosition);
        tvDept = findViewById(com.zenverio.im.R.id.tvDept);
        tvCity = findViewById(com.zenverio.im.R.id.tvCity);
        etPhone = findViewById(com.zenverio.im.R.id.etPhone);
        etUserDesc = findViewById(com.zenverio.im.R.id.etUserDesc);
        etBeGoodAt = findViewById(com.zenverio.im.R.id.etBeGoodAt);

        // Sex is 0 for the man option and 1 for the woman option. setSex keeps the two checkboxes
        // exclusive.
        ctMan.setOnClickListener(v -> setSex(0));
        ctWoman.setOnClickListener(v -> setSex(1));
        initBirthDay();
        tvChooseBirthday.setOnClickListener(v -> mTimePickerView.show());
        tvDept.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectDeptActivity.class), REQUEST_DEPT));
        tvCity.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectCityActivity.class), REQUEST_CITY));
        findViewById(com.zenverio.im.R.id.tvNext).setOnClickListener(v -> next());
        // Defaults to 0 so the bean carries a sex even if the user taps neither option; next never
        // checks sex.
        setSex(0);
        // Runs last so that every view and the picker exist before a reply can fill them in.
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Writes the bean and both checkboxes together. Only 0 checks the man box; any other value,
     * for example 1 or 2 from the server, checks the woman box.
     */
    private void setSex(int sex) {
        mBean.setSex(sex);
        ctMan.setChecked(sex == 0);
        ctWoman.setChecked(sex != 0);
    }

    private void initBirthDay() {
        // The picker range runs from 1 January 1921 at midnight up to now. end is the current
        // moment, and start is a copy of it with its date and time fields reset, so a future
        // birthday cannot be chosen.
        Calendar end = Calendar.getInstance();
        Calendar start = (Calendar) end.clone();
        start.set(1921, 0, 1, 0, 0, 0);
        // On confirm only the label is updated, formatted as yyyy-MM-dd. next later reads the
        // birthday back from this label, not from the picker.
        mTimePickerView = new TimePickerBuilder(this, (date, v) ->
                tvChooseBirthday.setText(TimeUtils.date2String(date, "yyyy-MM-dd")))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#000000"))
                .setTitleBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setGravity(Gravity.CENTER)
                .setBgColor(Color.WHITE)
                .setRangDate(start, end)
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14)
                .build();
    }

    /**
     * 取回已有资料；没有时表单留空。
     */
    private void loadData() {
        HttpClient.getInstance().post("doctor/getDoctorInformation", Tag)
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body or "[]" leaves the form as it was, with sex still 0.
                        if (StringUtils.isEmpty(info) || "[]".equals(info)) {
                            return;
                        }
                        List<DoctorListBean> list = JSONArray.parseArray(info, DoctorListBean.class);
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // Only the first element of the returned array is used. It replaces mBean
                        // entirely, so earlier in-memory choices are dropped.
                        mBean = list.get(0);
                        etName.setText(mBean.getName());
                        // Goes through setSex so the checkboxes follow the loaded value.
                        setSex(mBean.getSex());
                        tvChooseBirthday.setText(mBean.getBirthday());
                        etHospital.setText(mBean.getHospitalLevel());
                        etPosition.setText(mBean.getPositionId());
                        // Department and city names go to their labels, while their ids stay in
                        // mBean. next checks those ids, so a loaded record that has them passes
                        // without the pickers being reopened.
                        tvDept.setText(mBean.getDeptName());
                        tvCity.setText(mBean.getCityName());
                        etPhone.setText(mBean.getPhone());
                        etUserDesc.setText(mBean.getUserDesc());
                        etBeGoodAt.setText(mBean.getBeGoodAt());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returned no data, leaves the current choice unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String json = data.getStringExtra("bean");
        if (requestCode == REQUEST_DEPT) {
            DeptBean dept = new Gson().fromJson(json, DeptBean.class);
            // deptId is an int in DeptBean but is stored as text in the doctor bean, so 12 becomes
            // "12".
            mBean.setDeptId(dept.getDeptId() + "");
            mBean.setDeptName(dept.getDeptName());
            tvDept.setText(dept.getDeptName());
        } else if (requestCode == REQUEST_CITY) {
            SelectCityBean city = new Gson().fromJson(json, SelectCityBean.class);
            // The city's areaCode is kept as cityId. The name is stored too so it can be shown and
            // sent with the rest.
            mBean.setCityId(city.getAreaCode());
            mBean.setCityName(city.getName());
            tvCity.setText(city.getName());
        }
    }

    /**
     * 依次检查各项，第一项为空时提示并停下；都填了则带着资料进入证件上传。
     */
    private void next() {
        // Values are trimmed, so input made only of spaces counts as empty below.
        String name = etName.getText().toString().trim();
        String birthday = tvChooseBirthday.getText().toString().trim();
        String hospital = etHospital.getText().toString().trim();
        String position = etPosition.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String userDesc = etUserDesc.getText().toString().trim();
        String beGoodAt = etBeGoodAt.getText().toString().trim();
        // Checks run in the order of the form and stop at the first gap, so only one toast shows
        // at a time. For instance, with no name and no birthday the user sees just the name
        // prompt.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showShort("请选择出生日期");
            return;
        }
        if (TextUtils.isEmpty(hospital)) {
            ToastUtils.showShort("请输入所在医院");
            return;
        }
        if (TextUtils.isEmpty(position)) {
            ToastUtils.showShort("请输入职称");
            return;
        }
        // Department and city are checked on the bean, not on their labels. Their ids are set only
        // by a picker result or by loadData.
        if (TextUtils.isEmpty(mBean.getDeptId())) {
            ToastUtils.showShort("请选择科室");
            return;
        }
        if (TextUtils.isEmpty(mBean.getCityId())) {
            ToastUtils.showShort("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(userDesc)) {
            ToastUtils.showShort("请输入个人简介");
            return;
        }
        if (TextUtils.isEmpty(beGoodAt)) {
            ToastUtils.showShort("请输入擅长");
            return;
        }
        // The typed fields reach mBean only here, after every check has passed, so a failed
        // attempt leaves the bean as it was.
        mBean.setName(name);
        mBean.setBirthday(birthday);
        mBean.setHospitalLevel(hospital);
        mBean.setPositionId(position);
        mBean.setPhone(phone);
        mBean.setUserDesc(userDesc);
        mBean.setBeGoodAt(beGoodAt);
        // The bean travels as Gson JSON in the "bean" extra. This screen is not finished, so it
        // stays underneath.
        startActivity(new Intent(this, DoctorAuthenticationActivity.class).putExtra("bean", new Gson().toJson(mBean)));
    }
}
