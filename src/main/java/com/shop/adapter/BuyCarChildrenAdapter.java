/*
 * Lists the goods of one shop's cart, one row per GoodsBean, with image, name, comma-joined
 * specifications, count, price and a marker for integral or money payment. The minus and plus
 * texts change the shown count by one and report type 1 or 2 with the row position and the new
 * count. The checkbox only reports the position and the shown count, leaving the toggle to the
 * callback owner, which is BuyCarAdapter when used there. This adapter does not write counts back
 * into the beans itself.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.GoodsBean;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;

import java.math.BigDecimal;
import java.util.List;

public class BuyCarChildrenAdapter extends RecyclerView.Adapter<BuyCarChildrenAdapter.ViewHolder> {
    private Context context;
    private List<GoodsBean> dataList;
    public OnCheckChildrenCallback onCheckChildrenCallback;
    public OnSubOrAddCallback onSubOrAddCallback;

    /**
     * Last count set by a bind or a plus/minus tap, shared by all rows; callbacks receive the
     * value just computed.
     */
    private String goodsNumber = "1";

    public BuyCarChildrenAdapter(Context context, List<GoodsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public BuyCarChildrenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_buy_car_children, null, false);
        return new BuyCarChildrenAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsBean bean = dataList.get(position);
        // Resets the shared count to this bean's number on each bind.
        goodsNumber = bean.getNumber();
        holder.cbBox.setChecked(bean.isParentChecked());
        GlideEngine.loadImage(context, holder.ivPic, bean.getPicUrl());
        holder.tvGoodsName.setText(bean.getGoodsName());
        StringBuffer buffer = new StringBuffer();
        // Joins specifications with commas and none after the last, e.g. ["Red", "XL"] gives
        // "Red,XL"; an empty list gives empty text.
        for (int i = 0; i < bean.getSpecifications().size(); i++) {
            if ((i + 1) == bean.getSpecifications().size()) {
                buffer.append(bean.getSpecifications().get(i));
            } else {
                buffer.append(bean.getSpecifications().get(i));
                buffer.append(",");
            }
        }
        holder.tvLabel.setText(buffer.toString());
        holder.tvCount.setText(bean.getNumber());
        holder.tvPrice.setText(bean.getPrice());


        holder.tvSub.setOnClickListener(view -> {
            // The count is read from the TextView, not the bean, so repeated taps build on what is
            // shown.
            String count = holder.tvCount.getText().toString();
            // Stops at "0", so this path never takes the count below zero: "1" becomes "0", and a
            // further tap does nothing.
            if (count.equals("0")) {
                return;
            }
            // BigDecimal keeps the text exact, e.g. "3" minus 1 gives "2" via toPlainString; text
            // that is not a number makes the constructor throw NumberFormatException.
            BigDecimal countBig = new BigDecimal(count);
            BigDecimal countBig2 = new BigDecimal("1");
            goodsNumber = countBig.subtract(countBig2).toPlainString();

            holder.tvCount.setText(goodsNumber);
            if (onSubOrAddCallback != null) {
                onSubOrAddCallback.onSubOrAddSuccess(1, position, goodsNumber);
            }
        });

        // Adding has no upper bound; "9" becomes "10" and is reported with type 2.
        holder.tvAdd.setOnClickListener(view -> {
            String count = holder.tvCount.getText().toString();
            BigDecimal countBig = new BigDecimal(count);
            BigDecimal countBig2 = new BigDecimal("1");
            goodsNumber = countBig.add(countBig2).toPlainString();

            holder.tvCount.setText(goodsNumber);
            if (onSubOrAddCallback != null) {
                onSubOrAddCallback.onSubOrAddSuccess(2, position, goodsNumber);
            }
        });

        holder.cbBox.setOnClickListener(view -> {
            if (onCheckChildrenCallback != null) {
                // Passes the count currently shown so the parent can store it along with the
                // toggled selection.
                onCheckChildrenCallback.onCheckChildren(position, holder.tvCount.getText().toString());
            }
        });

        // isStatus true shows the integral image and hides the money text; false does the reverse.
        if (bean.isStatus()) {
            holder.tvIntegralType.setVisibility(View.VISIBLE);
            holder.tvMoneyType.setVisibility(View.GONE);
        } else {
            holder.tvIntegralType.setVisibility(View.GONE);
            holder.tvMoneyType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbBox;
        ImageView ivPic;
        TextView tvGoodsName;
        TextView tvLabel;
        TextView tvPrice;
        TextView tvSub;
        TextView tvAdd;
        TextView tvCount;
        TextView tvMoneyType;
        ImageView tvIntegralType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbBox = (CheckBox) itemView.findViewById(R.id.cbBox);
            ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tvGoodsName);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvSub = (TextView) itemView.findViewById(R.id.tvSub);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            tvMoneyType = (TextView) itemView.findViewById(R.id.tvMoneyType);
            tvIntegralType = (ImageView) itemView.findViewById(R.id.tvIntegralType);
        }
    }

    public interface OnCheckChildrenCallback {
        void onCheckChildren(int position, String goodsNumber);
    }

    public void setOnCheckChildrenCallback(OnCheckChildrenCallback onCheckChildrenCallback) {
        this.onCheckChildrenCallback = onCheckChildrenCallback;
    }

    public interface OnSubOrAddCallback {
        void onSubOrAddSuccess(int type, int childrenPosition, String goodsNumber);
    }

    public void setOnSubOrAddCallback(OnSubOrAddCallback onSubOrAddCallback) {
        this.onSubOrAddCallback = onSubOrAddCallback;
    }
}
