/*
 * Binds each GoodsBean of an order to an item_my_order_detail row with its image, shop and goods
 * names, quantity, comma-joined specifications, and either a points value or a price. The rows
 * come from mList, and mContext comes from BaseRecycleViewAdapter. onCreateViewHolder inflates a
 * row and onBindViewHolder fills it for one position.
 */
package com.shop.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.shop.bean.GoodsBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;

import java.util.List;

public class MyOrderDetailAdapter extends BaseRecycleViewAdapter<GoodsBean, ViewHolder> {
    public MyOrderDetailAdapter(Context context, List<GoodsBean> mList) {
        super(context, mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsBean bean = mList.get(position);
        ImageView pic = (ImageView) holder.getView(R.id.pic);
        GlideEngine.loadImage(mContext, pic, bean.getPicUrl());
        holder.setText(R.id.shopName, bean.getShopName())
                .setText(R.id.name, bean.getGoodsName())
                .setText(R.id.num, bean.getNumber());

        // Joins the specifications with commas and no trailing comma, so ["red", "XL"] becomes
        // "red,XL". An empty list gives an empty string, which also clears a recycled row.
        List<String> specifications = bean.getSpecifications();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < specifications.size(); i++) {
            if (i + 1 == specifications.size()) {
                buffer.append(specifications.get(i));
            } else {
                buffer.append(specifications.get(i));
                buffer.append(",");
            }
        }
        holder.setText(R.id.type, buffer.toString());
        // status picks the price form. When true, tvIntegral is shown with the integral value and
        // ll_price is hidden; when false it is the other way round. tvPrice is filled in both
        // cases.
        boolean status = bean.isStatus();
        holder.setVisible(R.id.tvIntegral, bean.isStatus());
        holder.setVisible(R.id.ll_price, !bean.isStatus());
        TextView tvPrice = (TextView) holder.getView(R.id.tvPrice);
        String price = bean.getPrice();
        if (status) {
            holder.setText(R.id.tvIntegral, bean.getIntegral());
        }
        String[] split = price.split("\\.");//注意："." 在正则表达式中，是通配符, 所以引用的时候应加上反斜杠，"\\."
        // With a decimal point, "12.50" splits into ["12", "50"] and the span runs from index 2 to
        // 5, so ".50" is drawn at 11dp while "12" keeps the TextView's own size.
        // SPAN_EXCLUSIVE_INCLUSIVE makes the span also cover any text later appended at its end.
        if (split.length > 1) {
            SpannableString spannableString = new SpannableString(price);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(11, true);//设置字体大小
            spannableString.setSpan(span, split[0].length(), price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvPrice.setText(spannableString);
        } else {
            tvPrice.setText(price);
        }


    }
}
