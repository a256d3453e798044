package com.net.qihangbao.redirect.resolverA.getset;

/**
 * The "data" object of the userManager register reply, read by Gson (field names are the JSON keys).
 */
public class RegisterEntity {
    private String id;
    private String nickname;
    private String photo;
    private String phone;
    private String time;
    private String password;
    private String invitationCode;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getPassword() {
        return password;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
