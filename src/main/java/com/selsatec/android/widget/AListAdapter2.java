package com.selsatec.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以 ArrayList 为数据源的 ListView 适配器基类。
 * <p>
 * 数据列表由子类的 {@link #createListData()} 提供（构造时取一次），之后可用
 * {@link #setListData(ArrayList)} 替换；子类在 getView 中用 {@link #layoutInflater}
 * 加载 {@link #itemResId} 布局。
 *
 * @param <T> 列表项类型
 */
public abstract class AListAdapter2<T> extends BaseAdapter
{
	/** 所在界面 */
	protected Activity context = null;
	/** 列表项布局 id（-1 表示由子类自定） */
	protected int itemResId = -1;
	protected LayoutInflater layoutInflater = null;
	/** 列表数据 */
	protected ArrayList<T> listData = null;

	public AListAdapter2(Activity context, int itemResId)
	{
		this.context = context;
		this.itemResId = itemResId;
		this.layoutInflater = LayoutInflater.from(context);
		this.listData = createListData();
	}

	/**
	 * 提供列表数据。
	 */
	protected abstract ArrayList<T> createListData();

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
		notifyDataSetChanged();
	}

	/**
	 * 位置是否在数据范围内。
	 */
	public boolean checkIndexValid(int index)
	{
		return listData != null && index >= 0 && index < listData.size();
	}

	/**
	 * 删除指定位置的数据项并刷新（位置无效时不做任何事）。
	 */
	public void removeItem(int index)
	{
		if (checkIndexValid(index))
		{
			listData.remove(index);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position)
	{
		return checkIndexValid(position) ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
