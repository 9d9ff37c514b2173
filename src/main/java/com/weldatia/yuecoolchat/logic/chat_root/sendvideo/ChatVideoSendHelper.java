/*
 * Decides whether a picker result Intent holds a video, then turns it into a local file path that
 * SendShortVideoProcessor can send. isVideoResult checks four sources in turn: the multi-media
 * picker's LocalFile list, Matisse paths, Matisse Uris, and finally the Intent's own data Uri and
 * "path" extra. It returns true at the first hint from a MIME type, the Uri text or a file
 * extension. The three send entry points all go through resolveAndSend, which waits on
 * resolveVideoPathAsync. That method reports an existing usable file at once; otherwise it copies
 * the content stream into the cache on a new thread and posts the path back to the UI thread,
 * where the duration is read and a processor constructor is chosen.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendvideo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.UriToFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.zhihu.matisse.Matisse;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.common.entity.LocalFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * 视频发送入口：从选择结果中解析出视频的本地路径，
 * 再交给 {@link SendShortVideoProcessor} 发送。
 */
public final class ChatVideoSendHelper {

    private static final String TAG = "ChatVideoSend";

    private ChatVideoSendHelper() {
    }

    /**
     * Only the first entry of each list is examined, and null data gives false. Each source sits
     * in its own try/catch, so if one picker library throws while parsing the Intent, the next
     * source is still tried.
     */
    public static boolean isVideoResult(Context cx, Intent data) {
        if (data == null) {
            return false;
        }

        // 1) 多媒体选择器结果
        try {
            List<LocalFile> lfs = MultiMediaSetting.obtainLocalFileResult(data);
            if (lfs != null && !lfs.isEmpty() && lfs.get(0) != null) {
                LocalFile lf = lfs.get(0);
                // mimeType优先
                String mimeType = lf.getMimeType();
                // The MIME test ignores case: "Video/MP4" is lowercased to "video/mp4" and passes
                // the "video/" prefix check.
                if (!TextUtils.isEmpty(mimeType) && mimeType.toLowerCase(Locale.ROOT).startsWith("video/")) {
                    return true;
                }

                // 路径判定
                String p = lf.getPath();
                if (!TextUtils.isEmpty(p) && isVideoPath(p)) {
                    return true;
                }

                // uri判定（content://... 或 file://...）
                Uri u = lf.getUri();
                if (u != null) {
                    ContentResolver cr = cx.getContentResolver();
                    String mt = cr.getType(u);
                    if (!TextUtils.isEmpty(mt) && mt.toLowerCase(Locale.ROOT).startsWith("video/")) {
                        return true;
                    }
                    if (isVideoPath(u.toString())) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        // 2) Matisse 直接给出的本地路径
        try {
            List<String> ps = Matisse.obtainPathResult(data);
            if (ps != null && !ps.isEmpty() && !TextUtils.isEmpty(ps.get(0)) && isVideoPath(ps.get(0))) {
                return true;
            }
        } catch (Throwable ignore) {
        }

        // 3) Matisse Uri 结果
        try {
            List<Uri> uris = Matisse.obtainResult(data);
            if (uris != null && !uris.isEmpty() && uris.get(0) != null) {
                Uri u = uris.get(0);
                // This inner try means that a getType failure still lets the Uri text check below
                // run for the same Uri.
                try {
                    ContentResolver cr = cx.getContentResolver();
                    String mt = cr.getType(u);
                    if (!TextUtils.isEmpty(mt) && mt.toLowerCase(Locale.ROOT).startsWith("video/")) {
                        return true;
                    }
                } catch (Throwable ignore) {
                }
                if (isVideoPath(u.toString())) {
                    return true;
                }
            }
        } catch (Throwable ignore) {
        }

        // 4) 兜底：直接 data.getData() / stringExtra("path")
        Uri raw = data.getData();
        if (raw != null) {
            try {
                ContentResolver cr = cx.getContentResolver();
                String mt = cr.getType(raw);
                if (!TextUtils.isEmpty(mt) && mt.toLowerCase(Locale.ROOT).startsWith("video/")) {
                    return true;
                }
            } catch (Throwable ignore) {
            }
            if (isVideoPath(raw.toString())) {
                return true;
            }
            // 按显示名的扩展名判定
            String name = queryDisplayName(cx, raw);
            // This covers content Uris whose text has no video hint. A display name such as
            // "Clip.MOV" matches ".mov" after lowercasing, and a null name gives false.
            if (hasVideoExtension(name)) {
                return true;
            }
        }
        // The "path" extra is only tested by its text; whether the file exists is not checked
        // here.
        String stringPath = data.getStringExtra("path");
        if (!TextUtils.isEmpty(stringPath) && isVideoPath(stringPath)) {
            return true;
        }

        return false;
    }

    /**
     * 发送统一入口。
     */
    public static void sendVideo(final Activity activity, Intent data, final String usedFor, final String toId) {
        // -1 marks the read-delete flag as not given, so resolveAndSend picks the constructor
        // without that argument.
        resolveAndSend(activity, data, usedFor, toId, -1, null, null, 0);
    }

    public static void sendVideoWithReadDel(final Activity activity, Intent data, final String usedFor, final String toId, final int isReadDel) {
        resolveAndSend(activity, data, usedFor, toId, isReadDel, null, null, 0);
    }

    public static void sendVideoFull(final Activity activity, Intent data, final String usedFor, final String toId, final int isReadDel,
                                     final String toNickName, final String myNickName, final int pos) {
        resolveAndSend(activity, data, usedFor, toId, isReadDel, toNickName, myNickName, pos);
    }

    /**
     * The Intent is resolved first; the processor is built only inside the callback, once a local
     * path is known.
     */
    private static void resolveAndSend(final Activity activity, final Intent data, final String usedFor,
                                       final String toId, final int isReadDel,
                                       final String toNickName, final String myNickName, final int pos) {
        resolveVideoPathAsync(activity, data, new VideoPathCallback() {
            @Override
            public void onResult(String videoPath) {
                // A null or empty path means every resolve and copy step failed; the user gets a
                // toast and nothing is sent.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtils.showShort("读取视频失败，请重试");
                    return;
                }
                long duration = UriToFileHelper.getLocalVideoDuration(videoPath);
                SendShortVideoProcessor processor;
                // Example: sendVideoWithReadDel with isReadDel 0 has null nicknames and pos 0, so
                // it takes the 8-argument constructor with 0. sendVideoFull called with both
                // nicknames null and pos 0 lands in the same branch and never reaches the
                // 11-argument constructor.
                if (toNickName == null && myNickName == null && pos <= 0) {
                    if (isReadDel >= 0) {
                        processor = new SendShortVideoProcessor(activity, usedFor, toId, null, videoPath, duration, false, isReadDel);
                    } else {
                        processor = new SendShortVideoProcessor(activity, usedFor, toId, null, videoPath, duration, false);
                    }
                } else {
                    processor = new SendShortVideoProcessor(activity, usedFor, toId, null, videoPath, duration, false,
                            isReadDel, toNickName, myNickName, pos);
                }
                // This runs on whichever thread delivered the callback: the caller's thread for an
                // existing file, or the UI thread after a cache copy.
                processor.doSend();
            }
        });
    }

    /**
     * absolutePath is null when no usable file could be found or copied.
     */
    public interface VideoPathCallback {
        void onResult(String absolutePath);
    }

    /**
     * 异步解析为本地绝对路径。优先使用已存在且可读的非空文件；否则在子线程把
     * content:// 流拷到 cacheDir。
     */
    public static void resolveVideoPathAsync(final Activity activity, final Intent data,
                                             final VideoPathCallback callback) {
        // Null data is answered at once with null, so the caller still gets exactly one callback.
        if (data == null) {
            callback.onResult(null);
            return;
        }

        // 1) 已有可用的绝对路径：直接用。
        String existing = findExistingVideoPath(activity, data);
        // In this case the callback runs synchronously, before resolveVideoPathAsync returns.
        if (existing != null) {
            callback.onResult(existing);
            return;
        }

        // 2) 其它情况：在子线程拷贝到缓存目录
        ToastUtils.showShort("正在读取视频，请稍候…");
        // The copy does blocking I/O, so it runs on a plain new thread. The result is posted with
        // runOnUiThread, and the thread keeps a reference to the Activity until the copy ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String copied = copyIntentUriToCache(activity, data);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(copied);
                    }
                });
            }
        }).start();
    }

    /**
     * Unlike isVideoResult, this scans every list entry and returns the first usable one. It does
     * not check that the file is a video; the only test is that it exists, is non-empty and can be
     * read.
     */
    private static String findExistingVideoPath(Context cx, Intent data) {
        // 多媒体选择：仅接受非空文件
        try {
            List<LocalFile> lfs = MultiMediaSetting.obtainLocalFileResult(data);
            if (lfs != null) {
                for (LocalFile lf : lfs) {
                    if (lf != null && isUsableFile(lf.getPath())) {
                        return lf.getPath();
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        try {
            List<String> ps = Matisse.obtainPathResult(data);
            if (ps != null) {
                for (String p : ps) {
                    if (isUsableFile(p)) {
                        return p;
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        Uri raw = data.getData();
        if (raw != null) {
            if ("file".equalsIgnoreCase(raw.getScheme()) && isUsableFile(raw.getPath())) {
                return raw.getPath();
            }
            try {
                File resolved = UriToFileHelper.uri2File(cx, raw);
                // A file resolved from the Uri must pass the same non-empty, readable check of
                // isUsableFile; otherwise the stream is copied to cache instead.
                if (resolved != null && isUsableFile(resolved.getAbsolutePath())) {
                    return resolved.getAbsolutePath();
                }
            } catch (Throwable ignore) {
            }
        }

        // Returns null when no source gives a usable file, which makes the caller copy the stream
        // instead.
        String stringPath = data.getStringExtra("path");
        if (isUsableFile(stringPath)) {
            return stringPath;
        }
        return null;
    }

    /**
     * 非主线程调用。从 data 的 Uri / Matisse / LocalFile 结果里取第一个 content://（或 file://）流，
     * 拷到 appCache/send_video/ 下并返回成功路径。
     */
    private static String copyIntentUriToCache(Context cx, Intent data) {
        // The order here is the data Uri first, then Matisse Uris, then the first LocalFile's Uri,
        // and only the first item of each list is used.
        Uri uri = data.getData();
        if (uri == null) {
            try {
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris != null && !uris.isEmpty()) {
                    uri = uris.get(0);
                }
            } catch (Throwable ignore) {
            }
        }
        if (uri == null) {
            try {
                List<LocalFile> lfs = MultiMediaSetting.obtainLocalFileResult(data);
                if (lfs != null && !lfs.isEmpty() && lfs.get(0) != null) {
                    uri = lfs.get(0).getUri();
                }
            } catch (Throwable ignore) {
            }
        }
        if (uri == null) {
            return null;
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            ContentResolver cr = cx.getContentResolver();
            String name = queryDisplayName(cx, uri);
            String mime = null;
            try {
                mime = cr.getType(uri);
            } catch (Throwable ignore) {
            }
            // The extension comes from the display name if it has one, otherwise from the MIME
            // type, with ".mp4" as the default.
            String ext = guessExtension(name, mime);
            File dir = new File(cx.getCacheDir(), "send_video");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The name is "video_" plus the current time in milliseconds plus the guessed
            // extension, for example "video_<millis>.mp4".
            File dest = new File(dir, "video_" + System.currentTimeMillis() + ext);
            in = cr.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // FileOutputStream truncates any file that already has this name.
            out = new FileOutputStream(dest);
            byte[] buf = new byte[64 * 1024];
            int n;
            // The stream is copied in 64 KB chunks until read stops returning a positive count.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.flush();
            Log.i(TAG, "copyIntentUriToCache: " + uri + " -> " + dest.getAbsolutePath());
            return dest.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "copyIntentUriToCache failed: " + uri, e);
            return null;
        } finally {
            // Both streams are closed here on every path, and a failure to close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Returns null when the provider returns no row, lacks the DISPLAY_NAME column, or throws.
     */
    private static String queryDisplayName(Context cx, Uri uri) {
        Cursor c = null;
        try {
            c = cx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (i >= 0) {
                    return c.getString(i);
                }
            }
        } catch (Throwable ignore) {
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * Example: "Clip.MOV" gives ".mov". "movie." has its dot at the end and is rejected.
     * "a.backup1" has seven characters after the dot, more than the 1–5 the pattern allows, so the
     * MIME type decides.
     */
    private static String guessExtension(String displayName, String mime) {
        if (!TextUtils.isEmpty(displayName)) {
            int dot = displayName.lastIndexOf('.');
            if (dot >= 0 && dot < displayName.length() - 1) {
                String ext = displayName.substring(dot).toLowerCase(Locale.ROOT);
                if (ext.matches("\\.[a-z0-9]{1,5}")) {
                    return ext;
                }
            }
        }
        if (!TextUtils.isEmpty(mime)) {
            String m = mime.toLowerCase(Locale.ROOT);
            // The checks are substring tests, and the first match wins: "video/mp4" gives ".mp4",
            // "video/quicktime" gives ".mov", and a null name with a null MIME falls through to
            // ".mp4".
            if (m.contains("mp4")) return ".mp4";
            if (m.contains("quicktime") || m.contains("mov")) return ".mov";
            if (m.contains("3gpp")) return ".3gp";
            if (m.contains("webm")) return ".webm";
            if (m.contains("matroska")) return ".mkv";
        }
        return ".mp4";
    }

    /**
     * The file must exist, be a regular file and be longer than zero bytes. Reading one byte also
     * shows it can actually be opened; any exception counts as unusable.
     */
    private static boolean isUsableFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        FileInputStream fis = null;
        try {
            File f = new File(path);
            if (!f.exists() || !f.isFile() || f.length() <= 0) {
                return false;
            }
            fis = new FileInputStream(f);
            return fis.read() >= 0;
        } catch (Throwable t) {
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 从系统选择器拿到的 Uri 不一定带有 video/ mime type，这里按 Uri 文本判定。
     */
    private static boolean isVideoPath(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        String lower = s.toLowerCase(Locale.ROOT);
        // 带 video 标识的 content Uri 视为视频
        if (lower.startsWith("content://")
                && (lower.contains("video") || lower.contains("%3avideo") || lower.contains(":video"))) {
            return true;
        }
        // Other strings, including file paths and other content Uris, are judged only by their
        // extension.
        return hasVideoExtension(lower);
    }

    private static boolean hasVideoExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        // 去掉参数
        int q = lower.indexOf('?');
        if (q >= 0) {
            lower = lower.substring(0, q);
        }
        String[] exts = new String[]{
                ".mp4", ".mov", ".3gp", ".3gpp", ".mkv", ".avi", ".webm", ".m4v", ".flv", ".ts", ".wmv"
        };
        // These are plain suffix tests on the lowercased name, so "x.3gpp" matches ".3gpp" and
        // "x.ts" matches ".ts".
        for (String e : exts) {
            if (lower.endsWith(e)) {
                return true;
            }
        }
        return false;
    }
}
