/*
 * Turns picked or captured pictures into outgoing image messages. The two launch methods open the
 * album-camera picker with request codes 1002 and 1001. The owning activity passes the result to
 * onParantActivityResult, which collects file paths by trying three result formats in turn. For
 * each path it compresses or copies the image into the send directory under its content MD5 name.
 * It then writes a th_ thumbnail beside it and records a pending image message for the chat type
 * with a new fingerprint. Uploading and sending are not done here.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import com.selsatec.android.BitmapHelper;
import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.Const;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.utils.ToolKits;
import com.zhihu.matisse.Matisse;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天界面发图片：从相册选图（请求码 1002）或拍照（请求码 1001），选中的图片经
 * {@link #onParantActivityResult(int, int, Intent, int)} 压缩后保存到图片目录（文件名取其 MD5），
 * 同时生成缩略图，再作为一条待上传的图片消息加入聊天记录；聊天列表显示该消息时开始上传，
 * 上传完成后由聊天界面发出消息。
 */
public class SendImageWrapper
{
	private final static String TAG = SendImageWrapper.class.getSimpleName();

	/** 从相册选图的请求码 */
	public final static int REQUEST_CODE_CHOOSE_PHOTO = 1002;
	/** 拍照的请求码 */
	public final static int REQUEST_CODE_TAKE_PHOTO = 1001;

	/** 压缩后图片的最大边长 */
	private final static int MAX_SIDE = 1280;
	/** 缩略图的最大边长 */
	private final static int THUMB_MAX_SIDE = 240;

	private final Activity parentActivity;
	private final LinearLayout layoutRoot;
	/** 接收方 id（好友 uid、群 id 或陌生人 uid） */
	private final String toId;
	/** 聊天类型（Const.CHAT_TYPE_*） */
	private final String usedFor;

	public SendImageWrapper(Activity parentActivity, LinearLayout layoutRoot, String toId, String usedFor)
	{
		this.parentActivity = parentActivity;
		this.layoutRoot = layoutRoot;
		this.toId = toId;
		this.usedFor = usedFor;
	}

