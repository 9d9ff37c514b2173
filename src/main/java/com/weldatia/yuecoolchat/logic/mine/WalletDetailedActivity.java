/*
 * Lists the user's wallet transactions and filters them by direction through a pop-up menu on the
 * title. Each filter choice calls loadData with a type code. The parsed response replaces mList,
 * and the same list goes to the adapter, so row positions index mList directly. dispatchTouchEvent
 * records where each touch starts, and the menu opens at that point. Tapping a row opens the
 * details screen for that record.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.adapter.WalletDetailedAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletDetailedBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 零钱明细
 */
public class WalletDetailedActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private RosterElementEntity u = null;
    private RecyclerView rv;
    private WalletDetailedAdapter mAdapter;
    /**
     * Records from the last response, shared with the adapter; null until the first response
     * arrives.
     */
    private List<WalletDetailedBean> mList;
    private TextView tvTitle;

    @Override
    public int setInflateId() {
        return R.layout.activity_wallet_detailed;
    }

    @Override
    public void init() throws Exception {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        findViewById(R.id.cancel).setOnClickListener(this);
        rv = findViewById(R.id.rv);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WalletDetailedAdapter(this);
        rv.setAdapter(mAdapter);
        // An empty type requests all records, the same as the 全部 menu entry.
        loadData("");
    }

    /**
     * Raw screen position of the latest ACTION_DOWN, written in dispatchTouchEvent and used to
     * place the filter menu.
     */
    private Point floatMenuShowPoint = new Point();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tvTitle:
                List<MenuItem> menuItemList = new ArrayList<>();
                menuItemList.add(new MenuItem().setItem("全部").setItemActionId(0));
                menuItemList.add(new MenuItem().setItem("支出").setItemActionId(1));
                menuItemList.add(new MenuItem().setItem("收入").setItemActionId(2));
                FloatMenu menu = new FloatMenu(this);
                menu.items(menuItemList);
                menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        MenuItem item = menuItemList.get(position);
                        if (item != null) {
                            switch (item.getItemActionId()) {
                                case 0:
                                    loadData("");
                                    // The title changes as soon as the request is started, before
                                    // its response arrives.
                                    tvTitle.setText("全部");
                                    break;
                                case 1:
                                    // Type codes do not follow menu order: 支出 (action 1) requests
                                    // "2", while 收入 (action 2) requests "1".
                                    loadData("2");
                                    tvTitle.setText("支出");
                                    break;
                                case 2:
                                    loadData("1");
                                    tvTitle.setText("收入");
                                    break;
                            }
                        }
                    }
                });
                // The point holds where the finger went down for this click, so the menu opens at
                // the touched spot.
                menu.show(floatMenuShowPoint);
                break;
        }
    }

    @Override
    public void onclick(int postion, int type) {
        Intent intent = new Intent(this, WalletDetailedDetailsActivity.class);
        // putExtra takes the bean as a Serializable or Parcelable. position matches mList because
        // the adapter holds that same list.
        intent.putExtra("bean", mList.get(postion));
        startActivity(intent);
    }


    private void loadData(String type) {
        HttpUtil.getConsumeRecord(type, u.getUser_uid(), "walletDetailed", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mList = JSONObject.parseArray(info, WalletDetailedBean.class);
                mAdapter.setData(mList);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before the event is passed on, so when the title's click fires on release, the
        // point already holds the press location.
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }
        // Any exception thrown during dispatch is caught, and the event is then reported as not
        // handled by returning false.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {

        }
        return false;
    }


    @Override
    public void initToolbar() throws Exception {

    }
}
