/*
 * Holds one member's profile, relationship flags and group fields as strings, and lets a list of
 * members be sorted by initial. setNickname stores the nickname and derives letters and
 * firstLetter from Cn2Spell, falling back to "#" when no A–Z initial comes out. compareTo puts "#"
 * entries after lettered ones and orders the rest by the separate pinyin field. Callers must
 * therefore give every member a firstLetter (through setNickname or setFirstLetter) and a pinyin
 * (through setPinyin) before sorting. The other accessors simply read and write their own field.
 */
package com.net.qihangbao.redirect.resolverA.getset;

import android.support.annotation.NonNull;

import com.net.qihangbao.redirect.resolverA.pinyin.Cn2Spell;

import java.io.Serializable;

public class Member_A01165 implements Comparable<Member_A01165>, Serializable {

    /**
     * Four distinct codes, 0 to 3; viewType is kept as a plain int and the class never checks it
     * against them.
     */
    public static final int VALUE_BLANK = 0;
    public static final int VALUE_MESSAGE = 1;
    public static final int VALUE_MAIL_HEAD = 2;
    public static final int VALUE_MAIL_ITEM = 3;


    /**
     * ViewItem的viewType
     */
    private int viewType;

    /**
     * Only setNickname fills this, with the raw Cn2Spell result; compareTo does not read it.
     */
    private String letters;//昵称的拼音
    /**
     * Separate from letters: only setPinyin assigns it, and compareTo orders members within a
     * group by it, so it must be non-null before any sort.
     */
    private String pinyin;//拼音

    /**
     * 拼音首字母
     */
    private char headLetter;
    /**
     * string型的姓名首字母
     */
    private String firstLetter;

    private String  user_id;
    private String  name;
    private String  nickname;
    private String  signature;
    private String  sex;
    private String  photo;
    private String  user_photo;
    private String  user_photo_state;
    private String  city;
    private String  mailbox;
    private String  mail_state;
    private String  real_name;
    private String  renzheng;
    private String  id_mod;
    private String  id_number;
    private String  huxin_id;
    private String  openfirepwd;    //聊天服务器密码
    private String  beizhu;
    private String is_freeze;
    /**
     * Fields with no access modifier, here and below, are package-private, so other classes in
     * this package can read or write them directly without going through the accessors.
     */
    String is_beizhu;
    private String phone;
    /**
     * 是否为好友
     */
    String is_friend;

    String no_msg;
    String is_black;
    String phone2;
    String describe;
/*
群组
 */
String id;
    String time;
    String runteam_address;
    String runteam_population;
    String runteam_name;
    String team_name;
    String medal;
    String sum_mlieage;
    String sum_time;
    String power_rating;
    String site;
    String is_balanned;



    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Keeps the raw nickname and rebuilds the sort key: letters gets the Cn2Spell result and
     * firstLetter gets its first character upper-cased. If Cn2Spell returns "abc", firstLetter is
     * "A"; if it returns "9ab", "9" fails the A–Z test and firstLetter becomes "#". After this
     * call firstLetter is never null.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        try {
            String pinyin = Cn2Spell.getPinYin(nickname);
            this.letters = pinyin;
            // An empty result makes substring throw, and a null result throws
            // NullPointerException; both land in the catch and give "#".
            firstLetter = letters.substring(0, 1).toUpperCase();
            if (!firstLetter.matches("[A-Z]")) {
                firstLetter = "#";
            }
        } catch (Exception e) {
            // If getPinYin itself throws, letters keeps whatever it held before, because its
            // assignment never ran; only firstLetter is reset here.
            firstLetter = "#";
        }
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHuxin_id() {
        return huxin_id;
    }

    public void setHuxin_id(String huxin_id) {
        this.huxin_id = huxin_id;
    }

    public String getOpenfirepwd() {
        return openfirepwd;
    }

    public void setOpenfirepwd(String openfirepwd) {
        this.openfirepwd = openfirepwd;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_photo_state() {
        return user_photo_state;
    }

    public void setUser_photo_state(String user_photo_state) {
        this.user_photo_state = user_photo_state;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getMail_state() {
        return mail_state;
    }

    public void setMail_state(String mail_state) {
        this.mail_state = mail_state;
    }

    public String getRenzheng() {
        return renzheng;
    }

    public void setRenzheng(String renzheng) {
        this.renzheng = renzheng;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }


    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getId_mod() {
        return id_mod;
    }

    public void setId_mod(String id_mod) {
        this.id_mod = id_mod;
    }
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * Replaces the derived value without any check, so later calls to compareTo see exactly this
     * string; any value other than "#" is sorted with the lettered group.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }


    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public char getHeadLetter() {
        return headLetter;
    }

    public void setHeadLetter(char headLetter) {
        this.headLetter = headLetter;
    }

    /**
     * Ranks "#" after every other firstLetter: this "#" against another "K" gives 1, and "K"
     * against "#" gives -1. When both are "#" or neither is, the result comes from pinyin alone,
     * ignoring case, so "li" sorts before "Wang" and firstLetter does not break ties.
     */
    @Override
    public int compareTo(@NonNull Member_A01165 o) {
        if(this.firstLetter.equals("#") && !o.getFirstLetter().equals("#")){
            return 1;
        }else if(!this.firstLetter.equals("#") && o.getFirstLetter().equals("#")) {
            return -1;
        }else {
            // A null firstLetter or pinyin on either side throws NullPointerException here or in
            // the tests above, so sorting a list fails as soon as it meets such a member.
            return this.pinyin.compareToIgnoreCase(o.getPinyin());
        }
    }

    public String getIs_balanned() {
        return is_balanned;
    }

    public void setIs_balanned(String is_balanned) {
        this.is_balanned = is_balanned;
    }

    public String getNo_msg() {
        return no_msg;
    }

    public void setNo_msg(String no_msg) {
        this.no_msg = no_msg;
    }

    public String getIs_black() {
        return is_black;
    }

    public void setIs_black(String is_black) {
        this.is_black = is_black;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIs_beizhu() {
        return is_beizhu;
    }

    public void setIs_beizhu(String is_beizhu) {
        this.is_beizhu = is_beizhu;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getSum_mlieage() {
        return sum_mlieage;
    }

    public void setSum_mlieage(String sum_mlieage) {
        this.sum_mlieage = sum_mlieage;
    }

    public String getSum_time() {
        return sum_time;
    }

    public void setSum_time(String sum_time) {
        this.sum_time = sum_time;
    }

    public String getPower_rating() {
        return power_rating;
    }

    public void setPower_rating(String power_rating) {
        this.power_rating = power_rating;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getRunteam_address() {
        return runteam_address;
    }

    public void setRunteam_address(String runteam_address) {
        this.runteam_address = runteam_address;
    }
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRunteam_name() {
        return runteam_name;
    }

    public void setRunteam_name(String runteam_name) {
        this.runteam_name = runteam_name;
    }


    /**
     * is_freeze is private, unlike the package-private group fields, so code outside the class can
     * reach it only through these two accessors.
     */
    public String getIs_freeze() {
        return is_freeze;
    }

    public void setIs_freeze(String is_freeze) {
        this.is_freeze = is_freeze;
    }
}
