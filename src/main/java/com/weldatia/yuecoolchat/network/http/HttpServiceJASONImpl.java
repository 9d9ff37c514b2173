/*
 * Sends one REST call as JSON over a shared OkHttp client and turns the reply into a
 * DataFromServer. sendObjToServer copies the five request fields into a JSON body and posts it to
 * the service URL. Non-2xx codes, blank bodies and exceptions all become a failed result carrying
 * the factory's default tip. Otherwise, success and returnValue are copied from the reply.
 */
package com.weldatia.yuecoolchat.network.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.HttpService4A;
import com.selsatec.android.HttpServiceFactory4A;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以 JSON 传输的 HTTP REST 服务实现。
 * <p>
 * 请求：POST 到 baseUrl+servletName，请求体为 JSON
 * {"processorId":..,"jobDispatchId":..,"actionId":..,"newData":"..","doInput":true}。
 * 应答：JSON {"success":true|false,"returnValue":"文本"}（returnValue 为业务数据的 JSON 文本，
 * 失败时为错误提示）。doInput 为 false 时不读取应答内容，只要服务端收下即视为成功。
 */
public class HttpServiceJASONImpl extends HttpService4A
{
	private final static String TAG = HttpServiceJASONImpl.class.getSimpleName();
	private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");

	/**
	 * One client is shared by all instances, so OkHttp pools connections across calls.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();

	public HttpServiceJASONImpl(String serviceName, String baseUrl, String servletName)
	{
		super(serviceName, baseUrl, servletName);
	}

	@Override
	public DataFromServer sendObjToServer(DataFromClient dataFromClient)
	{
		JSONObject body = new JSONObject();
		body.put("processorId", dataFromClient.getProcessorId());
		body.put("jobDispatchId", dataFromClient.getJobDispatchId());
		body.put("actionId", dataFromClient.getActionId());
		body.put("newData", dataFromClient.getNewData());
		// Tells the server whether a reply body is expected; the same flag decides below whether
		// the body is read.
		body.put("doInput", dataFromClient.isDoInput());

		Request request = new Request.Builder()
				.url(getServiceUrl())
				.post(RequestBody.create(JSON_TYPE, body.toJSONString()))
				.build();
		try (Response response = CLIENT.newCall(request).execute())
		{
			if (!response.isSuccessful())
			{
				Log.w(TAG, "【REST】" + getServiceUrl() + " 应答码 " + response.code());
				return failed(HttpServiceFactory4A.defaultTipMsgIfFail);
			}
			// Without doInput, the reply body is never read, and a 2xx status alone yields success
			// with no return value set.
			if (!dataFromClient.isDoInput())
			{
				DataFromServer dfs = new DataFromServer();
				dfs.setSuccess(true);
				return dfs;
			}
			String text = response.body() == null ? null : response.body().string();
			// A null or blank body counts as a failure, not as an empty success.
			JSONObject reply = text == null || text.trim().isEmpty() ? null : JSON.parseObject(text);
			if (reply == null)
				return failed(HttpServiceFactory4A.defaultTipMsgIfFail);

			DataFromServer dfs = new DataFromServer();
			// getBooleanValue gives false when success is missing, so a reply without that field
			// counts as failed.
			dfs.setSuccess(reply.getBooleanValue("success"));
			dfs.setReturnValue(reply.getString("returnValue"));
			return dfs;
		}
		catch (Exception e)
		{
			Log.w(TAG, "【REST】请求 " + getServiceUrl() + " 失败：" + e.getMessage(), e);
			return failed(HttpServiceFactory4A.defaultTipMsgIfFail);
		}
	}

	/**
	 * Builds a failed result whose return value holds the message to show the user.
	 */
	private static DataFromServer failed(String msg)
	{
		DataFromServer dfs = new DataFromServer();
		dfs.setSuccess(false);
		dfs.setReturnValue(msg);
		return dfs;
	}
}
