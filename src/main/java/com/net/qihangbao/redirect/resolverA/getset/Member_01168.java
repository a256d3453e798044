/*
 * Holds one member record as a large set of string fields, stored in a LitePal table where fields
 * marked ignore stay out of storage and user_id must be unique. Setting a nickname or remark name
 * runs it through Cn2Spell to fill letters and a single uppercase index letter. compareTo uses
 * those two values to sort a list alphabetically, with names that do not start with a letter
 * gathered under "#". Instances can pass between Android components as a Parcelable, and
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. clone
 * makes a shallow field-by-field copy.
 */
package com.net.qihangbao.redirect.resolverA.getset;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.net.qihangbao.redirect.resolverA.pinyin.Cn2Spell;

import org.litepal.annotation.Column;

/**
 * Comparable lets lists of members be sorted through compareTo, Parcelable lets instances be
 * placed in an Intent or Bundle, and Cloneable lets Object.clone run without throwing.
 */
public class Member_01168 implements Comparable<Member_01168>, Parcelable, Cloneable {

    /**
     * LitePal gives this column the default "unknown" and a unique constraint, so a second row
     * with the same user_id violates the constraint; other fields without ignore become ordinary
     * columns.
     */
    @Column(defaultValue = "unknown", unique = true)
    private String user_id;//用户ID

    /**
     * ignore = true keeps nickname out of the LitePal table, so it is not there after a save and
     * reload; the same holds for name, phone, huxin_id, photo, firstLetter, letters and pinyin.
     */
    @Column(ignore = true)
    private String nickname;//用户昵称

    @Column(ignore = true)
    private String name;//好友备注姓名、群名称

    @Column(ignore = true)
    private String phone;//手机号码
    private String phone2;//手机号码
    private String invitation_code;//邀请码
    private String content;//回复内容
    private String type;//群类型   0私群  1公群
    private String disableSendMsg;//2全员禁言  1开 0 关
    @Column(ignore = true)
    private String huxin_id;//环信ID
    private String sex;// 性别 0：未知（默认） 1:男 2，女
    @Column(ignore = true)
    private String photo;//头像链接
    private String user_photo;
    private String signature;//个性签名
    private String city;
    private String user_photo_state;//状态 0:未认证（默认） 1:已经过审 2:未通过
    private String mailbox;//邮箱地址
    private String group_id;//群ID
    private String mail_state;//状态 0:未认证（默认） 1:已经过审 2:未通过
    private String renzheng;//是否认证
    private String real_name;//真实姓名
    private String id_number;//身份证号码
    private String id_mod;//自动设置通过
    private int viewType;//用于区分ListView中Item显示类型
    /**
     * Group key for sorting: one uppercase letter A to Z, or "#" when the pinyin does not start
     * with a letter or could not be computed; compareTo checks for exactly "#".
     */
    @Column(ignore = true)
    private String firstLetter;//每个名字的第一个字，开始的首字母
    /**
     * Full pinyin of whichever name setter ran last, compared without regard to case inside a
     * group by compareTo.
     */
    @Column(ignore = true)
    private String letters;
    @Column(ignore = true)
    private String pinyin;//拼音

    private char headLetter;//头像上显示字母
    private String relation;//好友关系 0:不是好友 1:等待验证,对方未同意 2:同意对方已经添加你,但你未添加对方 3:我已经添加对方,等待对方验证 4:系统消息 5:互为好友
    private String tips;
    private String time;
    private String msgcount;
    private String is_beizhu;//1:有备注
    private String describe;
    private String protect;//0 不开启 1 允许看朋友圈 2 不允许
    private String red_id;//红包id
    private String number;//要发的数量
    private String out_time;//红包有效时间
    private String out_name;//发包人姓名
    private String money;//红包金额
    private String al_money;//红包领取数量
    private String al_count;//领取红包详情数量
    private String is_best;//0：抢 1：最佳
    private String over_time;//抢生活费已花费时间
    private String remark_name;
    private String out_id;//发包人openid
    private String out_photo;//发包人头像
    private String out_num;//红包个数
    private String out_money;//红包金额
    private String out_msg;//红包祝语
    private String pay_card;//1：绑定支付宝 2.没有绑定
    private String pay_name;//已绑定的支付宝姓名
    private String pay_card_name;//已绑定的支付宝账号
    private String pay_card_pic;//3.已绑定的银行卡
    private String group_name;
    private String notice;
    private String QR_photo;
    private String explain;
    private String grade;
    private String notice_photo;
    private String notice_nickname;
    private String notice_time;
    private String user_type;//  群成员类型   1表示群成员,2表示群管理员,3群主
    private String is_save_contact;//是否保存到通讯列表 1的话就是
    private String group_nickname;//群昵称
    private String v_char;//账号类型 0普通  1认证
    private String other1;//重注册个人信息时提醒用
    private String other2;//1:开通钱包并设置支付密码
    private String alipay;//支付宝账号
    private String yue;//用户钱包余额
    private String mod_name;
    /**
     * Selection flag for one item; it goes through a Parcel as a single byte.
     */
    private boolean isCheck = false;//标记是否选中群好友
    private String state;

