/*
 * Binds product rows for a RecyclerView from a list of GoodsListBean.ListBean, inflating one of
 * two row layouts depending on spanSize. Each bind shows either an integral block or a price
 * block. In the price block the whole-number part of a price keeps its normal size, the decimal
 * part is shrunk, and a member price appears only when it is positive. Row taps go to the public
 * OnItemClickListener, and a shop button, shown only when isCanGoShop is set, opens ShopActivity
 * for the item's user id.
 */
package com.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.activity.ShopActivity;
import com.zenverio.im.R;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.engine.impl.GlideEngine;

import java.math.BigDecimal;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private Context context;
    //是否能够进店
    private boolean isCanGoShop;
    /**
     * Held by reference, not copied: setData stores the caller's list and addData appends into it,
     * so the list must be non-null and modifiable before addData is called.
     */
    private List<GoodsListBean.ListBean> mData;
    public OnItemClickListener onItemClickListener;
    /**
     * A value of 1 selects item_goods_list; any other value, including the default 0, selects
     * item_goods_list_two. It is read only when a holder is inflated, so holders created earlier
     * keep their layout.
     */
    private int spanSize;

    public GoodsListAdapter(Context context, List<GoodsListBean.ListBean> data) {
        this.context = context;
        this.mData = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                spanSize == 1 ? R.layout.item_goods_list : R.layout.item_goods_list_two, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Visibilities are set on every bind rather than left at layout defaults, because a
        // recycled holder still carries the settings of the row it showed before.
        GoodsListBean.ListBean listBean = mData.get(position);
        GlideEngine.loadImage(context, holder.ivGoodsPic, listBean.getPicUrl());
        holder.tvTitle.setText(listBean.getName());
        // INVISIBLE, unlike the GONE used for the other price views, keeps the space of the price
        // row in the layout while the integral block is shown.
        holder.llPrice.setVisibility(listBean.isStatus() ? View.INVISIBLE : View.VISIBLE);
        holder.llPlusPrice.setVisibility(listBean.isStatus() ? View.GONE : View.VISIBLE);
        holder.ivPlus.setVisibility(listBean.isStatus() ? View.GONE : View.VISIBLE);
        holder.llIntegral.setVisibility(listBean.isStatus() ? View.VISIBLE : View.GONE);
        if(listBean.isStatus()){
            // In integral mode the counter price is the figure shown in the integral view.
            holder.tvIntegral.setText(String.valueOf(listBean.getCounterPrice()));
        }else{
            String oldPrice = String.valueOf(listBean.getCounterPrice());
            String newPrice = String.valueOf(listBean.getRetailPrice());
            // The retail price is shown only when it is strictly above zero; with retail "0" and
            // counter "59.9", the counter price is shown. The retail value must render as a
            // decimal number, or the BigDecimal constructor throws.
            boolean isDiscount = new BigDecimal(newPrice).compareTo(new BigDecimal("0")) > 0;
            holder.tvDiscountPrice.setText(isDiscount ? newPrice : oldPrice);
            //小数部分缩小字体
            String[] tv_oldpriceStr = holder.tvDiscountPrice.getText().toString().split("\\.");
            // The split is on a literal dot, so "59.90" gives ["59", "90"] and the span below runs
            // from index 2 to the end, shrinking ".90" to 11 dp; "59" with no dot gives a
            // zero-length span and nothing changes.
            if (tv_oldpriceStr.length > 0) {
                SpannableString spannableString = new SpannableString(holder.tvDiscountPrice.getText());
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), tv_oldpriceStr[0].length(),
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvDiscountPrice.setText(spannableString);
            }
            //判断是否有会员价
            if (TextUtils.isEmpty(listBean.getVipPrice()) || new BigDecimal(listBean.getVipPrice()).compareTo(new BigDecimal("0")) <= 0) {
                holder.tvPlusPrice.setVisibility(View.GONE);
                holder.ivPlus.setVisibility(View.GONE);
                holder.tvType.setVisibility(View.GONE);
            } else {
                holder.tvPlusPrice.setVisibility(View.VISIBLE);
                holder.ivPlus.setVisibility(View.VISIBLE);
                holder.tvType.setVisibility(View.VISIBLE);
                String isMember = listBean.getVipPrice();
                holder.tvPlusPrice.setText(isMember);
                //字体大小
                String[] tv_plus_price_vipStr = isMember.split("\\.");
                if (tv_plus_price_vipStr.length > 0) {
                    SpannableString spannableString = new SpannableString(holder.tvPlusPrice.getText());
                    // The end index is the member price's own length, which equals the length of
                    // the text just set, so the span covers everything from the dot to the end.
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), tv_plus_price_vipStr[0].length(),
                            isMember.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvPlusPrice.setText(spannableString);
                }
            }
        }

        holder.tvPayCount.setText(listBean.getSalesVolume() + "人累计付款");
        holder.tvHighPraise.setText(listBean.getFavorableRate() + "%好评");
        // The listener is looked up at click time, so one set after binding still fires; the item
        // and position passed are those captured at this bind.
        holder.clGoods.setOnClickListener(v -> {
            if (onItemClickListener != null){
                onItemClickListener.onItemClick(listBean,position);
            }
        });
        holder.tvGoShop.setVisibility(isCanGoShop ? View.VISIBLE : View.GONE);
        holder.tvGoShop.setOnClickListener(v -> {
            // A row without a user id ignores the tap; otherwise the same id is passed as both
            // ShopActivity arguments.
            if (listBean.getUserId() == null) {
                return;
            }
            ShopActivity.startActivity(context,ShopActivity.class,listBean.getUserId(),listBean.getUserId());
        });
        holder.tvShopName.setText(listBean.getShopName());
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout clGoods;
        ImageView ivGoodsPic;
        TextView tvTitle,tvDiscountPrice,tvPlusPrice,tvPayCount,
                tvHighPraise,tvShopName,tvGoShop,tvType,tvIntegral;
        LinearLayout llPrice,llPlusPrice,llIntegral;
        ImageView ivPlus;

        public ViewHolder(View itemView) {
            super(itemView);
            clGoods = itemView.findViewById(R.id.clGoods);
            ivGoodsPic = itemView.findViewById(R.id.ivGoodsPic);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDiscountPrice = itemView.findViewById(R.id.tvDiscountPrice);
            tvPlusPrice = itemView.findViewById(R.id.tvPlusPrice);
            tvPayCount = itemView.findViewById(R.id.tvPayCount);
            tvHighPraise = itemView.findViewById(R.id.tvHighPraise);
            tvShopName = itemView.findViewById(R.id.tvShopName);
            tvGoShop = itemView.findViewById(R.id.tvGoShop);
            tvType = itemView.findViewById(R.id.tvType);
            llPrice = itemView.findViewById(R.id.llPrice);
            llPlusPrice = itemView.findViewById(R.id.llPlusPrice);
            ivPlus = itemView.findViewById(R.id.ivPlus);
            llIntegral = itemView.findViewById(R.id.llIntegral);
            tvIntegral = itemView.findViewById(R.id.tvIntegral);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    /**
     * No refresh is triggered here; the flag applies from the next bind.
     */
    public void setIsCanGoShop(boolean isCanGoShop) {
        this.isCanGoShop = isCanGoShop;
    }

    public void setData(List<GoodsListBean.ListBean> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<GoodsListBean.ListBean> data){
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<GoodsListBean.ListBean> getData(){
        return mData;
    }
}
