/*
 * Keeps users' avatar images cached on external storage, builds the HTTP URLs used to download
 * avatars, and runs avatar uploads on a background task. Cached user avatars are named
 * uid_md5.jpg. Lookup and deletion both scan the avatar directory and treat the text before the
 * first underscore of each file name as the owning uid. When several files match, lookup returns
 * the newest by modification time. The upload task takes five arguments in a fixed order and keeps
 * the bitmap until the result arrives, then passes it to the success callback or recycles it on
 * failure.
 */
package com.weldatia.yuecoolchat.logic.more.avatar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.selsatec.android.BitmapHelper;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.network.http.HttpFileUploadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Observer;

/**
 * User’s avatar general business logic class.
 *
 */
public class AvatarHelper {
	/**
	 * Shared log tag for the static helpers below.
	 */
	private final static String TAG = AvatarHelper.class.getSimpleName();

	/**
	 * 显示当前用户的头像大图（取本地缓存的头像文件）。
	 * 
	 * @param context
	 * @param uid
	 * @param observerIfNoAvatar 当查无该用户头像时的提示（为null时将提示未上传头像，
	 *                           使用者可使用该参数接手该提示而进行各自的处理场景中）
	 */
	public static void showAvatarImage(Activity context, String uid, Observer observerIfNoAvatar) {
		// Null when the storage root is missing, the avatar directory does not exist, or no file
		// name carries this uid prefix.
		File userAvatar = getUserCachedAvatar(context, uid);
		if(userAvatar != null) {
			context.startActivity(IntentFactory.createImageViewActivityIntent_fromFile(context, userAvatar.getAbsolutePath()));
		} else {
			// The observer receives update(null, null), so it gets no detail about the missing
			// file; it replaces the default toast rather than adding to it.
			if (observerIfNoAvatar != null) {
				observerIfNoAvatar.update(null, null);
			} else {
				WidgetUtils.showToast(context, context.getString(R.string.user_info_avatar_image_not_exists)
						, WidgetUtils.ToastType.INFO);
			}
		}
	}

	/**
	 * 取得群帐号的头像文件名。
	 *
	 * @param uid 群的标识
	 * @return
	 */
	public static String getGroupCachedAvatarFileName(String uid) {
		// Only a null uid yields null; "g100" becomes "g100.jpg". That name has no underscore, so
		// the uid-prefix scans in getUserCachedAvatar and deleteUserAvatar do not pick it up.
		if(uid == null) {
			Log.w(TAG, "无效的参数：uid == null || md5ForCachedAvatar == null!");
			return null;
		}
		return uid+".jpg";
	}

	/**
	 * 取得用户的头像文件名。
	 * 
	 * @param md5ForCachedAvatar 该参数必须为已上传的头像使用服务端规则计算出来的md5才不易冲突
	 * @return
	 */
	public static String getUserCachedAvatarFileName(String uid, String md5ForCachedAvatar) {
		// Either argument null gives null. Uid "42" with md5 "ab12" gives "42_ab12.jpg", and the
		// scans later read "42" back as the text before the first underscore.
		if(uid == null || md5ForCachedAvatar == null) {
			Log.w(TAG, "无效的参数：uid == null || md5ForCachedAvatar == null!");
			return null;
		}
		return uid+"_"+md5ForCachedAvatar+".jpg";
	}
	
	/**
	 * 取得指定用户的头像下载HTTP URL。
	 * 
	 * @param context 未使用
	 * @param userUid 用户的UID
	 * @param userLocalCachedAvatar 用户本地已缓存的图像md5值（服务端将根据此值判断是否有更新的头像，
	 * 	                              从而决定返回下载链接还是无新图像no_need_dowanload结果）
	 *                                如果本地尚未缓存该用户的头像信息，则该参数为null即可
	 * @return 请求该URL即可获得对应的头像文件
	 * @see {@link #getUserAvatarDownloadURL(Context, String, String, boolean)}
	 */
	public static String getUserAvatarDownloadURL(Context context, String userUid, String userLocalCachedAvatar) {
		// Passes false so the server can compare the cached md5 instead of always sending a file.
		return getUserAvatarDownloadURL(context, userUid, userLocalCachedAvatar, false);
	}

