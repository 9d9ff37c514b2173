/*
 * Groups list items into a map keyed by a Long, read from each item through a getter looked up by
 * name with reflection.
 */
package com.weldatia.yuecoolchat.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 集合工具。
 */
public class CommonsUtils {

	private final static String TAG = CommonsUtils.class.getSimpleName();

	/**
	 * 按元素的某个取值方法的结果（数字 id）把列表分组放入 map，各组内保持原顺序。
	 *
	 * @param list 要分组的列表
	 * @param map 结果（key 为分组的 id）
	 * @param clazz 元素类型
	 * @param getterName 取分组 id 的无参方法名，如 "getUid"
	 */
	public static <T> void listGroup2Map(List<T> list, Map<Long, List<T>> map, Class<T> clazz, String getterName) {
		if (list == null || map == null || clazz == null || getterName == null)
			return;
		try {
			// The getter must be public and take no arguments. Any reflection failure stops the
			// loop and keeps only the groups built so far.
			Method method = clazz.getMethod(getterName);
			for (T item : list) {
				Object value = method.invoke(item);
				// Items whose getter returns null are left out of every group.
				if (value == null)
					continue;
				Long key;
				try {
					// A numeric value such as "42" becomes key 42L. A non-numeric value uses its
					// String hashCode as the key.
					key = Long.valueOf(String.valueOf(value).trim());
				} catch (NumberFormatException e) {
					key = (long) String.valueOf(value).hashCode();
				}
				// Groups already in the map are appended to, not replaced, and items keep their
				// list order within each group.
				List<T> group = map.get(key);
				if (group == null) {
					group = new ArrayList<T>();
					map.put(key, group);
				}
				group.add(item);
			}
		} catch (Exception e) {
			Log.w(TAG, "分组失败：" + e.getMessage(), e);
		}
	}
}
