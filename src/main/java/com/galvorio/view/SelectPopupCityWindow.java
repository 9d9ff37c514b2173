/*
 * A focusable, full-width popup with two lists: provinces on the left and the selected province's
 * cities on the right. Construction starts the province request; when it succeeds, the first
 * province is checked and its cities are requested. The adapters report taps through onclick,
 * where type 0 comes from the left list and type 1 from the right. Each city request bumps a
 * counter so only the newest response fills the right list. Dismissing cancels all pending
 * requests by tag and calls DoctorListActivity.disBg.
 */
package com.galvorio.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.DoctorListActivity;
import com.galvorio.adapter.SelectLeftCityAdapter;
import com.galvorio.adapter.SelectRightCityAdapter;
import com.galvorio.bean.SelectCityBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表的城市筛选：左边省份，右边所选省份的城市，点右边一项即选定并关闭。
 */
public class SelectPopupCityWindow extends PopupWindow implements OnRecyclerMultipleClickListener {

    /**
     * 选定城市后的回调。
     */
    public interface SelectCategory {
        void selectCategory(SelectCityBean bean);
    }

    private final String Tag = getClass().getSimpleName();
    private final SelectCategory selectCategory;
    private final SelectLeftCityAdapter mLeftAdapter;
    private final SelectRightCityAdapter mRightAdapter;
    /**
     * Left list; replaced wholesale by each province response, and its check flags mark the
     * current province.
     */
    private List<SelectCityBean> list1 = new ArrayList<>();
    private List<SelectCityBean> list2 = new ArrayList<>();
    /**
     * Sequence number of the latest city request; a response carrying a different captured number
     * is dropped.
     */
    private int mCityRequest;

    public SelectPopupCityWindow(Activity activity, SelectCategory selectCategory) {
        // Passing true as the last argument makes the popup focusable, and together with
        // setOutsideTouchable a touch outside dismisses it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_select_city_and_dept, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.selectCategory = selectCategory;
        setOutsideTouchable(true);
        // Setting a background drawable lets outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        View view = getContentView();
        RecyclerView mRv1 = view.findViewById(R.id.mRv1);
        RecyclerView mRv2 = view.findViewById(R.id.mRv2);
        mLeftAdapter = new SelectLeftCityAdapter(this);
        mRightAdapter = new SelectRightCityAdapter(this);
        mRv1.setLayoutManager(new LinearLayoutManager(activity));
        mRv1.setAdapter(mLeftAdapter);
        mRv2.setLayoutManager(new LinearLayoutManager(activity));
        mRv2.setAdapter(mRightAdapter);
        setOnDismissListener(() -> {
            HttpUtil.cancel(Tag);
            DoctorListActivity.disBg();
        });
        loadProvince();
    }

    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            for (int i = 0; i < list1.size(); i++) {
                // Only the tapped province stays checked; the rest are cleared before the adapter
                // redraws.
                list1.get(i).setCheck(i == pos);
            }
            mLeftAdapter.notifyDataSetChanged();
            loadCity(list1.get(pos).getAreaCode());
        } else if (type == 1) {
            if (selectCategory != null) {
                selectCategory.selectCategory(list2.get(pos));
            }
            dismiss();
        }
    }

    private void loadProvince() {
        ConsultationHttpUtil.getProvince(Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (StringUtils.isEmpty(info)) {
                    return;
                }
                // The left adapter gets the list after the first item is checked, so the initial
                // render already highlights it.
                list1 = JSONArray.parseArray(info, SelectCityBean.class);
                if (list1.size() > 0) {
                    list1.get(0).setCheck(true);
                    loadCity(list1.get(0).getAreaCode());
                }
                mLeftAdapter.setList(list1);
            }
        });
    }

    private void loadCity(String areaCode) {
        // Tapping province A then B quickly gives requests 1 and 2; if A's reply arrives last, 1
        // != 2 and it is ignored.
        final int request = ++mCityRequest;
        // Clearing the right list at once keeps the previous province's cities from staying
        // tappable while the new ones load.
        list2 = new ArrayList<>();
        mRightAdapter.setList(list2);
        ConsultationHttpUtil.getCity(areaCode, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (request != mCityRequest) {
                    return;
                }
                if (!StringUtils.isEmpty(info)) {
                    list2 = JSONArray.parseArray(info, SelectCityBean.class);
                    mRightAdapter.setList(list2);
                }
            }
        });
    }
}