	/**
	 * 取得指定用户的头像下载HTTP URL（强制下载）。
	 *
	 * @param context 未使用
	 * @param userUid 用户的UID
	 * @return 请求该URL即可获得对应的头像文件
	 */
	public static String getUserAvatarDownloadURL(Context context, String userUid) {
		// No cached md5 and the flag set to true, so the query ends with "enforceDawnload=1".
		return getUserAvatarDownloadURL(context, userUid, null, true);
	}
	
	/**
	 * 取得指定用户的头像下载HTTP URL（强制下载）。
	 *
	 * @param userUid 用户的UID
	 * @return 请求该URL即可获得对应的头像文件
	 */
	public static String getUserAvatarDownloadURL(String userUid) {
		return getUserAvatarDownloadURL(userUid, null, true);
	}

	/**
	 * 取得指定用户的头像下载HTTP URL。
	 * 
	 * @param context 未使用
	 * @param userUid 用户的UID
	 * @param userLocalCachedAvatar 用户本地已缓存的图像md5值（服务端将根据此值判断是否有更新的头像，
	 * 	                              从而决定返回下载链接还是无新图像no_need_dowanload结果）
	 *                                如果本地尚未缓存该用户的头像信息，则该参数为null即可
	 * @param enforceDawnload 当明确指定此次想强制重新下载该用户的头像则传true即可，false则否
	 * @return 请求该URL即可获得对应的头像文件
	 */
	private static String getUserAvatarDownloadURL(Context context, String userUid, String userLocalCachedAvatar, boolean enforceDawnload) {
		// The query is joined by plain string concatenation, without URL encoding, and the
		// cached-md5 parameter is left out entirely when null. Uid "42", null md5 and false give
		// "...?action=ad&user_uid=42&enforceDawnload=0".
		return "http://chat-server.example:8093/yuecoolChat"+ 
				"/UserAvatarDownloader?action=ad"
 			   +"&user_uid="+userUid
 			   +(userLocalCachedAvatar == null ? "":"&user_local_cached_avatar="+userLocalCachedAvatar)
 			   +"&enforceDawnload="+(enforceDawnload ? "1" : "0");
	}

	/**
	 * 取得指定用户的头像下载HTTP URL。
	 *
	 * @param userUid 用户的UID
	 * @param userLocalCachedAvatar 用户本地已缓存的图像md5值（服务端将根据此值判断是否有更新的头像，
	 *                                从而决定返回下载链接还是无新图像no_need_dowanload结果）
	 *                              如果本地尚未缓存该用户的头像信息，则该参数为null即可
	 * @param enforceDawnload 当明确指定此次想强制重新下载该用户的头像则传true即可，false则否
	 * @return 请求该URL即可获得对应的头像文件
	 */
	private static String getUserAvatarDownloadURL(String userUid, String userLocalCachedAvatar, boolean enforceDawnload) {
		// Builds the same string as the Context overload, so both must be changed together.
		return "http://chat-server.example:8093/yuecoolChat"+
				"/UserAvatarDownloader?action=ad"
				+"&user_uid="+userUid
				+(userLocalCachedAvatar == null ? "":"&user_local_cached_avatar="+userLocalCachedAvatar)
				+"&enforceDawnload="+(enforceDawnload ? "1" : "0");
	}

	/**
	 * 取得指定用户的头像下载HTTP URL（强制下载，末尾附带随机数）。
	 *
	 * @param userUid 用户的UID
	 * @return 请求该URL即可获得对应的头像文件
	 */
	public static String getUserAvatar(String userUid) {
		// Always forces the download and appends Math.random() as "key", so each call returns a
		// different URL string for the same uid.
		return "http://chat-server.example:8093/yuecoolChat"+
				"/UserAvatarDownloader?action=ad"
				+"&user_uid="+userUid
				+"&enforceDawnload="+1+"&key="+Math.random();
	}

