/*
 * Edits a patient record and sends it to the server. init parses the "bean" intent extra
 * (MyPatientBean JSON) with Gson, binds the views, wires the pickers, and finally pre-fills the
 * form through initView. Relationship, blood type and marital status are picked from bottom menus
 * into TextViews, and the birth date comes from a picker built once in initBirthDay. The two sex
 * checkboxes behave as one exclusive choice. The add button checks the required fields in a fixed
 * order, then upPatient posts the whole form to "doctor/upPatient" and closes the screen on
 * success.
 */
package com.galvorio;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.MyPatientBean;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.Calendar;
import java.util.Date;

public class MyPatientDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private TextView tv1;
    private CheckBox ck1;
    private CheckBox ck2;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private EditText etHeight;
    private EditText etWeight;

    /**
     * Built once in initBirthDay and only shown from the tv2 click, so initBirthDay must run
     * before tv2 can be tapped.
     */
    private TimePickerView mTimePickerView;
    /**
     * Holds the last picked date, but submission reads the formatted text in tv2, not this field.
     */
    private Date mBirthDate;


    /**
     * Set in init; upPatient reads its uid, so init must complete before the form can be
     * submitted.
     */
    private RosterElementEntity localUser = null;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_my_patient_detail;

    }

    /**
     * Stays null when the extra is missing or parses to nothing; initView then leaves the form
     * empty.
     */
    private MyPatientBean mBean;
    /**
     * The string form of the bean id (for example 42 becomes "42"); it remains null when there is
     * no bean and is sent that way.
     */
    private String id;

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("患者档案");
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        // The extra under key "bean" must hold MyPatientBean JSON.
        String patientData = getIntent().getStringExtra("bean");
        mBean = new Gson().fromJson(patientData, MyPatientBean.class);
        if (mBean != null) {
            id = mBean.getId() + "";
        }

        tv1 = findViewById(com.zenverio.im.R.id.tv1);
        tv2 = findViewById(com.zenverio.im.R.id.tv2);
        tv3 = findViewById(com.zenverio.im.R.id.tv3);
        tv4 = findViewById(com.zenverio.im.R.id.tv4);
        ck1 = findViewById(com.zenverio.im.R.id.ck1);
        ck2 = findViewById(com.zenverio.im.R.id.ck2);

        etName = findViewById(com.zenverio.im.R.id.etName);
        etPhone = findViewById(com.zenverio.im.R.id.etPhone);
        etHeight = findViewById(com.zenverio.im.R.id.etHeight);
        etWeight = findViewById(com.zenverio.im.R.id.etWeight);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        // Checking one box unchecks the other, but unchecking does nothing, so both can end up
        // unchecked; the submit check catches that case.
        ck1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                ck2.setChecked(false);
            }
        });
        ck2.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                ck1.setChecked(false);
            }
        });

        // Must run before any tv2 click, because onClick calls show on the picker this creates.
        initBirthDay();


        // Required fields are checked in the order relationship, name, sex, birthday, phone; the
        // first failure shows its toast and returns. Height, weight, blood type and marital status
        // are optional.
        findViewById(com.zenverio.im.R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtils.isEmpty(tv1.getText().toString())) {
                    ToastUtils.showShort("请填写与本人的关系");
                    return;
                }
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("请填写姓名");
                    return;
                }
                // The empty branch means "valid": at least one sex box must be checked.
                if (ck1.isChecked() || ck2.isChecked()) {

                } else {
                    ToastUtils.showShort("请选择性别");
                    return;
                }
                if (StringUtils.isEmpty(tv2.getText().toString())) {
                    ToastUtils.showShort("请选择出生日期");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }

                upPatient();
            }
        });

        // Runs after the checkbox listeners are attached, so setChecked here also fires them; each
        // branch sets both boxes explicitly, so the result is still consistent.
        initView();
    }

    private void initView() {
        if (mBean != null) {
            tv1.setText(mBean.getRelationship());
            etName.setText(mBean.getName());
            // Sex "0" checks ck1 and any other value checks ck2, matching upPatient, which sends 0
            // for ck1 and 1 for ck2.
            if (mBean.getSex().equals("0")) {
                ck1.setChecked(true);
                ck2.setChecked(false);
            } else {
                ck1.setChecked(false);
                ck2.setChecked(true);
            }
            tv2.setText(mBean.getBirthday());
            etPhone.setText(mBean.getPhone());
            // Optional fields overwrite the view only when non-empty, so empty values keep the
            // layout's default text.
            if (!StringUtils.isEmpty(mBean.getHeight())) {
                etHeight.setText(mBean.getHeight());
            }
            if (!StringUtils.isEmpty(mBean.getWeight())) {
                etWeight.setText(mBean.getWeight());
            }
            if (!StringUtils.isEmpty(mBean.getBloodType())) {
                tv3.setText(mBean.getBloodType());
            }
            if (!StringUtils.isEmpty(mBean.getMaritalStatus())) {
                // "0" shows the unmarried label and any other value shows the married label;
                // upPatient converts the label back to 0 or 1, so "0" round-trips as 0.
                tv4.setText(mBean.getMaritalStatus().equals("0") ? "未婚" : "已婚");
            }

        }
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    public void onClick(View v) {
        // Each menu writes the chosen text straight into its TextView, and upPatient sends that
        // text unchanged (except marital status, which becomes 0/1).
        switch (v.getId()) {
            case com.zenverio.im.R.id.tv1:
                BottomMenu.show(this, new String[]{"本人", "亲戚", "朋友"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        tv1.setText(text);
                    }
                });
                break;
            case com.zenverio.im.R.id.tv2:
                mTimePickerView.show();
                break;
            case com.zenverio.im.R.id.tv3:
                BottomMenu.show(this, new String[]{"A型", "B型", "AB型", "O型"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        tv3.setText(text);
                    }
                });
                break;
            case com.zenverio.im.R.id.tv4:
                BottomMenu.show(this, new String[]{"已婚", "未婚"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        tv4.setText(text);
                    }
                });
                break;
        }
    }


    private void initBirthDay() {
        // The current time is both the picker's initial value and its upper bound, so future birth
        // dates cannot be picked.
        Calendar mSelectedDate = Calendar.getInstance();
        Calendar mStartDate = (Calendar) mSelectedDate.clone();
        //设置为1921年01月01日
        mStartDate.set(1921, 0, 1, 0, 0, 0);
        // The lambda parameter shadows the field, hence the this. prefix; a pick is shown as
        // yyyy-MM-dd, for example 1990-05-03.
        mTimePickerView = new TimePickerBuilder(this, (mBirthDate, v) -> {
            this.mBirthDate = mBirthDate;
            tv2.setText(TimeUtils.date2String(mBirthDate, "yyyy-MM-dd"));
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setItemVisibleCount(7)//显示个数
                .setLineSpacingMultiplier(2.5f)//行距
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#000000"))
                .setTitleBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setGravity(Gravity.CENTER)//居中
                .setBgColor(Color.WHITE)
                .setRangDate(mStartDate, mSelectedDate)
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14)
                .build();
    }


    private void upPatient() {
        // Sex becomes ck1 → 0, ck2 → 1, and neither → 0 (the submit check prevents that case).
        // maritalStatus is 1 only when tv4 shows the married label, so an empty or unmarried
        // choice sends 0.
        HttpClient.getInstance().post("doctor/upPatient", Tag)
                .params("id", id)
                .params("userId", localUser.getUser_uid())
                .params("relationship", tv1.getText().toString())
                .params("name", etName.getText().toString())
                .params("sex", ck1.isChecked() ? 0 : ck2.isChecked() ? 1 : 0)
                .params("birthday", tv2.getText().toString())
                .params("phone", etPhone.getText().toString())
                .params("height", etHeight.getText().toString())
                .params("weight", etWeight.getText().toString())
                .params("bloodType", tv3.getText().toString())
                .params("maritalStatus", tv4.getText().toString().equals("已婚") ? 1 : 0)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("成功");
                        // Closes the screen only after the server accepts the update.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base error handling runs first, then the server's message is shown
                        // as a toast.
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
