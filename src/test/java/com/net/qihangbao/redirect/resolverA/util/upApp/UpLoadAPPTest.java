package com.net.qihangbao.redirect.resolverA.util.upApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class UpLoadAPPTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    /** Puts a file on the stand-in server (its upload route) and returns its download address. */
    private static String serve(byte[] data) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "update.apk", RequestBody.create(MediaType.parse("application/octet-stream"), data))
                .build();
        Request request = new Request.Builder().url(Util.url + "/uiface/HUploadFileServlet_photo").post(body).build();
        try (Response reply = new OkHttpClient().newCall(request).execute()) {
            return Util.url + "/img/imageUpload/" + JSON.parseObject(reply.body().string()).getString("imgurl");
        }
    }

    /** Job 105, on a device without external storage: the update goes to the app's cache, which the FileProvider serves. */
    @Test
    public void downloadsTheUpdateFromTheServerAndOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        UpLoadAPP.getInstance(screen).startUpdateApp(screen, false, true, serve(apk));
        Jobs.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jbs.storephone.fileprovider", install.getData().getAuthority());
        assertEquals("/cache/qihangbao.apk", install.getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(new File(screen.getCacheDir(), "qhb/qihangbao.apk").toPath()));
    }
}
