/*
 * Shows first-level categories as a single-choice row, marking the checked category with bold text
 * and a visible line view. A tap clears the check flag on every bean in mList, sets it on the
 * tapped bean, tells the listener, and then redraws all rows so that only one stays marked.
 */
package com.shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.zenverio.im.R;
import com.yk.shopping.bean.FirstCategoryBean;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;

import java.util.List;

public class HomeFirstClassify extends BaseRecycleViewAdapter<FirstCategoryBean, ViewHolder> {

    public OnItemClickListener onItemClickListener;

    public HomeFirstClassify(Context context, List<FirstCategoryBean> mList) {
        super(context, mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_home_first_classify, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FirstCategoryBean firstCategoryBean = mList.get(position);
        holder.setText(R.id.tvClassify, firstCategoryBean.getName());
        TextView tvClassify = holder.getView(R.id.tvClassify);
        View line = holder.getView(R.id.view);
        // Both the typeface and the line visibility are set explicitly on each bind, because
        // recycled holders keep the previous row's style.
        tvClassify.setTypeface(firstCategoryBean.isCheck() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        if (firstCategoryBean.isCheck()) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.tvClassify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setCheck(false);
                }
                mList.get(position).setCheck(true);
                // The listener runs after the flags change, so it already sees the new selection
                // in the list; the redraw comes after it.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(firstCategoryBean, position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
