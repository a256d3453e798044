/*
 * Holds one saved item as a LitePal model that is also Serializable: the owner id as a string,
 * text content, an int type code, a video picture reference, the source user's id, name and photo,
 * and the time it was collected. Every member is a plain field with a getter and setter, with no
 * checks or derived values, so any value, null included, is stored as given.
 */
package com.net.qihangbao.redirect.resolverC.getset;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.LitePalSupport;

public class CollectionInfo extends LitePalSupport implements Serializable {
    private int id;
    /**
     * Kept as a String here, whereas CollectionSet_01165 stores its user_id as an int.
     */
    private String user_id;

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    private String content;
    /**
     * An int here, while CollectionSet_01165 holds its type as a String that its adapter parses.
     */
    private int collection_type;
    private String video_pic;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCollection_type() {
        return collection_type;
    }

    public void setCollection_type(int collection_type) {
        this.collection_type = collection_type;
    }

    public String getBe_from_user() {
        return be_from_user;
    }

    public void setBe_from_user(String be_from_user) {
        this.be_from_user = be_from_user;
    }

    private String be_from_user;

    public Date getCollection_time() {
        return collection_time;
    }

    public void setCollection_time(Date collection_time) {
        this.collection_time = collection_time;
    }

    private Date collection_time;

    public String getBe_from_user_name() {
        return be_from_user_name;
    }

    public void setBe_from_user_name(String be_from_user_name) {
        this.be_from_user_name = be_from_user_name;
    }
    private String be_from_user_name;
    public String getBe_from_user_photo() {
        return be_from_user_photo;
    }

    public void setBe_from_user_photo(String be_from_user_photo) {
        this.be_from_user_photo = be_from_user_photo;
    }

    private String be_from_user_photo;
}
