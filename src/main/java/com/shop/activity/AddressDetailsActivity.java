/*
 * Add-or-edit screen for a delivery address: the form is checked on the client, then sent to the
 * address service to save or delete the record. In edit mode the record is first fetched and
 * copied into the form. The region comes from a three-level province, city and area picker. Its
 * data is parsed from an asset file on a worker thread started through mHandler, and the picker
 * opens only after the handler has marked that parse done. The picker callback or the fetched
 * record fills opt1tx, opt2tx and opt3tx, and save sends exactly those three values as province,
 * city and county.
 */
package com.shop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.AddressListBean;
import com.yk.shopping.bean.JsonBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddressDetailsActivity extends BaseActivity {

    private EditText mNameEt, mPhoneEt, mCityEt, mCityDetailsEt;
    private ImageView mLeftImg;
    private TextView mTitle, mRight;
    private CheckBox ck;
    private TextView addAddress;

    /**
     * type comes from the "type" extra. init treats 0 as add and any other value as edit, while
     * save attaches addressId only when type is 1. addressId comes from the "id" extra and
     * defaults to 0.
     */
    private int type, addressId;//0 添加，1编辑
    /**
     * Second picker level, indexed [province][city] and aligned with options1Items by province
     * position; only initJsonData fills it.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Third picker level, indexed [province][city][area], using the same province and city
     * positions as options2Items.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Names of the chosen province, city and area. They stay empty until a picker selection or the
     * edit-mode fetch sets them, and the save button's check requires only opt1tx.
     */
    private String opt1tx = "", opt2tx = "", opt3tx = "";
    /**
     * First picker level; initJsonData replaces it wholesale with the parsed asset list.
     */
    private List<JsonBean> options1Items = new ArrayList<>();

    /**
     * What-codes for mHandler: MSG_LOAD_DATA starts the parse thread, MSG_LOAD_SUCCESS sets
     * isLoaded, and MSG_LOAD_FAILED is received without any action.
     */
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_LOAD_DATA = 0x0001;

    /**
     * Set once the province data has been parsed. The region picker will not open until then.
     * Each instance tracks its own parse.
     */
    private boolean isLoaded = false;
    /**
     * Worker that parses the region asset; it is kept so that a repeated MSG_LOAD_DATA does not
     * start a second parse.
     */
    private Thread thread;

    @Override
    public int setInflateId() {
        return R.layout.activity_address_details;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        type = getIntent().getIntExtra("type", 0);
        addressId = getIntent().getIntExtra("id", 0);
        mNameEt = findViewById(R.id.mNameEt);
        mPhoneEt = findViewById(R.id.mPhoneEt);
        mCityEt = findViewById(R.id.mCityEt);
        mLeftImg = findViewById(R.id.mLeftImg);
        mCityDetailsEt = findViewById(R.id.mCityDetailsEt);
        addAddress = findViewById(R.id.addAddress);
        mTitle = findViewById(R.id.mTitle);
        mRight = findViewById(R.id.mRight);
        ck = findViewById(R.id.ck);
        if (type == 0) {
            mTitle.setText("新增收货地址");
        } else {
            // The existing record is fetched asynchronously, so the form fields are filled
            // whenever that response arrives, possibly after the user has started typing.
            loadData();
            mTitle.setText("编辑收货地址");
            mRight.setText("删除");
            mRight.setVisibility(View.VISIBLE);
            mRight.setTextColor(Color.parseColor("#222222"));
        }
        // The delete listener is attached in both modes; only edit mode sets its text and makes it
        // visible here.
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del();
            }
        });
        mCityEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come before MSG_LOAD_SUCCESS has been handled are ignored, so the
                // picker never reads lists the worker thread is still building.
                if (isLoaded)
                    showPickerView();
            }
        });
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isTrimEmpty(mNameEt.getText().toString())) {
                    ToastUtils.showShort("收货人不能为空");
                    return;
                }
                if (StringUtils.isTrimEmpty(mPhoneEt.getText().toString())) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                // Length is measured on the untrimmed text, so a leading or trailing space makes
                // an otherwise 11-digit entry fail.
                if (mPhoneEt.getText().toString().length() != 11) {
                    ToastUtils.showShort("手机号格式不对");
                    return;
                }
                // The region is checked through opt1tx rather than through mCityEt's text, so in
                // edit mode the values copied by loadView pass without reopening the picker.
                if (StringUtils.isTrimEmpty(opt1tx)) {
                    ToastUtils.showShort("所在区域不能为空");
                    return;
                }
                if (StringUtils.isTrimEmpty(mCityDetailsEt.getText().toString())) {
                    ToastUtils.showShort("详细地址不能为空");
                    return;
                }
                save();
            }
        });
        // Posting the message instead of calling directly means the parse thread is started from
        // handleMessage after init has returned.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Deletes addressId for the current user; only the success callback shows a toast and closes
     * the screen.
     */
    private void del() {
        HttpClient.getInstance()
                .post("address/delete", Tag)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("id", addressId)
                .execute(new HttpCallback(this,true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("删除成功");
                        finish();
                    }
                });
    }
    private void showPickerView() {// 弹出选择器
        // Hides the soft keyboard first so that it does not cover the picker dialog while another
        // field still has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // The callback receives the three selected positions, and each level falls back to "" when
        // its list at that position is empty.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // Example: if the chosen province has no cities, options2Items.get(options1) is
                // empty, so opt2tx becomes "" while the province name is kept.
                opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                // This guard tests options2Items.size() but indexes options3Items; initJsonData
                // appends to both once per province, so their sizes match.
                opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";
                // The three names are joined with no separator; province "A", city "B" and area
                // "C" give "ABC".
                mCityEt.setText(opt1tx + opt2tx + opt3tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();

        // The three lists must line up by index, which initJsonData ensures by appending one entry
        // per province and one per city together.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Builds the save request from the current text fields, the opt*tx values and the checkbox
     * state sent as isDefault; the id is added only when type is 1.
     */
    private void save() {
        PostRequest postRequest = HttpClient.getInstance()
                .post("address/saveAddr", Tag)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("name", mNameEt.getText().toString())
                .params("tel", mPhoneEt.getText().toString())
                .params("province", opt1tx)
                .params("city", opt2tx)
                .params("county", opt3tx)
                .params("addressDetail", mCityDetailsEt.getText().toString())
                .params("isDefault", ck.isChecked());
        if (type == 1) {
            postRequest.params("id", addressId);
        }
        // Only the success callback closes the screen.
        postRequest.execute(new HttpCallback(this,true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                finish();
            }
        });
    }

    /**
     * Fetches the saved record by userId and addressId and parses it with fastjson into the bean
     * that loadView copies into the form.
     */
    private void loadData() {
        HttpClient.getInstance()
                .get("address/detail", Tag)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("id", addressId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        AddressListBean.ListBean listBean = JSONObject.parseObject(info, AddressListBean.ListBean.class);
                        loadView(listBean);
                    }
                });
    }

    /**
     * Copies the record into the form and also into opt1tx to opt3tx, so saving an unchanged edit
     * resends the same region; the displayed region uses the same plain concatenation as the
     * picker.
     */
    private void loadView(AddressListBean.ListBean mBean) {
        mNameEt.setText(mBean.getName());
        mPhoneEt.setText(mBean.getTel());
        mCityEt.setText(mBean.getProvince()+mBean.getCity()+mBean.getCounty());
        mCityDetailsEt.setText(mBean.getAddressDetail());
        ck.setChecked(mBean.isIsDefault());
        opt1tx = mBean.getProvince();
        opt2tx = mBean.getCity();
        opt3tx = mBean.getCounty();
    }


    /**
     * Runs on the worker thread: it reads province.json from assets, then appends one city-name
     * list per province to options2Items and one list of per-city area lists to options3Items,
     * keeping indices aligned with options1Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Example: a province with two cities having three and one areas adds a two-name entry to
        // options2Items and [[three names], [one name]] to options3Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // The area names are copied into a new list owned by the picker data rather than
                // using the bean's list.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // This is posted after the loop whether or not parseData hit an error, so isLoaded becomes
        // true with whatever provinces were parsed.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts the JSON array string one element at a time with Gson. On any exception it posts
     * MSG_LOAD_FAILED and returns the entries converted before the failure; a string that is not
     * an array yields an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * The handler is created during activity construction on the main thread with that thread's
     * looper, so handleMessage, and with it the isLoaded write, runs on the same thread that reads
     * isLoaded in the click listener.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that MSG_LOAD_SUCCESS is not handled after destruction; the
        // parse thread itself is not stopped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
