// Stands in for OkGo's com.lzy.okgo.callback.Callback (not served): the request lifecycle. onStart,
// onSuccess, onError and onFinish run on the main thread; convertResponse runs on the network thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Turns the raw response into the body handed to onSuccess; a throw ends in onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
