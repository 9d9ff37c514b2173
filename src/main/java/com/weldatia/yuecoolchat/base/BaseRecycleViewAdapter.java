/*
 * RecyclerView adapter base that owns a mutable list as its data, tracks the RecyclerView it is
 * attached to and holds an item click listener for subclasses. refreshData, insertList and
 * clearData edit the list in place and fire the matching notify call, so a list passed to the
 * constructor is shared and modified.
 */
package com.weldatia.yuecoolchat.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据源的 RecyclerView 适配器基类。
 *
 * @param <T> 列表项数据类型
 * @param <VH> ViewHolder 类型
 */
public abstract class BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList;
	protected OnItemClickListener<T> mOnItemClickListener;
	/** 本适配器所在的 RecyclerView（尚未设置到 RecyclerView 上时为 null） */
	protected RecyclerView mRecyclerView;

	public BaseRecycleViewAdapter(Context context)
	{
		this(context, null);
	}

	public BaseRecycleViewAdapter(Context context, List<T> list)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list becomes a new ArrayList, so the mutating methods can use mList without null
		// checks.
		this.mList = (list != null) ? list : new ArrayList<T>();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
	{
		super.onDetachedFromRecyclerView(recyclerView);
		mRecyclerView = null;
	}

	@Override
	public int getItemCount()
	{
		return mList == null ? 0 : mList.size();
	}

	public List<T> getList()
	{
		return mList;
	}

	public void setOnItemClickListener(OnItemClickListener<T> listener)
	{
		this.mOnItemClickListener = listener;
	}

	/**
	 * 用新数据替换全部数据并刷新。
	 */
	public void refreshData(List<T> list)
	{
		// Passing the adapter's own list skips clear, which would otherwise empty it before addAll
		// copies from it. The view is refreshed in either case.
		if (list != mList)
		{
			mList.clear();
			if (list != null)
				mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void setList(List<T> list)
	{
		refreshData(list);
	}

	/**
	 * 在末尾追加数据。
	 */
	public void insertList(List<T> list)
	{
		if (list == null || list.isEmpty())
			return;
		// The old size is the first inserted position. For example, 3 items plus 2 new ones
		// notifies positions 3 and 4.
		int start = mList.size();
		mList.addAll(list);
		notifyItemRangeInserted(start, list.size());
	}

	/**
	 * 清空数据并刷新。
	 */
	public void clearData()
	{
		mList.clear();
		notifyDataSetChanged();
	}
}
