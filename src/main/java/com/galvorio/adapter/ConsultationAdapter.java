/*
 * Shows a list of doctors as cards, each with avatar, name and position, department, specialty,
 * rating, patient count, response time and the three consultation prices. Tapping a card opens
 * DoctorDetailedActivity with the doctor serialized to JSON under the "bean" extra, then reports
 * code 0 to the listener; tapping the order button reports code 1. Data arrives through
 * setDataList, which replaces the list, or setAllDataList, which appends to it; both refresh every
 * row. setAppointmentManagement decides, each time a row is bound, whether the order button is
 * shown.
 */
package com.galvorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.DoctorDetailedActivity;
import com.galvorio.bean.DoctorListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击item详情页面，点击按钮预约医生
 */
public class ConsultationAdapter extends RecyclerView.Adapter<ConsultationAdapter.ConsultationViewHolder> {
    /**
     * Starts as an empty list owned by the adapter, but setDataList replaces it with the caller's
     * list, after which adapter and caller share that one instance.
     */
    private List<DoctorListBean> dataList = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    private Boolean isRecommend;

    public ConsultationAdapter(Context context, OnRecyclerMultipleClickListener listener, Boolean isRecommend) {
        this.listener = listener;
        this.context = context;
        this.isRecommend = isRecommend;
    }

    public List<DoctorListBean> getDataList() {
        return dataList;
    }

    /**
     * Empties the currently held list in place before adopting the new one, so a list obtained
     * earlier from getDataList is cleared as well. Passing the list already held skips the clear,
     * since clearing it would also wipe the incoming items.
     */
    public void setDataList(List<DoctorListBean> dataList) {
        if (this.dataList != dataList) {
            this.dataList.clear();
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is held, which after setDataList is the caller's own list, so the
     * caller sees the added items too.
     */
    public void setAllDataList(List<DoctorListBean> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }


    /**
     * Read only inside bind, so changing it through the setter affects rows only as they are next
     * bound; set it before loading data, or refresh afterwards so existing rows pick it up.
     */
    private boolean appointmentManagement = false;

    public void setAppointmentManagement(boolean appointmentManagement) {
        this.appointmentManagement = appointmentManagement;
    }

    @NonNull
    @Override
    public ConsultationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_consultation, parent, false);
        return new ConsultationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultationViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // The null check covers a null passed to setDataList, which leaves the list showing no
        // rows.
        return dataList == null ? 0 : dataList.size();
    }

    public class ConsultationViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdvPortrait;
        private TextView tvName, tvField, tvDetail, tvGood, tvNum, tvTextPrice, tvAudioPrice, tvVideoPrice, tvFast;
        private TextView tvOpen, tvOrder;

        public ConsultationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvField = itemView.findViewById(R.id.tv_field);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvGood = itemView.findViewById(R.id.tv_good);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvTextPrice = itemView.findViewById(R.id.tv_text_price);
            tvAudioPrice = itemView.findViewById(R.id.tv_audio_price);
            tvVideoPrice = itemView.findViewById(R.id.tv_video_price);
            sdvPortrait = itemView.findViewById(R.id.sdv_avatar);
            tvOrder = itemView.findViewById(R.id.tvOrder);
            tvFast = itemView.findViewById(R.id.tv_fast);
            tvOpen = itemView.findViewById(R.id.tv_open);

            // Serializes the bean at the clicked position with Gson so the detail screen can
            // rebuild it from the "bean" string extra, then passes the same position to the
            // listener with code 0.
            itemView.setOnClickListener(v -> {
                //跳转医生详情页面
                context.startActivity(new Intent(context, DoctorDetailedActivity.class)
                        .putExtra("bean", new Gson().toJson(dataList.get(getAdapterPosition()))));
                if (listener!=null)
                listener.onclick(getAdapterPosition(),0);
            });
            tvOrder.setOnClickListener(v -> {
                //预约该医生
                if (listener!=null)
                listener.onclick(getAdapterPosition(),1);
            });
        }

        public void bind(DoctorListBean bean) {

            sdvPortrait.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserId()));
            // Name and position id are joined by one full-width space.
            tvName.setText(bean.getName() + "　" + bean.getPositionId());
            tvField.setText(bean.getDeptId());
            tvDetail.setText("擅长：" + bean.getBeGoodAt());
            tvGood.setText(bean.getFavorableRate() + "%");
            tvNum.setText("已接诊" + bean.getNumberOfPatients() + "人");
            tvFast.setText("平均" + bean.getResponseTime() + "内响应");
            // tvOpen is shown for any prescription value other than 0.
            if (bean.getPrescription() == 0) {
                tvOpen.setVisibility(View.GONE);
            } else {
                tvOpen.setVisibility(View.VISIBLE);
            }
            tvTextPrice.setText("图文￥" + bean.getImageText());
            tvAudioPrice.setText("音频￥" + bean.getAudio());
            tvVideoPrice.setText("视频￥" + bean.getVideo());
            // The order button follows only the adapter-wide flag, not anything in the bean, so
            // every row shows or hides it together.
            if (appointmentManagement) {
                tvOrder.setVisibility(View.VISIBLE);
            } else {
                tvOrder.setVisibility(View.GONE);
            }
        }

    }
}