	/**
	 * 取得用户头像保存的目录（带最后的斜杠）。
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserAvatarSavedDirHasSlash(Context context) {
		String dir = getUserAvatarSavedDir(context);
		// A null directory stays null instead of becoming "null/".
		return (dir == null ? null : dir+"/");
	}
	/**
	 * 取得用户头像保存的目录。
	 * 
	 * @param context
	 * @return 如果返回null表示无法用SD上写
	 */
	public static String getUserAvatarSavedDir(Context context) {
		// 头像文件要存于SD卡
		File dirRoot = Environment.getExternalStorageDirectory();
		// 如果可以去到SD卡路径就返回其下的头像文件保存目录
   	  	if (dirRoot != null && dirRoot.exists()) {
   	  		// Returns the path even when the img directory has not been created yet; callers check
   	  		// exists() themselves.
   	  		return dirRoot.getAbsolutePath()+ "/.rainbowchatx_pro/img";
   	  	}
   	  	
   	  	// Callers read null as "storage unavailable" and skip all file work.
   	  	return null;
	}

	/**
	 * 用于上传头像前的删除之前的本地缓存用的。
	 * 注意：此方法中会删除掉一切属于uidToDelete的老的头像图片，如果传入的参数里对其指定了
	 *      排除项，则被排除的那个头像图片将不被删除。
	 *      
	 * @param context
	 * @param uidToDelete
	 * @param fileNameExceptToDelete 本参数可为null，但一旦存在则其指定的文件将不被删除
	 */
	public static void deleteUserAvatar(Context context, String uidToDelete, String fileNameExceptToDelete) {
		String dirSaved = getUserAvatarSavedDir(context);
		File dir = (dirSaved == null ? null : new File(dirSaved));
		// A missing directory means there is nothing old to remove, so the method only logs.
		if(dir != null && dir.exists()) {
			File[] allAvatarFiles = dir.listFiles();
			if(allAvatarFiles != null && allAvatarFiles.length > 0) {
				for(File f : allAvatarFiles) {
					String fileName = f.getName();
					// Files whose names contain no underscore are skipped.
					int indexOf_ = fileName.indexOf("_");
					if(fileName != null && indexOf_ != -1) {
						String uid = fileName.substring(0, indexOf_);
						// 删除老头像时要排除掉fileNameExceptToDelete参数指定的那个头像
						if(uid != null && uid.equals(uidToDelete)) 
						{
							// With uid "42", files "42_a.jpg", "42_b.jpg" and "7_c.jpg", and
							// exception "42_b.jpg", only "42_a.jpg" is deleted. The boolean
							// returned by delete() is ignored.
							if((fileNameExceptToDelete == null
									// 要排除掉指定的此文件不删
									|| !fileNameExceptToDelete.equals(fileName)) 
								)
								f.delete();
						}
					}
				}
			}
		} 
		else 
			Log.d(TAG, "【ChangeAvatar】用户的头像缓存目录不存，上传自已头像操作时无需尝试删除自已的头像缓存.");
	}

