/*
 * Uploads one local file as a multipart form POST over a shared OkHttp client, blocking the caller
 * until the server answers or the call fails.
 */
package com.weldatia.yuecoolchat.network.http;

import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传（同步，须在后台线程中调用）：以 multipart 表单 POST 到上传地址，
 * 文件放在 "file" 字段，附带的参数作为普通表单字段。
 */
public class HttpFileUploadHelper
{
	private final static String TAG = HttpFileUploadHelper.class.getSimpleName();

	/**
	 * One client serves every upload; the 60-second read and write limits bound a slow transfer.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.build();

	/**
	 * 上传一个文件。
	 *
	 * @param fileAbsolutePath 要上传的本地文件
	 * @param fileName 上传后的文件名
	 * @param uploadUrl 上传地址（如 http://host:8093/app/UserGroupUploader）
	 * @param params 附带的表单参数（如 user_uid、file_name）
	 * @return true 表示服务端已收下该文件
	 */
	public static Boolean uploadFile(String fileAbsolutePath, String fileName, String uploadUrl, HashMap<String, String> params)
	{
		File file = fileAbsolutePath == null ? null : new File(fileAbsolutePath);
		// A null or missing path fails at once, without sending a request.
		if (file == null || !file.exists())
		{
			Log.w(TAG, "【文件上传】要上传的文件不存在：" + fileAbsolutePath);
			return false;
		}

		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null)
		{
			for (Map.Entry<String, String> e : params.entrySet())
			{
				// Entries with a null key or value are skipped instead of failing the whole form.
				if (e.getKey() != null && e.getValue() != null)
					builder.addFormDataPart(e.getKey(), e.getValue());
			}
		}
		// A null fileName falls back to the local file's own name; the content is sent as raw
		// octet-stream.
		builder.addFormDataPart("file", fileName == null ? file.getName() : fileName
				, RequestBody.create(MediaType.parse("application/octet-stream"), file));

		Request request = new Request.Builder().url(uploadUrl).post(builder.build()).build();
		// try-with-resources closes the response on every path. Only a 2xx code counts as success;
		// other codes and any exception are logged and give false.
		try (Response response = CLIENT.newCall(request).execute())
		{
			if (response.isSuccessful())
				return true;
			Log.w(TAG, "【文件上传】" + uploadUrl + " 应答码 " + response.code());
		}
		catch (Exception e)
		{
			Log.w(TAG, "【文件上传】" + uploadUrl + " 失败：" + e.getMessage(), e);
		}
		return false;
	}
}
