package com.net.qihangbao.wxapi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP helper of the WeChat top-up: fetches the order parameters from the server.
 */
public class WXUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** The body of a GET of url, or null when the request fails. Blocking: call it off the UI thread. */
    public static byte[] httpGet(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
