/*
 * Lists the product's variants, one row each with picture, spec text, stock count and prices. The
 * type field picks the price layout: 0 shows the original price plus discount and VIP prices when
 * present, and any other value shows only the integral text taken from getPrice. Taps on the edit
 * label and on the picture go to the owner's OnItemClickCallback with the bound position, so
 * editing and picture upload are left to the caller.
 */
package com.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.ProductListBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;

import java.util.List;

public class SpecGoodsAdapter extends RecyclerView.Adapter<SpecGoodsAdapter.ViewHolder> {

    private Context context;
    private List<ProductListBean> productList;

    public OnItemClickCallback onItemClickCallback;
    /**
     * Defaults to 0; setType does not refresh rows, so rows already bound keep their old price
     * layout until they are bound again.
     */
    private int type;

    public SpecGoodsAdapter(Context context, List<ProductListBean> list) {
        this.context = context;
        this.productList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spec_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductListBean bean = productList.get(position);
        GlideEngine.loadImage(context, holder.ivPic, bean.getUrl());
        StringBuffer stringBuffer = new StringBuffer();
        List<String> specifications = bean.getSpecifications();
        // Each spec value is followed by a space, the last one included, e.g. ["red", "XL"] gives
        // "red XL ".
        for (int i = 0; i < specifications.size(); i++) {
            stringBuffer.append(specifications.get(i)).append(" ");
        }
        holder.tvSpec.setText(stringBuffer.toString());
        holder.tvInventory.setText("库存" + bean.getNumber() + "件");
        // INVISIBLE keeps the original price's space in the layout in integral mode, while GONE
        // removes the integral text entirely in cash mode.
        holder.tvOldGoodsPrice.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.tvIntegral.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (type == 0) {
            holder.tvOldGoodsPrice.setText("￥" + bean.getPrice());
            // A discount or VIP price that is null, empty or the string "0" counts as absent and
            // its view is hidden.
            if (TextUtils.isEmpty(bean.getDiscountPrice()) || bean.getDiscountPrice().equals("0")) {
                holder.tvGoodsPrice.setVisibility(View.GONE);
            } else {
                holder.tvGoodsPrice.setVisibility(View.VISIBLE);
                holder.tvGoodsPrice.setText("￥" + bean.getDiscountPrice());
            }
            if (TextUtils.isEmpty(bean.getVipPrice()) || bean.getVipPrice().equals("0")) {
                holder.tvVipPrice.setVisibility(View.GONE);
            } else {
                holder.tvVipPrice.setVisibility(View.VISIBLE);
                holder.tvVipPrice.setText("￥" + bean.getVipPrice());
            }
        } else {
            holder.tvGoodsPrice.setVisibility(View.GONE);
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tvIntegral.setText(bean.getPrice());
        }
        // The position and bean are captured when the row is bound, so both callbacks report the
        // values from that bind.
        holder.tvEdit.setOnClickListener(view -> {
            if (onItemClickCallback != null) {
                onItemClickCallback.onEditGoods(position, bean);
            }
        });
        holder.ivPic.setOnClickListener(view -> {
            if (onItemClickCallback != null) {
                onItemClickCallback.upGoodsPic(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList == null ? 0 : productList.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<ProductListBean> list) {
        this.productList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which is the caller's list from the constructor or
     * setData.
     */
    public void addData(List<ProductListBean> list) {
        this.productList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ProductListBean bean) {
        productList.add(bean);
        notifyDataSetChanged();
    }

    public void removeData(ProductListBean bean) {
        productList.remove(bean);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ProductListBean> getDataList() {
        return productList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvSpec;
        TextView tvInventory;
        TextView tvGoodsPrice;
        TextView tvOldGoodsPrice;
        TextView tvVipPrice;
        TextView tvIntegral; // 积分
        TextView tvEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvSpec = itemView.findViewById(R.id.tvSpec);
            tvInventory = itemView.findViewById(R.id.tvInventory);
            tvGoodsPrice = itemView.findViewById(R.id.tvGoodsPrice);
            tvOldGoodsPrice = itemView.findViewById(R.id.tvOldGoodsPrice);
            tvVipPrice = itemView.findViewById(R.id.tvVipPrice);
            tvIntegral = itemView.findViewById(R.id.tvIntegral);
            tvEdit = itemView.findViewById(R.id.tvEdit);
        }
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public interface OnItemClickCallback {

        void onEditGoods(int position, ProductListBean bean);

        void upGoodsPic(int position);
    }


}
