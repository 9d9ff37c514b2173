/*
 * Manages the POI list on the location picker screen. It finds the list, progress and hint views
 * on the given activity, and showContent keeps exactly one of them visible. The wrapper owns the
 * PoiItem list that the adapter renders; callers fill it through getListDatas and then call
 * notifyDataSetChanged. The adapter keeps a single selected position. Each selection change
 * redraws the list and then calls the subclass's afterAdapterSetSelectPosition hook.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils.LocationOnItemClickLisenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置界面下方的地点（POI）列表：列表（单选）、加载中、提示文字三种显示状态
 * （{@link #showContent(ContentType)}、{@link #showHintContent(String)}）。选中项变化后回调
 * {@link #afterAdapterSetSelectPosition()}。
 */
public abstract class GetLocationPOIListUIWrapper
{
	/** 列表区显示的内容 */
	public enum ContentType
	{
		/** 地点列表 */
		data,
		/** 加载中 */
		progress,
		/** 提示文字 */
		hint
	}

	private final RecyclerView listView;
	private final View progressView;
	private final TextView hintView;
	/**
	 * Shared with the adapter and changed directly by callers, so notifyDataSetChanged must follow
	 * any change.
	 */
	private final List<PoiItem> listDatas = new ArrayList<PoiItem>();
	protected AddressListAdapter mAddressListAdapter;

	public GetLocationPOIListUIWrapper(Activity activity)
	{
		listView = activity.findViewById(R.id.chatting_get_location_activity_poi_list);
		progressView = activity.findViewById(R.id.chatting_get_location_activity_poi_progress);
		hintView = activity.findViewById(R.id.chatting_get_location_activity_poi_hint);
		mAddressListAdapter = new AddressListAdapter(activity);
		listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
		listView.setAdapter(mAddressListAdapter);
		// The wrapper starts in the loading state until a caller shows data or a hint.
		showContent(ContentType.progress);
	}

	/** 选中项变化之后的处理 */
	protected abstract void afterAdapterSetSelectPosition();

	public AddressListAdapter getAddressListAdapter()
	{
		return mAddressListAdapter;
	}

	public List<PoiItem> getListDatas()
	{
		return listDatas;
	}

	public void notifyDataSetChanged()
	{
		mAddressListAdapter.notifyDataSetChanged();
	}

	public void showContent(ContentType type)
	{
		listView.setVisibility(type == ContentType.data ? View.VISIBLE : View.GONE);
		progressView.setVisibility(type == ContentType.progress ? View.VISIBLE : View.GONE);
		hintView.setVisibility(type == ContentType.hint ? View.VISIBLE : View.GONE);
	}

	public void showHintContent(String hint)
	{
		hintView.setText(hint);
		showContent(ContentType.hint);
	}

	/**
	 * 地点列表（单选）的适配器。
	 */
	public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.Holder>
	{
		private final Activity context;
		/** 选中项（-1 表示没有选中） */
		private int selectPosition = -1;
		private LocationOnItemClickLisenter onItemClickLisenter;

		AddressListAdapter(Activity context)
		{
			this.context = context;
		}

		public void setOnItemClickLisenter(LocationOnItemClickLisenter l)
		{
			this.onItemClickLisenter = l;
		}

		/**
		 * The hook runs after the redraw, so the subclass sees the new position; calling
		 * setSelectPosition from inside the hook would recurse without end.
		 */
		public void setSelectPosition(int selectPosition)
		{
			this.selectPosition = selectPosition;
			notifyDataSetChanged();
			afterAdapterSetSelectPosition();
		}

		public int getSelectPositon()
		{
			return selectPosition;
		}

		/**
		 * 选中的地点（没有地点时为 null；没有选中时取第一项）。
		 */
		public LocationMeta getSelectedItem()
		{
			if (listDatas.isEmpty())
				return null;
			// Clamps the stored position into range: -1 (nothing picked) becomes 0, and a position
			// left over from a longer list becomes the last index. Example: selectPosition 7 with
			// 5 items gives index 4.
			int p = Math.max(0, Math.min(selectPosition, listDatas.size() - 1));
			PoiItem poi = listDatas.get(p);
			LocationMeta lm = new LocationMeta();
			lm.setLocationTitle(poi.getTitle());
			lm.setLocationContent(contentOf(poi));
			// Without a coordinate point, latitude and longitude keep LocationMeta's defaults.
			if (poi.getLatLonPoint() != null)
			{
				lm.setLatitude(poi.getLatLonPoint().getLatitude());
				lm.setLongitude(poi.getLatLonPoint().getLongitude());
			}
			lm.setProvinceName(poi.getProvinceName());
			lm.setCityName(poi.getCityName());
			lm.setAdName(poi.getAdName());
			lm.setSnippet(poi.getSnippet());
			return lm;
		}

		private String contentOf(PoiItem poi)
		{
			// Joins province, city, district and snippet with no separator. A longitude/latitude
			// line is used only when all four are empty and coordinates exist.
			String s = emptyIfNull(poi.getProvinceName()) + emptyIfNull(poi.getCityName()) + emptyIfNull(poi.getAdName()) + emptyIfNull(poi.getSnippet());
			if (TextUtils.isEmpty(s) && poi.getLatLonPoint() != null)
				s = "经度：" + poi.getLatLonPoint().getLongitude() + " 纬度：" + poi.getLatLonPoint().getLatitude();
			return s;
		}

		private String emptyIfNull(String s)
		{
			return s == null ? "" : s;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new Holder(LayoutInflater.from(context).inflate(R.layout.item_location_pio_list, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, final int position)
		{
			PoiItem poi = listDatas.get(position);
			holder.title.setText(poi.getTitle());
			holder.content.setText(contentOf(poi));
			// Only the row at selectPosition is checked, so the checkboxes show a single choice.
			holder.checkBox.setChecked(position == selectPosition);
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is the one captured when the row was bound; selection is
					// updated before the external listener is called.
					setSelectPosition(position);
					if (onItemClickLisenter != null)
						onItemClickLisenter.onItemClick(position);
				}
			});
		}

		@Override
		public int getItemCount()
		{
			return listDatas.size();
		}

		class Holder extends RecyclerView.ViewHolder
		{
			final TextView title;
			final TextView content;
			final CheckBox checkBox;

			Holder(View itemView)
			{
				super(itemView);
				title = itemView.findViewById(R.id.chatting_get_location_pio_item_tv_title);
				content = itemView.findViewById(R.id.chatting_get_location_pio_item_tv_message);
				checkBox = itemView.findViewById(R.id.chatting_get_location_pio_item_checkBox);
				// The checkbox ignores taps, so clicks reach the row listener and the check state
				// follows only selectPosition.
				checkBox.setClickable(false);
			}
		}
	}
}
