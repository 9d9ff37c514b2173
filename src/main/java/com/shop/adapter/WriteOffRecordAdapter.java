/*
 * Shows write-off records from one of two sides, chosen by the from string. When from equals
 * "user", each row shows the shop avatar and shop name and hides the car code. Otherwise it shows
 * the user avatar resolved through AvatarHelper, the user name and the car code. Each row also
 * shows the first whitespace-separated part of createTime, then either a plus icon or a count
 * label depending on status. setFrom has to be called before the first bind, because
 * onBindViewHolder calls from.equals.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.WriteOffRecordBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;

import java.util.List;

public class WriteOffRecordAdapter  extends RecyclerView.Adapter<WriteOffRecordAdapter.ViewHolder> {

    private Context context;
    private List<WriteOffRecordBean> list;
    /**
     * Compared with "user" on every bind. Any other non-null value selects the user-side display,
     * and a null value makes binding throw.
     */
    private String from;

    public WriteOffRecordAdapter(Context context, List<WriteOffRecordBean> list) {
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public WriteOffRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_write_off_record, parent, false);
        return new WriteOffRecordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WriteOffRecordAdapter.ViewHolder holder, int position) {
        WriteOffRecordBean bean = list.get(position);
        // The shop avatar is passed through unchanged, while the user avatar value is first turned
        // into a download address by AvatarHelper.
        GlideEngine.loadRadio(holder.ivPic,from.equals("user") ?  bean.getShopAvatar() : AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserAvatar()),999);
        holder.tvName.setText(from.equals("user")?bean.getShopName(): bean.getUserName());

        holder.tvCarNo.setVisibility(from.equals("user")?View.GONE: View.VISIBLE);
        holder.tvCarNo.setText(bean.getCarCode());
        String[] split = bean.getCreateTime().split("\\s+"); //+ 表示一个或多个空格。
        // Keeps only the text before the first run of whitespace. A value of "X   Y" shows "X",
        // and a value with no whitespace is shown whole.
        holder.tvTime.setText(split[0]);
        // Status 1 shows the plus icon and hides the count. Any other status hides the icon and
        // shows the count label.
        holder.ivPlus.setVisibility(bean.getStatus()==1 ? View.VISIBLE : View.GONE);
        holder.tvCount.setVisibility(bean.getStatus()==1 ?  View.GONE:View.VISIBLE);
        // The label is chosen by status: status 2 gives the sedan label and every other value
        // gives the SUV label. When status is 1 the label is hidden anyway.
        holder.tvCount.setText(bean.getStatus()==2 ? "轿车-1":"SUV-1");

    }

    @Override
    public int getItemCount() {
        // Treats a null list and an empty list the same, reporting 0 rows for both.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    public void setData(List<WriteOffRecordBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<WriteOffRecordBean> list) {
        // Appends to the current list object, so it needs a list from the constructor or from
        // setData; a null list throws here.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<WriteOffRecordBean> getData() {
        return list;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        ImageView ivPic;
        TextView tvName;
        TextView tvCarNo;
        TextView tvTime;
        TextView tvCount;
        ImageView ivPlus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvName = itemView.findViewById(R.id.tvName);
            tvCarNo = itemView.findViewById(R.id.tvCarNo);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCount = itemView.findViewById(R.id.tvCount);
            ivPlus = itemView.findViewById(R.id.ivPlus);
        }
    }

    public void setFrom(String from) {

        this.from = from;
    }
}
