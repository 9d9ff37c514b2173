/*
 * Blocking file helpers for copying with an 8 KB buffer, deleting a path, reading a whole file
 * into memory and turning bytes into MD5 hex. readFileWithBytes and getFileMD5 chain together to
 * hash a file's content. Every stream is closed in a finally block, so a failed read or write
 * still releases the file.
 */
package com.selsatec.epc.common.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件读写辅助方法。
 */
public class FileHelper
{
	/**
	 * 复制文件（目标文件已存在时覆盖，目标目录不存在时创建）。
	 *
	 * @return true 表示复制成功
	 */
	public static boolean copyFile(File src, File dest) throws Exception
	{
		// A missing source, or one that is a directory, returns false before dest is touched. Any
		// I/O failure after this point is thrown instead of being returned as false.
		if (src == null || !src.exists() || !src.isFile())
			return false;
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		InputStream in = new FileInputStream(src);
		try
		{
			OutputStream out = new FileOutputStream(dest);
			try
			{
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1)
					out.write(buf, 0, len);
				out.flush();
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		return true;
	}

	/**
	 * 删除指定路径的文件（不存在时什么也不做）。
	 */
	public static void deleteFile(String filePath)
	{
		if (filePath == null)
			return;
		File f = new File(filePath);
		if (f.exists() && f.isFile())
			f.delete();
	}

	/**
	 * 读取文件的全部内容。
	 */
	public static byte[] readFileWithBytes(File file) throws Exception
	{
		InputStream in = new FileInputStream(file);
		try
		{
			// The initial capacity comes from the file length, with a floor of 32, so a typical
			// read fills the buffer without it having to grow.
			ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1)
				bos.write(buf, 0, len);
			return bos.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * 计算数据的 MD5 码（32 位小写十六进制文本）。
	 */
	public static String getFileMD5(byte[] content) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(content);
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest)
		{
			// Each byte gives two lowercase hex digits, high nibble first. Masking with 0xF stops
			// negative bytes from sign-extending, so 0xA5 becomes "a5", and 16 digest bytes give
			// 32 characters.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
