/*
 * Turns location SDK results into PoiItem places for location messages, names, saves and uploads
 * map screenshots used as preview images, builds preview URLs, and maps search error codes to
 * user-facing text. Both changeToPoiItem overloads return null on null input and copy province,
 * city and district into the place. Preview images share the image-message directory and the
 * upload and download helpers in SendImageHelper: saveMapScreenShot writes into that directory,
 * and LocationPreviewUploaderAsync uploads the file by its name.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.selsatec.android.BitmapHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.MyApplication;

import java.io.File;
import java.util.UUID;

/**
 * 位置消息的公共方法：定位结果 / 逆地理编码结果转为地点（POI），地图截图（位置预览图）的保存、
 * 上传和下载地址，以及高德搜索错误码的说明。
 * <p>
 * 位置预览图与图片消息的图片放在同一目录、经同一服务上传下载（按文件名）。
 */
public class LocationUtils
{
	private final static String TAG = LocationUtils.class.getSimpleName();

	/** 预览图的最大宽度 */
	private final static int PREVIEW_MAX_WIDTH = 480;

	/** 把逆地理编码的结果（地图中心点的地址）转为一个地点 */
	public static PoiItem changeToPoiItem(RegeocodeResult result)
	{
		// Any missing piece gives null rather than a partly filled place. The point is taken from
		// the query rather than the address, so it is the coordinate that was reverse-geocoded.
		if (result == null || result.getRegeocodeAddress() == null || result.getRegeocodeQuery() == null)
			return null;
		RegeocodeAddress a = result.getRegeocodeAddress();
		LatLonPoint p = result.getRegeocodeQuery().getPoint();
		// The formatted address serves as both the title and the snippet.
		PoiItem poi = new PoiItem("regeo", p, a.getFormatAddress(), a.getFormatAddress());
		poi.setProvinceName(a.getProvince());
		poi.setCityName(a.getCity());
		poi.setAdName(a.getDistrict());
		return poi;
	}

	/** 把定位结果（自己的位置）转为一个地点 */
	public static PoiItem changeToPoiItem(AMapLocation location)
	{
		if (location == null)
			return null;
		// The title falls back from the POI name to the address and then to a fixed placeholder,
		// so a null or empty POI name never leaves the title blank.
		String title = location.getPoiName();
		if (title == null || title.length() == 0)
			title = location.getAddress();
		if (title == null || title.length() == 0)
			title = "[位置]";
		PoiItem poi = new PoiItem("myself", new LatLonPoint(location.getLatitude(), location.getLongitude()), title, location.getAddress());
		poi.setProvinceName(location.getProvince());
		poi.setCityName(location.getCity());
		poi.setAdName(location.getDistrict());
		return poi;
	}

	/** 生成一个位置预览图的文件名 */
	public static String generateLocationPreviewFileName()
	{
		// A random UUID with its dashes removed keeps each name unique: "loc_", then 32 hex
		// digits, then ".jpg".
		return "loc_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
	}

	/** 位置预览图（发送者的地图截图）的下载地址 */
	public static String getPreviewImageDownloadURL(Context context, String fileName, boolean needDump)
	{
		return SendImageHelper.getImageDownloadURL(context, fileName, needDump);
	}

	/** 没有预览图的位置消息：按经纬度取高德静态地图作为预览 */
	public static String getStaticMapPreviewURL(Context context, double longitude, double latitude)
	{
		// Longitude comes before latitude in both the location parameter and the marker parameter.
		// The map is requested at zoom 16 and 480 by 240.
		return "https://restapi.amap.com/v3/staticmap?location=" + longitude + "," + latitude
				+ "&zoom=16&size=480*240&markers=mid,,A:" + longitude + "," + latitude;
	}

	/** 高德搜索服务错误码的说明 */
	public static String getSearchResponseErrorCodeDesc(int code)
	{
		// Codes not listed fall to a generic search-failure message. Every message except the one
		// for 1000 ends with the numeric code in parentheses.
		switch (code)
		{
			case 1000:
				return "请求正常";
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1007:
			case 1008:
			case 1009:
			case 1012:
			case 1013:
				return "地图服务的授权校验失败（" + code + "）";
			case 1100:
			case 1101:
			case 1102:
			case 1103:
				return "地图服务暂时不可用，请稍后再试（" + code + "）";
			case 1200:
			case 1201:
			case 1202:
			case 1203:
				return "请求参数有误（" + code + "）";
			case 1800:
			case 1801:
			case 1802:
			case 1803:
			case 1804:
			case 1806:
				return "网络连接失败，请检查网络后重试（" + code + "）";
			case 1900:
			case 1901:
			case 1902:
			case 1903:
				return "搜索出错了（" + code + "）";
			default:
				return "搜索失败（" + code + "）";
		}
	}

	/**
	 * 保存地图截图为位置预览图（缩小后存到图片目录）。
	 *
	 * @param status 截图回调给出的状态（非 0 表示地图已渲染完）
	 * @return {是否保存成功（Boolean）, 预览图文件（File）}；没有截图时为 null
	 */
	public static Object[] saveMapScreenShot(Bitmap bitmap, int status, String title, String fileName)
	{
		// A null bitmap or a null file name returns null. Callers must tell this apart from a
		// failed save, which returns {false, null} or {false, file}.
		if (bitmap == null || fileName == null)
			return null;
		try
		{
			Bitmap scaled = bitmap;
			// Only wider images are scaled, and the aspect ratio is kept. For example, a 1080 by
			// 1920 shot gives scale 0.444 and becomes 480 by 853. The height is clamped to at
			// least 1.
			if (bitmap.getWidth() > PREVIEW_MAX_WIDTH)
			{
				float scale = (float) PREVIEW_MAX_WIDTH / bitmap.getWidth();
				scaled = Bitmap.createScaledBitmap(bitmap, PREVIEW_MAX_WIDTH, Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			}
			File f = new File(SendImageHelper.getSendPicSavedDirHasSlash(MyApplication.getInstance2()) + fileName);
			// Saved at JPEG quality 80. The returned File is present even when ok is false.
			boolean ok = BitmapHelper.saveBitmapToFile(scaled, 80, f);
			// A zero status does not stop the save; it is only logged.
			if (status == 0)
				Log.d(TAG, "【位置截图】地图可能尚未渲染完成：" + title);
			return new Object[]{ok, f};
		}
		catch (Exception e)
		{
			Log.w(TAG, "【位置截图】保存失败", e);
			return new Object[]{false, null};
		}
	}

	/**
	 * 在后台上传位置预览图：execute(预览图路径, 文件名)。
	 */
	public static class LocationPreviewUploaderAsync
	{
		private final Context context;

		public LocationPreviewUploaderAsync(Context context)
		{
			this.context = context;
		}

		/**
		 * Uploads a single file under the "image_u" action. The outcome is only logged, so the
		 * caller gets no success or failure signal.
		 */
		public void execute(final String filePath, final String fileName)
		{
			SendImageHelper.uploadAsync(context, "image_u", new String[]{filePath}, new String[]{fileName}
					, new Message.SendStatusSecondaryResult()
			{
				@Override
				public void processing()
				{
				}

				@Override
				public void processOk()
				{
					Log.d(TAG, "【位置预览图】上传完成：" + fileName);
				}

				@Override
				public void processFaild()
				{
					Log.w(TAG, "【位置预览图】上传失败：" + fileName);
				}
			});
		}
	}
}
