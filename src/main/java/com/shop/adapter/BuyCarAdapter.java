/*
 * Drives a two-level shopping cart: each outer row is a shop (BusinessBean), and its goods
 * (GoodsBean) are shown by a nested BuyCarChildrenAdapter. Selection lives in the beans: goods use
 * isParentChecked and shops use isCheck. A goods tap toggles one good and recomputes its shop's
 * flag, the shop checkbox sets all of that shop's goods, and setAllCheck sets every shop and good.
 * Each change goes out through the optional callbacks and is followed by notifyDataSetChanged,
 * which rebinds every shop and so rebuilds the nested lists from the updated beans.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.BusinessBean;
import com.shop.bean.GoodsBean;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

public class BuyCarAdapter extends RecyclerView.Adapter<BuyCarAdapter.ViewHolder> {

    private Context context;

    private List<BusinessBean> dataList = new ArrayList<>();

    public OnCheckChildrenCallback onCheckChildrenCallback;
    public OnShopAllCheckCallback onShopAllCheckCallback;
    public OnSubOrAddCallback onSubOrAddCallback;

    /**
     * Scratch result shared by every row; each recomputation overwrites it, and it is read only
     * right afterwards.
     */
    private boolean shopIsCheck = false;

    private boolean isAllCheck = false;


    public BuyCarAdapter(Context context, ArrayList<BusinessBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public BuyCarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_buy_car, null, false);
        return new BuyCarAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BuyCarAdapter.ViewHolder holder, int position) {
        holder.tvShopName.setText(dataList.get(position).getName());

        holder.rvBuyCarChildren.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A fresh child adapter and layout manager are made on every bind, wired to this shop's
        // cart list.
        BuyCarChildrenAdapter adapter = new BuyCarChildrenAdapter(context, dataList.get(position).getCart());
        adapter.setOnCheckChildrenCallback(new BuyCarChildrenAdapter.OnCheckChildrenCallback() {
            @Override
            public void onCheckChildren(int childrenPosition, String goodsNumber) {
                GoodsBean bean = dataList.get(position).getCart().get(childrenPosition);
                // selected is the state before the toggle, so !selected is the new state passed to
                // the outer callback.
                boolean selected = bean.isParentChecked();
                dataList.get(position).getCart().get(childrenPosition).setParentChecked(!selected);

                // 子项是否有没选中的
                for (int i = 0; i < dataList.get(position).getCart().size(); i++) {
                    shopIsCheck = dataList.get(position).getCart().get(i).isParentChecked();
                    if (shopIsCheck == false) {
                        break;
                    }
                }
                dataList.get(position).setCheck(shopIsCheck);
                // Stores the count the child row was showing, keeping the bean in step with any
                // plus/minus taps.
                dataList.get(position).getCart().get(childrenPosition).setNumber(goodsNumber);
                if (onCheckChildrenCallback != null) {
                    onCheckChildrenCallback.onCheckChildren(dataList, bean, !selected);
                }
                notifyDataSetChanged();
            }
        });
        adapter.setOnSubOrAddCallback(new BuyCarChildrenAdapter.OnSubOrAddCallback() {
            @Override
            public void onSubOrAddSuccess(int type, int childrenPosition, String goodsNumber) {
                dataList.get(position).getCart().get(childrenPosition).setNumber(goodsNumber);
                // Read after setNumber so the outer callback sees the new count; type is 1 for
                // subtract and 2 for add, as sent by the child adapter.
                GoodsBean bean = dataList.get(position).getCart().get(childrenPosition);
                if (onSubOrAddCallback != null) {
                    onSubOrAddCallback.onSubOrAddSuccess(type, bean);
                }
            }
        });
        holder.rvBuyCarChildren.setAdapter(adapter);


        holder.cbBox.setOnClickListener(view -> {
            // Every good takes the checkbox's new state, so after the loop the shared flag equals
            // that state, unless the cart is empty and the old value stays.
            for (int i = 0; i < dataList.get(position).getCart().size(); i++) {
                dataList.get(position).getCart().get(i).setParentChecked(holder.cbBox.isChecked());
                shopIsCheck = dataList.get(position).getCart().get(i).isParentChecked();
            }
            dataList.get(position).setCheck(shopIsCheck);
            if (onShopAllCheckCallback != null) {
                onShopAllCheckCallback.onShopAllCheck(dataList);
            }

            notifyDataSetChanged();
        });

        // Calling setChecked after attaching the listener is harmless, because programmatic
        // changes do not fire an OnClickListener.
        holder.cbBox.setChecked(dataList.get(position).isCheck());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbBox;
        TextView tvShopName;
        RecyclerView rvBuyCarChildren;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cbBox = (CheckBox) itemView.findViewById(R.id.cbBox);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            rvBuyCarChildren = (RecyclerView) itemView.findViewById(R.id.rvBuyCarChildren);
        }
    }


    /**
     * 保存最新的集合
     */
    public void setData(List<BusinessBean> dataList_) {
        this.dataList = dataList_;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void addData(ArrayList<BusinessBean> list) {
        // Replaces the held list with the given one rather than appending to it.
        dataList = list;
        notifyDataSetChanged();
    }


    /**
     * 获取数据
     */
    public List<BusinessBean> getData() {
        return dataList;
    }

    public interface OnCheckChildrenCallback {
        void onCheckChildren(List<BusinessBean> beans, GoodsBean bean, boolean selected);
    }

    public void setOnCheckChildrenCallback(OnCheckChildrenCallback onCheckChildrenCallback) {
        this.onCheckChildrenCallback = onCheckChildrenCallback;
    }

    public interface OnShopAllCheckCallback {
        void onShopAllCheck(List<BusinessBean> businessBeans);
    }

    public void setOnShopAllCheckCallback(OnShopAllCheckCallback onShopAllCheckCallback) {
        this.onShopAllCheckCallback = onShopAllCheckCallback;
    }

    public interface OnSubOrAddCallback {
        void onSubOrAddSuccess(int type, GoodsBean bean);
    }

    public void setOnSubOrAddCallback(OnSubOrAddCallback onSubOrAddCallback) {
        this.onSubOrAddCallback = onSubOrAddCallback;
    }


    /**
     * Sets every shop and every good to isCheck, then notifies the shop-level callback once with
     * the whole list.
     */
    public void setAllCheck(boolean isCheck) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setCheck(isCheck);
            for (int j = 0; j < dataList.get(i).getCart().size(); j++) {
                dataList.get(i).getCart().get(j).setParentChecked(isCheck);
            }
        }
        if (onShopAllCheckCallback != null) {
            onShopAllCheckCallback.onShopAllCheck(dataList);
        }
        notifyDataSetChanged();
    }
}
