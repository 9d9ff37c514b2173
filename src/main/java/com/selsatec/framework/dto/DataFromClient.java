package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * 客户端提交给服务端 REST 接口（rest_post）的数据封装对象。
 * <p>
 * 服务端按 processorId / jobDispatchId / actionId 三元组分派处理，newData 为本次请求的业务数据
 * （通常是 JSON 文本）。doInput 为 false 表示客户端不需要读取服务端的返回数据。
 * 本对象以 JSON 形式提交，属性均保留标准 getter/setter（setter 可链式调用）。
 */
public class DataFromClient implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 处理器 id */
	private int processorId = 0;
	/** 作业调度 id */
	private int jobDispatchId = 0;
	/** 动作 id */
	private int actionId = 0;
	/** 业务数据（一般为 JSON 文本） */
	private String newData = null;
	/** 是否需要读取服务端返回的数据 */
	private boolean doInput = true;

	/**
	 * 新建一个实例，便于链式设置各属性。
	 */
	public static DataFromClient n()
	{
		return new DataFromClient();
	}

	public int getProcessorId()
	{
		return processorId;
	}

	public DataFromClient setProcessorId(int processorId)
	{
		this.processorId = processorId;
		return this;
	}

	public int getJobDispatchId()
	{
		return jobDispatchId;
	}

	public DataFromClient setJobDispatchId(int jobDispatchId)
	{
		this.jobDispatchId = jobDispatchId;
		return this;
	}

	public int getActionId()
	{
		return actionId;
	}

	public DataFromClient setActionId(int actionId)
	{
		this.actionId = actionId;
		return this;
	}

	public String getNewData()
	{
		return newData;
	}

	public DataFromClient setNewData(String newData)
	{
		this.newData = newData;
		return this;
	}

	public boolean isDoInput()
	{
		return doInput;
	}

	public DataFromClient setDoInput(boolean doInput)
	{
		this.doInput = doInput;
		return this;
	}
}
