/*
 * Models a contact whose name drives both its identity and its place in a list. setUserName
 * derives pinyin and firstLetter from Cn2Spell, with "#" as the fallback. equals and hashCode use
 * userName and phone together, while compareTo ranks by firstLetter alone and puts "#" last. Only
 * setPhone assigns phone, so users built by the constructors have a null phone until it is called.
 */
package com.net.qihangbao.redirect.resolverA.getset;

import android.support.annotation.NonNull;

import com.net.qihangbao.redirect.resolverA.pinyin.Cn2Spell;
import com.net.qihangbao.redirect.resolverA.util.Utils;

import java.io.Serializable;

/**
 * Contact entry sorted by firstLetter. The constructors set userName through setUserName, so
 * pinyin and firstLetter are there from the start, and compute headLetter beside it.
 */
public class User implements Comparable, Serializable {
    /**
     * 用户名
     */
    private String userName;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 头像
     */
    private String photo; //头像链接
    /**
     * 用户id
     */
    private String id;
    /**
     * 首字母
     */
    private char headLetter;
    /**
     * 拼音
     */
    private String pinyin;
    /**
     *用户名的第一个字的首字母（如陈六的首字母为C）
     */
    private String firstLetter;

    /**
     * 等级
     */
    private String grade;
    /**
     * 状态
     */
    private String state;

    /**
     * headLetter is set only in the constructors, from Utils.getHeadChar on the raw name, and no
     * setter changes it; a later setUserName leaves it as it was.
     */
    public User(String id, String userName, String photo) {
        setUserName(userName);
        this.photo = photo;
        this.id = id;
        headLetter = Utils.getHeadChar(userName);
    }

    public User(String id, String userName, String photo, String grade) {
        setUserName(userName);
        this.photo = photo;
        this.id = id;
        this.grade = grade;
        headLetter = Utils.getHeadChar(userName);
    }

    public User(String id, String userName, String photo, String grade, String state) {
        setUserName(userName);
        this.photo = photo;
        this.id = id;
        this.grade = grade;
        this.state = state;
        headLetter = Utils.getHeadChar(userName);
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public char getHeadLetter() {
        return headLetter;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Cn2Spell output "chen" gives firstLetter "C"; an empty or null result, a first character
     * outside A–Z, or any exception gives "#", so firstLetter is never null after this call. If
     * getPinYin throws, pinyin keeps its earlier value, which is null on a new object.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        try {
            this.pinyin = Cn2Spell.getPinYin(userName);
            this.firstLetter = pinyin.substring(0,1).toUpperCase();
            String s= this.firstLetter;
            if(!firstLetter.matches("[A-Z]")){
                firstLetter = "#";
            }
        }catch (Exception e){
            firstLetter = "#";
        }
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public boolean equals(Object o) {
        // The class check comes before the identity check, so a subclass instance never equals a
        // User, even when its fields match.
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        if(this == o){
            return true;
        }
        User user = (User) o;
        // Equality means the same userName and the same phone. A null value equals only null.
        return same(getUserName(), user.getUserName())&&same(getPhone(), user.getPhone());
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal users share a hash: userName
        // null and phone "1" give 31*0 + 49 = 49.
        int h = userName == null ? 0 : userName.hashCode();
        return 31 * h + (phone == null ? 0 : phone.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 按首字母排序，"#"排在最后
     */
    @Override
    public int compareTo(@NonNull Object another) {
        // Comparing against anything that is not a User throws ClassCastException instead of
        // returning a rank.
        if(!(another instanceof User)){
            throw new ClassCastException();
        }else {
            User user = (User)another;
            if(this.getFirstLetter().equals("#")){
                if(user.getFirstLetter().equals("#"))
                    return 0;
                else
                    return 1;
            }else {
                if(user.getFirstLetter().equals("#"))
                    return -1;
                // With one-letter keys this compares character codes: "A" (65) against "C" (67)
                // gives -1. Users with the same initial return 0, and because List.sort is stable
                // they keep their input order rather than being ordered by full name.
                if(ascii_str(user.getFirstLetter())>ascii_str(this.getFirstLetter())){
                    return -1;
                }else if(ascii_str(user.getFirstLetter())==ascii_str(this.getFirstLetter())){
                    return 0;
                }else {
                    return 1;
                }
            }
        }
    }

    // 返回最后一个字符的编码
    private static int ascii_str(String str){
        char[] chars = str.toCharArray();
        String num = "";
        for (int i=0;i<chars.length;i++){
            // Each pass replaces num, so only the last character's code survives: "AB" yields 66.
            // An empty string leaves num empty and parseInt throws NumberFormatException;
            // setFirstLetter can supply such a value.
            num = "" + Integer.valueOf(chars[i]);
        }
        return Integer.parseInt(num);
    }

    @Override
    public String toString() {
        // Includes the derived pinyin, firstLetter and headLetter along with the stored fields, so
        // the output shows what setUserName and the constructor produced.
        return "User{" +
                "userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", photo='" + photo + '\'' +
                ", id='" + id + '\'' +
                ", headLetter=" + headLetter +
                ", pinyin='" + pinyin + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", grade='" + grade + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