	/**
	 * The camera is limited to still-image types.
	 */
	private static Set<MimeType> imageTypes()
	{
		return EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP);
	}

	/** 从相册选择图片（或视频） */
	public void doChoosePhoto()
	{
		MultiMediaSetting.from(parentActivity)
				.choose(MimeType.ofAll())
				.maxSelectablePerMediaType(null, 9, 1, 0, 0, 0, 0)
				.forResult(REQUEST_CODE_CHOOSE_PHOTO);
	}

	/** 拍照 */
	public void doTakePhoto()
	{
		MultiMediaSetting.from(parentActivity)
				.choose(EnumSet.noneOf(MimeType.class))
				.cameraSetting(new CameraSetting().mimeTypeSet(imageTypes()))
				.maxSelectablePerMediaType(null, 1, 0, 0, 0, 0, 0)
				.forResult(REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * 处理选图 / 拍照的结果：逐张处理并作为图片消息发送。
	 *
	 * @param maxCount 本次最多发送的张数（0 表示不限）
	 */
	public void onParantActivityResult(int requestCode, int resultCode, Intent data, int maxCount)
	{
		// Cancelled or empty results are ignored silently. requestCode is not checked, so both
		// request codes are handled the same way.
		if (resultCode != Activity.RESULT_OK || data == null)
			return;
		List<String> paths = obtainPaths(data);
		if (paths.isEmpty())
		{
			WidgetUtils.showToast(parentActivity, "没有选中图片", WidgetUtils.ToastType.INFO);
			return;
		}
		int count = 0;
		for (String path : paths)
		{
			// Only successfully prepared images count toward maxCount. Example: with maxCount 2
			// and three paths where the first fails, the second and third are sent.
			if (maxCount > 0 && count >= maxCount)
				break;
			String fileName = prepareImage(path);
			if (fileName == null)
			{
				WidgetUtils.showToast(parentActivity, "图片处理失败，发送已取消！", WidgetUtils.ToastType.WARN);
				continue;
			}
			addOutgoingImageMessage(fileName);
			count++;
		}
	}

	/**
	 * Tries the album-camera library's result first, keeping existing non-video files. If that
	 * yields nothing, it tries Matisse's path list. If that is also empty, it copies the intent's
	 * single data Uri into the cache. Parser exceptions are logged and treated as no result.
	 */
	private List<String> obtainPaths(Intent data)
	{
		List<String> paths = new ArrayList<String>();
		try
		{
			List<LocalFile> lfs = MultiMediaSetting.obtainLocalFileResult(data);
			if (lfs != null)
			{
				for (LocalFile lf : lfs)
				{
					// 视频不能当图片发送
					if (lf != null && lf.getPath() != null && new File(lf.getPath()).exists()
							&& (lf.getMimeType() == null || !lf.getMimeType().toLowerCase().startsWith("video/")))
						paths.add(lf.getPath());
				}
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		if (paths.isEmpty())
		{
			try
			{
				List<String> ps = Matisse.obtainPathResult(data);
				if (ps != null)
				{
					for (String p : ps)
					{
						if (p != null && new File(p).exists())
							paths.add(p);
					}
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
		}
		if (paths.isEmpty() && data.getData() != null)
		{
			String copied = copyUriToTemp(data.getData());
			if (copied != null)
				paths.add(copied);
		}
		return paths;
	}

	private String copyUriToTemp(Uri uri)
	{
		try (InputStream in = parentActivity.getContentResolver().openInputStream(uri))
		{
			if (in == null)
				return null;
			// Copied under a timestamped name in the cache dir so the rest of the pipeline can
			// work on a plain file path.
			File tmp = new File(parentActivity.getCacheDir(), "send_pic_" + System.currentTimeMillis());
			try (OutputStream out = new FileOutputStream(tmp))
			{
				copy(in, out);
			}
			return tmp.getAbsolutePath();
		}
		catch (Exception e)
		{
			Log.w(TAG, "读取选中的图片失败：" + uri, e);
			return null;
		}
	}

	/**
	 * 把原图压缩（或原样复制，如 GIF）到图片目录，以文件内容的 MD5 命名，并生成缩略图。
	 *
	 * @return 保存后的文件名；失败时为 null
	 */
	private String prepareImage(String srcPath)
	{
		try
		{
			String dir = SendImageHelper.getSendPicSavedDirHasSlash(parentActivity);
			// Written to a temporary name first, because the final name is the MD5 of the written
			// bytes and is known only afterward.
			File tmp = new File(dir + "tmp_" + System.currentTimeMillis());
			// GIFs are recognised by extension only and copied byte for byte; everything else is
			// decoded and re-encoded.
			boolean isGif = srcPath.toLowerCase().endsWith(".gif");
			Bitmap bm = isGif ? null : decode(srcPath, MAX_SIDE);
			// If decoding fails, the source is copied unchanged instead of compressed, but it is
			// still named .jpg below.
			if (bm != null)
				BitmapHelper.saveBitmapToFile(bm, 80, tmp);
			else
				copyFile(new File(srcPath), tmp);

			String md5 = ToolKits.getFileMD5(tmp.getAbsolutePath());
			if (md5 == null)
			{
				tmp.delete();
				return null;
			}
			// Any non-GIF output is named .jpg, so a PNG source ends up as a .jpg file.
			String fileName = md5 + (isGif ? ".gif" : ".jpg");
			File dest = new File(dir + fileName);
			// Content already saved earlier reuses the existing file and discards the temp, so
			// identical images share one file and one name.
			if (dest.exists())
				tmp.delete();
			else if (!tmp.renameTo(dest))
			{
				copyFile(tmp, dest);
				tmp.delete();
			}

			// 缩略图（解码失败时用原图代替）
			File thumb = new File(dir + SendImageHelper.THUMB_PREFIX + fileName);
			// The thumbnail is built from the saved file, not the source. For a GIF, any decoded
			// bitmap is ignored and the GIF itself is copied as its thumbnail.
			Bitmap th = decode(dest.getAbsolutePath(), THUMB_MAX_SIDE);
			if (th != null && !isGif)
				BitmapHelper.saveBitmapToFile(th, 75, thumb);
			else
				copyFile(dest, thumb);
			return fileName;
		}
		catch (Exception e)
		{
			Log.w(TAG, "图片处理失败：" + srcPath, e);
			return null;
		}
	}

	/**
	 * Decodes in two passes. The bounds pass reads only the dimensions. The power-of-two
	 * inSampleSize is then the largest that keeps the longer side at or above maxSide, and a final
	 * scale brings it down to maxSide. Example: 4000×3000 with maxSide 1280 stops doubling at
	 * sample 2 (4000/4 = 1000 < 1280), decodes to 2000×1500, then scales by 0.64 to 1280×960.
	 */
	private static Bitmap decode(String path, int maxSide)
	{
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int side = Math.max(opts.outWidth, opts.outHeight);
			// A zero or negative size means the file could not be read as an image.
			if (side <= 0)
				return null;
			int sample = 1;
			while (side / (sample * 2) >= maxSide)
				sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bm = BitmapFactory.decodeFile(path, opts);
			if (bm == null)
				return null;
			int w = bm.getWidth(), h = bm.getHeight();
			int max = Math.max(w, h);
			if (max > maxSide)
			{
				float scale = (float) maxSide / max;
				// Math.max(1, …) stops a very thin image from getting a zero-pixel side; for
				// example, a 2000×1 bitmap scaled by 0.64 would otherwise have height 0.
				Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
				// createScaledBitmap can return the same object, so the input is recycled only
				// when a new bitmap was made.
				if (scaled != bm)
					bm.recycle();
				bm = scaled;
			}
			return bm;
		}
		catch (Throwable t)
		{
			Log.w(TAG, "图片解码失败：" + path, t);
			return null;
		}
	}

	private static void copyFile(File src, File dest) throws Exception
	{
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest))
		{
			copy(in, out);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws Exception
	{
		byte[] buf = new byte[32 * 1024];
		int n;
		// Copies in 32 KB chunks until read returns 0 or -1.
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}

	/**
	 * 把图片作为一条待上传的图片消息加入聊天记录（列表显示时开始上传，上传完成后发出）。
	 */
	private void addOutgoingImageMessage(String fileName)
	{
		String fp = Protocal.genFingerPrint();
		// An unknown chat type adds no message.
		if (Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			ChatDataHelper.addChatMessageData_outgoing(parentActivity, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fp));
		else if (Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			TChatDataHelper.addChatMessageData_outgoing(parentActivity, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fp));
		else if (Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			GChatDataHelper.addChatMessageData_outgoing(parentActivity, toId, MessageExt.createChatMsgEntity_OUTGO_IMAGE(fileName, fp), fp);
	}
}
