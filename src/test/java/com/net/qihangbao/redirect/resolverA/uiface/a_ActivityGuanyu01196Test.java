package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityGuanyu01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void aboutClearsTheCacheAndOpensTheServersHelpCentre() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        a_ActivityShezhi_01196 settings = Robolectric.buildActivity(a_ActivityShezhi_01196.class).setup().get();
        settings.findViewById(R.id.guanyu).performClick();
        a_ActivityGuanyu01196 about = Robolectric.buildActivity(a_ActivityGuanyu01196.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView size = about.findViewById(R.id.cache_size);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("KB"));
        about.findViewById(R.id.delete_cache).performClick();
        assertEquals("0.0Byte", size.getText().toString());

        about.findViewById(R.id.about_help).performClick();
        Intent help = shadowOf(about).getNextStartedActivity();
        WebActivity_01202 web = Robolectric.buildActivity(WebActivity_01202.class, help).setup().get();
        assertEquals("帮助", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
        String loaded = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertEquals(Util.help_url, loaded);
        assertTrue(loaded.startsWith(server.url() + "/"));
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(loaded).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("帮助中心"));
        }
    }
}
