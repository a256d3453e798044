package com.net.qihangbao.redirect.resolverC.getset;

/**
 * 问题类别 (help centre category): name and icon.
 */
public class Bean_wentitype_01196 {
    private String id;
    private String name;
    private String photo;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
