/*
 * Supplies rows to an AdapterView, such as a grid, from two parallel arrays that hold an icon
 * resource id and a title for each position. Row views are reused through a holder stored in each
 * view's tag. The count follows the icon array, so the title array must be at least as long.
 */
package com.galvorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenverio.im.R;

/**
 * 我的服务Adapter
 */
public class MyServiceAdapter extends BaseAdapter {

    private Context context;
    private int[] iconS;
    private String[] titleS;


    public MyServiceAdapter(Context context, int[] iconS, String[] titleS) {
        this.context = context;
        this.iconS = iconS;
        this.titleS = titleS;
    }

    @Override
    public int getCount() {
        return iconS == null ? 0 : iconS.length;
    }

    @Override
    public Object getItem(int position) {
        return iconS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        View view;
        // A new row inflates the layout and stores its looked-up views in a holder kept in the
        // tag. A reused row takes the holder back from the tag, so findViewById runs once per
        // view.
        if (convertView == null) {
            holder = new MyViewHolder();
            // Inflated with a null parent, so the layout parameters on the item layout's root are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_service, null);
            holder.ivIcon = view.findViewById(R.id.ivIcon);
            holder.tvTitle = view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) convertView.getTag();
        }
        // Glide treats the int from iconS as a drawable resource id and loads it into the recycled
        // ImageView, replacing any earlier image.
        Glide.with(context).load(iconS[position]).into(holder.ivIcon);
        holder.tvTitle.setText(titleS[position]);

        return view;
    }

    class MyViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
