/*
 * Shows a grid or list of VIP sections from DeptBean entries and keeps at most one marked as
 * selected through each entry's check flag. setList and addList load the entries and redraw the
 * list. bind picks the selected or unselected background image from the flag and sets the section
 * name. A tap marks only the tapped entry, reports its position with code 0 to the listener, and
 * then redraws every row so the highlight moves.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.DeptBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * vip专区
 */
public class VipKnow2Adapter extends RecyclerView.Adapter<VipKnow2Adapter.Holder> {
    private OnRecyclerMultipleClickListener listener;
    /**
     * The stored beans carry the selection state, so a list loaded with a check flag already set
     * shows that section as selected.
     */
    private List<DeptBean> mData = new ArrayList<>();
    private Context context;


    public VipKnow2Adapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void setList(List<DeptBean> mData1) {
        mData.clear();
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public void addList(List<DeptBean> mData1) {
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public List<DeptBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_know, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMoney;
        LinearLayout ll;

        Holder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            ll = itemView.findViewById(R.id.ll);

            itemView.setOnClickListener(v -> {

                // Exactly one entry is checked afterwards; tapping index 1 of 3 gives the flags
                // false, true, false. A NO_POSITION (-1) tap clears all of them.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == getAdapterPosition()) {
                        mData.get(i).setCheck(true);
                    } else {
                        mData.get(i).setCheck(false);
                    }
                }

                // The listener runs after the flags change but before the redraw.
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }

                // A full redraw is needed because the row that loses the highlight can be anywhere
                // in the list.
                notifyDataSetChanged();
            });

        }

        public void bind(DeptBean dataBean) {
            //设置布局内容
            if (dataBean.isCheck()) {
                ll.setBackgroundResource(R.mipmap.icon_know_vip_select);
            } else {
                ll.setBackgroundResource(R.mipmap.icon_know_vip_unselect);
            }

            tvName.setText(dataBean.getDeptName());
        }

    }
}
