/*
 * Shows second-level categories as a single-choice list backed by categoryBeans. Each row's text
 * background is tinted with the first hex colour when checked and the second otherwise, and the
 * text switches between white and black. Tapping a row clears every check flag, checks that row,
 * notifies the listener and redraws all rows.
 */
package com.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;
import com.yk.shopping.bean.FirstCategoryBean;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;

import java.util.List;

public class HomeSecondClassify extends RecyclerView.Adapter<HomeSecondClassify.ViewHolder> {
    public Context context;
    public OnItemClickListener onItemClickListener;
    private List<FirstCategoryBean> categoryBeans;
    public HomeSecondClassify(Context context, List<FirstCategoryBean> categoryBeans){
        this.context = context;
        this.categoryBeans = categoryBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_second_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FirstCategoryBean categoryBean = categoryBeans.get(position);
        holder.tvClassify.setText(categoryBean.getName());
        // The layout must give tvClassify a background, because the tint is applied to it
        // directly; SRC_IN keeps the drawable's shape and replaces its colour.
        Drawable background = holder.tvClassify.getBackground();
        background.setColorFilter(Color.parseColor(categoryBean.isCheck() ? "#FB4A1B" : "#F9F9F9"),  PorterDuff.Mode.SRC_IN);
        holder.tvClassify.setTextColor(context.getResources().getColor(categoryBean.isCheck() ? R.color.white : R.color.black));
        holder.tvClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < categoryBeans.size(); i++) {
                    categoryBeans.get(i).setCheck(false);
                }
                categoryBeans.get(position).setCheck(true);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(categoryBean,position);
                }
                // A full redraw is needed because the previously checked row, wherever it is in
                // the list, must lose its tint.
                notifyDataSetChanged();
            }

        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvClassify;
        public ViewHolder(View itemView) {
            super(itemView);
            tvClassify  = itemView.findViewById(R.id.tvClassify);
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeans == null ? 0 : categoryBeans.size();
    }

    /**
     * Stores the caller's list without copying it; addData then appends into that same list, so
     * the list must be non-null and modifiable.
     */
    public void setData(List<FirstCategoryBean> categoryBeans){
        this.categoryBeans = categoryBeans;
        notifyDataSetChanged();
    }

    public void addData(List<FirstCategoryBean> categoryBeans){
        this.categoryBeans.addAll(categoryBeans);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
