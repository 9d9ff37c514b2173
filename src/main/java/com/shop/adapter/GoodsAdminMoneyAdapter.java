/*
 * Lists a shop's goods for back-office management, in one of two row layouts chosen by spanSize.
 * The owner calls setSpanSize with the on-sale flag before rows are created, then loads data with
 * setList or addList. Each bind shows the image, name, brief, sales, the struck-through counter
 * price, the retail price split into whole and fraction parts, and a VIP price when it is above
 * zero. Button taps go to OnOptionBtnCallback, while the holder also reports row taps to
 * OnRecyclerMultipleClickListener.
 */
package com.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.ConsultationRecordBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shop.bean.GoodsBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 商铺后台中商品管理
 */

public class GoodsAdminMoneyAdapter extends RecyclerView.Adapter<GoodsAdminMoneyAdapter.Holder> {
    /**
     * Starts empty and is never replaced, only cleared and refilled, so getmData returns the live
     * backing list.
     */
    private List<GoodsBean> mData = new ArrayList<>();

    private OnRecyclerMultipleClickListener listener;

    /**
     * 0 selects item_goods_admin_money and any other value selects item_goods_admin_integral; only
     * 1 also looks up and fills tvDiscountPrice.
     */
    private int spanSize = 0;

    /**
     * Applies to every row: true labels the shelf button 下架 and false labels it 上架, and the same
     * value is passed to onUpDownGoods.
     */
    private boolean isOnSale;

    private Context context;

    public GoodsAdminMoneyAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Call this before holders are created, since the layout choice and the tvDiscountPrice lookup
     * both read spanSize when a holder is built.
     */
    public void setSpanSize(int size, boolean isOnSale) {
        this.spanSize = size;
        this.isOnSale = isOnSale;
    }

    /**
     * Replaces all rows; addList instead appends to the current ones.
     */
    public void setList(List<GoodsBean> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void addList(List<GoodsBean> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public List<GoodsBean> getmData() {
        return mData;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(spanSize == 0 ? R.layout.item_goods_admin_money : R.layout.item_goods_admin_integral
                        , parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final GoodsBean vo = mData.get(position);
        GlideEngine.loadImage(context, holder.pic, vo.getPicUrl());
        holder.name.setText(vo.getName());
        holder.content.setText(vo.getBrief());
        holder.type.setText("库存 ");
        holder.num.setText("销量 " + vo.getSalesVolume());

        String price = vo.getCounterPrice();

        holder.tvOldPrice.setText(price);
        // Splits on a literal dot: 12.5 shows as 12 and .5, while 12 shows as 12 and .00.
        String[] priceLists = vo.getRetailPrice().split("\\.");
        holder.priceList1.setText(priceLists[0]);
        holder.priceList2.setText(priceLists.length > 1 ? "." + priceLists[1] : ".00");

        String priceVip = vo.getVipPrice();
        // The VIP block and plus icon show only for a non-empty price above zero; 0 or 0.00 hides
        // them just as an empty value does.
        if (!TextUtils.isEmpty(priceVip)) {
            if (new BigDecimal(priceVip).compareTo(new BigDecimal("0")) <= 0) {
                holder.ll_price_vip.setVisibility(View.GONE);
                holder.ivPlus.setVisibility(View.GONE);
            } else {
                holder.ll_price_vip.setVisibility(View.VISIBLE);
                holder.ivPlus.setVisibility(View.VISIBLE);
                String[] priceVips = priceVip.split("\\.");
                holder.priceVip1.setText(priceVips[0]);
                holder.priceVip2.setText(priceVips.length > 1 ? "." + priceVips[1] : ".00");
            }
        } else {
            holder.ll_price_vip.setVisibility(View.GONE);
            holder.ivPlus.setVisibility(View.GONE);
        }

        // Only holders built with spanSize 1 have tvDiscountPrice looked up, so only they get the
        // counter price here as well.
        if (spanSize == 1) {
            holder.tvDiscountPrice.setText(price);
        }

        // The video button is hidden on every row, so its click handler below cannot be reached
        // from the screen.
        holder.video.setVisibility(View.GONE);

        holder.pay.setText(isOnSale ? "下架" : "上架");

        holder.video.setOnClickListener(v -> {
            if (onOptionBtnCallback != null) {
                onOptionBtnCallback.payVideoCallback(vo, position);
            }
        });

        holder.del.setOnClickListener(v -> {
            if (onOptionBtnCallback != null) {
                onOptionBtnCallback.onDeleteGoods(vo, position);
            }
        });

        // A view keeps one click listener, so this replaces the pay listener set in the holder
        // constructor; taps on pay reach onUpDownGoods with the current isOnSale value.
        holder.pay.setOnClickListener(v -> {
            if (onOptionBtnCallback != null) {
                onOptionBtnCallback.onUpDownGoods(vo, isOnSale, position);
            }
        });

        // Tapping the goods area and tapping the edit button both call onLookGoodsDetail.
        holder.llGoods.setOnClickListener(v -> {
            if (onOptionBtnCallback != null) {
                onOptionBtnCallback.onLookGoodsDetail(vo);
            }
        });

        holder.edit.setOnClickListener(v -> {
            if (onOptionBtnCallback != null) {
                onOptionBtnCallback.onLookGoodsDetail(vo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout llGoods;
        SimpleDraweeView pic;
        TextView name;
        TextView content;
        TextView type;
        TextView num;

        TextView priceList1;
        TextView priceList2;
        TextView tvOldPrice;

        LinearLayout ll_price_vip;

        ImageView ivPlus;

        TextView priceVip1;
        TextView priceVip2;

        TextView video;

        TextView del;
        TextView edit;

        TextView pay;

        TextView tvDiscountPrice;

        Holder(View itemView) {
            super(itemView);

            llGoods = itemView.findViewById(R.id.llGoods);
            ll_price_vip = itemView.findViewById(R.id.ll_price_vip);
            ivPlus = itemView.findViewById(R.id.ivPlus);
            pic = itemView.findViewById(R.id.pic);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            type = itemView.findViewById(R.id.type);
            num = itemView.findViewById(R.id.num);

            priceList1 = itemView.findViewById(R.id.priceList1);
            priceList2 = itemView.findViewById(R.id.priceList2);
            tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
            priceVip1 = itemView.findViewById(R.id.priceVip1);
            priceVip2 = itemView.findViewById(R.id.priceVip2);

            video = itemView.findViewById(R.id.video);

            del = itemView.findViewById(R.id.del);
            edit = itemView.findViewById(R.id.edit);
            pay = itemView.findViewById(R.id.pay);

            // tvDiscountPrice stays null for other span sizes; onBindViewHolder only uses it under
            // the same condition.
            if (spanSize == 1) {
                tvDiscountPrice = itemView.findViewById(R.id.tvDiscountPrice);
            }

            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Row taps report code 0 with the holder's current adapter position.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });

            pay.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 2);
                }
            });
        }

        public void bind(ConsultationRecordBean bean) {

        }
    }


    public OnOptionBtnCallback onOptionBtnCallback;

    public void setOptionBtnCallback(OnOptionBtnCallback onOptionBtnCallback) {
        this.onOptionBtnCallback = onOptionBtnCallback;
    }

    /**
     * Button actions for one goods row; each is skipped when no callback is set.
     */
    public interface OnOptionBtnCallback {

        void payVideoCallback(GoodsBean vo, int position);

        void onDeleteGoods(GoodsBean goodsBean, int position);

        void onUpDownGoods(GoodsBean goodsBean, boolean isOnSale, int position);

        void onLookGoodsDetail(GoodsBean goodsBean);
    }
}
