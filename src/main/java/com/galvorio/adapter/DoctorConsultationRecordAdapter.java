/*
 * Lists consultation orders for the doctor's side, using the same item_consultation_record layout
 * as ConsultationRecordAdapter. Cards show the same doctor, patient, type, appointment and
 * description fields plus a status label, but no review button is looked up or bound here. Taps
 * reach the listener with the adapter position and code 0 for the card, 1 for cancel and 2 for the
 * accept button. Pending orders show cancel and accept, confirmed orders show accept labelled 去接诊,
 * and completed or cancelled orders show neither. setList copies into the adapter's own list,
 * addList appends, and both refresh every row.
 */
package com.galvorio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.ConsultationRecordBean;
import com.galvorio.utils.TableUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击item 进入订单详情页面
 * 点击待接诊的 取消和接诊
 * 点击已确认的 去接诊
 *
 * 已完成和已取消不显示按钮
 */
public class DoctorConsultationRecordAdapter extends RecyclerView.Adapter<DoctorConsultationRecordAdapter.Holder> {
    /**
     * Filled only by copying in setList and addList, so it is shared with callers only through
     * getmData.
     */
    private List<ConsultationRecordBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;

    public DoctorConsultationRecordAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears before copying, so passing the list returned by getmData leaves the adapter empty.
     */
    public void setList(List<ConsultationRecordBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows and keeps all earlier ones.
     */
    public void addList(List<ConsultationRecordBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<ConsultationRecordBean> getmData() {
        return mData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The shared layout also holds tvComment, but this adapter never looks it up, so that view
        // keeps the visibility set in the layout.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvHead;
        ImageView tvTitle;
        TextView tvName, tvType, tvState, tvDesc, tvPeople, tvTime, tvCreateTime;
        TextView tvCancel;
        TextView tvOk;
        LinearLayout llOrderTime;

        Holder(View itemView) {
            super(itemView);
            sdvHead = itemView.findViewById(R.id.sdvHead);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvName = itemView.findViewById(R.id.tvName);
            tvType = itemView.findViewById(R.id.tvType);
            tvState = itemView.findViewById(R.id.tvState);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPeople = itemView.findViewById(R.id.tvPeople);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            llOrderTime = itemView.findViewById(R.id.llOrderTime);
            tvOk = itemView.findViewById(R.id.tvOk);
            itemView.setOnClickListener(v -> {
                //跳转订单详情页面
                if (listener != null)
                    listener.onclick(getAdapterPosition(), 0);
            });
            tvCancel.setOnClickListener(v -> {
                //取消 待接诊的时候
                if (listener != null)
                    listener.onclick(getAdapterPosition(), 1);
            });
            tvOk.setOnClickListener(v -> {
                //待接诊 ，已确认的时候都是去接诊
                if (listener != null)
                    listener.onclick(getAdapterPosition(), 2);
            });
        }

        /**
         * Reads index 0 of both the doctor and patient lists, so every bean must carry at least
         * one of each. The avatar uses the doctor id, as on the patient side.
         */
        public void bind(ConsultationRecordBean item) {
            sdvHead.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context, item.getDoctorId()));
            tvName.setText(item.getDoctor().get(0).getName());
            tvType.setText(item.getDoctor().get(0).getDeptName());
            // Sex "0" shows 男 and anything else shows 女. The age is derived from the birthday by
            // TableUtils.getAge.
            tvPeople.setText(item.getPatient().get(0).getName() + "　"
                    + (item.getPatient().get(0).getSex().equals("0") ? "男" : "女") + "　"
                    + TableUtils.getAge(item.getPatient().get(0).getBirthday()));
            // Types "1" to "3" select the text, audio and video icons. Any other type sets no
            // icon, so the view keeps its previous image.
            if (item.getTypeOfConsultation().equals("1")) {
                tvTitle.setImageResource(R.mipmap.icon_title_text);
            } else if (item.getTypeOfConsultation().equals("2")) {
                tvTitle.setImageResource(R.mipmap.icon_title_audio);
            } else if (item.getTypeOfConsultation().equals("3")) {
                tvTitle.setImageResource(R.mipmap.icon_title_video);
            }
            // The appointment row appears only when the appointment string is non-empty.
            if (StringUtils.isEmpty(item.getAppointment())) {
                llOrderTime.setVisibility(View.GONE);
            } else {
                llOrderTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getAppointment());
            }
            tvDesc.setText(item.getDesc());
            tvCreateTime.setText(item.getCreateTime());
            // Status strings "1" to "4" select the label, its color and the buttons. A null or
            // empty status leaves all of them untouched.
            if (!StringUtils.isEmpty(item.getStatus())) {
                if (item.getStatus().equals("1")) {//待接诊
                    tvState.setText("待接诊");
                    tvState.setTextColor(Color.parseColor("#5DD1C4"));
                    tvCancel.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvOk.setVisibility(View.VISIBLE);
                } else if (item.getStatus().equals("2")) {//已确认
                    tvState.setText("已确认");
                    tvState.setTextColor(Color.parseColor("#5DD1C4"));
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setVisibility(View.VISIBLE);
                    tvOk.setText("去接诊");
                } else if (item.getStatus().equals("4")) {//已完成
                    tvState.setText("已完成");
                    tvState.setTextColor(Color.parseColor("#2D324F"));
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                } else if (item.getStatus().equals("3")) {//已取消
                    tvState.setText("已取消");
                    tvState.setTextColor(Color.parseColor("#2D324F"));
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                } else {
                    tvCancel.setVisibility(View.GONE);
                }
            }
        }
    }
}