	/**
	 * 取出本地缓存指定用户的头像内容。
	 * 
	 * @param context
	 * @param uid
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getUserCachedAvatarBitmap(Context context, String uid, int reqWidth, int reqHeight) {
		File f = getUserCachedAvatar(context, uid);
		// Decodes with a sample size that BitmapHelper computes for the requested width and
		// height, which limits memory for large images; returns null when there is no cached file.
		if(f != null && f.exists())
			// 按请求的尺寸计算采样率后解码
			return BitmapFactory.decodeFile(f.getAbsolutePath(), BitmapHelper.computeSampleSize2(f.getAbsolutePath(), reqWidth, reqHeight));
		return null;
	}

	/**
	 * 取出本地缓存指定用户的头像文件。
	 * 
	 * @param context
	 * @param uid
	 * @return
	 */
	public static File getUserCachedAvatar(Context context, String uid) {
		String dirSaved = getUserAvatarSavedDir(context);
		File dir = (dirSaved == null ? null : new File(dirSaved));
		// A null uid, or no directory, returns null without listing any files.
		if(uid != null && dir != null && dir.exists()) {
			File[] allAvatarFiles = dir.listFiles();
			if(allAvatarFiles != null && allAvatarFiles.length > 0) {
				File latestAvatarFile = null;
				for(File f : allAvatarFiles) {
					String fileName = f.getName();
					int indexOf_ = fileName.indexOf("_");
					if(fileName != null && indexOf_ != -1) {
						// The newest file wins by lastModified; with equal times the file listed
						// first is kept. For "42_a" at t=5 and "42_b" at t=9, "42_b" is returned.
						String fileUid = fileName.substring(0, indexOf_);
						//取本地最新的
						if(fileUid != null && fileUid.equals(uid)
								&& (latestAvatarFile == null || f.lastModified() > latestAvatarFile.lastModified())
								)
							latestAvatarFile = f;
					}
				}
				
				// Can still be null when the directory has files but none belong to this uid.
				return latestAvatarFile;
			}
		}
		return null;
	}

	/**
	 * 头像上传操作的异步线程。
	 *
	 */
	public static abstract class AvatarUploadAsync extends DataLoadingAsyncTask<Object, Integer, Boolean> {
		/**
		 * Set in doInBackground and read in onPostExecuteImpl. On success it goes to afterSucess;
		 * on failure it is recycled here.
		 */
		private Bitmap bmOfTempAvatar = null;

		public AvatarUploadAsync(Activity context) {
			// The uploading-message string is given to DataLoadingAsyncTask.
			super(context, context.getString(R.string.user_info_avatar_uploading));
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			Boolean result = false;
			// Expected order: upload action, upload URI, absolute local file path, uid, Bitmap.
			// Any other count logs an error and returns false, and an element of the wrong type
			// throws a ClassCastException.
			if(params != null && params.length == 5)
			{
				/**
				 * 本异步操作将上传头像的“地址”和“方法名”作为参数传入, 这样就可以用此异步完成多
				 * 种业务逻辑下的头像图片文件上传。
				 */
				String uploadAction = (String)params[0];
				String uploadURI = (String)params[1];
				String imageAbsoluteFilename = (String)params[2];
				String uidForAvatar =(String)params[3];//user_uid
				// 用于执行完成后的回调的Bitmap临时保存变量
				this.bmOfTempAvatar = (Bitmap) params[4]; // user_avatar

				/*
				 * oa参数里的键值对会作为参数提交给服务端程序，这里放上了唯一标识用户的参数uid
				 * 以及文件名。
				 */
				HashMap<String, String> oa = new HashMap<String, String>();
				oa.put("user_uid", uidForAvatar);
				// The form field file_name carries the upload URI, not the local file path.
				oa.put("file_name", uploadURI);
				
				// 执行真正的文件上传
				result = HttpFileUploadHelper.uploadFile(uploadAction, uploadURI, imageAbsoluteFilename, oa);
			}
			else
				Log.e(AvatarUploadAsync.class.getSimpleName(), "无效的参数个数："+(params != null?params.length:0));
			
			return result;
		}
		
		/**
		 * 头像上传成功后的操作方法。
		 *
		 * @param bm 已上传到服务端的头像Bitmap对象
		 */
		protected abstract void afterSucess(Bitmap bm);

		/**
		 * 头像上传失败后的操作方法。
		 */
		protected abstract void afterFaild();

		@Override
		protected void onPostExecuteImpl(Object _result) {
			// A null result runs neither callback and leaves the bitmap untouched.
			if (_result != null) {
				boolean result = (Boolean) _result;

				if (result) {

					afterSucess(this.bmOfTempAvatar);
				} else {
					// Recycling frees the bitmap's pixel memory, so any other holder of the same
					// Bitmap can no longer draw it after a failed upload.
					if (this.bmOfTempAvatar != null
							&& !this.bmOfTempAvatar.isRecycled())
						this.bmOfTempAvatar.recycle();

					afterFaild();
				}
			}
		}
	}
}
