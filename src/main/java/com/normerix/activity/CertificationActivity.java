/*
 * Screen for a certification form filled in either as an individual or as a business, chosen by
 * the "from" extra that startActivity passes. init reads that extra and shows the enterprise
 * section only for "business". It then starts two server requests: loadSort fills the category
 * labels for the shop-type bottom menu, and loadData prefills name, sex, birthday and phone from a
 * saved record. Clicks on the sex toggles, birthday field, shop-type field and next button reach
 * onClick through the generated view binding, and the birthday picker is built once in
 * initBirthDay and reused. next checks the inputs in order and stops at the first empty one with a
 * toast.
 */
package com.normerix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DoctorListBean;
import com.selsatec.android.widget.CustomeTitleBar;
import com.normerix.bean.InstructorCategory;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CertificationActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {

    @BindView(butterknife.R.id.title)
    CustomeTitleBar title;

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.ctMan)
    CheckedTextView ctMan;
    @BindView(R.id.ctWoman)
    CheckedTextView ctWoman;
    @BindView(R.id.tvChooseBirthday)
    TextView tvChooseBirthday;
    @BindView(R.id.etEnterpriseName)
    EditText etEnterpriseName;
    @BindView(R.id.llEnterprise)
    LinearLayout llEnterprise;
    @BindView(R.id.etShopName)
    EditText etShopName;
    @BindView(R.id.tvShopType)
    TextView tvShopType;
    @BindView(R.id.etShopAddress)
    EditText etShopAddress;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvShopInfoLeft)
    TextView tvShopInfoLeft;
    @BindView(R.id.tvShopInfo)
    TextView tvShopInfo;
    @BindView(R.id.etShopInfo)
    EditText etShopInfo;
    @BindView(R.id.tvNext)
    TextView tvNext;


    /**
     * Set in init: 2 when from is "business", otherwise 1.
     */
    private int individualOrBusiness;//1个人2商户
    /**
     * Changed only by taps on the two sex toggles.
     */
    private int isManOrWoman;//0 man 1 woman
    /**
     * Holds the server id of the chosen category, not its position in the menu.
     */
    private int lecturerIndex = 0;

    private TimePickerView mTimePickerView;
    private String from;
    private Date mBirthDate;
    /**
     * Menu labels built by loadSort, aligned index for index with mLecturer; null until that
     * request succeeds.
     */
    private String[] lecturer;
    private List<InstructorCategory> mLecturer;
    /**
     * Replaced by the parsed server record when loadData finds one; otherwise it stays the empty
     * instance created in init.
     */
    private DoctorListBean mBean;

    /**
     * The caller chooses the activity class, and the from string decides between the individual
     * and business flows in init.
     */
    public static void startActivity(Context context, Class cls, String from) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        // Sets the inherited customeTitleBarResId to the title bar id while supplying the layout
        // to inflate.
        customeTitleBarResId = butterknife.R.id.title;
        return R.layout.activity_shop_certification;
    }

    @Override
    public void init() throws Exception {
        from = getIntent().getStringExtra("from");
        getCustomeTitleBar().setText("认证");
        // Any value other than "business" selects the individual flow.
        llEnterprise.setVisibility(from.equals("business") ? View.VISIBLE : View.GONE);
        individualOrBusiness = from.equals("business") ? 2 : 1;
        mBean = new DoctorListBean();
        // Categories are requested up front so the shop-type menu can open without a tap first
        // triggering the fetch.
        loadSort();

        // The picker has to exist before any birthday tap, because onClick calls show on it
        // directly.
        initBirthDay();
        loadData();
    }

    @Override
    public void onclick(int pos, int type) {

    }

    @OnClick({R.id.ctMan, R.id.ctWoman, R.id.tvChooseBirthday, R.id.tvNext, R.id.tvShopType})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two toggles act as a radio pair: each tap checks one and unchecks the other.
            case R.id.ctMan:
                ctMan.setChecked(true);
                ctWoman.setChecked(false);
                isManOrWoman = 0;
                break;
            case R.id.ctWoman:
                ctMan.setChecked(false);
                ctWoman.setChecked(true);
                isManOrWoman = 1;
                break;
            case R.id.tvChooseBirthday:
                mTimePickerView.show();
                break;
            case R.id.tvNext:
                next();
                break;
            case R.id.tvShopType:
                // Until categories have loaded, a tap only requests them again and shows nothing;
                // the first tap after a successful response opens the menu.
                if (lecturer == null) {
                    loadSort();
                    break;
                }
                BottomMenu.show(this, lecturer, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        tvShopType.setText(text);
                        // index is a position in lecturer, which lines up with mLecturer because
                        // loadSort builds both from the same list.
                        lecturerIndex = mLecturer.get(index).getId();
                    }
                });
                break;
        }
    }

    /**
     * Reads and trims the inputs (the birthday text is not trimmed), then checks name, birthday,
     * shop name, address, phone and description in that order. The first empty one gets a toast
     * and the method returns. Sex, enterprise name and shop type are not checked here.
     */
    private void next() {
        String name = etName.getText().toString().trim();
        String birthDay = tvChooseBirthday.getText().toString();
        String shopName = etShopName.getText().toString().trim();
        String shopAddress = etShopAddress.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String shopInfo = etShopInfo.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(birthDay)) {
            ToastUtils.showShort("请选择出生日期");
            return;
        }

        if (TextUtils.isEmpty(shopName)) {
            ToastUtils.showShort("请输店铺名称");
            return;
        }

        if (TextUtils.isEmpty(shopAddress)) {
            ToastUtils.showShort("请输入店铺地址");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(shopInfo)) {
            ToastUtils.showShort("请输店铺简介");
            return;
        }

    }

    private void initBirthDay() {
        Calendar calendar = Calendar.getInstance();
        // Cloned so the end of the picker range stays at the current time while startDate is moved
        // back.
        Calendar startDate = (Calendar) calendar.clone();
        // Calendar months are zero-based, so this is 1 January 1800 at midnight.
        startDate.set(1800, 0, 1, 0, 0, 0);
        // Runs on confirm: it keeps the Date and shows it formatted as yyyy-MM-dd, e.g.
        // 1990-05-03.
        mTimePickerView = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            mBirthDate = date;
            tvChooseBirthday.setText(TimeUtils.date2String(mBirthDate, "yyyy-MM-dd"));
        })

                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .setContentTextSize(15)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#000000"))
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .isCenterLabel(false)
                .setGravity(Gravity.CENTER)
                .setBgColor(Color.WHITE)
                .setRangDate(startDate, calendar)//起始终止年月日设定
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14)
                .build();

    }

    private void loadData() {
        // Requests the saved record for the uid from localUserInfo.
        HttpClient.getInstance().post("lecturer/lecturerDetails", Tag).params("userId", localUserInfo.getUser_uid()).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty body and an empty JSON array both mean there is no saved record, which
                // leaves the form blank.
                if (StringUtils.isEmpty(info))
                    return;
                if (info.equals("[]"))
                    return;
                mBean = JSONObject.parseObject(info, DoctorListBean.class);
                if (mBean == null)
                    return;
                etName.setText(mBean.getName());
                // A sex of 0 checks ctMan and any other value checks ctWoman, the same convention
                // as isManOrWoman.
                if(mBean.getSex()==0){
                    ctMan.setChecked(true);
                    ctWoman.setChecked(false);
                }else{
                    ctWoman.setChecked(true);
                    ctMan.setChecked(false);
                }
                // Shows the server's birthday string as is; mBirthDate is set only from the
                // picker.
                tvChooseBirthday.setText(mBean.getBirthday());
                etPhone.setText(mBean.getPhone());

                int status = mBean.getStatus();
                if (status != 1) {

                }

            }
        });
    }



    private void loadSort() {
        HttpClient.getInstance().post("article/instructorCategory", Tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (StringUtils.isEmpty(info)) {
                    return;
                }
                mLecturer = JSONArray.parseArray(info, InstructorCategory.class);
                // Drops the first category whose name equals this literal. Breaking right after
                // remove keeps the for-each iterator from stepping over the modified list, which
                // would throw ConcurrentModificationException.
                for (InstructorCategory category : mLecturer) {
                    if (category.getName().equals("推荐")) {
                        mLecturer.remove(category);
                        break;
                    }
                }
                // Labels are copied after the removal so each label's index matches its entry in
                // mLecturer.
                lecturer = new String[mLecturer.size()];
                for (int i = 0; i < mLecturer.size(); i++) {
                    lecturer[i] = mLecturer.get(i).getName();
                }
            }
        });
    }

}
