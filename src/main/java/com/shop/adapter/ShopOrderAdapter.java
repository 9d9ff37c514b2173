/*
 * Shows shop orders in a RecyclerView, one card per order, with the picture, name, spec text and
 * count taken from the first entry of the order's goods list. The ViewHolder looks up its views
 * once in its constructor, and bind refills them on every onBindViewHolder call. bind chooses
 * between a split cash price and an integral value, and shows action buttons by the order status
 * string. Every tap goes to the one shared click listener as the row's current adapter position
 * plus an action code from 0 to 4, so the caller decides what each action does.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverio.im.R;
import com.yk.shopping.bean.OrderListBean;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class ShopOrderAdapter extends RecyclerView.Adapter<ShopOrderAdapter.ViewHolder> {

    /**
     * Used only to get a LayoutInflater when new rows are created.
     */
    private Context context;
    /**
     * Backing list of orders: setData swaps the reference, addData appends into it, and
     * getItemCount treats null as zero rows.
     */
    private List<OrderListBean.ListBean> list;
    /**
     * May be null; each click handler checks it before calling, so taps are then ignored.
     */
    private OnRecyclerMultipleClickListener listener;

    public ShopOrderAdapter(Context context, List<OrderListBean.ListBean> list, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list reference instead of copying it, so changes the caller later makes
     * to that list show up after the next refresh.
     */
    public void setData(List<OrderListBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Appends into the current list object itself, which is the one handed in through the
     * constructor or setData, then redraws every row.
     */
    public void addData(List<OrderListBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits to it change what the adapter shows.
     */
    public List<OrderListBean.ListBean> getData() {
        return list;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llParent;
        TextView tvOrderNumber;// 订单号
        TextView status;
        SimpleDraweeView pic;
        TextView name;
        TextView type;
        TextView num;
        TextView price1;
        TextView price2;
        TextView time;
        TextView content;
        TextView tvCopy;//复制
        TextView tvSend;
        TextView tvAgreeReturn;//退货
        TextView tvRefuseReturn;//拒绝
        LinearLayout ll_price;
        TextView tvIntegral;


        public ViewHolder(View view) {
            super(view);
            llParent = view.findViewById(R.id.llParent);
            tvOrderNumber = view.findViewById(R.id.tvOrderNumber);
            status = view.findViewById(R.id.status);
            pic = view.findViewById(R.id.pic);
            name = view.findViewById(R.id.name);
            type = view.findViewById(R.id.type);
            num = view.findViewById(R.id.num);
            price1 = view.findViewById(R.id.priceList1);
            price2 = view.findViewById(R.id.priceList2);
            time = view.findViewById(butterknife.R.id.time);
            content = view.findViewById(R.id.content);
            ll_price = view.findViewById(R.id.ll_price);
            tvIntegral = view.findViewById(R.id.tvIntegral);
            tvCopy = view.findViewById(R.id.tvCopy);
            tvSend = view.findViewById(R.id.tvSend);
            tvAgreeReturn = view.findViewById(R.id.tvAgreeReturn);
            tvRefuseReturn = view.findViewById(R.id.tvRefuseReturn);

        }

        private void bind(OrderListBean.ListBean entity) {
            String orderStatus = entity.getOrderStatus();
            tvOrderNumber.setText("订单编号:" + entity.getOrderSn());
            status.setText(entity.getOrderStatusText());
            pic.setImageURI(entity.getGoodsList().get(0).getPicUrl());
            name.setText(entity.getGoodsList().get(0).getGoodsName());
            StringBuffer specification = new StringBuffer();
            List<String> specificationsList = entity.getGoodsList().get(0).getSpecifications();
            // Joins the spec values with commas but none after the last: j is advanced before the
            // check, so only entries that still have a successor get a comma, e.g. ["red", "XL"]
            // gives "red,XL" and an empty list gives "".
            for (int j = 0; j < specificationsList.size(); ) {
                String s = specificationsList.get(j);
                j++;
                if (j < entity.getGoodsList().get(0).getSpecifications().size()) {
                    specification.append(s).append(",");
                } else {
                    specification.append(s);
                }
            }
            type.setText(specification.toString());
            num.setText("x" + entity.getGoodsList().get(0).getNumber());
            // When the first goods entry's status flag is true, the price layout is hidden and the
            // actual price is shown as plain integral text; otherwise the price is split into an
            // integer part and a decimal part for the two price views.
            boolean aBoolean = entity.getGoodsList().get(0).isStatus();
            ll_price.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            tvIntegral.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            if (aBoolean) {
                tvIntegral.setText(String.valueOf(entity.getActualPrice()));
            } else {
                // 判断是否存在小数点
                if (String.valueOf(entity.getActualPrice()).contains(".")) {
                    // The dot is escaped because split takes a regex, e.g. "12.5" gives "12" and
                    // ".5"; a value whose text has no dot, such as "30", takes the else branch and
                    // shows "30" with ".00".
                    String[] split = String.valueOf(entity.getActualPrice()).split("\\.");
                    price1.setText(split[0]);
                    price2.setText("." + split[1]);
                } else {
                    price1.setText(String.valueOf(entity.getActualPrice()));
                    price2.setText(".00");
                }
            }
            time.setText(entity.getOrderTime());
            // The summary line uses the first goods entry's quantity and price, not totals over
            // the whole goods list.
            content.setText("共" + entity.getGoodsList().get(0).getNumber() + "件商品  实付款" + entity.getGoodsList().get(0).getPrice() + "  (免运费)");

            // The send button appears only for status "201", and both return buttons only for
            // "202"; any other status hides all three, and because this runs on every bind a
            // recycled row never keeps buttons from an earlier order.
            tvSend.setVisibility(orderStatus.equals("201") ? View.VISIBLE : View.GONE);
            tvRefuseReturn.setVisibility(orderStatus.equals("202") ? View.VISIBLE : View.GONE);
            tvAgreeReturn.setVisibility(orderStatus.equals("202") ? View.VISIBLE : View.GONE);
            // Listeners are reattached on every bind, and getAdapterPosition is read at tap time,
            // so the reported position follows the row if the list shifts. Action codes are 0
            // copy, 1 send, 2 agree to return, 3 refuse return and 4 the whole card.
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onclick(getAdapterPosition(), 0);
                    }
                }
            });
            tvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onclick(getAdapterPosition(), 1);
                    }
                }
            });
            tvAgreeReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onclick(getAdapterPosition(), 2);
                    }
                }
            });
            tvRefuseReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onclick(getAdapterPosition(), 3);
                    }
                }
            });
            llParent.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 4);
                }
            });
        }
    }


}
