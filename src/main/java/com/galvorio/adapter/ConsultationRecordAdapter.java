/*
 * Shows a patient's consultation orders, one card per ConsultationRecordBean. Each card carries
 * the doctor, the patient's name, sex and age, a consultation-type icon, the description, an
 * optional appointment time and a status, and the status decides which action buttons appear. Taps
 * go to the listener with the adapter position and an action code: 0 for the card, 1 for cancel, 2
 * for the consult or view button and 3 for review. setList replaces the adapter's contents with
 * copies of the given items and addList appends; both refresh every row.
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
 * 点击待接诊的 取消和去咨询
 * 点击已确认的 去咨询
 * 已完成和 去查看
 */
public class ConsultationRecordAdapter extends RecyclerView.Adapter<ConsultationRecordAdapter.Holder> {
    /**
     * Owned by the adapter. setList and addList copy items into it instead of keeping the caller's
     * list, so getmData returns this internal list.
     */
    private List<ConsultationRecordBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;

    public ConsultationRecordAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears before copying, so passing the very list returned by getmData leaves the adapter
     * empty.
     */
    public void setList(List<ConsultationRecordBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, for loading further pages, and keeps all earlier items.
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
        LinearLayout llOrderTime;
        TextView tvCancel;
        TextView tvOk, tvComment;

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
            llOrderTime = itemView.findViewById(R.id.llOrderTime);
            tvCancel = itemView.findViewById(R.id.tvCancel);
            tvOk = itemView.findViewById(R.id.tvOk);
            tvComment = itemView.findViewById(R.id.tvComment);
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
                //待接诊 ，已确认的时候都是去咨询，已完成去查看
                if (listener != null)
                    listener.onclick(getAdapterPosition(), 2);
            });
            tvComment.setOnClickListener(v -> {
                //评价
                if (listener != null)
                    listener.onclick(getAdapterPosition(), 3);
            });
        }

        /**
         * Reads index 0 of both the doctor and patient lists, so every bean must carry at least
         * one of each. The avatar is looked up by the doctor id.
         */
        public void bind(ConsultationRecordBean item) {
            sdvHead.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context, item.getDoctorId()));
            tvName.setText(item.getDoctor().get(0).getName());
            tvType.setText(item.getDoctor().get(0).getDeptName());
            // Sex "0" shows 男 and any other value shows 女. The age comes from TableUtils.getAge
            // applied to the birthday.
            tvPeople.setText(item.getPatient().get(0).getName() + "　"
                    + (item.getPatient().get(0).getSex().equals("0") ? "男" : "女") + "　"
                    + TableUtils.getAge(item.getPatient().get(0).getBirthday()));
            // Types "1", "2" and "3" select the text, audio and video title icons. For any other
            // type no icon is set, so the image view keeps whatever it last displayed.
            if (item.getTypeOfConsultation().equals("1")) {
                tvTitle.setImageResource(R.mipmap.icon_title_text);
            } else if (item.getTypeOfConsultation().equals("2")) {
                tvTitle.setImageResource(R.mipmap.icon_title_audio);
            } else if (item.getTypeOfConsultation().equals("3")) {
                tvTitle.setImageResource(R.mipmap.icon_title_video);
            }
            tvDesc.setText(item.getDesc());
            // The appointment row is hidden when the appointment string is null or empty, and
            // shown with its text otherwise.
            if (StringUtils.isEmpty(item.getAppointment())) {
                llOrderTime.setVisibility(View.GONE);
            } else {
                llOrderTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.getAppointment());
            }
            tvCreateTime.setText(item.getCreateTime());
            // Reset before the status checks because only the completed branch can show it again;
            // without the reset, a recycled holder would keep it from an earlier row.
            tvComment.setVisibility(View.GONE);
            // When the status is null or empty, none of the status views or buttons are touched.
            if (!StringUtils.isEmpty(item.getStatus())) {
                if (item.getStatus().equals("1")) {//待接诊
                    tvState.setText("待接诊");
                    // Pending and confirmed orders share one label color, and completed and
                    // cancelled orders share the other.
                    tvState.setTextColor(Color.parseColor("#5DD1C4"));
                    tvCancel.setVisibility(View.VISIBLE);
                    tvOk.setVisibility(View.VISIBLE);
                    tvOk.setText("去咨询");
                } else if (item.getStatus().equals("2")) {//已确认
                    tvState.setText("已确认");
                    tvState.setTextColor(Color.parseColor("#5DD1C4"));
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setVisibility(View.VISIBLE);
                    tvOk.setText("去咨询");
                } else if (item.getStatus().equals("4")) {//已完成
                    tvState.setText("已完成");
                    tvState.setTextColor(Color.parseColor("#2D324F"));
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setVisibility(View.VISIBLE);
                    tvOk.setText("去查看");
                    // A completed order offers review (code 3) only while getComment() returns
                    // false.
                    if (!item.getComment())
                        tvComment.setVisibility(View.VISIBLE);
                } else if (item.getStatus().equals("3")) {//已取消
                    tvState.setText("已取消");
                    tvState.setTextColor(Color.parseColor("#2D324F"));
                    tvCancel.setVisibility(View.GONE);
                    tvOk.setVisibility(View.GONE);
                } else {
                    // Any status other than "1" to "4" only hides cancel.
                    tvCancel.setVisibility(View.GONE);
                }
            }
        }
    }
}
