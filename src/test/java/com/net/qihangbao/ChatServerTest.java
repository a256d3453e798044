package com.net.qihangbao;

import static org.junit.Assert.assertTrue;

import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Tests that chat: the HTTP stand-in with prosody and its component running, and the app's chat connection logged out afterwards. */
public abstract class ChatServerTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = StandInServer.shared();
        assertTrue("prosody and the stand-in's component", server.awaitXmpp(15000));
    }

    @AfterClass
    public static void logOut() {
        SmackManager.getInstance().logout();
    }
}
