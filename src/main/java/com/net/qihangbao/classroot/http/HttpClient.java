package com.net.qihangbao.classroot.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.classroot.util.Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求客户端: GET Util.url + "/" + service with the given params, tagged so that cancel(tag)
 * stops it. The server answers {"code":0,"msg":..,"info":[..]}; code 0 reaches the callback.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    private static HttpClient instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static synchronized HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    public void cancel(String tag) {
        init();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public GetRequest get(String service, String tag) {
        init();
        return new GetRequest(service, tag);
    }

    public class GetRequest {
        private final HttpUrl.Builder url;
        private final String tag;

        GetRequest(String service, String tag) {
            this.url = HttpUrl.get(Util.url + "/" + service).newBuilder();
            this.tag = tag;
        }

        public GetRequest params(String key, String value) {
            url.addQueryParameter(key, value == null ? "" : value);
            return this;
        }

        public void execute(final HttpCallback callback) {
            Request request = new Request.Builder().url(url.build()).tag(tag).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, tag + " failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body() == null ? "" : response.body().string();
                    try {
                        JSONObject reply = JSON.parseObject(body);
                        final int code = reply.getIntValue("code");
                        final String msg = reply.getString("msg");
                        JSONArray info = reply.getJSONArray("info");
                        final String[] infos = new String[info == null ? 0 : info.size()];
                        for (int i = 0; i < infos.length; i++) {
                            Object o = info.get(i);
                            infos[i] = o instanceof String ? (String) o : JSON.toJSONString(o);
                        }
                        if (code != 0) {
                            Log.e(TAG, tag + " answered " + code + " " + msg);
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(code, msg, infos);
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, tag + " bad reply: " + body);
                    }
                }
            });
        }
    }
}
