/*
 * Extends the imported Message class so that a group message serializes as a messagegroup element
 * rather than a message element. Extra group attributes (groupid, imode, groupto, bossuser,
 * grouptype) sit beside the inherited id, from and to. toXML writes them through
 * addCommonAttributes1 before it adds bodies, thread and extensions. An empty-string default means
 * the attribute is left out.
 */
package com.net.qihangbao.redirect.resolverA.openfire.chatgroup;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Message;
import org.jivesoftware.smack.util.XmlStringBuilder;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class MessageGroup extends Message implements Serializable {
    /**
     * An empty string counts as unset: addCommonAttributes1 drops groupto, bossuser and grouptype
     * when they equal "", and imode starts as send.
     */
    String groupid = "";
    String imode="send";
    String grouptype="";
    String bossuser="";
    String groupto="";
    private Type type = Type.normal;
    private String language;
    private String thread = null;
    private final Set<Body> bodies = new HashSet<Body>();

    /**
     * Creates a new, "normal" message.
     */
    public MessageGroup() {
    }

    /**
     * Creates a new message to the specified group.
     *
     * @param to the group id the message is sent to.
     * @param type the message type.
     */
    public MessageGroup(String to,Type type) {
        // The group id is set to the recipient address, so a message built this way has a groupid
        // equal to its to value.
        super(to,type);
        this.setgroup(to);
    }
    public void setImode(String imode){
        this.imode=imode;
    }
    public String getImode(){
        return imode;
    }
    public void setgroup(String groupid) {
        this.groupid = groupid;
    }

    public String getgroup() {
        return groupid;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public String getBossuser() {
        return bossuser;
    }

    public void setBossuser(String bossuser) {
        this.bossuser = bossuser;
    }

    public String getGroupto() {
        return groupto;
    }

    public void setGroupto(String groupto) {
        this.groupto = groupto;
    }
    /**
     * An empty language counts as none. The order tried is the argument, then this object's
     * language, then getDefaultLanguage(); e.g. "" with language unset returns
     * getDefaultLanguage().
     */
    private String determineLanguage(final String language) {
        String lang;
        if ("".equals(language))
            lang = null;
        else
            lang = language;
        if (lang == null && this.language != null)
            lang = this.language;
        if (lang == null)
            lang = getDefaultLanguage();
        return lang;
    }
    /**
     * Returns the first body in this class's own bodies set whose language matches the chosen one,
     * or null if none does; the set is a HashSet, so its order is not defined.
     */
    private Body getMessageBody(final String language) {
        final String lang = determineLanguage(language);
        for (Body body : bodies) {
            if (lang.equals(body.language)) {
                return body;
            }
        }
        return null;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder buf = new XmlStringBuilder();
        buf.halfOpenElement("messagegroup");
        buf.xmlnsAttribute(getXmlns());
        buf.xmllangAttribute(getLanguage());
        addCommonAttributes1(buf);
        if (type != Type.normal) {
            buf.attribute("type", type);
        }
        buf.rightAngelBracket();

        // Add the body in the default language.
        Body body = getMessageBody(null);
        // The default-language body is written without xml:lang; the loop then writes each other
        // body from getBodies() with its own xml:lang and escaped text.
        if (body != null) {
            buf.element("body", body.message);
        }
        // Get all languages for the body.
        for (Body b : getBodies()) {
            // Skip the default language.
            if (b.equals(body)) continue;
            buf.halfOpenElement("body").xmllangAttribute(b.getLanguage()).rightAngelBracket();
            buf.escape(b.getMessage());
            buf.closeElement("body");
        }

        // optElement leaves the thread element out when thread is null.
        buf.optElement("thread", thread);

        // Add the extensions.
        buf.append(getExtensionsXML());
        buf.closeElement("messagegroup");
        // Logs the whole serialized element, body text included, on every toXML call.
        LogDetect.send("001---群聊流程测试-", "---190203072305----buf====" + buf);
        return buf;
    }
    protected void addCommonAttributes1(XmlStringBuilder buf) {
        // optAttribute writes nothing for a null value, so id, groupid, from and imode appear only
        // when set; the checks below also drop empty group fields.
        buf.optAttribute("id",this.getPacketID());
        buf.optAttribute("groupid",this.getgroup());
        buf.optAttribute("from", this.getFrom());
        buf.optAttribute("imode", this.getImode());
        if(this.getType().equals("chat")) {
            buf.optAttribute("to", this.getTo());
        }
        if(!"".equals(this.getGroupto())) {
            buf.optAttribute("groupto", this.getGroupto());
        }
        if(!"".equals(this.getBossuser())) {
            buf.optAttribute("bossuser", this.getBossuser());
        }
        if(!"".equals(this.getGrouptype())) {
            buf.optAttribute("grouptype", this.getGrouptype());
        }
    }
}
