/*
 * Feeds an adapter-backed list or grid widget with category entries, each row drawn from
 * item_service_classify as a Glide-loaded image plus a name. getView recycles row views by storing
 * their looked-up child views in a MyViewHolder set as the view tag. As a result, findViewById
 * runs only once per inflated row.
 */
package com.yk.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.shopping.R;
import com.yk.shopping.bean.ShopClassifyBean;

import java.util.List;

public class ServiceClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<ShopClassifyBean> shopClassifyBeans;

    public ServiceClassifyAdapter(Context context, List<ShopClassifyBean> classifyBeans) {
        this.context = context;
        shopClassifyBeans = classifyBeans;
    }

    @Override
    public int getCount() {
        return shopClassifyBeans == null ? 0 : shopClassifyBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields a null item rather than an exception.
        return shopClassifyBeans == null ? null : shopClassifyBeans.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a row only while the list order stays
        // fixed.
        return position;
    }
    class MyViewHolder {
        ImageView ivClassify;
        TextView tvClassify;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        View view = null;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            // Inflated without a parent, so the item root's layout params are not resolved against
            // the container.
            view = LayoutInflater.from(context).inflate(R.layout.item_service_classify, null);
            myViewHolder.ivClassify = view.findViewById(R.id.ivClassify);
            myViewHolder.tvClassify = view.findViewById(R.id.tvClassify);
            view.setTag(myViewHolder);
        } else {
            view = convertView;
            // A recycled view already carries the holder that the branch above set as its tag.
            myViewHolder = (MyViewHolder) view.getTag();
        }
        ShopClassifyBean shopClassifyBean = shopClassifyBeans.get(position);
        Glide.with(context).load(shopClassifyBean.getImgUrl()).into(myViewHolder.ivClassify);
        myViewHolder.tvClassify.setText(shopClassifyBean.getName());
        return view;
    }
}
