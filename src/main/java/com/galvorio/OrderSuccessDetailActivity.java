/*
 * Shows the details of one consultation booking that arrives as JSON in the "bean" intent extra.
 * init sets the heading, parses the extra into mBean and then calls initView, which looks up every
 * view, wires the copy button and fills the views from mBean. The booking status picks the heading
 * and state texts. When the status is empty, every view keeps its layout default.
 */
package com.galvorio;

import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.ConsultationRecordBean;
import com.galvorio.utils.TableUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class OrderSuccessDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    @Override
    public int setInflateId() {
        // The title bar view id is stored here along with the layout id, and init later writes the
        // heading through getCustomeTitleBar.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_order_success_detail;
    }

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvName;
    private TextView tvType;
    private TextView tvDept;
    private TextView tvPatient;
    private TextView tvDesc;
    private TextView tvOrder;
    private TextView tvCopy;
    private TextView tvState;
    private TextView tvCreateTime;
    private TextView tvOrderType;
    private TextView tvOrderPrice;
    private SimpleDraweeView sdvAvatar;

    /**
     * Parsed once in init; initView and the copy button listener both read from it afterwards.
     */
    private ConsultationRecordBean mBean;

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("预约详情");
        String str = getIntent().getStringExtra("bean");
        // initView has to run after this parse because every value it shows comes from mBean.
        mBean = JSONObject.parseObject(str, ConsultationRecordBean.class);
        initView();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }

    private void initView() {
        tvTitle = findViewById(com.zenverio.im.R.id.tvTitle);
        tvTime = findViewById(com.zenverio.im.R.id.tvTime);
        tvName = findViewById(com.zenverio.im.R.id.tvName);
        tvType = findViewById(com.zenverio.im.R.id.tvType);
        tvDept = findViewById(com.zenverio.im.R.id.tvDept);
        tvPatient = findViewById(com.zenverio.im.R.id.tvPatient);
        tvDesc = findViewById(com.zenverio.im.R.id.tvDesc);
        tvOrder = findViewById(com.zenverio.im.R.id.tvOrder);
        tvCopy = findViewById(com.zenverio.im.R.id.tvCopy);
        tvState = findViewById(com.zenverio.im.R.id.tvState);
        tvCreateTime = findViewById(com.zenverio.im.R.id.tvCreateTime);
        tvOrderType = findViewById(com.zenverio.im.R.id.tvOrderType);
        tvOrderPrice = findViewById(com.zenverio.im.R.id.tvOrderPrice);
        sdvAvatar = findViewById(com.zenverio.im.R.id.sdvAvatar);
        tvCopy.setOnClickListener(view -> {
            // The listener reads mBean when it is tapped, so it copies the order value of the
            // booking currently held.
            OtherUtil.copy(OrderSuccessDetailActivity.this, mBean.getOrder());
        });
        // An empty status skips the whole block, including the patient, doctor, price and time
        // fields, not just the two status texts.
        if (!StringUtils.isEmpty(mBean.getStatus())) {
            // Status "1" to "4" map to pending, confirmed, cancelled and completed texts. Any
            // other non-empty value leaves the title and state at their defaults, but the rest of
            // the block still runs.
            if (mBean.getStatus().equals("1")) {
                tvTitle.setText("已预约，等待医生接单");
                tvState.setText("待接诊");
            } else if (mBean.getStatus().equals("2")) {
                tvTitle.setText("已确认，等待医生问诊");
                tvState.setText("已确认");
            } else if (mBean.getStatus().equals("3")) {
                tvTitle.setText("已取消");
                tvState.setText("已取消");
            } else if (mBean.getStatus().equals("4")) {
                tvTitle.setText("已完成");
                tvState.setText("已完成");
            }
            // Only the first patient entry is shown, so the list must hold at least one. Sex "0"
            // prints 男 and any other value prints 女. For example, name "Li", sex "0" and a
            // birthday gives "Li | 男 | " followed by the age from TableUtils.getAge.
            tvPatient.setText(mBean.getPatient().get(0).getName() + " | " + (mBean.getPatient().get(0).getSex().equals("0") ? "男" : "女")
                    + " | " + TableUtils.getAge(mBean.getPatient().get(0).getBirthday()));

            // The avatar URL is built from the booking's doctorId, while the name, position and
            // department come from the first entry of the doctor list.
            sdvAvatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this, mBean.getDoctorId()));
            tvName.setText(mBean.getDoctor().get(0).getName());
            tvType.setText(mBean.getDoctor().get(0).getPositionId());
            tvDept.setText(mBean.getDoctor().get(0).getDeptName());
            tvDesc.setText(mBean.getDesc());
            tvOrder.setText(mBean.getOrder());
            tvCreateTime.setText(mBean.getCreateTime());
            // Type "1", "2" and "3" show image-text, audio and video consultation. Other values
            // leave the layout text.
            if (mBean.getTypeOfConsultation().equals("1")) {
                tvOrderType.setText("图文问诊");
            } else if (mBean.getTypeOfConsultation().equals("2")) {
                tvOrderType.setText("音频问诊");
            } else if (mBean.getTypeOfConsultation().equals("3")) {
                tvOrderType.setText("视频问诊");
            }
            // For example, money 30 and totalTime 15 give "￥30/15".
            tvOrderPrice.setText("￥" + mBean.getMoney() + "/" + mBean.getTotalTime());
            // The appointment time is shown when it is set. Otherwise the creation time fills the
            // same field.
            if (StringUtils.isEmpty(mBean.getAppointment())) {
                tvTime.setText(mBean.getCreateTime());
            } else {
                tvTime.setText(mBean.getAppointment());
            }
        }
    }
}
