// Stand-in for Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload): uploads each queued file by HTTP POST to the address the app sets.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * start() works through the queued files on a background thread. For each it calls onUploadStarted;
 * the app answers with setUploadAuthAndAddress. The address is an http(s) URL, plain or Base64-encoded
 * (as the address the app's server hands out in CreateUploadVideo's UploadAddress); the file is sent
 * there as multipart/form-data: part "file" (the file), fields "uploadAuth" and "title". A 2xx reply
 * means onUploadSucceed, anything else onUploadFailed(code, message). No Aliyun account is used: the
 * key pair given to init is not needed.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final List<UploadFileInfo> queue = new ArrayList<>();
    private VODUploadCallback callback = new VODUploadCallback() {
    };

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        final List<UploadFileInfo> files;
        synchronized (this) {
            files = new ArrayList<>(queue);
            queue.clear();
        }
        new Thread("VODUpload") {
            @Override
            public void run() {
                for (UploadFileInfo info : files) {
                    upload(info);
                }
            }
        }.start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    private void upload(final UploadFileInfo info) {
        callback.onUploadStarted(info);
        if (info.getUploadAddress() == null) {
            return;   // the app gave no address and has reported the failure itself
        }
        String url = uploadUrl(info.getUploadAddress());
        final File file = new File(info.getFilePath());
        if (url == null) {
            callback.onUploadFailed(info, "InvalidUploadAddress", "upload address is not an http(s) URL");
            return;
        }
        if (!file.isFile()) {
            callback.onUploadFailed(info, "FileNotExist", info.getFilePath());
            return;
        }
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length(), sent = 0;
                byte[] buf = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        sink.write(buf, 0, n);
                        sent += n;
                        callback.onUploadProgress(info, sent, total);
                    }
                }
            }
        };
        VodInfo vod = info.getVodInfo();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploadAuth", info.getUploadAuth() == null ? "" : info.getUploadAuth())
                .addFormDataPart("title", vod != null && vod.getTitle() != null ? vod.getTitle() : file.getName())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            if (response.isSuccessful()) {
                callback.onUploadSucceed(info);
            } else {
                callback.onUploadFailed(info, String.valueOf(response.code()), response.message());
            }
        } catch (IOException | RuntimeException e) {
            callback.onUploadFailed(info, "UploadError", e.toString());
        }
    }

    /** The address as a URL: taken as is, or Base64-decoded; null if neither gives http(s). */
    static String uploadUrl(String address) {
        String a = address.trim();
        if (!a.startsWith("http://") && !a.startsWith("https://")) {
            try {
                a = new String(Base64.decode(a, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return a.startsWith("http://") || a.startsWith("https://") ? a : null;
    }
}
