package com.net.qihangbao.redirect.resolverA.interface3;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件: posts the file as multipart/form-data (part "file", with the account in "userid") to
 * requestURL and returns the server's reply ({"imgurl": name}), or null when the upload fails.
 * Blocking: call it off the UI thread.
 */
public class UploadUtils_01168 {

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.build();

	public static String uploadFile(File file, String requestURL, String account) {
		if (file == null || !file.isFile()) {
			return null;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		RequestBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("userid", account == null ? "" : account)
				.addFormDataPart("file", file.getName(),
						RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file))
				.build();
		Request request = new Request.Builder().url(requestURL).post(body).build();
		try (Response response = client.newCall(request).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				return null;
			}
			return response.body().string();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
