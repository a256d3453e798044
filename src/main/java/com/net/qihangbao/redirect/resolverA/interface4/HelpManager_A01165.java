package com.net.qihangbao.redirect.resolverA.interface4;

import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户/群资料解析: each reply is a JSON array of rows; a row becomes one member, with the fields its
 * keys name (a missing key leaves the field null). A reply that is not a JSON array gives an empty list.
 */
public class HelpManager_A01165 {

	//个人资料 (personalInformation)
	public ArrayList<Member_A01165> personalInformation(String result) {
		return members(result);
	}

	//他人详情 (other_info): the shown user's id also serves as user_id when the row has none
	public ArrayList<Member_A01165> his_details(String result) {
		ArrayList<Member_A01165> list = members(result);
		for (Member_A01165 member : list) {
			if (member.getUser_id() == null) {
				member.setUser_id(member.getId());
			}
		}
		return list;
	}

	//扫码查群: is_balanned "1" = I am a member; name, id_number (群号), photo, renzheng
	public ArrayList<Member_A01165> groupByQR(String result) {
		return members(result);
	}

	//验证码登录/注册 (register with the phone only)
	public ArrayList<Member_A01165> registere(String result) {
		return members(result);
	}

	//我的标签: id, nickname (标签名), id_number (成员数), notice_nickname (成员昵称)
	public ArrayList<Member_01168> searchLabel(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 label = new Member_01168();
				label.setId(str(obj, "id"));
				label.setNickname(str(obj, "nickname"));
				label.setId_number(str(obj, "id_number"));
				label.setNotice_nickname(str(obj, "notice_nickname"));
				list.add(label);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private ArrayList<Member_A01165> members(String result) {
		ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				list.add(member(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private Member_A01165 member(JSONObject obj) {
		Member_A01165 m = new Member_A01165();
		if (obj.has("id")) m.setId(str(obj, "id"));
		if (obj.has("user_id")) m.setUser_id(str(obj, "user_id"));
		if (obj.has("nickname")) m.setNickname(str(obj, "nickname"));
		if (obj.has("name")) m.setName(str(obj, "name"));
		if (obj.has("phone")) m.setPhone(str(obj, "phone"));
		if (obj.has("phone2")) m.setPhone2(str(obj, "phone2"));
		if (obj.has("huxin_id")) m.setHuxin_id(str(obj, "huxin_id"));
		if (obj.has("openfirepwd")) m.setOpenfirepwd(str(obj, "openfirepwd"));
		if (obj.has("sex")) m.setSex(str(obj, "sex"));
		if (obj.has("photo")) m.setPhoto(str(obj, "photo"));
		if (obj.has("user_photo")) m.setUser_photo(str(obj, "user_photo"));
		if (obj.has("user_photo_state")) m.setUser_photo_state(str(obj, "user_photo_state"));
		if (obj.has("mailbox")) m.setMailbox(str(obj, "mailbox"));
		if (obj.has("mail_state")) m.setMail_state(str(obj, "mail_state"));
		if (obj.has("renzheng")) m.setRenzheng(str(obj, "renzheng"));
		if (obj.has("real_name")) m.setReal_name(str(obj, "real_name"));
		if (obj.has("id_number")) m.setId_number(str(obj, "id_number"));
		if (obj.has("id_mod")) m.setId_mod(str(obj, "id_mod"));
		if (obj.has("city")) m.setCity(str(obj, "city"));
		if (obj.has("signature")) m.setSignature(str(obj, "signature"));
		if (obj.has("describe")) m.setDescribe(str(obj, "describe"));
		if (obj.has("beizhu")) m.setBeizhu(str(obj, "beizhu"));
		if (obj.has("is_beizhu")) m.setIs_beizhu(str(obj, "is_beizhu"));
		if (obj.has("is_friend")) m.setIs_friend(str(obj, "is_friend"));
		if (obj.has("is_black")) m.setIs_black(str(obj, "is_black"));
		if (obj.has("no_msg")) m.setNo_msg(str(obj, "no_msg"));
		if (obj.has("is_balanned")) m.setIs_balanned(str(obj, "is_balanned"));
		if (obj.has("is_freeze")) m.setIs_freeze(str(obj, "is_freeze"));
		if (obj.has("time")) m.setTime(str(obj, "time"));
		return m;
	}

	/** The key's text; "" when it is missing or JSON null. */
	private static String str(JSONObject obj, String key) {
		return obj.isNull(key) ? "" : obj.optString(key);
	}
}
