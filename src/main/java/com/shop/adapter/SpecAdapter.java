/*
 * Edits product specifications as rows, each with a title and a horizontal strip of value tags
 * drawn by a nested SpecItemAdapter. Binding a row wires an add button that opens an
 * AddSpecNameDialog. The value entered there is appended to that row's value list unless the row
 * already has it. Tapping a tag in the nested strip comes back here through onRemoveData, which
 * deletes the value, drops the whole row once its last value is gone, and reports these events to
 * the owner's OnItemClickCallback. Each change ends with notifyDataSetChanged, which rebinds every
 * row and builds fresh nested adapters.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.shop.bean.SpecificationListBean;
import com.shop.bean.SpecificationsBean;
import com.shop.dialog.AddSpecNameDialog;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

public class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor and setData replace this empty default with the caller's list, which the add
     * and remove methods then change in place.
     */
    List<SpecificationListBean> specificationList = new ArrayList<>();
    /**
     * Overwritten on every bind, like specItemAdapter, so both hold only the most recently bound
     * row's values and nested adapter; the click handlers reach their row through
     * specificationList instead.
     */
    private List<SpecificationsBean> valueList;
    public OnItemClickCallback onItemClickCallback;
    SpecItemAdapter specItemAdapter;

    public SpecAdapter(Context context, List<SpecificationListBean> list) {
        this.context = context;
        this.specificationList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spec, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSpecTitle.setText(specificationList.get(position).getName());
        valueList = specificationList.get(position).getValueList();
        holder.tvAdd.setOnClickListener(view -> {
            AddSpecNameDialog dialog = new AddSpecNameDialog(context, "规格名称");
            dialog.setOnBtnClickCallback(new AddSpecNameDialog.OnBtnClickCallback() {
                @Override
                public void onSure(String name) {
                    // Check for duplicates within this row's own values
                    List<SpecificationsBean> list = specificationList.get(position).getValueList();
                    // A row with no value list yet counts as having no values, so any name passes
                    // the duplicate check.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // The comparison is exact and case-sensitive; a match shows a toast and
                        // adds nothing.
                        if (list.get(i).getValue().equals(name)) {
                            ToastUtils.showShort("不能添加相同规格");
                            return;
                        }
                    }
                    SpecificationsBean bean = new SpecificationsBean();
                    bean.setSpecification(specificationList.get(position).getName());
                    bean.setValue(name);
                    // A missing list is created here and stored back on the row with setValueList,
                    // so the new value is kept even when the row started with none.
                    List<SpecificationsBean> then = specificationList.get(position).getValueList();
                    if (then == null) {
                        then = new ArrayList<>();
                    }
                    then.add(bean);
                    specificationList.get(position).setValueList(then);
                    notifyDataSetChanged();

                }
            });
            dialog.show();
        });
        holder.rvSpecItem.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // When the row has no values, the nested adapter gets a new empty list that is kept in the
        // field but not stored on the row.
        specItemAdapter = new SpecItemAdapter(context, valueList == null ? (valueList = new ArrayList<>()) : valueList);

        specItemAdapter.setOnItemClickCallback(new SpecItemAdapter.OnItemClickCallback() {
            @Override
            public void onRemoveData(int childrenPosition, SpecificationsBean valueListBean) {
                // Removes from the row's own list, which is the same list the nested adapter shows
                // whenever the row already had one at bind time.
                specificationList.get(position).getValueList().remove(valueListBean);
                // Emptying a row removes the row itself and fires onSpecNameRemove before
                // onSpecItemRemove; onSpecItemRemove fires on every removal.
                if (specificationList.get(position).getValueList().size() == 0) {
                    specificationList.remove(position);
                    if (onItemClickCallback != null) {
                        onItemClickCallback.onSpecNameRemove(position, valueListBean.getValue());
                    }
                }
                if (onItemClickCallback != null) {
                    onItemClickCallback.onSpecItemRemove(position, valueListBean.getValue());
                }
                notifyDataSetChanged();
            }
        });
        holder.rvSpecItem.setAdapter(specItemAdapter);
    }

    @Override
    public int getItemCount() {
        return specificationList == null ? 0 : specificationList.size();
    }

    public void setData(List<SpecificationListBean> list) {
        this.specificationList = list;
        notifyDataSetChanged();
    }

    public void addData(List<SpecificationListBean> list) {
        this.specificationList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(SpecificationListBean bean) {
        specificationList.add(bean);
        notifyDataSetChanged();
    }

    public void removeData(SpecificationListBean bean) {
        specificationList.remove(bean);
        notifyDataSetChanged();
    }

    public List<SpecificationListBean> getDataList() {
        return specificationList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSpecTitle;
        RecyclerView rvSpecItem;
        TextView tvAdd;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSpecTitle = itemView.findViewById(R.id.tvSpecTitle);
            rvSpecItem = itemView.findViewById(R.id.rvSpecItem);
            tvAdd = itemView.findViewById(R.id.tvAdd);

        }

    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Lets the owner mirror removals; both methods get the row position and the removed value
     * string.
     */
    public interface OnItemClickCallback {
        void onSpecItemRemove(int position, String value);

        void onSpecNameRemove(int position, String value);
    }

}
