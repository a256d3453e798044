package com.net.qihangbao.classroot.interface2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();  // before Util loads: Util.url reads the setting it sets
    }

    @Test
    public void postsTheParamsAsParamNAndReturnsTheReply() {
        server.addUser("13700000101", "pw0101", "okhttp");

        String reply = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=userLogin",
                new String[]{"1", "13700000101", "pw0101"});

        assertEquals(server.url(), Util.url);
        assertTrue(reply, reply.startsWith("[{") && reply.contains("\"nickname\":\"okhttp\""));
    }

    @Test
    public void returnsEmptyWhenTheRequestFails() {
        String refused = new OkHttp().requestPostBySyn("/xl?p0=A-user-search&p1=noSuchAction", new String[]{null});
        assertEquals("", refused);

        String saved = Util.url;
        Util.url = "http://127.0.0.1:1";  // nothing listens there
        try {
            assertEquals("", new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=userLogin", new String[]{"1"}));
        } finally {
            Util.url = saved;
        }
    }
}
