/*
 * Lists MyPatientBean entries as rows with an avatar, name, sex and age. The avatar URL comes from
 * AvatarHelper using the item's user id, and TableUtils computes the age from the birthday. Data
 * comes in through setList (replace) or addList (append), and each is followed by a full redraw.
 * The listener gets the row's adapter position with code 0 for a tap on the row and code 1 for a
 * tap on the edit icon.
 */
package com.galvorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.MyPatientBean;
import com.galvorio.utils.TableUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyPatientAdapter extends RecyclerView.Adapter<MyPatientAdapter.Holder> {

    private List<MyPatientBean> mData = new ArrayList<>();
    private Context context;

    /**
     * Clears the adapter's own list and copies the given items into it, so the caller keeps
     * ownership of the list it passed.
     */
    public void setList(List<MyPatientBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items without clearing, then redraws all rows.
     */
    public void addList(List<MyPatientBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    private OnRecyclerMultipleClickListener listener;

    public List<MyPatientBean> getmData() {
        return mData;
    }

    public MyPatientAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(MyPatientAdapter.Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvHead;
        TextView tvName, tvSex, tvAge;
        ImageView ivEdit;


        Holder(View itemView) {
            super(itemView);

            sdvHead = itemView.findViewById(R.id.sdvHead);
            tvName = itemView.findViewById(R.id.tvName);
            tvSex = itemView.findViewById(R.id.tvSex);
            tvAge = itemView.findViewById(R.id.tvAge);
            ivEdit = itemView.findViewById(R.id.ivEdit);

            // The row tap and the edit icon tap reach the same listener and differ only in the
            // second argument, 0 or 1.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });

            ivEdit.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });
        }

        public void bind(MyPatientBean item) {
            // Uses the Context from the constructor. The avatar address is built from the user id,
            // not read from a field of the bean.
            sdvHead.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context, item.getUserId()));
            tvName.setText(item.getName());
            // getSex() must not be null, because equals is called on it. Exactly "0" picks the
            // first label, and any other value, including an empty string, picks the second.
            tvSex.setText(item.getSex().equals("0") ? "男" : "女");
            // The number from TableUtils.getAge is followed by a fixed unit character.
            tvAge.setText(TableUtils.getAge(item.getBirthday()) + "岁");
        }
    }
}
