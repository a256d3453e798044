/*
 * Holds a flat set of String values, each with a getter that returns its field and a setter that
 * overwrites it with no checks, so one instance can carry payment-card, balance, withdrawal,
 * carousel, password and user-profile data side by side. No method reads or changes any field but
 * its own, so calls may come in any order and fields never set stay null. Numbers, flags and times
 * are all kept as text, and nothing here parses or validates them.
 */
package com.net.qihangbao.redirect.resolverA.getset;

public class Bean_01196 {
	/**
	 * The four payment-card fields start as null and change only through their own setters;
	 * nothing ties them together, so setting the card number leaves the name and picture as they
	 * were.
	 */
	private  String pay_card_pic;
	private  String  pay_card_name;
	private  String pay_card;
	private String pay_name;
	private String pwdLock;

	/**
	 * pay_prohibition and is_prohibition are separate fields with separate accessors; setting one
	 * never changes the other.
	 */
	private  String pay_prohibition;
	private  String pwd_state;   //密码锁定状态

	/**
	 * One declaration makes five String fields, and each still gets its own getter and setter pair
	 * further down.
	 */
	private  String activity_photo,
					carousel_photo,
					chained_address,
					carousel_type,
					advertisingconnect;               //活动图,首页轮播图

	private String yue;   //余额
	/**
	 * Counts and amounts here are text, so arithmetic needs parsing first: joining al_money "10.5"
	 * and "2" with + gives "10.52", not 12.5.
	 */
	private  String  al_num,             //提现人数
					 out_time,          //自动提现的拆分时间
					al_money,          //已提现
					al_count;        //提现总人数

	private  String apply_time;     //申请时间

	private  String current_balance;     //当前余额
	/**
	 * Because the code is a String, a check compares text, so "1".equals(getState()) holds for a
	 * stored "1", while == would compare references, and a null state matches no code.
	 */
	private  String state;	//记录状态（0:提现， 1:发红包； 2:发出币）
	private  String number;    //发出金额
	private  String time;    //发出时间
	private  String money;    //剩余总额
	private String red_num;    //红包个数

	private String all_price;  //币种交易所的币总量

	private  String bank_card;      //银行卡号

	/**
	 * Both passwords are held and returned exactly as passed in, and the getters hand back the
	 * same String reference with no masking or hashing here.
	 */
	private  String pwd;    //提现密码
	private  String openfirepwd;    //聊天服务器密码

	private String no_msg;          //没有记录
	private String id;       //用户ID
	private String photo;    //用户头像
	private String huxin_id;   //华信ID
	private String phone;   //手机号
	private String nickname;           //昵称
	/**
	 * Both flags are text, so a value other than "0" or "1", or null when never set, is stored
	 * without complaint.
	 */
	private String is_prohibition;     //是否禁言（0：否，1：是）
	private String is_freeze;	      //是否冻结（0：否，1：是）

	/**
	 * Each getter returns its field as last set, or null if its setter was never called.
	 */
	public String getPay_card_pic() {
		return pay_card_pic;
	}

	/**
	 * Each setter accepts any value, including null or an empty string, and replaces the old value
	 * outright.
	 */
	public void setPay_card_pic(String pay_card_pic) {
		this.pay_card_pic = pay_card_pic;
	}

	public String getPay_card_name() {
		return pay_card_name;
	}

	public void setPay_card_name(String pay_card_name) {
		this.pay_card_name = pay_card_name;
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

	public String getPwdLock() {
		return pwdLock;
	}

	public void setPwdLock(String pwdLock) {
		this.pwdLock = pwdLock;
	}

	public String getPay_prohibition() {
		return pay_prohibition;
	}

	public void setPay_prohibition(String pay_prohibition) {
		this.pay_prohibition = pay_prohibition;
	}

	public String getPwd_state() {
		return pwd_state;
	}

	public void setPwd_state(String pwd_state) {
		this.pwd_state = pwd_state;
	}

	public String getActivity_photo() {
		return activity_photo;
	}

	public void setActivity_photo(String activity_photo) {
		this.activity_photo = activity_photo;
	}

	public String getCarousel_photo() {
		return carousel_photo;
	}

	public void setCarousel_photo(String carousel_photo) {
		this.carousel_photo = carousel_photo;
	}

	public String getChained_address() {
		return chained_address;
	}

	public void setChained_address(String chained_address) {
		this.chained_address = chained_address;
	}

	public String getCarousel_type() {
		return carousel_type;
	}

	public void setCarousel_type(String carousel_type) {
		this.carousel_type = carousel_type;
	}

	public String getAdvertisingconnect() {
		return advertisingconnect;
	}

	public void setAdvertisingconnect(String advertisingconnect) {
		this.advertisingconnect = advertisingconnect;
	}

	public String getYue() {
		return yue;
	}

	public void setYue(String yue) {
		this.yue = yue;
	}

	public String getAl_num() {
		return al_num;
	}

	public void setAl_num(String al_num) {
		this.al_num = al_num;
	}

	public String getOut_time() {
		return out_time;
	}

	public void setOut_time(String out_time) {
		this.out_time = out_time;
	}

	public String getAl_money() {
		return al_money;
	}

	public void setAl_money(String al_money) {
		this.al_money = al_money;
	}

	public String getAl_count() {
		return al_count;
	}

	public void setAl_count(String al_count) {
		this.al_count = al_count;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getCurrent_balance() {
		return current_balance;
	}

	public void setCurrent_balance(String current_balance) {
		this.current_balance = current_balance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRed_num() {
		return red_num;
	}

	public void setRed_num(String red_num) {
		this.red_num = red_num;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getOpenfirepwd() {
		return openfirepwd;
	}

	public void setOpenfirepwd(String openfirepwd) {
		this.openfirepwd = openfirepwd;
	}

	public String getNo_msg() {
		return no_msg;
	}

	public void setNo_msg(String no_msg) {
		this.no_msg = no_msg;
	}

	/**
	 * id is independent of huxin_id and phone, and nothing here keeps them consistent when one of
	 * them changes.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getHuxin_id() {
		return huxin_id;
	}

	public void setHuxin_id(String huxin_id) {
		this.huxin_id = huxin_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIs_prohibition() {
		return is_prohibition;
	}

	public void setIs_prohibition(String is_prohibition) {
		this.is_prohibition = is_prohibition;
	}

	public String getIs_freeze() {
		return is_freeze;
	}

	/**
	 * Like every setter here, this returns void, so calls cannot be chained.
	 */
	public void setIs_freeze(String is_freeze) {
		this.is_freeze = is_freeze;
	}
}
