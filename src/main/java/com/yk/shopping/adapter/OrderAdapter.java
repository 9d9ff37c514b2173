/*
 * Renders order summaries, building each row from the order's first goods entry, and routes every
 * tap to one OnRecyclerMultipleClickListener as an adapter position plus an action code. The codes
 * are 0 for the whole row, 1 cancel, 2 pay, 3 confirm, 4 delete, 5 comment, 6 the inner parent
 * layout, 7 refund request and 8 the look button. setFrom must be called before the first bind,
 * because bind compares the from string with "list" to decide whether status, order time and
 * action buttons show. Which action buttons appear depends on the order's handle-option flags.
 */
package com.yk.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yk.shopping.R;
import com.yk.shopping.bean.OrderListBean;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.Holder> {
    /**
     * Starts as an empty list, so getItemCount and addList work before any setList call.
     */
    private List<OrderListBean.ListBean> list=new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private String from;

    public void setList(List<OrderListBean.ListBean> list) {
        // When a different list arrives, the old list object is emptied first, which also empties
        // any reference obtained earlier from getList. The new list is then held by reference, not
        // copied.
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<OrderListBean.ListBean> list) {
        // Appends into whatever list object is currently held, which after setList is the caller's
        // own list.
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public List<OrderListBean.ListBean> getList() {
        return list;
    }


    public OrderAdapter(OnRecyclerMultipleClickListener listener){
        this.listener = listener;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 :list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout llParent,llOrderTime,llOptionBtn;
        TextView shopName,status,name,type,look,num,price1,price2,time,content,cancel,pay,sure,tvApplyRefund;
        TextView del,comment;
        SimpleDraweeView pic;
        LinearLayout ll_price;
        TextView tvIntegral;
        Holder(View view) {
            super(view);
            llParent = (LinearLayout)view.findViewById(R.id.llParent);
            llOrderTime = (LinearLayout)view.findViewById(R.id.llOrderTime);
            llOptionBtn = (LinearLayout)view.findViewById(R.id.llOptionBtn);
            shopName = (TextView)view.findViewById(R.id.shopName);
            status = (TextView)view.findViewById(R.id.status);
            pic = (SimpleDraweeView) view.findViewById(R.id.pic);
            name = (TextView)view.findViewById(R.id.name);
            type = (TextView)view.findViewById(R.id.type);
            look = (TextView)view.findViewById(R.id.look);
            num = (TextView)view.findViewById(R.id.num);
            price1 = (TextView)view.findViewById(R.id.priceList1);
            price2 = (TextView)view.findViewById(R.id.priceList2);
            time = (TextView)view.findViewById(R.id.time);
            content = (TextView)view.findViewById(R.id.content);
            cancel = (TextView)view.findViewById(R.id.cancel);
            pay = (TextView)view.findViewById(R.id.pay);
            sure = (TextView)view.findViewById(R.id.sure);
            tvApplyRefund = (TextView)view.findViewById(R.id.tvApplyRefund);
            del= (TextView)view.findViewById(R.id.del);
            comment = (TextView)view.findViewById(R.id.comment);
            ll_price = (LinearLayout)view.findViewById(R.id.ll_price);
            tvIntegral = (TextView)view.findViewById(R.id.tvIntegral);
            // Each handler reads getAdapterPosition at tap time rather than a bind-time index, so
            // the reported position follows inserts and removals. It can be
            // RecyclerView.NO_POSITION while a layout is pending.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),0);
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),1);
                    }
                }
            });
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),2);
                    }
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),3);
                    }
                }
            });

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),4);
                    }
                }
            });

            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),5);
                    }
                }
            });

            llParent.setOnClickListener(view1 -> {
                if(listener!=null){
                    listener.onclick(getAdapterPosition(),6);
                }
            });

            tvApplyRefund.setOnClickListener(view1 -> {
                if(listener!=null){
                    listener.onclick(getAdapterPosition(),7);
                }
            });

            look.setOnClickListener(view1 -> {
                if(listener!=null){
                    listener.onclick(getAdapterPosition(),8);
                }
            });
        }

        private void bind(OrderListBean.ListBean entity) {
            // These three checks need from to be non-null; any value other than "list" hides
            // status, order time and the action buttons.
            status.setVisibility(from.equals("list")?View.VISIBLE:View.GONE);
            llOrderTime.setVisibility(from.equals("list")?View.VISIBLE:View.GONE);
            llOptionBtn.setVisibility(from.equals("list")?View.VISIBLE:View.GONE);
            shopName.setText(entity.getGoodsList().get(0).getShopName());
            status.setText(entity.getOrderStatusText());
            // The picture is loaded by URI into the SimpleDraweeView from the first goods entry's
            // picture URL.
            pic.setImageURI(entity.getGoodsList().get(0).getPicUrl());
            name.setText(entity.getGoodsList().get(0).getGoodsName());
            // Joins specifications with commas and no trailing comma, so ["Red","XL"] gives
            // "Red,XL"; an empty specification list gives an empty type label.
            StringBuffer buffer = new StringBuffer();
            for (int i=0;i<entity.getGoodsList().get(0).getSpecifications().size();i++){
                String s = entity.getGoodsList().get(0).getSpecifications().get(i);
                if(i+1<entity.getGoodsList().get(0).getSpecifications().size()){
                    buffer.append(s);
                    buffer.append(",");
                }else{
                    buffer.append(s);
                }
            }
            type.setText(buffer.toString());
            num.setText("x"+entity.getGoodsList().get(0).getNumber());

            // This local flag shadows the status TextView field for the rest of bind. When it is
            // true, the actual price is shown in tvIntegral and the price block is hidden;
            // otherwise the price block is shown.
            boolean status = entity.getGoodsList().get(0).isStatus();
            ll_price.setVisibility(status?View.GONE:View.VISIBLE);
            tvIntegral.setVisibility(status?View.VISIBLE:View.GONE);
            if(status){
                tvIntegral.setText(String.valueOf(entity.getActualPrice()));
            }else{
                // Splits the decimal text of the actual price at the dot, so 12.5 shows "12" and
                // ".5". Text with no dot, such as 12, shows "12" and ".00".
                if(String.valueOf(entity.getActualPrice()).contains(".")){
                    String[] split =  String.valueOf(entity.getActualPrice()).split("\\.");
                    price1.setText(split[0]);
                    price2.setText("." +split[1]);
                }else{
                    price1.setText(String.valueOf(entity.getActualPrice()));
                    price2.setText(".00");
                }
            }
            time.setText(entity.getOrderTime());
            // The summary line uses the first goods entry's number and price, not the order's
            // actual price.
            content.setText("共"+entity.getGoodsList().get(0).getNumber()+"件商品"+"  实付款"+entity.getGoodsList().get(0).getPrice()+"  (免运费)");
            if(entity.getHandleOption().isPay()){
                pay.setVisibility(View.VISIBLE);
                look.setVisibility(View.GONE);
            }else{
                pay.setVisibility(View.GONE);
                look.setVisibility(View.VISIBLE);
            }

            // This check runs after the pay check and also writes look, so look ends up visible
            // exactly when cancel is hidden, whatever isPay set.
            if(entity.getHandleOption().isCancel()){
                cancel.setVisibility(View.VISIBLE);
                look.setVisibility(View.GONE);
            }else{
                cancel.setVisibility(View.GONE);
                look.setVisibility(View.VISIBLE);
            }
            // The delete, confirm, refund and comment buttons each follow their own flag directly.
            if(entity.getHandleOption().isDelete()){
                del.setVisibility(View.VISIBLE);
            }else{
                del.setVisibility(View.GONE);
            }

            if(entity.getHandleOption().isConfirm()){
                sure.setVisibility(View.VISIBLE);
            }else{
                sure.setVisibility(View.GONE);
            }

            if(entity.getHandleOption().isRefund()){
                tvApplyRefund.setVisibility(View.VISIBLE);
            }else{
                tvApplyRefund.setVisibility(View.GONE);
            }

            if(entity.getHandleOption().isComment()){
                comment.setVisibility(View.VISIBLE);
            }else{
                comment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be set before the adapter binds any row, since bind reads it without a null check.
     */
    public void setFrom(String from) {
        this.from = from;
    }
}
