/*
 * Carries one search result's account fields as a serializable value object whose setters return
 * the same instance. This lets a result be filled in one chained expression, such as new
 * SearchEntity01218().setName(n).setPhone(p). Getters only read back what was set; nothing is
 * derived, validated or defaulted, so each field stays null until its setter runs.
 */
package com.net.qihangbao.redirect.resolverA.getset;

import java.io.Serializable;

/**
 * Serialization works only while every field is serializable; all current fields are String,
 * Integer or Float, and any new field must keep that true.
 */
public class SearchEntity01218 implements Serializable {
    private String sex;
    private String phone;
    private String byQR;
    private String safePwd;
    private String safeProtect;
    private String byPhone;
    private String byHuxin;
    private String type;
    private String mailbox;
    private String huxinId;
    /**
     * Boxed Integer rather than int, so an id that was never set reads back as null, not 0.
     */
    private Integer id;
    private String mailState;
    private String isReasonsForClosure;
    private String safeState;
    private String name;
    private String notify;
    private String user_photo;
    private String byCard;
    private String userPhotoDtate;
    private String noMsg;
    private String finalName;
    private String isProhibition;
    private String nickname;
    private String idNumber;
    private String renzheng;
    private String photo;
    /**
     * Boxed Float for the same reason: a missing value is null rather than 0.0.
     */
    private Float  yue;
    private String byGroup;
    private String idMod;
    private String md5HuxinId;
    private String QRPhoto;
    private String realName;

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getByQR() {
        return byQR;
    }

    public String getSafePwd() {
        return safePwd;
    }

    public String getSafeProtect() {
        return safeProtect;
    }

    public String getByPhone() {
        return byPhone;
    }

    public String getByHuxin() {
        return byHuxin;
    }

    public String getType() {
        return type;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getHuxinId() {
        return huxinId;
    }

    /**
     * Returns null when setId was never called or was given null; assigning the result to an int
     * unboxes it and then throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getMailState() {
        return mailState;
    }

    public String getIsReasonsForClosure() {
        return isReasonsForClosure;
    }

    public String getSafeState() {
        return safeState;
    }

    public String getName() {
        return name;
    }

    public String getNotify() {
        return notify;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getByCard() {
        return byCard;
    }

    public String getUserPhotoDtate() {
        return userPhotoDtate;
    }

    public String getNoMsg() {
        return noMsg;
    }

    public String getFinalName() {
        return finalName;
    }

    public String getIsProhibition() {
        return isProhibition;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getRenzheng() {
        return renzheng;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Same null rule as getId: unboxing a null yue into a float throws NullPointerException.
     */
    public Float getYue() {
        return yue;
    }

    public String getByGroup() {
        return byGroup;
    }

    public String getIdMod() {
        return idMod;
    }

    public String getMd5HuxinId() {
        return md5HuxinId;
    }

    public String getQRPhoto() {
        return QRPhoto;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Each setter here stores its argument unchanged and returns this instead of void, which is
     * what makes chaining work. Tools that look for void setX methods, such as java.beans
     * introspection, will not treat these as property setters.
     */
    public SearchEntity01218 setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public SearchEntity01218 setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SearchEntity01218 setByQR(String byQR) {
        this.byQR = byQR;
        return this;
    }

    public SearchEntity01218 setSafePwd(String safePwd) {
        this.safePwd = safePwd;
        return this;
    }

    public SearchEntity01218 setSafeProtect(String safeProtect) {
        this.safeProtect = safeProtect;
        return this;
    }

    public SearchEntity01218 setByPhone(String byPhone) {
        this.byPhone = byPhone;
        return this;
    }

    public SearchEntity01218 setByHuxin(String byHuxin) {
        this.byHuxin = byHuxin;
        return this;
    }

    public SearchEntity01218 setType(String type) {
        this.type = type;
        return this;
    }

    public SearchEntity01218 setMailbox(String mailbox) {
        this.mailbox = mailbox;
        return this;
    }

    public SearchEntity01218 setHuxinId(String huxinId) {
        this.huxinId = huxinId;
        return this;
    }

    /**
     * Accepts null, which puts the id back into its unset state.
     */
    public SearchEntity01218 setId(Integer id) {
        this.id = id;
        return this;
    }

    public SearchEntity01218 setMailState(String mailState) {
        this.mailState = mailState;
        return this;
    }

    public SearchEntity01218 setIsReasonsForClosure(String isReasonsForClosure) {
        this.isReasonsForClosure = isReasonsForClosure;
        return this;
    }

    public SearchEntity01218 setSafeState(String safeState) {
        this.safeState = safeState;
        return this;
    }

    public SearchEntity01218 setName(String name) {
        this.name = name;
        return this;
    }

    public SearchEntity01218 setNotify(String notify) {
        this.notify = notify;
        return this;
    }

    public SearchEntity01218 setUser_photo(String user_photo) {
        this.user_photo = user_photo;
        return this;
    }

    public SearchEntity01218 setByCard(String byCard) {
        this.byCard = byCard;
        return this;
    }

    public SearchEntity01218 setUserPhotoDtate(String userPhotoDtate) {
        this.userPhotoDtate = userPhotoDtate;
        return this;
    }

    public SearchEntity01218 setNoMsg(String noMsg) {
        this.noMsg = noMsg;
        return this;
    }

    public SearchEntity01218 setFinalName(String finalName) {
        this.finalName = finalName;
        return this;
    }

    public SearchEntity01218 setIsProhibition(String isProhibition) {
        this.isProhibition = isProhibition;
        return this;
    }

    public SearchEntity01218 setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public SearchEntity01218 setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public SearchEntity01218 setRenzheng(String renzheng) {
        this.renzheng = renzheng;
        return this;
    }

    public SearchEntity01218 setPhoto(String photo) {
        this.photo = photo;
        return this;
    }

    /**
     * Takes a boxed Float, so a primitive argument is autoboxed and null is allowed.
     */
    public SearchEntity01218 setYue(Float yue) {
        this.yue = yue;
        return this;
    }

    public SearchEntity01218 setByGroup(String byGroup) {
        this.byGroup = byGroup;
        return this;
    }

    public SearchEntity01218 setIdMod(String idMod) {
        this.idMod = idMod;
        return this;
    }

    public SearchEntity01218 setMd5HuxinId(String md5HuxinId) {
        this.md5HuxinId = md5HuxinId;
        return this;
    }

    public SearchEntity01218 setQRPhoto(String QRPhoto) {
        this.QRPhoto = QRPhoto;
        return this;
    }

    /**
     * Chained calls can come in any order, because each setter touches only its own field.
     */
    public SearchEntity01218 setRealName(String realName) {
        this.realName = realName;
        return this;
    }
}
