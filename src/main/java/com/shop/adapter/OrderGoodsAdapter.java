/*
 * Lists one row per business in an order, showing the business name, thumbnails of at most the
 * first two goods in its cart, and the total item count. Tapping a row hands that BusinessBean to
 * the OnLookGoodsListCallback set through setOnLookGoodsListCallback. If no callback is set, the
 * tap does nothing.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.shop.bean.BusinessBean;
import com.shop.bean.GoodsBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;

import java.math.BigDecimal;
import java.util.List;

public class OrderGoodsAdapter extends BaseRecycleViewAdapter<BusinessBean, ViewHolder> {
    public OnLookGoodsListCallback onLookGoodsListCallback;

    public OrderGoodsAdapter(Context context, List<BusinessBean> mList) {
        super(context, mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BusinessBean bean = mList.get(position);
        holder.setText(R.id.tvBusinessName, bean.getName());
        List<GoodsBean> cart = bean.getCart();
        ImageView ivGoodsOne = (ImageView) holder.getView(R.id.ivGoodsOne);
        ImageView ivGoodsTwo = (ImageView) holder.getView(R.id.ivGoodsTwo);
        // Reads cart.get(0) without a size check, so each bound business needs at least one goods
        // entry.
        GlideEngine.loadImage(mContext, ivGoodsOne, cart.get(0).getPicUrl());
        // The second card, cvGoodsTwo, is shown only for two or more goods and is hidden
        // otherwise. This also resets recycled rows.
        if (cart.size() >= 2) {
            holder.setVisible(R.id.cvGoodsTwo, true);
            GlideEngine.loadImage(mContext, ivGoodsTwo, cart.get(1).getPicUrl());
        } else {
            holder.setVisible(R.id.cvGoodsTwo, false);
        }
        // Sums getNumber() across the cart with BigDecimal and keeps the running total as a plain
        // string. For numbers "2" and "3", the total goes "0", then "2", then "5". Each number
        // must parse as a decimal, or the BigDecimal constructor throws NumberFormatException.
        String count = "0";
        for (int i = 0; i < cart.size(); i++) {
            BigDecimal goodsNumber = new BigDecimal(cart.get(i).getNumber());
            BigDecimal countSoFar = new BigDecimal(count);
            BigDecimal add = goodsNumber.add(countSoFar);
            count = add.toPlainString();
        }
        holder.setText(R.id.tvAllGoodsCount, "共" + count + "件");
        // The lambda captures this row's final bean, so a tap reports the business that was bound
        // to the row.
        holder.setOnClickListener(R.id.clParent, v -> {
            if (onLookGoodsListCallback != null) {
                onLookGoodsListCallback.onLookGoodsList(bean);
            }
        });
    }

    public void setOnLookGoodsListCallback(OnLookGoodsListCallback onLookGoodsListCallback) {
        this.onLookGoodsListCallback = onLookGoodsListCallback;
    }

    public interface OnLookGoodsListCallback {
        void onLookGoodsList(BusinessBean businessBean);
    }
}
