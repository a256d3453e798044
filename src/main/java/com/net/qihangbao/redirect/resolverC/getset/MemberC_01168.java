package com.net.qihangbao.redirect.resolverC.getset;

/**
 * 入群邀请 (a pending request to join a group): who is invited, by whom, and its state
 * ("0" pending, "1" accepted, otherwise expired).
 */
public class MemberC_01168 {
    private String id;
    private String nickname;
    private String photo;
    private String inviter;
    private String state;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getInviter() {
        return inviter;
    }

    public String getState() {
        return state;
    }
}
