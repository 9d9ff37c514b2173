/*
 * Gives the shopping code its own lazily made single instance of the parent client.
 */
package com.yk.shopping.http;

/**
 * 商城模块的网络请求客户端：与 com.weldatia.yuecoolchat.http.HttpClient 相同，
 * 只是单独一个实例，有自己的根地址（AppConfig.HOST）。
 */
public class HttpClient extends com.weldatia.yuecoolchat.http.HttpClient {
    private static HttpClient sInstance;

    protected HttpClient() {
    }

    public static HttpClient getInstance() {
        // The outer null test skips the lock once the instance exists. The inner test stops two
        // threads that both saw null from making two instances.
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }
}
