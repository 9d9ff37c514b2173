/*
 * Reads an input stream to its end in 4 KB chunks into a byte buffer and returns the bytes as
 * UTF-8 text; a null stream gives an empty string.
 */
package com.weldatia.yuecoolchat.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取流中的全部文字（UTF-8），如 assets 中的协议文本。
 */
public class UriPathUtil {

	public static String getString(InputStream is) {
		if (is == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The finally block closes the stream on every path, including the early return, and
		// ignores a failure to close. If a read fails, the method returns whatever bytes were read
		// before the failure.
		try {
			int len;
			while ((len = is.read(buf)) != -1)
				out.write(buf, 0, len);
		} catch (IOException e) {
			return out.toString();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
