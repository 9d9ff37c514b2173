/*
 * Lists income entries (UserIncomeBreakdown), each with an avatar, name, a date and time on two
 * lines, and a signed amount after its description. setList replaces the backing list and addList
 * appends to it, and each redraws all rows. Taps report the adapter position and 0 to the listener
 * when one is set.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.UserIncomeBreakdown;
import com.zenverio.im.R;
import com.yk.shopping.utils.GlideUtil;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareProfitAdapter extends RecyclerView.Adapter<ShareProfitAdapter.Holder> {

    /**
     * Starts empty so that setList and addList can run before any data arrives.
     */
    private List<UserIncomeBreakdown> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private int type = 1;
    private Context context;

    public ShareProfitAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }


    public void setList(List<UserIncomeBreakdown> listsBeans) {
        mData.clear();
        mData.addAll(listsBeans);
        notifyDataSetChanged();
    }

    public void addList(List<UserIncomeBreakdown> listsBeans) {
        mData.addAll(listsBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context is used only in bind.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_profit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView name, num, time;

        Holder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.ivHead);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            num = itemView.findViewById(R.id.num);
            // Reads getAdapterPosition() at tap time, so the position stays current after
            // recycling.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(UserIncomeBreakdown bean) {
            // A userId of "0" takes the avatar from getUserAvatarFileName(). Any other id builds
            // the URL from that id through AvatarHelper. Because equals is called on getUserId(),
            // the id must not be null.
            if (bean.getUserId().equals("0")) {
                GlideUtil.displayCircle(context, bean.getUserAvatarFileName(), ivHead);
            } else {
                GlideUtil.displayCircle(context, AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserId()), ivHead);
            }
            name.setText(bean.getName());
            String registerTime = bean.getRegisterTime();
            // Splits on runs of whitespace and puts the second part on its own line. For example,
            // "day  time" becomes ["day", "time"] and is shown as "day\ntime". Reading split[1]
            // needs at least one whitespace gap, and anything after a second gap is dropped.
            String[] split = registerTime.split("\\s+");
            time.setText(split[0] + "\n" + split[1]);
            String money;
            // changeType 1 gets a "+" prefix and any other value gets "-". With descs "X" and
            // money "5", the text is "X  +5".
            if (bean.getChangeType() == 1) {
                money = "+";
            } else {
                money = "-";
            }
            num.setText(bean.getDescs() + "  " + money + bean.getMoney());
        }
    }

}
