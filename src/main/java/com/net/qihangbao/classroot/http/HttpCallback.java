package com.net.qihangbao.classroot.http;

/**
 * http请求的回调: called on the main thread when the server answered with code 0; info holds the
 * reply's "info" entries, each as JSON text.
 */
public interface HttpCallback {

    void onSuccess(int code, String msg, String[] info);
}
