/*
 * Lets the user add a new shipping address or edit or delete one passed in as JSON. A type extra
 * of 0 means add mode, and any other value means edit mode, where the passed bean fills the form
 * and the right title action deletes it. The province, city and county columns for the region
 * picker come from province.json. That file is parsed on a worker thread, started through
 * mHandler, and the region field opens the picker only after the handler has recorded success. The
 * chosen region text lives in opt1tx, opt2tx and opt3tx. The picker callback and loadView write
 * these fields, and save or update send them. Every successful request closes the screen.
 */
package com.galvorio;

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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.AddressListBean;
import com.google.gson.Gson;
import com.lzy.okgo.request.GetRequest;
import com.zenverio.im.R;
import com.yk.shopping.bean.JsonBean;
import com.yk.shopping.utils.GetJsonDataUtil;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ConsultationAddressDetailsActivity extends BaseRootActivity {
    /**
     * Taken from the passed bean, and stays 0 when no bean arrives.
     */
    private int addressId;
    /**
     * 0 selects add mode, and every other value selects edit mode, both here in init and in the
     * submit handler.
     */
    private int type;
    private AddressListBean mBean;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mCityEt;
    private ImageView mLeftImg;
    private EditText mCityDetailsEt;
    private TextView addAddress;
    private TextView mRight;
    private TextView mTitle;
    private CheckBox ck;
    @Override
    public int setInflateId() {
        return R.layout.activity_consultation_address_details;
    }

    @Override
    public void init() throws Exception {
        // A missing extra defaults to 0, which means add mode.
        type = getIntent().getIntExtra("type", 0);
        String stringExtra = getIntent().getStringExtra("bean");
        // Gson returns null for a null JSON string, so mBean is null when no bean extra is passed.
        mBean = new Gson().fromJson(stringExtra, AddressListBean.class);
        if (mBean != null) {
            addressId = mBean.getId();
        }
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
            // loadView dereferences the bean, so edit mode needs the bean extra to be present.
            loadData();
            mTitle.setText("编辑收货地址");
            mRight.setText("删除");
            mRight.setVisibility(View.VISIBLE);
            mRight.setTextColor(Color.parseColor("#222222"));
        }
        // The listener is attached in both modes, but mRight is made visible only in the edit
        // branch above.
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                del();
            }
        });
        mCityEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLoaded turns true only when MSG_LOAD_SUCCESS is handled, so taps made before
                // parsing finishes are ignored.
                if (isLoaded) {
                    showPickerView();
                }
            }
        });
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows a toast and returns
                // without sending anything.
                if (StringUtils.isTrimEmpty(mNameEt.getText().toString())) {
                    ToastUtils.showShort("收货人不能为空");
                    return;
                }
                if (StringUtils.isTrimEmpty(mPhoneEt.getText().toString())) {
                    ToastUtils.showShort("手机号不能为空");
                    return;
                }
                // Only the character count is checked. A 10-character entry is rejected, and any
                // 11 characters pass.
                if (mPhoneEt.getText().toString().length() != 11) {
                    ToastUtils.showShort("手机号格式不对");
                    return;
                }
                // The region is validated through opt1tx rather than the text field. In edit mode
                // loadView has already seeded it.
                if (StringUtils.isTrimEmpty(opt1tx)) {
                    ToastUtils.showShort("所在区域不能为空");
                    return;
                }
                if (StringUtils.isTrimEmpty(mCityDetailsEt.getText().toString())) {
                    ToastUtils.showShort("详细地址不能为空");
                    return;
                }
                if (type == 0) {
                    save();
                } else {
                    update();
                }
            }
        });
        // Starts the asset parse on the main-thread handler, which creates the worker thread at
        // most once.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the current addressId and closes the screen once the server reports success.
     */
    private void del() {
        GetRequest params = HttpClient.getInstance().get("address/delAddress", Tag)
                .params("id", addressId);
        params.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg,  String info) {
                ToastUtils.showShort("删除成功");
                finish();
            }
        });
    }

    /**
     * Indexed by province, giving that province's city names, in the same order as options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Indexed by province and then city, giving the area names. It is built in step with
     * options2Items, so both outer lists always have the same size.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private String opt1tx = "";
    private String opt2tx = "";
    private String opt3tx = "";


    private void showPickerView() {// 弹出选择器
        // Hides the soft keyboard first, so it does not cover the picker.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(ConsultationAddressDetailsActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // When the chosen province has no cities, opt2tx becomes an empty string. The size
                // check on options2Items also covers options3Items, because both lists grow
                // together.
                opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                // The three parts are joined without a separator. For example, province A, city B
                // and county C show as "ABC".
                mCityEt.setText(opt1tx + opt2tx + opt3tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        // The picker's linked columns index into these three lists, and onOptionsSelect receives
        // the positions it reports.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Sends every field as a GET query parameter, with isDefault taken from the checkbox.
     */
    private void save() {
        GetRequest params = HttpClient.getInstance().get("address/addAddress", Tag)
                .params("userId", u.getUser_uid())
                .params("name", mNameEt.getText().toString())
                .params("tel", mPhoneEt.getText().toString())
                .params("province", opt1tx)
                .params("city", opt2tx)
                .params("county", opt3tx)
                .params("addressDetail", mCityDetailsEt.getText().toString())
                .params("isDefault", ck.isChecked());
        if (type == 1) {
            params.params("id", addressId);
        }
        params.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg,  String info) {
                finish();
            }
        });
    }

    /**
     * Reads the id from mBean, so it runs only in edit mode, where the bean was supplied.
     */
    private void update() {
        GetRequest params = HttpClient.getInstance().get("address/upAddress", Tag)
                .params("id", mBean.getId())
                .params("userId", u.getUser_uid())
                .params("name", mNameEt.getText().toString())
                .params("tel", mPhoneEt.getText().toString())
                .params("province", opt1tx)
                .params("city", opt2tx)
                .params("county", opt3tx)
                .params("addressDetail", mCityDetailsEt.getText().toString())
                .params("isDefault", ck.isChecked());
        if (type == 1) {
            params.params("id", addressId);
        }
        params.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg,  String info) {
                finish();
            }
        });
    }

    /**
     * Fills the form from the bean passed by the caller, without making any network request.
     */
    private void loadData() {
        loadView(mBean);
    }

    private void loadView(AddressListBean mBean) {
        mNameEt.setText(mBean.getName());
        mPhoneEt.setText(mBean.getTel());
        mCityEt.setText(mBean.getProvince() + mBean.getCity() + mBean.getCounty());
        mCityDetailsEt.setText(mBean.getAddressDetail());
        ck.setChecked(mBean.isDefault());
        // Seeds the region fields, so submitting without reopening the picker keeps the stored
        // province, city and county.
        opt1tx = mBean.getProvince();
        opt2tx = mBean.getCity();
        opt3tx = mBean.getCounty();
    }

    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    /**
     * Set once by the MSG_LOAD_DATA branch, so repeated load messages do not start a second parse.
     */
    private Thread thread;
    /**
     * Written only inside handleMessage on the main thread, and read by the region field's click
     * listener.
     */
    private boolean isLoaded = false;
    /**
     * Replaced as a whole by initJsonData with the parsed province list.
     */
    private List<JsonBean> options1Items = new ArrayList<>();


    /**
     * Runs on the worker thread. It reads the asset, builds the three linked lists and then posts
     * MSG_LOAD_SUCCESS. If parsing fails, parseData returns an empty list, the loops add nothing
     * and success is still posted. The picker then opens with empty columns, and the guards in
     * onOptionsSelect yield empty strings.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each province adds exactly one city list and one list of area lists, so the picker's
        // indices stay aligned across the three levels.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // Copies the area names into a new list owned by the picker data.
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

        // Posting through the handler makes the isLoaded update happen on the main thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }


    /**
     * Converts each array element into a JsonBean. On any exception it keeps the beans parsed so
     * far, posts MSG_LOAD_FAILED and returns the partial list.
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
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that builds the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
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

                // Failure changes no state here, so isLoaded keeps whatever value it already has.
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };
    @Override
    public void initToolbar() throws Exception {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none are handled after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
