/*
 * Shows first-level categories as a single-choice list of CheckedTextView rows. A tap clears every
 * item's check flag, marks the tapped item, reports it to the optional OnItemClickListener and
 * redraws the whole list. The check state lives on the FirstCategoryBean objects themselves, so
 * the caller's list and the adapter share it.
 */
package com.yk.shopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yk.shopping.R;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.FirstCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    private Context context;
    private List<FirstCategoryBean> dataList;
    public OnItemClickListener onItemClickListener;

    public ClassifyAdapter(Context context,ArrayList<FirstCategoryBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false keeps the item XML's layout params
        // without adding the view to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.tvClassify.setText(dataList.get(i).getName());
        viewHolder.tvClassify.setChecked(dataList.get(i).isCheck());
        viewHolder.tvClassify.setTypeface(dataList.get(i).isCheck()? Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
        // The handler keeps the bind-time index i. The loop leaves exactly one item checked, and
        // notifyDataSetChanged rebinds all rows so the checked state and bold text move to it.
        viewHolder.tvClassify.setOnClickListener(v->{
            for (int j = 0; j < dataList.size(); j++) {
                dataList.get(j).setCheck(false);
            }
            dataList.get(i).setCheck(true);
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(dataList.get(i),i);
            }
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return dataList==null?0:dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView tvClassify;
        public ViewHolder(View view){
            super(view);
            tvClassify = (CheckedTextView) view.findViewById(R.id.tvClassify);
        }
    }

    public void setData( List<FirstCategoryBean> dataList) {
        this.dataList =  dataList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list reference exactly as setData does; nothing is appended.
     */
    public void addData(ArrayList<FirstCategoryBean> dataList) {
        this.dataList =  dataList;
        notifyDataSetChanged();
    }

    public List<FirstCategoryBean> getData() {
        return dataList;
    }
}
