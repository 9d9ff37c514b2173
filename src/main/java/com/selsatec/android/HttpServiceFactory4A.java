/*
 * Base factory that keeps service instances in a synchronized Hashtable keyed by name. Subclasses
 * create services and register them with addServices. getDefaultService is simply getService
 * called with the default name.
 */
package com.selsatec.android;

import java.util.Hashtable;

/**
 * HTTP REST 服务工厂：按名字（或地址）保存已建立的服务实例，子类负责创建具体服务。
 */
public abstract class HttpServiceFactory4A
{
	/** 默认服务的名字 */
	public static final String DEFAULT_SERVICE_NAME = "default_service";

	/** 请求失败（网络不通等）时统一的错误提示信息 */
	public static String defaultTipMsgIfFail = "Network failed.";

	private final Hashtable<String, HttpService4A> serviceInstances = new Hashtable<String, HttpService4A>();

	protected Hashtable<String, HttpService4A> getServiceInstances()
	{
		return serviceInstances;
	}

	protected void addServices(String key, HttpService4A service)
	{
		// Hashtable rejects null keys and values, so both must be set; a repeated key replaces the
		// earlier service.
		serviceInstances.put(key, service);
	}

	/** 取得默认服务 */
	public HttpService4A getDefaultService()
	{
		return getService(DEFAULT_SERVICE_NAME);
	}

	/** 取得（必要时创建）指定名字的服务 */
	public abstract HttpService4A getService(String httpRequestUrl);
}
