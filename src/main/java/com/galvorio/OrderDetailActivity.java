/*
 * Shows a doctor's profile and a weekly appointment grid, then hands a chosen slot to the booking
 * form. init parses the DoctorListBean JSON from the "bean" extra, fills the header views and
 * calls initData. initData builds the flat cell list that an 8-column GridLayoutManager lays out
 * as rows. A tap arrives through onclick, and for a bookable cell showDialogs offers three
 * consultation kinds; picking one starts OrderDataActivity with the doctor, the cell and the kind,
 * each serialized to JSON. mList and mBean are shared by all these steps and are filled only in
 * init.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.galvorio.adapter.OrderDetailTableAdapter;
import com.galvorio.bean.DoctorListBean;
import com.galvorio.bean.TableBean;
import com.galvorio.utils.TableUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private OrderDetailTableAdapter mAdapter;
    /**
     * Grid cells in row-major order; with 8 columns, position p sits in row p / 8 and column p %
     * 8.
     */
    private List<TableBean> mList = new ArrayList<>();
    private SimpleDraweeView sdvAvatar;
    private TextView tvName, tvType, tvDept;
    /**
     * Parsed once in init; the header views, the dialog prices and every outgoing intent read from
     * it, so init must run before any click is handled.
     */
    private DoctorListBean mBean;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_order_detail;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("预约问诊");
        mBean = JSONObject.parseObject(getIntent().getStringExtra("bean"), DoctorListBean.class);
        rv = findViewById(com.zenverio.im.R.id.rv);
        sdvAvatar = findViewById(com.zenverio.im.R.id.sdvAvatar);
        tvName = findViewById(com.zenverio.im.R.id.tvName);
        tvType = findViewById(com.zenverio.im.R.id.tvType);
        tvDept = findViewById(com.zenverio.im.R.id.tvDept);
        // Eight columns hold one row label (or the blank corner) plus seven day columns, so each
        // row added in initData fills exactly one grid row.
        rv.setLayoutManager(new GridLayoutManager(this, 8));
        mAdapter = new OrderDetailTableAdapter(this);
        rv.setAdapter(mAdapter);
        //设置数据
        sdvAvatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this, mBean.getUserId()));
        tvName.setText(mBean.getName());
        tvType.setText(mBean.getPositionId());
        tvDept.setText(mBean.getDeptId());
        initData();
    }

    private void initData() {
        // Blank top-left corner; its third argument true marks it like the date cells, so onclick
        // ignores it.
        mList.add(new TableBean("", false, true));
        // The day cells below read sevendate.get(i - 1) for i from 1 to 7, so this list must hold
        // at least seven entries; exactly seven keeps the header row eight cells wide.
        List<TableBean> sevendate = TableUtils.getSevendate();
        mList.addAll(sevendate);

        // Each of the three blocks adds one row: a label cell at column 0, then seven bookable
        // cells carrying a period code (1, 2 or 3) and the times of the date in the same column.
        // Example: position 9 is row 1, column 1, the period-1 cell for sevendate.get(0); the
        // finished list holds 8 + 3 × 8 = 32 cells.
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                mList.add(new TableBean("上午", false,true));
            } else {
                mList.add(new TableBean("点击预约", false, false, 1, sevendate.get(i - 1).getCreateTime(), sevendate.get(i - 1).getAppointmentTime()));
            }
        }
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                mList.add(new TableBean("下午", false,true));
            } else {
                mList.add(new TableBean("点击预约", false, false, 2, sevendate.get(i - 1).getCreateTime(), sevendate.get(i - 1).getAppointmentTime()));
            }
        }
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                mList.add(new TableBean("晚上", false,true));
            } else {
                mList.add(new TableBean("点击预约", false, false, 3, sevendate.get(i - 1).getCreateTime(), sevendate.get(i - 1).getAppointmentTime()));
            }
        }
        // The adapter gets the list only after all rows are added.
        mAdapter.setList(mList);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
        // Cells whose isDate() is true, including the corner and the three row labels, open no
        // dialog.
        if(!mList.get(pos).isDate())
        showDialogs(pos);
    }

    /**
     * pos is captured by the button listeners, which serialize mList.get(pos) at tap time, so the
     * list must keep its order while the dialog is open.
     */
    public void showDialogs(int pos) {
        CustomDialog.show(this, com.zenverio.im.R.layout.dialog_order_detail, new CustomDialog.OnBindView() {
            TextView tvTxtText,tvTxtAudio,tvTxtVideo,goText,goAudio,goVideo;
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                //关闭
                v.findViewById(com.zenverio.im.R.id.close).setOnClickListener(v1 -> dialog.doDismiss());

                 goText = v.findViewById(com.zenverio.im.R.id.goText);
                 goAudio = v.findViewById(com.zenverio.im.R.id.goAudio);
                 goVideo = v.findViewById(com.zenverio.im.R.id.goVideo);
                 tvTxtText = v.findViewById(com.zenverio.im.R.id.tvTxtText);
                 tvTxtAudio = v.findViewById(com.zenverio.im.R.id.tvTxtAudio);
                 tvTxtVideo = v.findViewById(com.zenverio.im.R.id.tvTxtVideo);


                //设置数据
                tvTxtText.setText("￥" + mBean.getImageText() + "/" + mBean.getImageTextTime());
                tvTxtAudio.setText("￥" + mBean.getAudio() + "/" + mBean.getAudioTime());
                tvTxtVideo.setText("￥" + mBean.getVideo() + "/" + mBean.getVideoTime());

                // The "select" extra tells OrderDataActivity which option was tapped: 1 for the
                // image-text row, 2 for audio, 3 for video, matching the price rows above.
                goText.setOnClickListener(v12 -> startActivity(new Intent(OrderDetailActivity.this, OrderDataActivity.class)
                        .putExtra("bean",new Gson().toJson(mBean))
                        .putExtra("table",new Gson().toJson(mList.get(pos)))
                        .putExtra("select",1)));
                goAudio.setOnClickListener(v12 -> startActivity(new Intent(OrderDetailActivity.this, OrderDataActivity.class)
                        .putExtra("bean",new Gson().toJson(mBean))
                        .putExtra("table",new Gson().toJson(mList.get(pos)))
                        .putExtra("select",2)));
                goVideo.setOnClickListener(v12 -> {
                    startActivity(new Intent(OrderDetailActivity.this, OrderDataActivity.class)
                            .putExtra("bean",new Gson().toJson(mBean))
                            .putExtra("table",new Gson().toJson(mList.get(pos)))
                            .putExtra("select",3));
                });
            }
        });
    }
}
