package com.net.qihangbao.redirect.resolverB.interface2.redpacked;

/**
 * What the open-red-packet dialog shows: the sender's name and avatar and the greeting.
 */
public class RedPacketEntity {
    public String name;
    public String avatar;
    public String remark;

    public RedPacketEntity(String name, String avatar, String remark) {
        this.name = name;
        this.avatar = avatar;
        this.remark = remark;
    }
}
