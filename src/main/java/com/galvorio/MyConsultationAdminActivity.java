/*
 * Shows a doctor's price and duration for text, audio and video consultations and lets the doctor
 * change them. init binds the views, fills the picker lists and calls loadData. The loadData
 * response fills mBean, the price fields, the time labels and the numeric durations time1 to
 * time3. Tapping a time label opens a two-column picker that rewrites that label and its duration.
 * The button sends the prices and durations with mBean's id through upData and closes the screen
 * on success, so the data must load before a submit does anything.
 */
package com.galvorio;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.DoctorListBean;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyConsultationAdminActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {

    private TextView tvTime1,tvTime2,tvTime3;

    private EditText etTextPrice,etAudioPrice,etVideoPrice;

    /**
     * Durations sent as imageTextTime, audioTime and videoTime, counted in the first picker unit:
     * picking 5 with the second unit stores 300. They start at 0 and are overwritten by loadData
     * or a picker choice.
     */
    private int time1=0,time2=0,time3=0;

    /**
     * Current IM user; its uid identifies the doctor in both requests, so it must be set before
     * loadData runs.
     */
    private RosterElementEntity localUserInfo = null;
    /**
     * Picker column one holds the strings "1" to "60", so index i maps to number i+1; column two
     * holds two unit labels whose index picks the multiplier.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<String> options2Items = new ArrayList<>();
    /**
     * First doctor record from loadData; null until the response arrives, or when that response is
     * empty.
     */
    private DoctorListBean mBean;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_my_consultation_admin;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("问诊管理");
        // Makes the status bar fully transparent (alpha 0) and offsets the title bar view so it
        // sits below the status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));

        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        tvTime1 = findViewById(com.zenverio.im.R.id.tvTime1);
        tvTime2 = findViewById(com.zenverio.im.R.id.tvTime2);
        tvTime3 = findViewById(com.zenverio.im.R.id.tvTime3);
        etTextPrice = findViewById(com.zenverio.im.R.id.etTextPrice);
        etAudioPrice = findViewById(com.zenverio.im.R.id.etAudioPrice);
        etVideoPrice = findViewById(com.zenverio.im.R.id.etVideoPrice);

        tvTime1.setOnClickListener(this);
        tvTime2.setOnClickListener(this);
        tvTime3.setOnClickListener(this);

        findViewById(com.zenverio.im.R.id.tvButton).setOnClickListener(this);

        // Filled once here; the picker listeners index into these lists, so their order must match
        // the picker columns.
        for (int i=1;i<=60;i++){
            options1Items.add(""+i);
        }
        options2Items.add("分钟");
        options2Items.add("小时");

        // Called last, after every view is found, because its callback writes into those views.
        loadData();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case com.zenverio.im.R.id.tvTime1:

                // A new picker is built on every tap; the three cases differ only in which label
                // and duration they update.
                OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvTime1.setText(options1Items.get(options1)+options2Items.get(option2));

                        // Unit index 1 multiplies by 60 and index 0 keeps the number: "45" with
                        // index 0 gives 45, and "2" with index 1 gives 120.
                        if (option2==1){
                            time1=(Integer.parseInt(options1Items.get(options1)))*60;
                        }else {
                            time1=(Integer.parseInt(options1Items.get(options1)));
                        }

                    }
                })
                        .build();

                // Two independent columns and no third, so a choice in one column does not change
                // the other.
                pvNoLinkOptions.setNPicker(options1Items, options2Items, null);
                pvNoLinkOptions.show();
                break;
            case com.zenverio.im.R.id.tvTime2:


                pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvTime2.setText(options1Items.get(options1)+options2Items.get(option2));
                        if (option2==1){
                            time2=(Integer.parseInt(options1Items.get(options1)))*60;
                        }else {
                            time2=(Integer.parseInt(options1Items.get(options1)));
                        }
                    }
                })
                        .build();

                pvNoLinkOptions.setNPicker(options1Items, options2Items, null);
                pvNoLinkOptions.show();
                break;
            case com.zenverio.im.R.id.tvTime3:

                pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvTime3.setText(options1Items.get(options1)+options2Items.get(option2));
                        if (option2==1){
                            time3=(Integer.parseInt(options1Items.get(options1)))*60;
                        }else {
                            time3=(Integer.parseInt(options1Items.get(options1)));
                        }
                    }
                })
                        .build();

                pvNoLinkOptions.setNPicker(options1Items, options2Items, null);
                pvNoLinkOptions.show();
                break;
            case com.zenverio.im.R.id.tvButton:

                upData();
                break;
        }

    }

    @Override
    public void onclick(int pos, int type) {

    }


    /**
     * Requires mBean from loadData's response. A tap on the button before that response arrives
     * does nothing.
     */
    private void upData(){
        if (mBean == null) {
            return;
        }

        // Prices go out as the raw field text, unparsed, while durations are the ints in time1 to
        // time3; only onSuccess is overridden, showing a toast and closing the screen.
        HttpClient.getInstance().post("doctor/upDoctor", Tag)
                .params("id", mBean.getId())
                .params("userId", localUserInfo.getUser_uid())
                .params("imageText", etTextPrice.getText().toString())
                .params("imageTextTime", time1)
                .params("audio", etAudioPrice.getText().toString())
                .params("audioTime", time2)
                .params("video", etVideoPrice.getText().toString())
                .params("videoTime", time3)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("修改成功");
                        finish();
                    }
                });

    }

    /**
     * Posts the user's uid and reads the response as a JSON array of doctor records.
     */
    private void loadData() {
        HttpClient.getInstance().post("doctor/getDoctorInformation", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        // Only the first element of the returned array is used. An empty or
                        // missing array leaves mBean null.
                        List<DoctorListBean> list = JSONArray.parseArray(info, DoctorListBean.class);
                        mBean = (list == null || list.isEmpty()) ? null : list.get(0);
                        if (mBean != null) {

                            // Labels show the server's text form of each duration while time1 to
                            // time3 take its numeric form, so a submit without touching a picker
                            // resends the loaded durations.
                            etTextPrice.setText(mBean.getImageText());
                            tvTime1.setText(mBean.getImageTextTime());
                            etAudioPrice.setText(mBean.getAudio());
                            tvTime2.setText(mBean.getAudioTime());
                            etVideoPrice.setText(mBean.getVideo());
                            tvTime3.setText(mBean.getVideoTime());
                            time1=mBean.getImageTextTimes();
                            time2=mBean.getAudioTimes();
                            time3=mBean.getVideoTimes();
                        }
                    }
                });
    }

    @Override
    public void initToolbar() throws Exception {


    }
}
