/*
 * Lists map POI search results as rows with a title, an address line and a single-selection check
 * box, and tracks the chosen row as an index rather than on the items. Tapping a row stores its
 * index through setSelectPosition, which redraws the list and calls the afterSetSelectPosition
 * hook, and then tells the optional LocationOnItemClickListener. getSelectedItem turns the
 * selected PoiItem into a LocationMeta. Replacing the list resets the selection to -1, meaning
 * none.
 */
package com.yk.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.yk.shopping.R;
import com.yk.shopping.bean.GetLocationPOIEntity;
import com.yk.shopping.bean.LocationMeta;

import java.util.List;

public class LocationPOIListAdapter extends RecyclerView.Adapter<LocationPOIListAdapter.MyHolder> {
    private static final String TAG = "LocationPOIListAdapter";
    private Context mContext;
    private List<PoiItem> mList;
    /**
     * -1 means no row is selected; any index outside 0..size-1 leaves every row unchecked when
     * binding.
     */
    private int selectPosition = -1;
    public LocationOnItemClickListener locationOnItemClickListener;

    public void setLocationOnItemClickListener(LocationOnItemClickListener locationOnItemClickListener) {
        this.locationOnItemClickListener = locationOnItemClickListener;
    }

    public LocationPOIListAdapter(Context context, List<PoiItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 取消mList的选择并刷新数据
     */
    public void notifyDataSetChangedAndResetSelection() {
        // setSelectPosition already calls notifyDataSetChanged and the afterSetSelectPosition
        // hook, so the list is notified once there and once more here.
        this.setSelectPosition(-1);
        super.notifyDataSetChanged();
    }

    public void setList(List<PoiItem> list) {
        mList = list;
        selectPosition = -1;//切换数据，重置选择
        super.notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        super.notifyDataSetChanged();
        //子类可重写afterSetSelectPosition进行后续处理
        afterSetSelectPosition();
    }

    /**
     * Empty hook that runs after every selection change, including resets to -1.
     */
    protected void afterSetSelectPosition() {
    }

    public int getSelectPositon() {
        return selectPosition;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_location_pio_list, parent, false));
    }

    /**
     * Returns null when the list is null or empty. Otherwise the index is clamped into range: with
     * no selection (-1) the first item is used, and an index of 7 in a five-item list falls back
     * to item 4. Address content comes from getContentForShow for GetLocationPOIEntity items; for
     * other items it is province, city, area name and snippet joined with no separators.
     */
    public LocationMeta getSelectedItem() {
        LocationMeta locationMeta = null;
        if (mList != null && mList.size() > 0) {
            int postion = getSelectPositon();
            if (postion < 0) {
                postion = 0;
            } else if (postion >= mList.size()) {
                postion = mList.size() - 1;
            }
            PoiItem poiItem = mList.get(postion);
            locationMeta = new LocationMeta();
            locationMeta.setLocationTitle(poiItem.getTitle());
            locationMeta.setLatitude(poiItem.getLatLonPoint().getLatitude());
            locationMeta.setLongitude(poiItem.getLatLonPoint().getLongitude());
            locationMeta.setAdcode(poiItem.getAdCode());
            if (poiItem instanceof GetLocationPOIEntity) {
                locationMeta.setLocationContent(((GetLocationPOIEntity) poiItem).getContentForShow());
            } else {
                locationMeta.setLocationContent(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
            }
        }
        return locationMeta;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The index is stored as the row's tag and read back on click, so the handler uses the
        // position from this view's most recent bind.
        holder.itemView.setTag(position);
        final PoiItem poiItem = mList.get(position);
        if (position == getSelectPositon()) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        holder.mTvTitle.setText(poiItem.getTitle());
        String contentForShow;
        if (poiItem instanceof GetLocationPOIEntity)
            contentForShow = ((GetLocationPOIEntity) poiItem).getContentForShow();
        else
            contentForShow = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
        // When neither source yields text, the row falls back to a longitude/latitude label built
        // from the point's coordinates.
        if (TextUtils.isEmpty(contentForShow))
            contentForShow = "经度：" + poiItem.getLatLonPoint().getLongitude() + " 纬度：" + poiItem.getLatLonPoint().getLatitude();
        holder.mTvMessage.setText(contentForShow);
        holder.itemView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                int postion = (Integer) v.getTag();
                // Selection is updated before the listener runs, so the listener already sees the
                // new index through getSelectPositon or getSelectedItem.
                setSelectPosition(postion);
                if (locationOnItemClickListener != null)
                    locationOnItemClickListener.onItemClickListener(poiItem, postion);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvMessage;
        CheckBox mCheckBox;

        public MyHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.chatting_get_location_pio_item_tv_title);
            mTvMessage = itemView.findViewById(R.id.chatting_get_location_pio_item_tv_message);
            mCheckBox = itemView.findViewById(R.id.chatting_get_location_pio_item_checkBox);
        }
    }

    public interface LocationOnItemClickListener {
        void onItemClickListener(PoiItem item, int postion);
    }
}
