package com.weldatia.yuecoolchat.logic.profile;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

/**
 * 个人资料（相册、语音介绍）相关的公共逻辑。
 */
public class ProfileHelper {
	private final static String TAG = ProfileHelper.class.getSimpleName();

	/**
	 * 查询某用户相册中的照片数和语音介绍数（服务端返回 {"photo_count":n,"pvoice_count":m}），
	 * 查询成功后分别回调两个方法。
	 */
	public static abstract class QueryPhotosAndPVoiceCountAsyncTask extends AsyncTask<Object, Integer, DataFromServer> {
		private final Activity context;
		private final String uid;

		public QueryPhotosAndPVoiceCountAsyncTask(Activity context, String uid) {
			this.context = context;
			this.uid = uid;
		}

		@Override
		protected DataFromServer doInBackground(Object... params) {
			try {
				return HttpRestHelper.queryPhotosOrVoicesCountFromServer(uid);
			} catch (Exception e) {
				Log.w(TAG, "查询照片数和语音数失败：" + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(DataFromServer result) {
			if (context.isFinishing() || result == null || !result.isSuccess() || result.getReturnValue() == null) {
				return;
			}
			try {
				JSONObject o = JSON.parseObject(String.valueOf(result.getReturnValue()));
				onPostExecute_findPhotoCount(o.getIntValue("photo_count"));
				onPostExecute_findPVoiceCount(o.getIntValue("pvoice_count"));
			} catch (Exception e) {
				Log.w(TAG, "照片数和语音数解析失败：" + result.getReturnValue());
			}
		}

		protected abstract void onPostExecute_findPhotoCount(int photoCount);

		protected abstract void onPostExecute_findPVoiceCount(int pvoiceCount);
	}
}
