package com.net.qihangbao.redirect.resolverA.im.bean;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

/**
 * The custom IQ of the chat server's single-chat and group operations:
 * {@code <query xmlns="http://jabber.org/protocol/chatgroup#<op>"><key>value</key>...</query>},
 * one child element per map entry. MyIQProvider reads the server's answers into the same map.
 */
public class GroupIQ extends IQ {

    private HashMap<String, String> map = new HashMap<String, String>();

    public GroupIQ(String childElementName, String childElementNamespace) {
        super(childElementName, childElementNamespace);
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.rightAngleBracket();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                xml.optElement(entry.getKey(), entry.getValue());
            }
        }
        return xml;
    }
}
