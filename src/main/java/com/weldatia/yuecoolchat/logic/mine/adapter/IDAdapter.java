/*
 * Feeds a list-style view with reserved number entries, each row showing the number and a price
 * prefixed with ￥. The public type field, set by the caller, chooses both the row image ("id" or
 * "group") and which details screen a tap opens. Any other value leaves the image unset and makes
 * taps do nothing. Only the second constructor supplies groupInfoForInit, which is forwarded on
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

public class IDAdapter extends BaseAdapter {
    private Context context;
    private List<PrettyNumberBean.ReservedNumbersBean> list;
    /**
     * Read on every bind and again inside the click handler, so a change affects taps even on rows
     * not yet rebound.
     */
    public String type;
    private String groupInfoForInit;


    public IDAdapter(Context context, List<PrettyNumberBean.ReservedNumbersBean> list) {
        this.context = context;
        this.list = list;
    }


    public IDAdapter(Context context, List<PrettyNumberBean.ReservedNumbersBean> list, String groupInfoForInit) {
        this.context = context;
        this.list = list;
        this.groupInfoForInit = groupInfoForInit;
    }


    @Override
    public int getCount() {
        // A null list yields an empty view instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0, so entries are reached only through the
        // list held here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates without a parent only when no recycled view is supplied; the child views are
        // looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yiyu_item_id, null);
        }
        ImageView imgType = convertView.findViewById(R.id.img_type);
        TextView tvId = convertView.findViewById(R.id.tv_id);
        TextView tvMoney = convertView.findViewById(R.id.tv_money);

        if ("id".equals(type)) {
            imgType.setImageResource(R.mipmap.yiyu_idbg);
        }

        if ("group".equals(type)) {
            imgType.setImageResource(R.mipmap.yiyu_idgroup);
        }

        tvId.setText("" + list.get(position).getNumber());
        tvMoney.setText("￥" + list.get(position).getMoney());


        // A new listener is set on each bind, capturing this call's position, so a recycled view
        // opens the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("id".equals(type)) {
                    Intent intent = new Intent(context, IDDetailsActivity.class);
                    // The entry is cast to Serializable for the extra, so the bean type must
                    // implement it or the cast throws.
                    intent.putExtra("bean", (Serializable) list.get(position));
                    context.startActivity(intent);
                }

                if ("group".equals(type)) {
                    Intent intent = new Intent(context, GroupIDDetailsActivity.class);
                    intent.putExtra("bean", (Serializable) list.get(position));
                    // Added only when non-empty; with the first constructor the field stays null,
                    // so no extra is sent.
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
