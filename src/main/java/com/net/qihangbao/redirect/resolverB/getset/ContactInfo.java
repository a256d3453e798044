package com.net.qihangbao.redirect.resolverB.getset;

import android.support.annotation.NonNull;

import com.net.qihangbao.redirect.resolverA.pinyin.Cn2Spell;

import java.io.Serializable;

/**
 * 手机通讯录联系人: name, its pinyin and first letter (the sort and side-bar keys), and the contact's
 * numbers. Serializable because a selection list is handed back in an Intent.
 */
public class ContactInfo implements Comparable<ContactInfo>, Serializable {
    private int recordId;           //通讯录中的联系人id
    private String name;
    private String pinyin;          //姓名拼音（小写）
    private String firstLetter = "#";
    private String[] mobile;        //联系人的号码，一人可有多个
    private boolean check;          //是否被选中

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    /**
     * Also derives pinyin and firstLetter ("#" for a name that does not start with a letter A–Z).
     */
    public void setName(String name) {
        this.name = name;
        pinyin = Cn2Spell.getPinYin(name).toLowerCase();
        firstLetter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
        if (!firstLetter.matches("[A-Z]")) {
            firstLetter = "#";
        }
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String[] getMobile() {
        return mobile;
    }

    /**
     * Adds one number; a contact read from several phone rows keeps all of them, first one first.
     */
    public void setPhone(String phone) {
        if (mobile == null) {
            mobile = new String[]{phone};
        } else {
            String[] more = new String[mobile.length + 1];
            System.arraycopy(mobile, 0, more, 0, mobile.length);
            more[mobile.length] = phone;
            mobile = more;
        }
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Letters A–Z first, "#" last; within a group by pinyin.
     */
    @Override
    public int compareTo(@NonNull ContactInfo another) {
        if (firstLetter.equals("#") != another.firstLetter.equals("#")) {
            return firstLetter.equals("#") ? 1 : -1;
        }
        String mine = pinyin == null ? "" : pinyin;
        String theirs = another.pinyin == null ? "" : another.pinyin;
        return mine.compareTo(theirs);
    }
}
