/*
 * Wraps an ArrayList in java.util.Observable. Each mutator changes the list first and then, unless
 * told not to, notifies every observer with an UpdateDataToObserver. notifyObservers is overridden
 * to call setChanged itself, because Observable otherwise skips the notification.
 */
package com.selsatec.android;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 可被观察的列表：数据变动（增、删、改、整体替换、清空）时通知观察者（一般是 UI 列表），
 * 通知时传给观察者的参数为 {@link UpdateDataToObserver}（变动类型 + 相关的数据项）。
 * 带 boolean notify 参数的方法可选择不通知（如批量变动后由调用者统一通知）。
 *
 * @param <T> 列表项类型
 */
public class ArrayListObservable<T> extends Observable
{
	/** 数据变动的类型 */
	public enum UpdateTypeToObserver
	{
		/** 新增了数据项 */
		add,
		/** 删除了数据项 */
		remove,
		/** 修改了数据项 */
		set,
		/** 其它（如整体替换、清空，或不明确的变动） */
		unknow
	}

	/**
	 * 通知观察者时传递的变动信息。
	 */
	public static class UpdateDataToObserver<T>
	{
		private UpdateTypeToObserver updateType;
		private T extraData;

		public UpdateDataToObserver(UpdateTypeToObserver updateType, T extraData)
		{
			this.updateType = updateType;
			this.extraData = extraData;
		}

		public UpdateTypeToObserver getUpdateType()
		{
			return updateType;
		}

		/** 相关的数据项（可为 null） */
		public T getExtraData()
		{
			return extraData;
		}
	}

	private final ArrayList<T> dataList = new ArrayList<T>();

	/**
	 * 内部数据列表（直接修改它不会通知观察者）。
	 */
	public ArrayList<T> getDataList()
	{
		return dataList;
	}

	public T get(int index)
	{
		return dataList.get(index);
	}

	public void add(T data)
	{
		// Appending passes the current size as the index, so with [x, y] the new item lands at
		// index 2.
		add(dataList.size(), data, true);
	}

	public void add(int index, T data)
	{
		add(index, data, true);
	}

	public void add(int index, T data, boolean notify)
	{
		// An index outside 0..size throws before any notification is sent.
		dataList.add(index, data);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, data));
	}

	public void set(int index, T data)
	{
		set(index, data, true);
	}

	public void set(int index, T data, boolean notify)
	{
		dataList.set(index, data);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.set, data));
	}

	public T remove(int index)
	{
		return remove(index, true);
	}

	/**
	 * 删除指定位置的数据项。
	 *
	 * @return 被删除的数据项
	 */
	public T remove(int index, boolean notify)
	{
		// Observers receive the removed item itself, not its index.
		T removed = dataList.remove(index);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.remove, removed));
		return removed;
	}

	/**
	 * 清空数据并通知观察者。
	 */
	public void clear()
	{
		dataList.clear();
		// Unlike the other mutators, clear has no option to skip the notification.
		notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	/**
	 * 用新数据整体替换原有数据。
	 */
	public void putDataList(ArrayList<T> newDatas, boolean notify)
	{
		dataList.clear();
		// A null argument simply leaves the list empty.
		if (newDatas != null)
			dataList.addAll(newDatas);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	public void removeObserver(Observer o)
	{
		deleteObserver(o);
	}

	/**
	 * 通知全部观察者（无需事先 setChanged）。
	 */
	@Override
	public void notifyObservers(Object arg)
	{
		// Observable notifies only after setChanged and resets the flag after each round, so it
		// must be set on every call.
		setChanged();
		super.notifyObservers(arg);
	}
}
