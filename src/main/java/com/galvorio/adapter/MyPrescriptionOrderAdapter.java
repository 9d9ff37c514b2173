/*
 * Lists prescription orders. Each row shows the order id with a copy button, a status label, a
 * description, the creation time, the amount and the delivery address. setList adopts the caller's
 * list by reference and addList appends to whatever list is held, so the caller and the adapter
 * can end up sharing one list. Taps reach the listener with code 0 for the row and code 1 for the
 * tvOk button, which bind shows only for status "2".
 */
package com.galvorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.PrescriptionListBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPrescriptionOrderAdapter extends RecyclerView.Adapter<MyPrescriptionOrderAdapter.Holder> {

    private List<PrescriptionListBean> list = new ArrayList<>();
    private Context context;

    /**
     * Empties the list held so far unless it is the given list, then keeps the given list itself rather than a copy. From then
     * on the caller and the adapter share it, and a later addList appends into it.
     */
    public void setList(List<PrescriptionListBean> list) {
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list. After setList this is the caller's own list, so the caller sees
     * the added items too.
     */
    public void addList(List<PrescriptionListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    private OnRecyclerMultipleClickListener listener;

    /**
     * Returns the held list itself, which may be the same object a caller passed to setList.
     */
    public List<PrescriptionListBean> getList() {
        return list;
    }

    public MyPrescriptionOrderAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_prescription_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MyPrescriptionOrderAdapter.Holder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvOrder, tvCopy, tvState, tvDesc, tvCreateTime, tvMoney, tvAddressName, tvAddress, tvOk;


        Holder(View itemView) {
            super(itemView);

            tvOrder = itemView.findViewById(R.id.tvOrder);
            tvCopy = itemView.findViewById(R.id.tvCopy);
            tvState = itemView.findViewById(R.id.tvState);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvAddressName = itemView.findViewById(R.id.tvAddressName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvOk = itemView.findViewById(R.id.tvOk);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onclick(getAdapterPosition(), 0);
                    }
                }
            });

            // The tvOk listener is set once per holder. It reads the adapter position at tap time,
            // so it stays correct when the row is recycled.
            tvOk.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });
        }

        private void bind(PrescriptionListBean entity) {
            tvOrder.setText(entity.getOrderId());
            // The copy listener is set again on every bind so that a recycled row copies the order
            // id of the item it now shows, not the id of an earlier one.
            tvCopy.setOnClickListener(view -> OtherUtil.copy(context, entity.getOrderId()));
            // Hidden first so that a recycled row which last showed a status-"2" order does not
            // keep the button. Only the "2" branch makes it visible again.
            tvOk.setVisibility(View.GONE);
            // Status codes "1" to "4" map to fixed labels, and any other value leaves the label
            // empty. Because each comparison calls equals on the literal, a null status falls
            // through to empty without throwing.
            String str = "";
            if ("1".equals(entity.getStatus())) {
                str = "待审核";
            } else if ("2".equals(entity.getStatus())) {
                str = "待支付";
                tvOk.setVisibility(View.VISIBLE);
            } else if ("3".equals(entity.getStatus())) {
                str = "已完成";
            } else if ("4".equals(entity.getStatus())) {
                str = "已取消";
            }
            tvState.setText(str);
            tvDesc.setText(entity.getDesc());
            tvCreateTime.setText(entity.getCreateTime());
            // A null or empty amount shows as zero with the currency sign. Any other value is
            // prefixed as it is, for example "12.5" becomes "￥12.5".
            tvMoney.setText(StringUtils.isEmpty(entity.getMoney()) ? "￥0" : "￥" + entity.getMoney());

            if (entity.getAddress() != null) {
                // If the name is empty the whole line is blank and the tel is not shown. Otherwise
                // the name is followed directly by whatever OtherUtil.phoneHide returns for the
                // tel.
                tvAddressName.setText(StringUtils.isEmpty(entity.getAddress().getName()) ? "" : entity.getAddress().getName() + OtherUtil.phoneHide(entity.getAddress().getTel()));
                // City and address detail are joined with no separator between them.
                tvAddress.setText(entity.getAddress().getCity() + entity.getAddress().getAddressDetail());
            } else {
                // Both fields are cleared so that a recycled row does not keep the previous
                // order's address.
                tvAddressName.setText("");
                tvAddress.setText("");
            }
        }
    }
}
