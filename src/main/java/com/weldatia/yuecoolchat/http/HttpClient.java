/*
 * Builds OkGo requests for the whole process. init starts OkGo and stores the base URL, and it
 * must run before relative paths resolve; setToken stores the login credential. Every get and post
 * goes through fullUrl and attaches the credential header when one is set. The other builders only
 * add options on top of get or post: no retries, paging parameters, or a multipart body. Requests
 * carry a tag so that cancel can drop every request that shares it.
 */
package com.weldatia.yuecoolchat.http;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * 网络请求客户端（OkGo）。
 * <p>
 * init() 给出接口的根地址，之后的 get/post 只传相对路径（如 "user/deviceCode"），
 * 以 "http" 开头的地址则原样使用。登录后 setToken() 设置的凭据会放在每个请求的
 * Authorization 请求头中。请求以 tag 标记，cancel(tag) 可取消同一 tag 的全部请求。
 * 商城模块的 com.yk.shopping.http.HttpClient 是同一个客户端，只是根地址不同。
 * 应答由回调（HttpCallback，errno/errmsg/data 格式）自己解析。
 */
public class HttpClient {
    /** 请求头中放置登录凭据的名字 */
    public static final String HEADER_TOKEN = "Authorization";
    /** 分页请求的页码与每页条数参数名，以及默认的每页条数 */
    public static final String PARAM_PAGE = "pageNum";
    public static final String PARAM_PAGE_SIZE = "pageSize";
    public static final int DEFAULT_PAGE_SIZE = 10;

    private static HttpClient sInstance;

    private String mUrl;
    private String mToken;

    protected HttpClient() {
    }

    /**
     * Creates the single instance lazily, taking the lock only while it is still null.
     */
    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public void init(Application application, String url) {
        OkGo.getInstance().init(application);
        // 相对路径直接拼在根地址后，根地址没有结尾的斜杠时补上
        mUrl = url == null || url.endsWith("/") ? url : url + "/";
    }

    public String getUrl() {
        return mUrl;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public GetRequest<String> get(String url, String tag) {
        GetRequest<String> request = OkGo.<String>get(fullUrl(url)).tag(tag);
        // A null or empty token adds no header, so requests made before login go out without
        // credentials.
        if (!TextUtils.isEmpty(mToken)) {
            request.headers(HEADER_TOKEN, mToken);
        }
        return request;
    }

    public PostRequest<String> post(String url, String tag) {
        PostRequest<String> request = OkGo.<String>post(fullUrl(url)).tag(tag);
        if (!TextUtils.isEmpty(mToken)) {
            request.headers(HEADER_TOKEN, mToken);
        }
        return request;
    }

    /** 不自动重试的 POST（发布动态等带文件的提交，重发会重复发布） */
    public PostRequest<String> postRetryCount(String url, String tag) {
        // retryCount(0) sets this request's retry count to zero, so a failed upload is not sent
        // twice.
        return post(url, tag).retryCount(0);
    }

    public GetRequest<String> getPage(String url, String tag, int page) {
        return getPage(url, tag, page, DEFAULT_PAGE_SIZE);
    }

    public GetRequest<String> getPage(String url, String tag, int page, int pageSize) {
        // For example, getPage("x", tag, 2) adds pageNum=2 and pageSize=10.
        return get(url, tag).params(PARAM_PAGE, page).params(PARAM_PAGE_SIZE, pageSize);
    }

    /** 文件上传（multipart 表单），文件用 params(key, File) 或 addFileParams 加入 */
    public PostRequest<String> postFile(String url, String tag) {
        return post(url, tag).isMultipart(true);
    }

    public void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    private String fullUrl(String url) {
        // Absolute URLs pass through unchanged, and before init, while mUrl is null, every path is
        // used exactly as given.
        if (url.startsWith("http://") || url.startsWith("https://") || mUrl == null) {
            return url;
        }
        // Drops one leading slash because mUrl already ends with one: base "B/" with
        // "/user/deviceCode" gives "B/user/deviceCode".
        return mUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}
