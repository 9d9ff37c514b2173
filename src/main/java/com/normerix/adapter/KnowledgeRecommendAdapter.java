/*
 * Fills a recommendation list of courses, one row per bean, with title, cover, author line and
 * price. The adapter owns its list, which setList replaces and addList extends. It reports a row
 * tap to the listener as the adapter position with action code 1.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerix.bean.CurriculumBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeRecommendAdapter extends RecyclerView.Adapter<KnowledgeRecommendAdapter.Holder> {
    private List<CurriculumBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    public KnowledgeRecommendAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }
    /**
     * Copies the elements in and redraws every row; passing null throws.
     */
    public void setList(List<CurriculumBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public void addList(List<CurriculumBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public List<CurriculumBean> getmData() {
        return mData;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_recommend, parent, false);
        return new Holder(view);
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }
    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        SimpleDraweeView svHead;
        TextView tvAuthor;
        TextView tvPresentPrice;
        TextView tvConcessionalPrice;
        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            svHead = itemView.findViewById(R.id.svHead);
            tvAuthor = itemView.findViewById(R.id.tvAuthor);
            tvPresentPrice = itemView.findViewById(R.id.tvPresentPrice);
            tvConcessionalPrice = itemView.findViewById(R.id.tvConcessionalPrice);

            itemView.setOnClickListener(view -> {
                if (null != listener) {
                    // Action code 1 lets a listener tell these taps from the code-0 taps of other
                    // adapters.
                    listener.onclick(getAdapterPosition(), 1);
                }
            });
        }

        public void bind(CurriculumBean bean) {
            tvTitle.setText(bean.getName());
            svHead.setImageURI(bean.getCover());
            // Appends " · " and the position name only when that name is non-empty, so author X
            // with no position shows just X, and with position Y shows "X · Y".
            tvAuthor.setText(bean.getAuthor() + (StringUtils.isEmpty(bean.getPositionName()) ? "" : (" · "+bean.getPositionName())));
            // Charge value 1 shows the present price and the concessional price, each prefixed
            // with the yuan sign.
            if (bean.getChargeOrNot() == 1){
                tvPresentPrice.setText("￥"+bean.getPresentPrice());
                tvConcessionalPrice.setVisibility(View.VISIBLE);
                tvConcessionalPrice.setText("￥"+bean.getConcessionalPrice());
            } else if (bean.getChargeOrNot() == 0){
                tvPresentPrice.setText("免费");
                tvConcessionalPrice.setVisibility(View.GONE);
            }
        }
    }
}
