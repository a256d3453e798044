package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack;

import java.io.IOException;
import java.io.Writer;

import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * The app's XMPP connection: Smack's XMPPTCPConnection plus the members the older connection
 * class offered (the stream writer and reporting a write error). SmackManager creates it.
 */
public class XMPPTCPConnection extends org.jivesoftware.smack.tcp.XMPPTCPConnection {

    public XMPPTCPConnection(XMPPTCPConnectionConfiguration config) {
        super(config);
    }

    /**
     * The writer of the open stream; null before connect().
     */
    public Writer getWriter() {
        return writer;
    }

    /**
     * Drops the stream at once and tells the connection listeners it closed on this error.
     */
    public void notifyConnectionError(IOException e) {
        instantShutdown();
        callConnectionClosedOnErrorListener(e);
    }
}
