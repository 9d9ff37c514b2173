// Stands in for OkGo's com.lzy.okgo.request.base.Request (not served): a fluent HTTP request on
// OkHttp 3 with headers, text parameters, a tag for cancelling, retries on IO errors, and the
// asynchronous execute(callback) that runs convertResponse on OkHttp's thread and delivers
// onStart/onSuccess/onError/onFinish on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected String baseUrl;
    protected transient OkHttpClient client;
    protected transient Object tag;
    protected int retryCount;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
        this.baseUrl = url;
        OkGo go = OkGo.getInstance();
        if (go.getCommonHeaders() != null) headers.put(go.getCommonHeaders());
        if (go.getCommonParams() != null) params.put(go.getCommonParams());
        retryCount = go.getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must be > 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        for (Map.Entry<String, String> e : params.entrySet()) this.params.put(e.getKey(), e.getValue(), isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, char value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, String.valueOf(value), isReplace);
        return (R) this;
    }

    public R addUrlParams(String key, List<String> values) {
        params.putUrlParams(key, values);
        return (R) this;
    }

    public R removeParam(String key) {
        params.remove(key);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public OkHttpClient getClient() {
        return client != null ? client : OkGo.getInstance().getOkHttpClient();
    }

    /** The url with the text parameters added to its query. */
    protected String spliceUrl() {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IllegalArgumentException("unexpected url: " + url);
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
        }
        return builder.build().toString();
    }

    protected okhttp3.Request.Builder newBuilder(String requestUrl) {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) headerBuilder.add(e.getKey(), e.getValue());
        return new okhttp3.Request.Builder().url(requestUrl).headers(headerBuilder.build()).tag(tag);
    }

    protected abstract RequestBody generateRequestBody();

    protected abstract okhttp3.Request generateRequest(RequestBody requestBody);

    /**
     * Sends the request. onStart runs first on the main thread; the reply goes through
     * convertResponse on OkHttp's thread, then onSuccess (or onError) and onFinish on the main
     * thread. A 404 or 5xx reply, an IO error left after the retries, or a throw from
     * convertResponse ends in onError. A request cancelled through its tag calls nothing more.
     */
    public void execute(Callback<?> callback) {
        final Callback<T> cb = (Callback<T>) callback;
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            cb.onStart((Request<T, ? extends Request>) this);
            okhttp3.Request request;
            try {
                request = generateRequest(generateRequestBody());
            } catch (Throwable e) {
                deliverError(cb, null, null, e);
                return;
            }
            enqueue(cb, request, 0);
        });
    }

    private void enqueue(final Callback<T> cb, final okhttp3.Request request, final int attempt) {
        getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // This stub retries after any IO failure, unlike OkGo, whose retries follow only a
                // SocketTimeoutException; other failures there go straight to onError.
                if (attempt < retryCount) {
                    enqueue(cb, request, attempt + 1);
                    return;
                }
                deliverError(cb, call, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    if (!call.isCanceled()) {
                        deliverError(cb, call, response, new IOException("HTTP " + code + " " + response.message()));
                    }
                    return;
                }
                T body;
                try {
                    body = cb.convertResponse(response);
                } catch (Throwable t) {
                    response.close();
                    if (!call.isCanceled()) deliverError(cb, call, response, t);
                    return;
                }
                response.close();
                if (call.isCanceled()) return;
                final Response<T> success = Response.success(false, body, call, response);
                OkGo.getInstance().getDelivery().post(() -> {
                    if (call.isCanceled()) return;
                    cb.onSuccess(success);
                    cb.onFinish();
                });
            }
        });
    }

    private void deliverError(final Callback<T> cb, Call call, okhttp3.Response rawResponse, Throwable e) {
        final Response<T> error = Response.error(false, call, rawResponse, e);
        OkGo.getInstance().getDelivery().post(() -> {
            if (call != null && call.isCanceled()) return;
            cb.onError(error);
            cb.onFinish();
        });
    }
}
