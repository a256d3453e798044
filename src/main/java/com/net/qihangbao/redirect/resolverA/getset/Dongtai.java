package com.net.qihangbao.redirect.resolverA.getset;

import java.io.Serializable;

/**
 * 朋友圈动态 / 评论 / 评论通知: one row of the say_day replies (HelpManager_01066A fills it).
 * Serializable because a post is handed to ActivityDongTaiXiangQing_01215 as the "dongtai" extra.
 */
public class Dongtai implements Serializable {
    private int id;                 //动态id（评论行为评论id）
    private int user_id;            //发布人/评论人id
    private String nickname = "";   //发布人/评论人昵称
    private String photo = "";      //动态图片，逗号分隔（评论行为评论人头像）
    private String photo1 = "";     //发布人头像
    private String content = "";    //动态内容/评论内容
    private String time = "";       //发布时间
    private int like_number;        //点赞数
    private int comments_number;    //评论数
    private String age = "";
    private int status;             //审核状态 0审核中 1通过 2未通过
    private int is_zan;             //我是否已点赞 0否 1是
    private int is_v;
    private String upname = "";     //被回复人昵称
    private int cid;                //通知id
    private String comment = "";    //通知中的评论内容
    private String dftime = "";     //通知时间
    private String nnickname = "";  //通知发起人昵称
    private String nphoto1 = "";    //通知发起人头像

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto1() {
        return photo1;
    }

    public void setPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLike_number() {
        return like_number;
    }

    public void setLike_number(int like_number) {
        this.like_number = like_number;
    }

    public int getComments_number() {
        return comments_number;
    }

    public void setComments_number(int comments_number) {
        this.comments_number = comments_number;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public int getIs_v() {
        return is_v;
    }

    public void setIs_v(int is_v) {
        this.is_v = is_v;
    }

    public String getUpname() {
        return upname;
    }

    public void setUpname(String upname) {
        this.upname = upname;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDftime() {
        return dftime;
    }

    public void setDftime(String dftime) {
        this.dftime = dftime;
    }

    public String getNnickname() {
        return nnickname;
    }

    public void setNnickname(String nnickname) {
        this.nnickname = nnickname;
    }

    public String getNphoto1() {
        return nphoto1;
    }

    public void setNphoto1(String nphoto1) {
        this.nphoto1 = nphoto1;
    }
}
