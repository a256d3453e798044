package com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for a chat message that could not be sent while the connection was down: the
 * stanza's XML as written to the stream, kept until it is sent again and then deleted.
 */
public class OfflineMsg extends LitePalSupport implements Serializable {

    private String messageID;//消息的xmpp唯一id
    private String userid;//发送人
    private String createDate;//保存时间（毫秒）
    private String stanza;//消息报文

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStanza() {
        return stanza;
    }

    public void setStanza(String stanza) {
        this.stanza = stanza;
    }
}
