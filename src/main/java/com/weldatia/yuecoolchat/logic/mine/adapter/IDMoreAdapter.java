/*
 * Feeds a list-style view with reserved number entries, each row showing only the number. The
 * public type field, set by the caller, picks the row image ("id" or "group") and the details
 * screen a tap opens; any other value sets no image and makes taps do nothing. setList swaps the
 * data and redraws. groupInfoForInit, given only through the second constructor, is forwarded on
 * "group" taps.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;
import com.weldatia.yuecoolchat.logic.mine.GroupIDDetailsActivity;
import com.weldatia.yuecoolchat.logic.mine.IDDetailsActivity;

import java.io.Serializable;
import java.util.List;

public class IDMoreAdapter extends BaseAdapter {
    private Context context;
    private List<PrettyNumberBean.ReservedNumbersBean> list;
    /**
     * Checked on each bind and again when a row is tapped, so the click target follows the current
     * value.
     */
    public String type;
    private String groupInfoForInit;


    public IDMoreAdapter(Context context, List<PrettyNumberBean.ReservedNumbersBean> list) {
        this.context = context;
        this.list = list;
    }


    public IDMoreAdapter(Context context, List<PrettyNumberBean.ReservedNumbersBean> list, String groupInfoForInit) {
        this.context = context;
        this.list = list;
        this.groupInfoForInit = groupInfoForInit;
    }

    /**
     * Keeps the caller's list by reference, so later edits the caller makes to it appear on the
     * next redraw.
     */
    public void setList(List<PrettyNumberBean.ReservedNumbersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, such as one passed to setList, counts as no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every index, with id 0, so callers read entries from the list they
        // supplied.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the view is not recycled, then looks up the child views afresh on
            // every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.yiyu_item_id_more, null);
        }
        ImageView imgType = convertView.findViewById(R.id.img_type);
        TextView tvId = convertView.findViewById(R.id.tv_id);

        if ("id".equals(type)) {
            imgType.setImageResource(R.mipmap.yiyu_idbg);
        }

        if ("group".equals(type)) {
            imgType.setImageResource(R.mipmap.yiyu_idgroup);
        }

        tvId.setText("" + list.get(position).getNumber());

        // Replaced on each bind so the captured position matches the entry the recycled view now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("id".equals(type)) {
                    Intent intent = new Intent(context, IDDetailsActivity.class);
                    // Requires the bean to implement Serializable, since the cast happens at tap
                    // time.
                    intent.putExtra("bean", (Serializable) list.get(position));
                    context.startActivity(intent);
                }

                if ("group".equals(type)) {
                    Intent intent = new Intent(context, GroupIDDetailsActivity.class);
                    intent.putExtra("bean", (Serializable) list.get(position));
                    // Skipped when empty or null, which is always the case with the two-argument
                    // constructor.
                    if (!StringUtils.isEmpty(groupInfoForInit)) {
                        intent.putExtra("groupInfoForInit", groupInfoForInit);
                    }
                    context.startActivity(intent);
                }


            }
        });


        return convertView;
    }
}