    /**
     * Object.clone copies every field one by one, so both copies share the same String objects;
     * because Strings cannot change in place, setting a field on one copy leaves the other as it
     * was.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        Member_01168 student = null;

        try {
            // The cast holds because super.clone returns an object of the runtime class, so a
            // subclass instance clones as that subclass; since this class implements Cloneable the
            // catch is not reached here, and student would only stay null if it were.
            student = (Member_01168) super.clone();

        } catch (CloneNotSupportedException e) {

            e.printStackTrace();
        }

        return student;
    }

    /**
     * iscanling and pwd_state are declared near the end of the class; Java lets methods use a
     * field declared further down.
     */
    public int getIscanling() {
        return iscanling;
    }


    public void setIscanling(int iscanling) {
        this.iscanling = iscanling;
    }

    public String getPwd_state() {
        return pwd_state;
    }

    public void setPwd_state(String pwd_state) {
        this.pwd_state = pwd_state;
    }

    public String getPay_card() {
        return pay_card;
    }

    public void setPay_card(String pay_card) {
        this.pay_card = pay_card;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_card_name() {
        return pay_card_name;
    }

    public void setPay_card_name(String pay_card_name) {
        this.pay_card_name = pay_card_name;
    }

    public String getPay_card_pic() {
        return pay_card_pic;
    }

    public void setPay_card_pic(String pay_card_pic) {
        this.pay_card_pic = pay_card_pic;
    }

    public String getRemark_name() {
        return remark_name;
    }

    /**
     * Besides storing the value, this rebuilds letters and firstLetter from it and replaces what
     * setNickname produced, so whichever of the two setters runs last decides where the member
     * sorts.
     */
    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
        try {
            // If getPinYin throws, letters keeps the value it had before this call while
            // firstLetter still becomes "#".
            letters = Cn2Spell.getPinYin(remark_name);
            // Takes the first pinyin character and uppercases it, for example "zhangsan" gives
            // "Z"; an empty pinyin string makes substring(0, 1) throw and lands in the catch
            // below.
            firstLetter = letters.substring(0, 1).toUpperCase();
            // Only a single ASCII letter A to Z is kept; a result starting with a digit or symbol,
            // such as "1abc" giving "1", is put in the "#" group.
            if (!firstLetter.matches("[A-Z]")) {
                firstLetter = "#";
            }
        } catch (Exception e) {
            // Any failure in the conversion or the substring, including a null result from
            // getPinYin, falls back to the "#" group and the exception does not reach the caller.
            firstLetter = "#";
        }
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getGroup_nickname() {
        return group_nickname;
    }

    public void setGroup_nickname(String group_nickname) {
        this.group_nickname = group_nickname;
    }

    /**
     * isCheck is already false by default, so this only restates it; every String starts null, so
     * compareTo sees firstLetter null and places this member ahead of any member whose name has
     * been set.
     */
    public Member_01168() {
        this.isCheck = false;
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
     * Same derivation as setRemark_name: a pinyin result of "lisi" gives firstLetter "L", and a
     * result starting with a non-letter, or a failed conversion, gives "#".
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        try {
            letters = Cn2Spell.getPinYin(nickname);
            firstLetter = letters.substring(0, 1).toUpperCase();
            if (!firstLetter.matches("[A-Z]")) {
                firstLetter = "#";
            }
        } catch (Exception e) {
            firstLetter = "#";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Separate from user_id; it is the first String written to and read from a Parcel, right after
     * headLetter.
     */
    private String id;

    public String getName() {
        return name;
    }

    /**
     * Unlike setNickname and setRemark_name, this leaves letters and firstLetter alone, so
     * changing name by itself does not move the member in a sorted list.
     */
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
     * Writes the key directly with no normalising; compareTo treats any value other than exactly
     * "#" as a letter group, so a lowercase "a" set here sorts among the A to Z names.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getLetters() {
        return letters;
    }

    /**
     * Sets the sort key used inside a group directly; compareLetters puts null before any string.
     */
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

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getIs_beizhu() {
        return is_beizhu;
    }

    public void setIs_beizhu(String is_beizhu) {
        this.is_beizhu = is_beizhu;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getMod_name() {
        return mod_name;
    }

    public void setMod_name(String mod_name) {
        this.mod_name = mod_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getQR_photo() {
        return QR_photo;
    }

    public void setQR_photo(String QR_photo) {
        this.QR_photo = QR_photo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNotice_photo() {
        return notice_photo;
    }

    public void setNotice_photo(String notice_photo) {
        this.notice_photo = notice_photo;
    }

    public String getNotice_nickname() {
        return notice_nickname;
    }

    public void setNotice_nickname(String notice_nickname) {
        this.notice_nickname = notice_nickname;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }


    public String getV_char() {
        return v_char;
    }

    public void setV_char(String v_char) {
        this.v_char = v_char;
    }

    public String getOther1() {
        return other1;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public String getOther2() {
        return other2;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public String getIs_save_contact() {
        return is_save_contact;
    }

    public void setIs_save_contact(String is_save_contact) {
        this.is_save_contact = is_save_contact;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }

    public static final int VALUE_BLANK = 0;
    public static final int VALUE_MESSAGE = 1;
    public static final int VALUE_MAIL_HEAD = 2;
    public static final int VALUE_MAIL_ITEM = 3;

    // 实现是Comparable接口，对数据进行排序
    @Override
    public int compareTo(@NonNull Member_01168 another) {
        // Sort order puts names whose first letter is A–Z before names whose first letter is "#".
        // Within the same group, names are ordered by their full pinyin, ignoring case. For
        // example, "Li" < "wang", and both sort before a name marked "#". firstLetter and letters
        // are only filled by setNickname, setRemark_name or the setters themselves. A member whose
        // firstLetter is null sorts first, and a null letters sorts before any other letters.
        if (firstLetter != null) {
            String otherFirstLetter = another.getFirstLetter();
            if (otherFirstLetter == null) {
                // A positive result places this member after another; 2 instead of 1 means nothing
                // extra to Collections.sort or Arrays.sort, which only look at the sign.
                return 2;
            }
            if (firstLetter.equals("#") && !otherFirstLetter.equals("#")) {
                return 1;
            } else if (!firstLetter.equals("#") && otherFirstLetter.equals("#")) {
                return -1;
            } else {
                // Reached when both are "#" or both hold a letter, even different letters such as
                // "A" and "Z": the order then comes entirely from the full pinyin, so letters
                // "azhang" against "zli" gives a negative result from compareToIgnoreCase.
                return compareLetters(letters, another.getLetters());
            }
        }
        // When this member has no firstLetter, it sorts before any member that has one, and
        // compares equal to another member that has none.
        return another.getFirstLetter() == null ? 0 : -2;
    }

    /**
     * Comparison that accepts null: null equals null, null sorts before any string, and otherwise
     * compareToIgnoreCase decides, so "Li" against "li" gives 0 and a stable sort such as
     * Collections.sort keeps those two in their earlier order.
     */
    private static int compareLetters(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareToIgnoreCase(b);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only shifts every later value into the wrong field. Fields written on
     * neither side, such as content, yue, remark_name, pwd_state and the out_, red packet and pay_
     * fields, come back null, or 0 for iscanling.
     */
    protected Member_01168(Parcel in) {
        isCheck = false;
        // headLetter goes out through writeInt and is narrowed back to char here.
        headLetter = (char) in.readInt();
        id = in.readString();
        user_id = in.readString();
        nickname = in.readString();
        name = in.readString();
        phone = in.readString();
        phone2 = in.readString();
        huxin_id = in.readString();
        sex = in.readString();
        photo = in.readString();
        user_photo = in.readString();
        user_photo_state = in.readString();
        mailbox = in.readString();
        mail_state = in.readString();
        renzheng = in.readString();
        real_name = in.readString();
        id_number = in.readString();
        id_mod = in.readString();
        viewType = in.readInt();
        // The sort keys are read as stored instead of being rebuilt from nickname, so a restored
        // member sorts where the original did.
        firstLetter = in.readString();
        letters = in.readString();
        pinyin = in.readString();
        relation = in.readString();
        msgcount = in.readString();
        is_beizhu = in.readString();
        describe = in.readString();
        mod_name = in.readString();
        group_name = in.readString();
        notice = in.readString();
        grade = in.readString();
        explain = in.readString();
        QR_photo = in.readString();
        notice_photo = in.readString();
        notice_nickname = in.readString();
        notice_time = in.readString();
        user_type = in.readString();
        is_save_contact = in.readString();
        tips = in.readString();
        time = in.readString();
        // isCheck was written as the byte 1 or 0; any byte other than zero reads back as true.
        isCheck = in.readByte() != 0;
        state = in.readString();
    }

    /**
     * The order of these writes is the Parcel layout that the constructor above must follow; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(headLetter);
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(nickname);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(phone2);
        dest.writeString(huxin_id);
        dest.writeString(sex);
        dest.writeString(photo);
        dest.writeString(user_photo);
        dest.writeString(user_photo_state);
        dest.writeString(mailbox);
        dest.writeString(mail_state);
        dest.writeString(renzheng);
        dest.writeString(real_name);
        dest.writeString(id_number);
        dest.writeString(id_mod);
        dest.writeInt(viewType);
        dest.writeString(firstLetter);
        dest.writeString(letters);
        dest.writeString(pinyin);
        dest.writeString(relation);
        dest.writeString(msgcount);
        dest.writeString(is_beizhu);
        dest.writeString(describe);
        dest.writeString(mod_name);
        dest.writeString(group_name);
        dest.writeString(notice);
        dest.writeString(grade);
        dest.writeString(explain);
        dest.writeString(QR_photo);
        dest.writeString(notice_photo);
        dest.writeString(notice_nickname);
        dest.writeString(notice_time);
        dest.writeString(user_type);
        dest.writeString(is_save_contact);
        dest.writeString(tips);
        dest.writeString(time);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeString(state);
    }

    /**
     * Android reads this static CREATOR field to rebuild instances: createFromParcel calls the
     * Parcel constructor, and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<Member_01168> CREATOR = new Creator<Member_01168>() {
        @Override
        public Member_01168 createFromParcel(Parcel in) {
            return new Member_01168(in);
        }

        @Override
        public Member_01168[] newArray(int size) {
            return new Member_01168[size];
        }
    };

    public String getOut_num() {
        return out_num;
    }

    public void setOut_num(String out_num) {
        this.out_num = out_num;
    }

    public String getOut_money() {
        return out_money;
    }

    public void setOut_money(String out_money) {
        this.out_money = out_money;
    }

    public String getRed_id() {
        return red_id;
    }

    public void setRed_id(String red_id) {
        this.red_id = red_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOut_name() {
        return out_name;
    }

    public void setOut_name(String out_name) {
        this.out_name = out_name;
    }

    public String getAl_money() {
        return al_money;
    }

    public void setAl_money(String al_money) {
        this.al_money = al_money;
    }

    public String getIs_best() {
        return is_best;
    }

    public void setIs_best(String is_best) {
        this.is_best = is_best;
    }

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getAl_count() {
        return al_count;
    }

    public void setAl_count(String al_count) {
        this.al_count = al_count;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOut_id() {
        return out_id;
    }

    public void setOut_id(String out_id) {
        this.out_id = out_id;
    }

    public String getOut_photo() {
        return out_photo;
    }

    public void setOut_photo(String out_photo) {
        this.out_photo = out_photo;
    }

    public String getOut_msg() {
        return out_msg;
    }

    public void setOut_msg(String out_msg) {
        this.out_msg = out_msg;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public String getDisableSendMsg() {
        return disableSendMsg;
    }

    public void setDisableSendMsg(String disableSendMsg) {
        this.disableSendMsg = disableSendMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInGroup() {
        return inGroup;
    }

    public void setInGroup(String inGroup) {
        this.inGroup = inGroup;
    }

    /**
     * Not written to a Parcel and not marked ignore, so LitePal stores it as a column but it is
     * empty after the object passes through a Parcel.
     */
    private String inGroup;

    private String pwd_state;//1：有支付密码，2.没有密码
    /**
     * The only int field besides viewType; it starts at 0 and is not written to a Parcel.
     */
    private int iscanling;
    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Text for debugging that lists most fields in a fixed order; headLetter, remark_name and
     * group_nickname are left out, and a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "Member_01168{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", phone2='" + phone2 + '\'' +
                ", huxin_id='" + huxin_id + '\'' +
                ", sex='" + sex + '\'' +
                ", photo='" + photo + '\'' +
                ", user_photo='" + user_photo + '\'' +
                ", user_photo_state='" + user_photo_state + '\'' +
                ", mailbox='" + mailbox + '\'' +
                ", mail_state='" + mail_state + '\'' +
                ", renzheng='" + renzheng + '\'' +
                ", real_name='" + real_name + '\'' +
                ", id_number='" + id_number + '\'' +
                ", id_mod='" + id_mod + '\'' +
                ", viewType=" + viewType +
                ", firstLetter='" + firstLetter + '\'' +
                ", letters='" + letters + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", relation='" + relation + '\'' +
                ", msgcount='" + msgcount + '\'' +
                ", is_beizhu='" + is_beizhu + '\'' +
                ", describe='" + describe + '\'' +
                ", yue='" + yue + '\'' +
                ", mod_name='" + mod_name + '\'' +
                ", group_name='" + group_name + '\'' +
                ", notice='" + notice + '\'' +
                ", grade='" + grade + '\'' +
                ", explain='" + explain + '\'' +
                ", QR_photo='" + QR_photo + '\'' +
                ", notice_photo='" + notice_photo + '\'' +
                ", notice_nickname='" + notice_nickname + '\'' +
                ", notice_time='" + notice_time + '\'' +
                ", user_type='" + user_type + '\'' +
                ", is_save_contact='" + is_save_contact + '\'' +
                ", city='" + city + '\'' +
                ", signature='" + signature + '\'' +
                ", alipay='" + alipay + '\'' +
                ", v_char='" + v_char + '\'' +
                ", other1='" + other1 + '\'' +
                ", other2='" + other2 + '\'' +
                ", protect='" + protect + '\'' +
                ", group_id='" + group_id + '\'' +
                ", out_num='" + out_num + '\'' +
                ", out_money='" + out_money + '\'' +
                ", red_id='" + red_id + '\'' +
                ", number='" + number + '\'' +
                ", out_name='" + out_name + '\'' +
                ", al_money='" + al_money + '\'' +
                ", is_best='" + is_best + '\'' +
                ", over_time='" + over_time + '\'' +
                ", al_count='" + al_count + '\'' +
                ", out_time='" + out_time + '\'' +
                ", money='" + money + '\'' +
                ", out_id='" + out_id + '\'' +
                ", out_photo='" + out_photo + '\'' +
                ", out_msg='" + out_msg + '\'' +
                ", pwd_state='" + pwd_state + '\'' +
                ", pay_card='" + pay_card + '\'' +
                ", pay_name='" + pay_name + '\'' +
                ", pay_card_name='" + pay_card_name + '\'' +
                ", pay_card_pic='" + pay_card_pic + '\'' +
                ", iscanling=" + iscanling +
                ", disableSendMsg='" + disableSendMsg + '\'' +
                ", type='" + type + '\'' +
                ", inGroup='" + inGroup + '\'' +
                ", content='" + content + '\'' +
                ", invitation_code='" + invitation_code + '\'' +
                ", tips='" + tips + '\'' +
                ", time='" + time + '\'' +
                ", isCheck=" + isCheck +
                ", state='" + state + '\'' +
                '}';
    }
}
