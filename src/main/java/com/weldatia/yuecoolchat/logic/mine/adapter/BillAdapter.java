/*
 * Shows bill records in a RecyclerView. Each row gets the avatar for the record's user id, the
 * time, a label and a signed two-decimal amount. Withdrawal records under review or failed also
 * get a status suffix. setData replaces the backing list, setAllData appends to it, and both
 * redraw the whole list. A row click passes the adapter position and a fixed 0 to the listener
 * given to the constructor.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.BillBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.Holder> {
    /**
     * Starts empty so getItemCount works before any setData. After setData it is the caller's list
     * object itself, so later setAllData calls append into that same list.
     */
    private List<BillBean.ConsumeRecordSimpleVoListBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    public BillAdapter(OnRecyclerMultipleClickListener listener,Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * The new list is not copied: the caller's list becomes the backing data, and the whole list
     * is redrawn.
     */
    public void setData(List<BillBean.ConsumeRecordSimpleVoListBean> users) {
        mData.clear();
        mData = users;
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch to the current list. users must not be null, as addAll would throw.
     */
    public void setAllData(List<BillBean.ConsumeRecordSimpleVoListBean> users) {
        mData.addAll(users);
        notifyDataSetChanged();
    }

    public List<BillBean.ConsumeRecordSimpleVoListBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        SimpleDraweeView head;
        TextView name;
        TextView time;
        TextView num;
        Holder(View itemView) {
            super(itemView);

            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            num = itemView.findViewById(R.id.num);

            // getAdapterPosition is read at click time, so the position stays right after inserts
            // or removals. The second argument is always 0.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(BillBean.ConsumeRecordSimpleVoListBean item) {

            head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context,item.getUserId() + ""));

            time.setText(item.getTime());

            // The suffix starts with a full-width space. Only type 2 with status 0 or 4 gets text;
            // every other record has none.
            String status = "";
            if(item.getType() == 2){
                //代表提现
                if(item.getStatus() == 0){
                    //待审核
                    status = "　正在审核";
                }else if(item.getStatus() == 4){
                    //提现失败
                    status = "　提现失败";
                }
            }
            // With a description, the sign is + only for changeType 1 and - for any other value.
            if(!StringUtils.isEmpty(item.getDescs())){
                String plus = "+";
                if(item.getChangeType() != 1){
                    plus = "-";
                }
                name.setText(item.getDescs());
                // Money is turned into a string and parsed back, so any numeric type formats the
                // same way; e.g. 12.5 with changeType 1 shows "+12.50" followed by the status
                // suffix. String.format uses the default locale, so the decimal separator can
                // differ.
                num.setText(plus + String.format("%.2f", Double.parseDouble(item.getMoney()+ "")) + status);
            }else {
                // Without a description, the label joins the pay type with "来自-" and the other
                // party's nickname. changeType 2 switches to "- " (with a space) and the "给-"
                // wording; other values keep "+".
                String plus = "+";
                String contentStr = OtherUtil.getPayType(item.getType()) + "来自-" + item.getToNickName();

                if(item.getChangeType() == 2){
                    //代表自己变成了支出
                    plus = "- ";
                    //代表自己是付款方
                    contentStr = OtherUtil.getPayType(item.getType()) + "给-" + item.getToNickName();
                }
                // Type 3 and an empty nickname both cut the label down to the pay type alone,
                // overriding the text built above. The sign chosen above still applies.
                if(item.getType() == 3){
                    contentStr = OtherUtil.getPayType(item.getType());
                }
                if(com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(item.getToNickName())){
                    contentStr = OtherUtil.getPayType(item.getType());
                }
                name.setText(contentStr);
                num.setText(plus + String.format("%.2f", Double.parseDouble(item.getMoney()+ "")) + status);
            }

        }
    }

}
