/*
 * Measures and empties the app's internal cache directory and, only while external storage is
 * mounted, its external cache directory. getTotalCacheSize adds up file lengths recursively
 * through getFolderSize and turns the byte count into text with getFormatSize. clearAllCache
 * removes files through deleteDir and checks the storage state the same way, so the directories it
 * clears are the ones that were measured.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部与外部缓存目录）的大小统计和清除。
 */
public class DataCleanUtil {

	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// Without mounted storage the external cache is left out. getFolderSize also returns 0 for
		// a null or missing directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			size += getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			deleteDir(context.getExternalCacheDir());
	}

	private static boolean deleteDir(File dir) {
		if (dir == null)
			return false;
		// A directory is emptied but never deleted itself, and this holds at every level of the
		// recursion, so emptied subdirectories stay as well as the cache roots.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (String child : children) {
					// The first child that cannot be deleted ends the walk, so later siblings are
					// left in place.
					if (!deleteDir(new File(dir, child)))
						return false;
				}
			}
			// 缓存目录本身保留
			return true;
		}
		return dir.delete();
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists())
			return 0;
		if (!file.isDirectory())
			return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files)
				size += getFolderSize(f);
		}
		return size;
	}

	/**
	 * 格式化大小，如 0K、12.5KB、3.2MB。
	 */
	public static String getFormatSize(double size) {
		// Example: 1536 bytes is 1.5 kB and gives "1.50KB", because setScale(2) always keeps two
		// decimals; anything under 1024 bytes gives "0K"; 3145728 bytes gives "3.00MB".
		double kiloByte = size / 1024;
		if (kiloByte < 1)
			return "0K";
		double megaByte = kiloByte / 1024;
		if (megaByte < 1)
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1)
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1)
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		// From 1024 GB upwards the size is shown in TB, which is the largest unit.
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}
}
