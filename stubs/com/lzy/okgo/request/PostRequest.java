// Stands in for OkGo's com.lzy.okgo.request.PostRequest (not served): a POST with a form,
// multipart or text body (see BodyRequest).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(RequestBody requestBody) {
        return newBuilder(requestUrl()).post(requestBody).build();
    }
}
