/*
 * Shows integral sell offers, one row per IntegralSellBean, with the seller's avatar, nickname,
 * integral amount and money value. AvatarHelper builds the avatar URL from the user id, and
 * GlideUtil loads it as a circle. Tapping a row's buy area hands its position and bean to the
 * optional OnBuyIntegralCallback. The list can be replaced, appended to in bulk or by one item, or
 * have one item removed, and each of these is followed by a full refresh.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.IntegralSellBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.List;

public class BuyIntegralAdapter extends RecyclerView.Adapter<BuyIntegralAdapter.ViewHolder> {


    private Context context;
    private List<IntegralSellBean> list;

    public BuyIntegralAdapter(Context context, List<IntegralSellBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public BuyIntegralAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_buy_integral, parent, false);
        return new BuyIntegralAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntegralSellBean bean = list.get(position);

        String url = AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserId());
        holder.tvNickname.setText(bean.getNickName());
        // Appending an empty string turns the amount into text before it is shown.
        holder.tvIntegralCount.setText(bean.getOperationAmount() + "");
        // The money value is shown after a "￥" sign, e.g. 12.5 gives "￥12.5".
        holder.tvMarketValue.setText("￥" + bean.getMoney());
        GlideUtil.displayCircle(context, url, holder.ivHead);

        holder.llBuy.setOnClickListener(view -> {
            if (onBuyIntegralCallback != null) {
                // The bean passed on is the one captured when this row was bound.
                onBuyIntegralCallback.buyIntegral(position, bean);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        TextView tvNickname;
        TextView tvIntegralCount;
        TextView tvMarketValue;
        LinearLayout llBuy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            tvNickname = (TextView) itemView.findViewById(R.id.tvNickname);
            tvIntegralCount = (TextView) itemView.findViewById(R.id.tvIntegralCount);
            tvMarketValue = (TextView) itemView.findViewById(R.id.tvMarketValue);
            llBuy = (LinearLayout) itemView.findViewById(R.id.llBuy);

        }
    }

    public void setData(List<IntegralSellBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void addData(List<IntegralSellBean> list) {
        // Mutates the held list, so the list must not be null, and a list passed to the
        // constructor or setData grows as well.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(IntegralSellBean list) {
        this.list.add(list);
        notifyDataSetChanged();
    }

    public void removeData(IntegralSellBean list) {
        // Removes the first element equal to the argument; with no match the list is unchanged,
        // but the adapter still refreshes.
        this.list.remove(list);
        notifyDataSetChanged();
    }


    /**
     * While this is null, buy taps are ignored.
     */
    public OnBuyIntegralCallback onBuyIntegralCallback;

    public interface OnBuyIntegralCallback {
        void buyIntegral(int position, IntegralSellBean bean);
    }

    public void setOnBuyIntegralCallback(OnBuyIntegralCallback onBuyIntegralCallback) {
        this.onBuyIntegralCallback = onBuyIntegralCallback;
    }
}
