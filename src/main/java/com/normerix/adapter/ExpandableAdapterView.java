/*
 * Flattens a two-level catalogue into one RecyclerView list, in which each chapter bean is
 * followed by its contents only while the bean is marked expanded. getItemCount rebuilds the flat
 * objects list on every call and hands it to the UI change listener. getItemViewType and
 * onBindViewHolder index into that list, so they depend on it having been rebuilt for the current
 * expand state. Tapping a chapter row flips its flag and redraws; tapping a content row reports
 * the view, position and entry to the item click listener.
 */
package com.normerix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.bean.CatalogueBean;
import com.normerix.bean.ChildItem;
import com.normerix.bean.ParentItem;
import com.normerix.inter.OnItemViewClickListener;
import com.normerix.inter.OnUIChangeListener;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapterView extends RecyclerView.Adapter {
    /**
     * The layout ids double as view types, so onCreateViewHolder can inflate straight from the
     * type it receives.
     */
    private static final int VIEW_PARENT = R.layout.item_catalogue_one;
    private static final int VIEW_CHILD = R.layout.item_catalogue_two;
    private List<CatalogueBean> provinces;
    /**
     * Flattened rows, parents and their visible children in display order; counting, typing and
     * binding all share it.
     */
    private List<Object> objects = new ArrayList<>();
    private OnUIChangeListener onUIChangeListener;
    private OnItemViewClickListener onItemViewClickListener;

    /**
     * Keeps the caller's list itself, so expand flags set here are visible to the caller and the
     * other way round.
     */
    public ExpandableAdapterView(List<CatalogueBean> item) {
        provinces = item;
    }

    public void setOnUIChangeListener(OnUIChangeListener onUIChangeListener) {
        this.onUIChangeListener = onUIChangeListener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_PARENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(VIEW_PARENT, parent, false);
            holder = new ParentHolder(view);
        } else if (viewType == VIEW_CHILD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(VIEW_CHILD, parent, false);
            holder = new ChildHolder(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ParentHolder) {
            ParentHolder p = (ParentHolder) holder;
            CatalogueBean province = (CatalogueBean) objects.get(position);
            p.textView.setText(province.getName());

            // The toggle relies on notifyDataSetChanged making RecyclerView call getItemCount
            // again, which re-flattens the list with the new expand state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CatalogueBean catalogueBean = (CatalogueBean) objects.get(position);
                    catalogueBean.setExpand(!catalogueBean.isExpand());
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof ChildHolder) {
            ChildHolder c = (ChildHolder) holder;
            final CatalogueBean.Contents city = (CatalogueBean.Contents) objects.get(position);
            c.textView.setText(city.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Content taps are dropped while no item click listener is set.
                    if (onItemViewClickListener != null) {
                        CatalogueBean.Contents contents = city;
                        onItemViewClickListener.setOnViewClickListener(holder.itemView, position, contents);
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        // Example: with two chapters, the first expanded with three contents, count starts at 2
        // and grows by 3 to 5. Objects then holds chapter 1, its three contents, then chapter 2.
        objects.clear();
        int count = provinces.size();
        for (int i = 0; i < provinces.size(); i++) {
            objects.add(provinces.get(i));
            if (provinces.get(i).isExpand()) {
                count += provinces.get(i).getContents().size();
                objects.addAll(provinces.get(i).getContents());
            }
        }
        if (onUIChangeListener != null)
            onUIChangeListener.getItems(objects);
        return count;
    }
    @Override
    public int getItemViewType(int position) {
        // The type follows the marker interface of the flattened entry; an entry that is neither
        // gets 0.
        if (objects.get(position) instanceof ParentItem) {
            return VIEW_PARENT;
        } else if (objects.get(position) instanceof ChildItem) {
            return VIEW_CHILD;
        }
        return 0;
    }
    public List<Object> getObjects() {
        return objects;
    }
    class ParentHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ParentHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView tvType;
        public ChildHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvContent);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }
}
