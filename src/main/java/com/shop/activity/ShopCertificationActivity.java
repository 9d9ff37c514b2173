/*
 * Collects a shopkeeper's personal and shop details, validates them, and then either hands them to
 * UpIdPhotoActivity for a new registration or posts them as an update in edit mode. init reads the
 * "from" and "userId" extras. "business" turns on the enterprise section, and "editShop" pre-fills
 * the form from a serialized BusinessBean in the "data" extra. Shop categories load asynchronously
 * into two parallel collections that the type menu reads. The picked image, the picked location
 * and the ID-photo step all return through onActivityResult, keyed by request code. In edit mode a
 * local image path is uploaded first, and the returned URL then goes out with the other fields.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.shop.bean.BusinessBean;
import com.zenverio.im.R;
import com.zenverio.im.R2;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.FileBean;
import com.yk.shopping.bean.ShopClassifyBean;
import com.yk.shopping.engine.impl.GlideEngine;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShopCertificationActivity extends BaseActivity {

    /**
     * Built once in initBirthDay, which init calls before any click can reach chooseBirthday.
     */
    private TimePickerView mTimePickerView;
    /**
     * NEXT is the request code for the UpIdPhotoActivity step, and VERIFY_SUCCESS is the result
     * code that also closes this screen.
     */
    private static final int NEXT = 40;
    private static final int VERIFY_SUCCESS = 41;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.tv_choose_birthday)
    TextView tvChooseBirthday;
    @BindView(R2.id.ct_man)
    CheckedTextView ctMan;
    @BindView(R2.id.ct_woman)
    CheckedTextView ctWoman;

    /**
     * Set by man and woMan and sent as sex in next; in edit mode bindData copies the server's sex
     * value here unchanged.
     */
    private int isManOrWoman = 0;//0是男 1是女

    @BindView(R2.id.tv_shop_type)
    TextView tvShopType;
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.tv_next)
    TextView tvNext;
    @BindView(R2.id.et_shop_info)
    EditText etShopInfo;
    @BindView(R2.id.tv_shop_info)
    TextView tvShopInfo;
    @BindView(R2.id.tv_shop_info_left)
    TextView tvShopInfoLeft;
    @BindView(R2.id.et_shop_name)
    EditText etShopName;
    @BindView(R2.id.iv_shop_photo)
    ImageView ivShopPhoto;
    @BindView(R2.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R2.id.tv_shop_detail_add)
    TextView tvShopDetailAdd;
    @BindView(R2.id.ll_enterprise)
    LinearLayout llEnterprise;
    @BindView(R2.id.et_enterprise_name)
    EditText etEnterpriseName;


    /**
     * Both are set either by the location picker result or from the bean in edit mode, and are
     * kept as text because the bean stores them as strings.
     */
    String longitude;//经度
    String latitude;//纬度

    /**
     * Holds either a local file path from the image picker or the stored photo value from the bean
     * in edit mode; editShopUpdate decides whether to upload by checking for "http" in it.
     */
    private String shopPic;
    private Date mBirthDate;
    /**
     * 2 means business and 1 means individual; init derives it from "from", and bindData then
     * overwrites it with the stored value.
     */
    private int individualOrBusiness;
    private String from;
    private int positionId;
    /**
     * shopClassifyBeans and lecturer are filled together, so lecturer[i] is the name of
     * shopClassifyBeans.get(i) and a menu index maps straight to a category id.
     */
    private List<ShopClassifyBean> shopClassifyBeans;
    private String[] lecturer;
    private String userId;

    /**
     * from selects the mode: "business" and "editShop" are checked for, and any other value is
     * treated as individual. Edit mode also needs a "data" extra that this helper does not add.
     */
    public static void startActivity(Context context, Class clazz, String from,String userId) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("from", from);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    private List<FileBean> imgList = new ArrayList<>();

    @Override
    public void init() throws Exception {
        // from must be present, because the equals calls below are made on it directly.
        userId = getIntent().getStringExtra("userId");
        from = getIntent().getStringExtra("from");
        llEnterprise.setVisibility(from.equals("business") ? View.VISIBLE : View.GONE);
        individualOrBusiness = from.equals("business") ? 2 : 1;
        initBirthDay();
        // Categories are requested up front so the type menu is usually ready by the time the user
        // taps it.
        getShopClassify();
        // bindData runs after the defaults above so that its stored values replace them.
        if (from.equals("editShop")) {
            //修改运营商信息
            bindData();
        }
    }

    /**
     * Personal fields (name, sex, birthday, enterprise name) are disabled, so in edit mode only
     * the shop fields can change.
     */
    private void bindData() {
        BusinessBean businessBean = (BusinessBean) getIntent().getSerializableExtra("data");
        etName.setEnabled(false);
        ctMan.setEnabled(false);
        ctWoman.setEnabled(false);
        tvChooseBirthday.setEnabled(false);
        etEnterpriseName.setEnabled(false);
        individualOrBusiness = businessBean.getInquiryManagement();
        llEnterprise.setVisibility(individualOrBusiness == 2 ? View.VISIBLE : View.GONE);
        etName.setText(businessBean.getRealName());
        int sex = businessBean.getSex();
        isManOrWoman = sex;
        ctMan.setChecked(sex == 0);
        ctWoman.setChecked(sex == 1);
        tvChooseBirthday.setText(businessBean.getBirthday());
        etEnterpriseName.setText(businessBean.getEnterpriseName());
        etShopName.setText(businessBean.getName());
        positionId = businessBean.getPositionId();
        tvShopType.setText(businessBean.getPositionName());
        String detailedAddress = businessBean.getDetailedAddress();
        // The address is split just after the first "区"; for "A市B区C路", indexOf gives 3 and index
        // becomes 4, which yields "A市B区" and "C路". With no "区", index is 0, so the whole text goes
        // to the detail field and the address field is left empty.
        int index = detailedAddress.indexOf("区") + 1;
        String substring = detailedAddress.substring(0, index);
        String endString = detailedAddress.substring(index, detailedAddress.length());
        tvShopAddress.setText(substring);
        tvShopDetailAdd.setText(endString);
        longitude = businessBean.getLot();
        latitude = businessBean.getLat();
        etPhone.setText(businessBean.getPhone());
        shopPic = businessBean.getDoctorPhotos();
        GlideEngine.loadImage(this, ivShopPhoto, businessBean.getDoctorPhotos());
        etShopInfo.setText(businessBean.getUserDesc());
        // The button becomes a submit action, matching next, which updates directly in edit mode.
        tvNext.setText("提交");
    }

    /**
     * 商铺分类
     */
    public void getShopClassify() {
        // On success the JSON array is parsed into category beans, and their names are copied into
        // lecturer in the same order.
        HttpClient.getInstance().<String>post("shop/ShopkeeperCategory", Tag).execute(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                Gson gson = new Gson();
                shopClassifyBeans = gson.fromJson(info, new TypeToken<List<ShopClassifyBean>>() {
                }.getType());
                // An empty list from the server gives a zero-length lecturer, so the menu opens
                // with no items.
                lecturer = new String[shopClassifyBeans.size()];
                for (int i = 0; i < shopClassifyBeans.size(); i++) {
                    lecturer[i] = shopClassifyBeans.get(i).getName();
                }
            }

        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @OnClick(R2.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_shop_certification;
    }

    @OnClick(R2.id.ct_man)
    public void man() {
        ctMan.setChecked(true);
        ctWoman.setChecked(false);
        isManOrWoman = 0;
    }

    @OnClick(R2.id.ct_woman)
    public void woMan() {
        ctMan.setChecked(false);
        ctWoman.setChecked(true);
        isManOrWoman = 1;
    }

    @OnClick(R2.id.tv_choose_birthday)
    public void chooseBirthday() {
        mTimePickerView.show();
    }

    @OnClick(R2.id.tv_shop_type)
    public void shopType() {
        //商铺类型
        if (lecturer == null) {
            getShopClassify();
            return;
        }
        BottomMenu.show(this, lecturer, new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                tvShopType.setText(text);
                // The index from the menu points to the same position in shopClassifyBeans because
                // both were filled in one loop.
                positionId = shopClassifyBeans.get(index).getId();
            }
        });
    }

    @OnClick(R2.id.tv_shop_address)
    public void chooseAddress() {
        // Request code 1012 is handled in onActivityResult, which fills the address text and the
        // coordinates.
        startActivityForResult(IntentFactory.createGetLocationActivityIntent(ShopCertificationActivity.this), 1012);
    }

    @OnClick(R2.id.iv_shop_photo)
    public void upShopPhoto() {
        // The picked image comes back in onActivityResult under request code 4099, where it
        // replaces shopPic.
        chooseImages(1, true, false, true);
    }

    @OnClick(R2.id.tv_next)
    public void nextClick() {
        next();
    }

    /**
     * Fields are checked in screen order, and the first empty one shows a toast and stops the
     * submit. The birthday text is not trimmed because only the picker writes it.
     */
    private void next() {
        String name = etName.getText().toString().trim();
        String birth = tvChooseBirthday.getText().toString();
        String enterPriseName = etEnterpriseName.getText().toString().trim();
        String shopName = etShopName.getText().toString().trim();
        String shopType = tvShopType.getText().toString().trim();
        String shopAddress = tvShopAddress.getText().toString().trim();
        String shopDetailAddress = tvShopDetailAdd.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String shopInfo = etShopInfo.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            ToastUtils.showShort("请选择出生日期");
            return;
        }
        // The enterprise name is required only for the business type.
        if (individualOrBusiness == 2) {
            if (TextUtils.isEmpty(enterPriseName)) {
                ToastUtils.showShort("请输入企业名称");
                return;
            }
        }
        if (TextUtils.isEmpty(shopName)) {
            ToastUtils.showShort("请输店铺名称");
            return;
        }
        if (TextUtils.isEmpty(shopAddress)) {
            ToastUtils.showShort("请选择店铺地址");
            return;
        }
        if (TextUtils.isEmpty(shopDetailAddress)) {
            ToastUtils.showShort("请输入店铺详细地址");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(shopPic)) {
            ToastUtils.showShort("请上传店铺图片");
            return;
        }
        if (TextUtils.isEmpty(shopInfo)) {
            ToastUtils.showShort("请输店铺简介");
            return;
        }
        BusinessBean businessBean = new BusinessBean();
        businessBean.setUserId(userId);
        businessBean.setInquiryManagement(individualOrBusiness);
        businessBean.setRealName(name);
        businessBean.setSex(isManOrWoman);
        businessBean.setBirthday(birth);
        businessBean.setName(shopName);
        businessBean.setPositionName(shopType);
        businessBean.setPositionId(positionId);
        businessBean.setPhone(phone);
        // The area and the detail are joined back into one string, the reverse of the split in
        // bindData.
        businessBean.setDetailedAddress(shopAddress + shopDetailAddress);
        businessBean.setLat(String.valueOf(latitude));
        businessBean.setLot(String.valueOf(longitude));
        businessBean.setDoctorPhotos(shopPic);
        businessBean.setUserDesc(shopInfo);
        if (from.equals("editShop")) {
            //修改运营商
            editShopUpdate(businessBean);
        } else {
            //新增运营商
            if (individualOrBusiness == 2) {
                businessBean.setEnterpriseName(enterPriseName);
            }
            Intent intent = new Intent(this, UpIdPhotoActivity.class);
            intent.putExtra("data", businessBean);
            startActivityForResult(intent, NEXT);
        }

    }

    /**
     * 修改运营商信息
     */
    public void editShopUpdate(BusinessBean businessBean) {
        // A value without "http" is treated as a local path and uploaded first; otherwise it is
        // sent as it is.
        String doctorPhotos = businessBean.getDoctorPhotos();
        if (!doctorPhotos.contains("http") && !doctorPhotos.contains("https")) {
            File file = new File(businessBean.getDoctorPhotos());
            HttpClient.getInstance().<List<FileBean>>postFile("http://api.shopserver.example/api/storage/upload", Tag).params("file", file).execute(new HttpCallback(this, true) {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // The upload reply is a list, and only its first entry's URL is used. The
                    // update is sent only when isSuccessCode accepts the code.
                    imgList = JSON.parseArray(info, FileBean.class);
                    String imgUrl = imgList.get(0).getImgUrl();
                    if (isSuccessCode(code)) {
                        businessBean.setDoctorPhotos(imgUrl);
                        shopInfoUpdate(businessBean);
                    }
                }

            });
        } else {
            shopInfoUpdate(businessBean);
        }
    }

    public void shopInfoUpdate(BusinessBean businessBean) {
        // The update is posted as form parameters; on success a toast is shown and the screen
        // closes. getPositionId is unboxed with intValue.
        HttpClient.getInstance().<String>post("shop/updateShopkeeper", Tag)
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
                .params("doctorPhotos", businessBean.getDoctorPhotos())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("店铺信息更新成功");
                        ShopCertificationActivity.this.finish();
                    }

                });
    }

    /**
     * Dates run from 1 Jan 1940 to the current moment. A pick writes yyyy-MM-dd into
     * tvChooseBirthday, and next sends that text as the birthday.
     */
    private void initBirthDay() {
        Calendar selectedDate = Calendar.getInstance();
        // startDate is a clone because endDate is the same object as selectedDate; setting the
        // clone leaves the current date intact as the upper bound.
        Calendar startDate = (Calendar) selectedDate.clone();
        // Calendar months start at 0, so 0 is January.
        startDate.set(1940, 0, 1, 0, 0, 0);
        Calendar endDate = selectedDate;
        mTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            mBirthDate = date;
            tvChooseBirthday.setText(TimeUtils.date2String(mBirthDate, "yyyy-MM-dd"));
        })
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
                .setRangDate(startDate, endDate)
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4099:
                // image picked through chooseImages
                if (data != null) {
                    // Only the first picked path is kept.
                    shopPic = Matisse.obtainPathResult(data).get(0);
                    GlideEngine.loadImage(this, ivShopPhoto, shopPic);
                }
                break;
            case 1012:
                if (data != null) {
                    LocationMeta location = (LocationMeta) data.getSerializableExtra("selected_location");
                    // The shown address is the province, city and district names joined without
                    // separators; the coordinates are stored as text for the request.
                    String address = location.getProvinceName() + location.getCityName() + location.getAdName();
                    String province = location.getProvinceName();
                    String city = location.getCityName();
                    String ad = location.getAdName();
                    String name = location.getSnippet();
                    longitude = String.valueOf(location.getLongitude());
                    latitude = String.valueOf(location.getLatitude());
                    tvShopAddress.setText(address);
                }
                break;
            case NEXT:
                // Only VERIFY_SUCCESS closes this screen; any other result leaves the form open
                // for changes.
                if (resultCode == VERIFY_SUCCESS) {
                    finish();
                }
                break;
        }

    }
}
