/*
 * Shows a list of shops in a RecyclerView, one row per BusinessBean, with photo, name, rating,
 * sales, address and a distance label. The distance comes from the bean when it has one; otherwise
 * it is measured between the coordinates saved under "lon"/"lat" in SPUtils and the shop's
 * coordinates. Row taps go to the optional OnItemClickListener, and the navigation text opens a
 * NavigationDialog for the shop. setData swaps in a whole new list, while addData appends to the
 * list already held.
 */
package com.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.shop.bean.BusinessBean;
import com.shop.dialog.NavigationDialog;
import com.utils.AmapDistanceUtils;
import com.zenverio.im.R;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.engine.impl.GlideEngine;

import java.math.BigDecimal;
import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference: addData appends into this same object, so a list passed in from outside
     * grows with it.
     */
    private List<BusinessBean> dataList;
    public OnItemClickListener onItemClickListener;

    public BusinessAdapter(Context context, List<BusinessBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public BusinessAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_business, parent, false);
        return new BusinessAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull BusinessAdapter.ViewHolder holder, int position) {
        BusinessBean bean = dataList.get(position);
        GlideEngine.loadRadio(holder.ivPic, bean.getDoctorPhotos(), 6);
        holder.tvShopName.setText(bean.getName());
        // Unboxing a null rate would throw, so the rating is read only when a rate is present;
        // otherwise the rating bar is cleared.
        if (bean.getFavorableRate() != null) {
            float rating = bean.getFavorableRate();
            holder.ratingBar.setRating(rating);
        } else {
            holder.ratingBar.setRating(0f);
        }
        // A missing rate shows an empty score text rather than the string "null".
        holder.tvScore.setText(bean.getFavorableRate() == null ? "" : String.valueOf(bean.getFavorableRate()));
        holder.tvType.setText(bean.getPositionName());
        // Empty or null sales shows as "销量 0".
        holder.tvSales.setText("销量 " + (StringUtils.isEmpty(bean.getSalesVolume()) ? "0" : bean.getSalesVolume()));
        holder.tvAddress.setText(bean.getDetailedAddress());

        Long distance = bean.getDistance();
        if (distance == null) {
            // 当前位置
            String currentLon = SPUtils.getInstance().getString("lon");
            String currentlat = SPUtils.getInstance().getString("lat");
            // Unset or unparseable saved coordinates fall back to 0, so the measurement then
            // starts from latitude 0, longitude 0.
            double myLon = convertToDouble(currentLon, 0);
            double myLat = convertToDouble(currentlat, 0);
            Log.e("aDouble Lon 当前位置", myLon + "");
            Log.e("aDouble Lat 当前位置", myLat + "");
            LatLng latLng1 = new LatLng(myLat, myLon);

            // 目标位置
            double shopLon = convertToDouble(bean.getLot(), 0);
            double shopLat = convertToDouble(bean.getLat(), 0);
            Log.e("aDouble Lon 目标位置", shopLon + "");
            Log.e("aDouble Lat 目标位置", shopLat + "");
            LatLng latLng2 = new LatLng(shopLat, shopLon);

            distance = AmapDistanceUtils.measureDistance(latLng1, latLng2);
        }

        // Both branches truncate to two decimals. Below 1000 the value is shown in metres, e.g.
        // 850 gives "850.00m". From 1000 on it is divided by 1000, e.g. 12345 gives 12.345 and
        // then "12.34km". Dividing by 1000 always yields a finite decimal, so the unscaled divide
        // cannot throw.
        String str_distance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        if (distance < 1000) {
            str_distance += "m";
        } else {
            BigDecimal big = new BigDecimal(distance).divide(new BigDecimal(1000));
            str_distance = big.setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
            str_distance += "km";
        }
        Log.e("aDouble distance == ", distance + "");
        holder.tvDistance.setText(str_distance);

        holder.clBusiness.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The item is read from dataList when the click happens, using the position
                // captured at bind time.
                onItemClickListener.onItemClick(dataList.get(position), position);
            }
        });

        holder.tvNavigation.setOnClickListener(view -> {
            // The dialog gets the raw coordinate strings and the address, not the parsed doubles.
            NavigationDialog dialog = new NavigationDialog(context, bean.getLat(), bean.getLot(), bean.getDetailedAddress());
            dialog.show();
        });
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clBusiness;
        ImageView ivPic;
        TextView tvShopName;
        RatingBar ratingBar;
        TextView tvScore;
        TextView tvDistance;
        TextView tvType;
        TextView tvSales;
        TextView tvIsSupportWashCar;
        TextView tvAddress;
        TextView tvNavigation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clBusiness = (ConstraintLayout) itemView.findViewById(R.id.clBusiness);
            ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            tvScore = (TextView) itemView.findViewById(R.id.tvScore);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvSales = (TextView) itemView.findViewById(R.id.tvSales);
            tvIsSupportWashCar = (TextView) itemView.findViewById(R.id.tvIsSupportWashCar);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tvNavigation = (TextView) itemView.findViewById(R.id.tvNavigation);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
    public void addData(List<BusinessBean> list) {
        // Requires a non-null list; the change is reported as a full refresh, not as an inserted
        // range.
        dataList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 获取数据
     */
    public List<BusinessBean> getData() {
        return dataList;
    }


    /**
     * Returns defaultValue for null, empty or non-numeric text, e.g. "abc" gives 0 when 0 is
     * passed; any parse exception is swallowed.
     */
    public double convertToDouble(String value, double defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
