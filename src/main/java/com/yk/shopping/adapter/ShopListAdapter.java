/*
 * Lists goods in a RecyclerView using item_shop_list. Each row shows a Fresco image from the
 * item's picture URL, its name, the counter price split into whole and fractional text views, and
 * a sales count. setList replaces the backing list and addList appends to it, and each is followed
 * by a full refresh. Row taps go to the listener given in the constructor.
 */
package com.yk.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yk.shopping.R;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.Holder> {
    private OnRecyclerMultipleClickListener listener;
    private List<GoodsListBean.ListBean> list;

    public void setList(List<GoodsListBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<GoodsListBean.ListBean> list) {
        // Appends into the existing list object, so setList must have been called first with a
        // list that supports addAll.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<GoodsListBean.ListBean> getList() {
        return list;
    }

    public ShopListAdapter(OnRecyclerMultipleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView pic;
        TextView name, price1, price2, num;
        ImageView type;

        Holder(View view) {
            super(view);
            pic = view.findViewById(R.id.pic);
            name = view.findViewById(R.id.name);
            price1 = view.findViewById(R.id.price1);
            price2 = view.findViewById(R.id.price2);
            type = view.findViewById(R.id.type);
            num = view.findViewById(R.id.num);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the reported index follows the
                    // row's current place in the list; the second argument is always 0.
                    if (listener != null) listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        private void bind(GoodsListBean.ListBean entity) {
            pic.setImageURI(entity.getPicUrl());
            name.setText(entity.getName());
            String i = entity.getCounterPrice() + "";
            // Splits the price string at the dot so the two parts can be styled separately. For
            // example, 12.5 becomes "12" and ".5", while a value printed without a dot, such as
            // 12, becomes "12" and ".00".
            if (i.contains(".")) {
                String[] ss = String.valueOf(entity.getCounterPrice()).split("\\.");
                price1.setText(ss[0]);
                price2.setText("." + ss[1]);
            } else {
                price1.setText(entity.getCounterPrice() + "");
                price2.setText(".00");
            }
            num.setText(entity.getSales() + "销量");
        }
    }
}
