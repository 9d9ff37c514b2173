package com.selsatec.epc.common.util;

import java.util.HashMap;

/**
 * 用于构造 REST 请求参数的 HashMap，支持链式放入键值对：
 * {@code RestHashMap.n().p("uid", uid).p("time", 0)}。
 */
public class RestHashMap extends HashMap<String, Object>
{
	private static final long serialVersionUID = 1L;

	/**
	 * 新建一个空的参数集合。
	 */
	public static RestHashMap n()
	{
		return new RestHashMap();
	}

	/**
	 * 放入一个键值对并返回本对象。
	 */
	public RestHashMap p(String key, Object value)
	{
		put(key, value);
		return this;
	}
}
