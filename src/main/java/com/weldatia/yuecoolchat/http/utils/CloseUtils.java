/*
 * Closes any number of resources in turn, skipping null entries and swallowing IOException so that
 * one failed close does not stop the rest.
 */
package com.weldatia.yuecoolchat.http.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流。
 */
public class CloseUtils {

    /**
     * 逐个关闭（忽略 null 和关闭时的异常）。
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null)
            return;
        for (Closeable c : closeables) {
            if (c == null)
                continue;
            try {
                c.close();
            } catch (IOException e) {
                // 关闭失败不影响后续
            }
        }
    }
}
