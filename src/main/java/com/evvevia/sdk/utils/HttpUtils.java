/*
 * Sends form POST requests through the loopj client. It picks the blocking client on threads
 * without a Looper and the callback-based client on Looper threads. Both clients are shared
 * statics, and each request first sets the User-Agent header on the client it picked.
 */
package com.evvevia.sdk.utils;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.evvevia.sdk.center.SDKUtils;

/**
 * http请求的工具类
 *
 */
public class HttpUtils {
    /**
     * Both clients use port 80 for http and 443 for https; the sync client blocks the calling
     * thread until the handler has run, so it needs no Looper to post callbacks to.
     */
    public static AsyncHttpClient syncHttpClient = new SyncHttpClient(false, 80, 443);
    public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);

    /**
     * post请求
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        SDKUtils.log_i("HttpUtils:url=" + url);
        getClient().post(url, params, responseHandler);
    }

    private static AsyncHttpClient getClient() {
        // Return the synchronous HTTP client when the thread is not prepared
        AsyncHttpClient client = Looper.myLooper() == null ? syncHttpClient : asyncHttpClient;
        // User-Agents
        client.addHeader("User-Agent", StringUtils.getUserAgent(SDKUtils.getInstance().appContext));
        // The header is set on the shared client, so it stays in place for later requests from any
        // thread that uses the same client.
        return client;
    }

}
