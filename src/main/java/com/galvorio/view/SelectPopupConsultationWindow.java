/*
 * The same two-pane popup as the city filter, used for departments. loadData(1) fetches top-level
 * departments for the left list, and any other id fetches that department's children for the right
 * list. When the left list arrives, its first department is checked and its children are requested
 * at once. mRightId remembers the most recently requested child id so that an older reply cannot
 * overwrite a newer choice. Dismissing cancels pending requests by tag and calls
 * DoctorListActivity.disBg.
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
import com.galvorio.adapter.SelectLeftTypeAdapter;
import com.galvorio.adapter.SelectRightTypeAdapter;
import com.galvorio.bean.DeptBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表的科室筛选：左边一级科室，右边所选科室下的科室，点右边一项即选定并关闭。
 */
public class SelectPopupConsultationWindow extends PopupWindow implements OnRecyclerMultipleClickListener {

    /**
     * 选定科室后的回调。
     */
    public interface SelectCategory {
        void selectCategory(DeptBean bean);
    }

    private final String Tag = getClass().getSimpleName();
    private final SelectCategory selectCategory;
    private final SelectLeftTypeAdapter mLeftAdapter;
    private final SelectRightTypeAdapter mRightAdapter;
    private List<DeptBean> list1 = new ArrayList<>();
    private List<DeptBean> list2 = new ArrayList<>();
    /**
     * Department id of the latest right-list request; 0 until the first one is made.
     */
    private int mRightId;

    public SelectPopupConsultationWindow(Activity activity, SelectCategory selectCategory) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_select_city_and_dept, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.selectCategory = selectCategory;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        View view = getContentView();
        RecyclerView mRv1 = view.findViewById(R.id.mRv1);
        RecyclerView mRv2 = view.findViewById(R.id.mRv2);
        mLeftAdapter = new SelectLeftTypeAdapter(this);
        mRightAdapter = new SelectRightTypeAdapter(this);
        mRv1.setLayoutManager(new LinearLayoutManager(activity));
        mRv1.setAdapter(mLeftAdapter);
        mRv2.setLayoutManager(new LinearLayoutManager(activity));
        mRv2.setAdapter(mRightAdapter);
        setOnDismissListener(() -> {
            HttpUtil.cancel(Tag);
            DoctorListActivity.disBg();
        });
        loadData(1);
    }

    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            for (int i = 0; i < list1.size(); i++) {
                // Only the tapped department stays checked; the others are cleared before the
                // adapter redraws.
                list1.get(i).setCheck(i == pos);
            }
            mLeftAdapter.notifyDataSetChanged();
            // Reuses loadData with the tapped department's id, which records that id in mRightId
            // before the request goes out.
            loadData(list1.get(pos).getDeptId());
        } else if (type == 1) {
            if (selectCategory != null) {
                selectCategory.selectCategory(list2.get(pos));
            }
            dismiss();
        }
    }

    /**
     * id 为 1 时填左边的一级科室（并显示第一个的下级），否则填右边。
     */
    private void loadData(int id) {
        if (id != 1) {
            // Recorded before the request so that a reply for an earlier tap is recognised as
            // stale when it arrives.
            mRightId = id;
        }
        ConsultationHttpUtil.getDept(id, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty reply leaves both lists as they were.
                if (StringUtils.isEmpty(info)) {
                    return;
                }
                if (id == 1) {
                    list1 = JSONArray.parseArray(info, DeptBean.class);
                    if (list1.size() > 0) {
                        list1.get(0).setCheck(true);
                        // Recursing with the first department's id requests its children, so the
                        // right list fills without a tap.
                        loadData(list1.get(0).getDeptId());
                    }
                    mLeftAdapter.setList(list1);
                } else {
                    // Tapping departments 5 then 8 sets mRightId to 8; a late reply for 5 fails
                    // this check and is dropped.
                    if (id != mRightId) {
                        return;
                    }
                    list2 = JSONArray.parseArray(info, DeptBean.class);
                    mRightAdapter.setList(list2);
                }
            }
        });
    }
}
