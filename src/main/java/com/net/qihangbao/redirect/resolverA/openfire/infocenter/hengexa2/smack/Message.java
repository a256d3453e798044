package com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * A chat message of the app's own stanza objects (base of MessageGroup): type and bodies by
 * language.
 */
public class Message extends Packet {

    public enum Type {
        normal, chat, groupchat, headline, error
    }

    /**
     * One body text in one language.
     */
    public static class Body {
        public final String language;
        public final String message;

        Body(String language, String message) {
            this.language = language;
            this.message = message;
        }

        public String getLanguage() {
            return language;
        }

        public String getMessage() {
            return message;
        }
    }

    private Type type = Type.normal;
    private final Set<Body> bodies = new HashSet<Body>();

    public Message() {
    }

    public Message(String to, Type type) {
        setTo(to);
        setType(type);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type == null ? Type.normal : type;
    }

    /**
     * The body in the default language; null when there is none.
     */
    public String getBody() {
        for (Body body : bodies) {
            if (getDefaultLanguage().equals(body.language)) {
                return body.message;
            }
        }
        return null;
    }

    /**
     * Replaces the body in the default language; null removes it.
     */
    public void setBody(String body) {
        for (Body b : new HashSet<Body>(bodies)) {
            if (getDefaultLanguage().equals(b.language)) {
                bodies.remove(b);
            }
        }
        if (body != null) {
            bodies.add(new Body(getDefaultLanguage(), body));
        }
    }

    public Set<Body> getBodies() {
        return Collections.unmodifiableSet(bodies);
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("message");
        buf.xmlnsAttribute(getXmlns());
        buf.xmllangAttribute(getLanguage());
        buf.optAttribute("id", getPacketID());
        buf.optAttribute("to", getTo());
        buf.optAttribute("from", getFrom());
        if (type != Type.normal) {
            buf.attribute("type", type);
        }
        buf.rightAngleBracket();
        for (Body b : bodies) {
            if (getDefaultLanguage().equals(b.language)) {
                buf.element("body", b.message);
            } else {
                buf.halfOpenElement("body").xmllangAttribute(b.language).rightAngleBracket();
                buf.escape(b.message);
                buf.closeElement("body");
            }
        }
        buf.append(getExtensionsXML());
        buf.closeElement("message");
        return buf;
    }
}
