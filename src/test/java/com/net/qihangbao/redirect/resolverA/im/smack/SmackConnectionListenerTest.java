package com.net.qihangbao.redirect.resolverA.im.smack;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.standin.server.StandInServer;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmackConnectionListenerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void job12_signingInElsewhereLogsThisDeviceOutToTheLoginScreen() throws Exception {
        String id = server.addUser("13800001201", "pass1201", "被挤下线");
        Jobs.signIn(id, "被挤下线", "13800001201", "pass1201");
        Intent next = Shadows.shadowOf(Robolectric.buildActivity(LaunchActivity.class).setup().get()).getNextStartedActivity();
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class, next).setup().get();

        // what the chat server's stream error does to the connection the main screen opened
        new SmackConnectionListener(null).connectionClosedOnError(new XMPPException.StreamErrorException(
                new StreamError(StreamError.Condition.conflict, null, Collections.emptyMap(), Collections.emptyList())));
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("强制退出", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("", main.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", null));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(a_ActivityLogin_196.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
