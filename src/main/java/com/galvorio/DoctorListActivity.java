/*
 * Lists doctors filtered by department, city and the flags passed in the intent, reloading from
 * the doctor/getDoctor endpoint whenever a filter changes. init reads the intent extras, binds
 * views, wires the two drop-down pickers and issues the first load. Each picker callback stores
 * its new id and calls loadData again, which replaces the adapter's rows. A shared transparent
 * overlay is shown shortly after a picker opens and is hidden through the static disBg. Tapping a
 * row of type 1 opens its detail screen with the row serialized as JSON.
 */
package com.galvorio;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.ConsultationAdapter;
import com.galvorio.bean.DeptBean;
import com.galvorio.bean.DoctorListBean;
import com.galvorio.bean.SelectCityBean;
import com.galvorio.view.SelectPopupCityWindow;
import com.galvorio.view.SelectPopupConsultationWindow;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.widgets.DrawableTextView;

import java.util.List;

public class DoctorListActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    private RecyclerView rv;
    private ConsultationAdapter mAdapter;
    private LinearLayout llConsultation;
    private DrawableTextView tvConsultation;
    private DrawableTextView tvCity;
    private SelectPopupConsultationWindow consultationWindow = null;
    private SelectPopupCityWindow cityWindow = null;

    /**
     * Static so that the static disBg can hide it without an instance; it holds the overlay of
     * whichever instance last ran init.
     */
    static View viewTransparent;
    private LinearLayout llCity;
    private DeptBean deptBean;
    /**
     * Filter values sent as request parameters; cityId stays null until a city is picked, and
     * deptId stays null when no department bean arrived in the intent.
     */
    private String deptId;
    private String isOnLine;
    private String cityId;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_doctor_list;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("列表");
        String bean = getIntent().getStringExtra("bean");
        appointmentManagement = getIntent().getStringExtra("appointmentManagement");
        isOnLine = getIntent().getStringExtra("isOnLine");
        // Gson returns null for a missing extra, so deptBean and deptId stay null and the
        // department label keeps its layout text.
        deptBean = new Gson().fromJson(bean, DeptBean.class);
        if (deptBean!=null){
            // Appending an empty string gives the id's string form, e.g. 7 becomes "7", for use as
            // a request parameter.
            deptId=deptBean.getDeptId()+"";
        }
        llCity = findViewById(com.zenverio.im.R.id.llCity);
        tvCity = findViewById(com.zenverio.im.R.id.tvCity);
        viewTransparent = findViewById(com.zenverio.im.R.id.viewTransparent);
        llConsultation = findViewById(com.zenverio.im.R.id.llConsultation);
        tvConsultation = findViewById(com.zenverio.im.R.id.tvConsultation);

        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConsultationAdapter(this, this, false);
        rv.setAdapter(mAdapter);
        if (deptBean != null) {
            tvConsultation.setText(deptBean.getDeptName());
        }
        llConsultation.setOnClickListener(v -> {
            // The popup is built on the first tap and reused on later taps.
            if (consultationWindow == null) {
                consultationWindow = new SelectPopupConsultationWindow(this, selectCategory);
            }
            consultationWindow.showAsDropDown(llConsultation, -5, 10);
            // The overlay appears 100 ms after the popup opens; the city picker below waits 500 ms
            // instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewTransparent.setVisibility(View.VISIBLE);
                }
            }, 100);
        });
        llCity.setOnClickListener(v -> {
            if (cityWindow == null) {
                cityWindow = new SelectPopupCityWindow(this, selectCity);
            }
            cityWindow.showAsDropDown(llCity, -5, 10);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewTransparent.setVisibility(View.VISIBLE);
                }
            }, 500);
        });
        loadData();
        findViewById(com.zenverio.im.R.id.mSearchLl).setOnClickListener(view -> {
            startActivity(new Intent(this, SearchDoctorActivity.class));
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Hides the overlay shown when a picker opens; this class itself never calls it.
     */
    public static void disBg() {
        viewTransparent.setVisibility(View.GONE);
    }

    /**
     * Choosing a department updates the label and deptId, keeps the current cityId, and reloads
     * the list.
     */
    private SelectPopupConsultationWindow.SelectCategory selectCategory = new SelectPopupConsultationWindow.SelectCategory() {
        @Override
        public void selectCategory(DeptBean bean) {
            tvConsultation.setText(bean.getDeptName());
            deptId=bean.getDeptId()+"";
            loadData();
        }
    };
    /**
     * Choosing a city updates the label and cityId, then reloads the list at once.
     */
    private SelectPopupCityWindow.SelectCategory selectCity = new SelectPopupCityWindow.SelectCategory() {
        @Override
        public void selectCategory(SelectCityBean bean) {
            tvCity.setText(bean.getName());
            cityId=bean.getAreaCode()+"";
            loadData();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Only type 1 is handled: it opens OrderDetailActivity with the row at pos serialized by Gson
     * under the extra "bean"; other types are ignored.
     */
    @Override
    public void onclick(int pos, int type) {
        switch (type) {
            case 1:
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("bean", new Gson().toJson(mAdapter.getDataList().get(pos))));
                break;
        }
    }
    private String appointmentManagement;
    /**
     * Posts all four filters together, so each reload reflects every choice made so far. A
     * non-empty reply is parsed as a JSON array of DoctorListBean and replaces the adapter's rows,
     * while an empty reply leaves the current rows on screen.
     */
    private void loadData() {
        PostRequest<String> post = HttpClient.getInstance().post("doctor/getDoctor", Tag);
        post
                .params("cityId",cityId)
                .params("deptId",deptId)
                .params("appointmentManagement",appointmentManagement)
                .params("isOnLine",isOnLine).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<DoctorListBean> list = JSONArray.parseArray(info, DoctorListBean.class);
                    mAdapter.setDataList(list);
                    // Only the exact value "1" turns appointment-management mode on, and nothing
                    // here switches it back off.
                    if (!StringUtils.isEmpty(appointmentManagement)&&appointmentManagement.equals("1")){
                        mAdapter.setAppointmentManagement(true);
                    }
                }
            }
        });
    }
}
