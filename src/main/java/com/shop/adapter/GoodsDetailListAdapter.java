/*
 * Lists the goods in an order detail through the base adapter's list, one row per GoodsBean. Each
 * bind loads the picture, joins the specification strings with commas, shows the count after an x
 * and renders the price with everything from the first comma onward in smaller text.
 */
package com.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.shop.bean.GoodsBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;

import java.util.List;

public class GoodsDetailListAdapter extends BaseRecycleViewAdapter<GoodsBean, ViewHolder> {

    public GoodsDetailListAdapter(Context context, List<GoodsBean> mList) {
        super(context, mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        GoodsBean vo = mList.get(position);
        ImageView ivPic = (ImageView) holder.getView(R.id.ivPic);
        GlideEngine.loadImage(mContext, ivPic, vo.getPicUrl());

        StringBuffer sb = new StringBuffer();
        // Joins without a trailing comma: red and XL become red,XL, and an empty specification
        // list gives an empty label.
        for (int i = 0; i < vo.getSpecifications().size(); i++) {
            if ((i + 1) == vo.getSpecifications().size()) {
                sb.append(vo.getSpecifications().get(i));
            } else {
                sb.append(vo.getSpecifications().get(i));
                sb.append(",");
            }
        }

        TextView tvPrice = (TextView) holder.getView(R.id.tvPrice);
        String rice = vo.getPrice();
        // Example: 99,50 splits into 99 and 50, so the span starts at index 2 and covers ,50; a
        // price with no comma is set unchanged.
        String[] prices = rice.split("\\,");
        if(prices.length > 1){
            SpannableString spannableString=new SpannableString(rice);
            // Passing true makes 11 a size in dp rather than pixels.
            AbsoluteSizeSpan textSpan= new AbsoluteSizeSpan(11,true);
            spannableString.setSpan(textSpan,prices[0].length(),rice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
        }else{
            tvPrice.setText(rice);
        }

        holder.setText(R.id.tvGoodsName, vo.getGoodsName())
                .setText(R.id.tvLabel, sb.toString())
                .setText(R.id.tvGoodsCount,"x"+vo.getNumber());
    }
}
