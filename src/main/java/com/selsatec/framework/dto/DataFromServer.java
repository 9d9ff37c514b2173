/*
 * Holds the outcome of one reply. Because returnValue is an Object, callers must cast or convert
 * it themselves. toString prints both fields and relies on returnValue's own toString.
 */
package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * 服务端对一次 REST 请求的回复封装对象。
 * <p>
 * success 表示服务端是否处理成功；returnValue 为成功时的返回数据（一般为 JSON 文本），
 * 处理失败时为服务端给出的错误提示（可为空）。新建的实例默认为成功，
 * 失败结果须显式 {@link #setSuccess(boolean) setSuccess(false)} 或用 {@link #createDefaultFailed()}。
 */
public class DataFromServer implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 是否处理成功 */
	private boolean success = true;
	/** 返回值（成功时为数据，失败时为错误提示） */
	private Object returnValue = null;

	/**
	 * 创建一个表示“失败”的默认回复对象（无返回值），用于请求无法发出或异常时。
	 */
	public static DataFromServer createDefaultFailed()
	{
		// Only success changes here; returnValue stays null, so code that reads a failure's
		// message must allow for null.
		DataFromServer dfs = new DataFromServer();
		dfs.setSuccess(false);
		return dfs;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public Object getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(Object returnValue)
	{
		this.returnValue = returnValue;
	}

	@Override
	public String toString()
	{
		return "DataFromServer{success=" + success + ", returnValue=" + returnValue + "}";
	}
}
