/*
 * Lazily builds one shared factory that hands out HTTP service objects keyed by a string. On the
 * first getInstance call it also fills the inherited default failure message from a string
 * resource. getService creates the JSON-based service only for the key default_service.
 */
package com.weldatia.yuecoolchat.network.http;

import com.selsatec.android.HttpService4A;
import com.selsatec.android.HttpServiceFactory4A;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;

public class HttpServiceFactory4AJASONImpl extends HttpServiceFactory4A
{
	private static HttpServiceFactory4AJASONImpl instance = null;
	
	public static HttpServiceFactory4AJASONImpl getInstance()
	{
		if(instance == null)
		{
		    // 设置默认的统一错误提示信息
		    defaultTipMsgIfFail = MyApplication.getInstance2().getString(R.string.general_network_faild);
	    
			instance = new HttpServiceFactory4AJASONImpl();
		}		
		return instance;
	}

	@Override
	public HttpService4A getService(String httpRequestUrl)
	{
		HttpService4A service = getServiceInstances().get(httpRequestUrl);
		if(service == null)
		{		
			// Any other key not found in getServiceInstances() returns null.
			if("default_service".equals(httpRequestUrl))
			{
				service = new HttpServiceJASONImpl(httpRequestUrl, "http://api.example:8093/app/", "rest_post");
				
				addServices("http://api.example:8093/app/", service);						
			}
		}
		
		return service;			
	}
}
