package com.selsatec.android;

import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

/**
 * 一个 HTTP REST 服务：把 DataFromClient 同步提交给服务端并取回 DataFromServer。
 * 调用会阻塞，须在后台线程（如 AsyncTask.doInBackground）中使用。
 */
public abstract class HttpService4A
{
	/** 服务名（工厂中查找服务用） */
	protected String serviceName;
	/** 服务端根地址，如 http://host:port/app/ */
	protected String baseUrl;
	/** 处理请求的服务端路径，相对根地址，如 rest_post */
	protected String servletName;

	public HttpService4A(String serviceName, String baseUrl, String servletName)
	{
		this.serviceName = serviceName;
		this.baseUrl = baseUrl;
		this.servletName = servletName;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	/** 完整的请求地址 */
	public String getServiceUrl()
	{
		return baseUrl + servletName;
	}

	/**
	 * 提交数据到服务端。
	 *
	 * @return 服务端的处理结果；网络或数据错误时返回 isSuccess()==false 的结果，
	 *         其 returnValue 为错误提示文本
	 */
	public abstract DataFromServer sendObjToServer(DataFromClient dataFromClient);
}
