/*
 * Supplies rows for a RecyclerView of comment items, each inflated from one layout holding an
 * avatar and a name view. The adapter keeps its own list of beans, replaced by setList and
 * extended by addList. It forwards each row tap to the listener as the row's adapter position with
 * action code 0.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.MyPatientBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AudioKnowCommentAdapter extends RecyclerView.Adapter<AudioKnowCommentAdapter.Holder> {
    private List<MyPatientBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    public AudioKnowCommentAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }
    /**
     * Copies the given elements into the internal list rather than keeping the caller's list, then
     * redraws every row; a null list throws.
     */
    public void setList(List<MyPatientBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public void addList(List<MyPatientBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns the live internal list, so edits made through it reach the screen only after a
     * notify call.
     */
    public List<MyPatientBean> getmData() {
        return mData;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_know_comment, parent, false);
        return new Holder(view);
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }
    @Override
    public int getItemCount() {
        return 10;
    }
    public class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvHead;
        TextView tvName;
        Holder(View itemView) {
            super(itemView);
            sdvHead = itemView.findViewById(R.id.sdvHead);
            tvName = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(view -> {
                // The listener is optional; with a null one, taps do nothing.
                if (null != listener) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(MyPatientBean bean) {
        }
    }
}
