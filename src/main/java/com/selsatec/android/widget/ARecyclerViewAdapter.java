/*
 * Base RecyclerView adapter over an ArrayList, providing the item count, row-click forwarding and
 * a data-change hook. The constructor pulls the list once from createListData and registers an
 * observer on the adapter itself. Full refreshes, insertions and removals each call
 * dataSetChanged; range changes and moves do not. Subclasses create and fill the view holders and
 * must call super.onBindViewHolder so that clicks reach the listener.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据源的 RecyclerView 适配器基类。
 * <p>
 * 数据列表由子类的 {@link #createListData()} 提供（构造时取一次），之后可用
 * {@link #setListData(ArrayList)} 替换；点击列表项时回调 {@link OnItemClickListener}；
 * 每次数据刷新（notifyDataSetChanged 等）后调用 {@link #dataSetChanged()}。
 *
 * @param <T> 列表项类型
 */
public abstract class ARecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/** 列表项点击监听 */
	public interface OnItemClickListener
	{
		void OnClick(int position);
	}

	protected Activity context = null;
	protected int itemResId = -1;
	protected LayoutInflater layoutInflater = null;
	protected ArrayList<T> listData = null;
	private OnItemClickListener onItemClickListener = null;

	public ARecyclerViewAdapter(Activity context, int itemResId, OnItemClickListener onItemClickListener)
	{
		this.context = context;
		this.itemResId = itemResId;
		this.onItemClickListener = onItemClickListener;
		this.layoutInflater = LayoutInflater.from(context);
		// createListData runs inside this constructor, before the subclass's own field
		// initializers, so it must not rely on them.
		this.listData = createListData();

		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
		{
			@Override
			public void onChanged()
			{
				dataSetChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount)
			{
				dataSetChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount)
			{
				dataSetChanged();
			}
		});
	}

	/**
	 * 提供列表数据。
	 */
	protected abstract ArrayList<T> createListData();

	/**
	 * 数据刷新后调用（如切换“无数据”提示），默认什么也不做。
	 */
	protected void dataSetChanged()
	{
	}

	public ArrayList<T> getListData()
	{
		return listData;
	}

	/**
	 * 替换列表数据并刷新。
	 */
	public void setListData(ArrayList<T> listData)
	{
		this.listData = listData;
		// The caller's list object itself is kept, so later edits to it show after the next notify
		// call.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// A null list counts as empty.
		return listData == null ? 0 : listData.size();
	}

	/**
	 * 设置列表项的点击事件（子类重写时应先调用本方法）。
	 */
	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position)
	{
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The position is read at click time instead of being captured at bind time,
				// because rows can move after binding. NO_POSITION, reported while a row is being
				// removed, is ignored.
				int pos = holder.getAdapterPosition();
				if (onItemClickListener != null && pos != RecyclerView.NO_POSITION)
					onItemClickListener.OnClick(pos);
			}
		});
	}
}
