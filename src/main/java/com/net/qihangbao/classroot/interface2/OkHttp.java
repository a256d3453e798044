package com.net.qihangbao.classroot.interface2;

import com.net.qihangbao.classroot.util.Util;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步POST请求: every UsersManage_* call goes through requestPostBySyn(path, params), always off the
 * UI thread. The path is relative to Util.url + "/uiface/" and carries the action in its query
 * string; params[i] is sent as the form field param{i}.
 */
public class OkHttp {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Posts params as param0..paramN (null entries as "") and returns the reply body; on any failure
     * (no connection, HTTP error) it returns "" so callers that test or call contains() never see null.
     */
    public String requestPostBySyn(String path, String[] params) {
        if (path.startsWith("/")) path = path.substring(1);  // "/xl?..." appears once
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                form.add("param" + i, params[i] == null ? "" : params[i]);
            }
        }
        Request request = new Request.Builder()
                .url(Util.url + "/uiface/" + path)
                .addHeader("Connection", "close")
                .addHeader("userid", Util.userid == null ? "" : Util.userid)
                .post(form.build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return "";
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
