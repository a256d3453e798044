package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityAnquan_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void switchForbidsAndAllowsStrangerMessagesOnTheServer() throws Exception {
        String id = server.addUser("13700030201", "pw30201", "anquan");
        Jobs.signIn(id, "anquan", "13700030201", "pw30201");
        a_ActivityShezhi_01196 settings = Robolectric.buildActivity(a_ActivityShezhi_01196.class).setup().get();
        settings.findViewById(R.id.anquan).performClick();
        a_ActivityAnquan_01196 anquan = Robolectric.buildActivity(a_ActivityAnquan_01196.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Switch zhuanhuan = anquan.findViewById(R.id.zhuanhuan);
        Jobs.await(() -> "已允许".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(zhuanhuan.isChecked());

        zhuanhuan.performClick();
        Jobs.await(() -> "已禁止".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(zhuanhuan.isChecked());

        zhuanhuan.performClick();
        Jobs.await(() -> "已允许".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(zhuanhuan.isChecked());
    }
}
