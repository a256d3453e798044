package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Base of the app's own stanza objects (Message, MessageGroup, IQ): id, addresses, language and
 * the XML form written to the stream.
 */
public abstract class Packet {

    private static final String ID_PREFIX = StringUtils.randomString(5) + "-";
    private static final AtomicLong ID = new AtomicLong();

    private String packetID = ID_PREFIX + ID.incrementAndGet();
    /**
     * Recipient JID; read directly by PacketWriter.
     */
    public String to;
    private String from;
    private String language;

    public String getPacketID() {
        return packetID;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Stanzas of the client stream take its default namespace, so none is written.
     */
    public String getXmlns() {
        return null;
    }

    protected static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.US);
    }

    /**
     * These stanzas carry no extension elements.
     */
    protected XmlStringBuilder getExtensionsXML() {
        return new XmlStringBuilder();
    }

    public abstract CharSequence toXML();
}
