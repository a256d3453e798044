/*
 * Turns JSON array strings, presumably server responses, into lists of Member_01168, User or
 * SearchEntity01218 objects, or into a Page that wraps such a list. It also has two static
 * helpers: one builds a random 8-character code, and one looks up the device's public IPv4 address
 * over HTTP. Each parser calls new JSONArray(result), builds one object per element and adds it to
 * the list in array order. A failure is caught and printed, and whatever was built before it is
 * returned. Some parsers give the first or last element a different layout, such as a header entry
 * or paging data. personalInformation also writes the static Util.huxin_id, which other code can
 * read afterwards.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.util.Log;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.getset.SearchEntity01218;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpManager_01168 {
	public static String user_id;

	/****
	 * 生成8位字母+数字组合*
	 */
	public static String getRandom() {
		String pwd = "";
		// 36 candidate characters: ten digits at indices 0 to 9, then uppercase letters at indices
		// 10 to 35.
		String sl = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuffer sb = new StringBuffer(8);
		for (int i = 0; i < 8; i++) {
			// getRandom(35) yields 0 to 35 inclusive, so every index lands inside the 36-character
			// string.
			char ch = sl.charAt(getRandom(35));
			sb.append(ch);
		}
		// Characters are drawn independently, so repeats are allowed, and the result is always
		// exactly 8 characters from the set above.
		pwd = sb.toString();
		return pwd;
	}

	/****
	 * 获取随机数*
	 */
	private static int getRandom(int count) {
		// Math.random() is in [0,1), so the product is in [0,count) and rounding yields 0 to count
		// inclusive. With count 35, a draw of 0.3 gives 10.5, which rounds to 11. A draw of 0.99
		// gives 34.65, which rounds to 35. Only products below 0.5 give 0, and only products from
		// 34.5 up give 35.
		return (int) Math.round(Math.random() * (count));

	}

	/***
	 * 得到网络IP基址 *
	 */
	public static String getNetIp() {
		URL infoUrl = null;
		InputStream inStream = null;
		// Stays empty unless a match is found, so callers get "" on a non-200 reply, a network
		// error or a body with no address in it.
		String ipLine = "";
		HttpURLConnection httpConnection = null;
		try {
			// A fixed plain-HTTP endpoint. Its body is not parsed as JSON but searched as text for
			// the first dotted IPv4 address.
			infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
			URLConnection connection = infoUrl.openConnection();
			httpConnection = (HttpURLConnection) connection;
			// Connect and read timeouts of 15 seconds each, so one call can block for about 30
			// seconds. Being network I/O, it has to run off the Android main thread.
			httpConnection.setConnectTimeout(15000);
			httpConnection.setReadTimeout(15000);
			// getResponseCode performs the request. Any status other than 200 skips reading and
			// leaves ipLine empty.
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				// Reads the whole body before matching, joining lines with "\n", so an address
				// anywhere in the response can be found.
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				Pattern pattern = Pattern
						.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
				Matcher matcher = pattern.matcher(strber.toString());
				// find() stops at the first match, so when the body holds several addresses only
				// the earliest one is returned.
				if (matcher.find()) {
					ipLine = matcher.group();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleanup runs on success and failure alike: close the stream if it was opened, then
			// disconnect. Errors here are only printed.
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Logs the result at error level every time, including the empty string.
		Log.e("getNetIp", ipLine);
		return ipLine;
	}

	/**
	 * 用户个人信息
	 * 
	 */
	public ArrayList<Member_01168> personalInformation(String result) {
		// Input must be a JSON array of objects. getString throws JSONException on a missing key,
		// which ends the loop. The list then holds only the elements completed before the failing
		// one.
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setNickname(obj.getString("nickname"));
				member.setPhone(obj.getString("phone"));
				member.setHuxin_id(obj.getString("huxin_id"));
				member.setSex(obj.getString("sex"));
				// Overwrites the shared static Util.huxin_id on every element, so with several
				// elements the last one's value remains.
				Util.huxin_id = obj.getString("huxin_id");
				member.setPhoto(obj.getString("photo"));
				member.setUser_photo(obj.getString("user_photo"));
				member.setUser_photo_state(obj.getString("user_photo_state"));
				member.setMailbox(obj.getString("mailbox"));
				member.setMail_state(obj.getString("mail_state"));
				member.setRenzheng(obj.getString("renzheng"));
				member.setReal_name(obj.getString("real_name"));
				member.setId_number(obj.getString("id_number"));
				member.setId_mod(obj.getString("id_mod"));
				member.setQR_photo(obj.getString("QR_photo"));
				member.setCity(obj.getString("city"));
				member.setSignature(obj.getString("signature"));
				member.setInvitation_code(obj.getString("invitation_code"));
				// Logs each parsed member through LogUtils before it is added.
				LogUtils.e("ck  bea " + member.toString());
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 好友列表
	 * 
	 */
	public ArrayList<User> friendList(String result) {
		// Each element needs id, photo, nickname and final_name. A missing final_name throws even
		// when nickname is present.
		ArrayList<User> list = new ArrayList<User>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				
					String uname;
					// An empty final_name falls back to nickname. For example,
					// {"final_name":"","nickname":"Ann"} gives the user name "Ann", and
					// {"final_name":"Bo",...} gives "Bo".
					if("".equals(obj.getString("final_name"))){
						uname=obj.getString("nickname");
					}else {
						uname=obj.getString("final_name");
					}
					// The same three values go into both the constructor and the setters that
					// follow.
					User user = new User(obj.getString("id"), uname,obj.getString("photo"));
					user.setId(obj.getString("id"));
					user.setUserName(uname);
					user.setPhoto(obj.getString("photo"));
					list.add(user);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 新的好友
	 * 
	 */
	public ArrayList<Member_01168> newFriend(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setUser_id(obj.getString("id"));
				member.setNickname(obj.getString("nickname"));
				member.setPhoto(obj.getString("photo"));
				// The server's "type" value is stored as the member's relation.
				member.setRelation(obj.getString("type"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 他人信息
	 * 
	 */
	public ArrayList<Member_01168> other_info(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setNickname(obj.getString("nickname"));
				// The phone fields come from the keys phone1 and phone2, not phone.
				member.setPhone(obj.getString("phone1"));
				member.setPhone2(obj.getString("phone2"));
				member.setPhoto(obj.getString("photo"));
				member.setName(obj.getString("name"));
				member.setUser_photo(obj.getString("user_photo"));
				member.setSex(obj.getString("sex"));
				member.setHuxin_id(obj.getString("huxin_id"));
				member.setIs_beizhu(obj.getString("is_beizhu"));
				member.setDescribe(obj.getString("describe"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 预搜素
	 * 
	 */
	public ArrayList<SearchEntity01218> searchPre(String result) {
		ArrayList<SearchEntity01218> list = new ArrayList<SearchEntity01218>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				SearchEntity01218 member = new SearchEntity01218();
				// optString and optInt return "" or 0 for missing keys instead of throwing, so one
				// incomplete element does not stop parsing. The setters return the entity, which
				// allows the chained calls.
				member.setNickname(obj.optString("nickname"))
				.setPhone(obj.optString("phone"))
				.setUser_photo(obj.optString("user_photo"))
				.setId(obj.optInt("id"))
				.setType(obj.optString("type"))
				.setMd5HuxinId(obj.optString("md5_huxin_id"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查群成员
	 * 
	 */
	public ArrayList<Member_01168> showGroupMembers(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Only element 0 carries the group-wide fields: names, notice data, the caller's
				// own type, flags and group_id. Every element, including element 0, also supplies
				// the per-member fields set below.
				if (i == 0) {
					member.setMod_name(obj.getString("mod_name"));
					member.setGroup_name(obj.getString("group_name"));
					member.setNotice(obj.getString("notice"));
					member.setNotice_photo(obj.getString("notice_photo"));
					member.setNotice_nickname(obj.getString("notice_nickname"));
					member.setNotice_time(obj.getString("notice_time"));
					member.setUser_type(obj.getString("user_type"));
					// The key is_save feeds setIs_save_contact, and pic on the next line feeds
					// setUser_photo.
					member.setIs_save_contact(obj.getString("is_save"));
					member.setUser_photo(obj.getString("pic"));
					member.setName(obj.getString("current_user_name"));
					member.setRenzheng(obj.getString("is_renzheng"));
					member.setProtect(obj.getString("is_protect"));
					member.setGroup_id(obj.getString("group_id"));
				}
				member.setGroup_nickname(obj.getString("group_nickname"));
				member.setNickname(obj.getString("nickname"));
				member.setPhoto(obj.getString("photo"));
				member.setUser_id(obj.getString("id"));
				member.setGrade(obj.getString("type"));
				// forbidden is optional. When it is absent, setIscanling is not called and the
				// member keeps whatever default Member_01168 gives it.
				if (obj.has("forbidden")) {
					member.setIscanling(obj.getInt("forbidden"));
				}
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 查群成员(第一项为群信息)
	 * 
	 */
	public ArrayList<Member_01168> showGroupMembers1(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Element 0 becomes a header entry. Its member fields are set to "", and only
				// group_name and pic are read, with pic stored as the notice photo. Elements from
				// index 1 on are ordinary members.
				if (i == 0) {
					member.setNickname("");
					member.setPhoto("");
					member.setUser_id("");
					member.setGrade("");
					member.setGroup_name(obj.getString("group_name"));
					member.setNotice_photo(obj.getString("pic"));
				}else{
					member.setNickname(obj.getString("nickname"));
					// nickname is copied into both the nickname and the remark name.
					member.setRemark_name(obj.getString("nickname"));
					member.setPhoto(obj.getString("photo"));
					member.setUser_id(obj.getString("id"));
					member.setGrade(obj.getString("type"));
				}
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 搜索好友
	 * 
	 */
	public ArrayList<Member_01168> searchFriends(String result) {
		// Reads the same keys into the same setters as other_info.
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setNickname(obj.getString("nickname"));
				member.setPhone(obj.getString("phone1"));
				member.setPhone2(obj.getString("phone2"));
				member.setPhoto(obj.getString("photo"));
				member.setName(obj.getString("name"));
				member.setUser_photo(obj.getString("user_photo"));
				member.setSex(obj.getString("sex"));
				member.setHuxin_id(obj.getString("huxin_id"));
				member.setIs_beizhu(obj.getString("is_beizhu"));
				member.setDescribe(obj.getString("describe"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 退群有权限通知
	 * 
	 */
	public Page quitGroupChat(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		Page member = new Page();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// The last array element holds paging data (totlePage, pagenum, current) rather
				// than a member. An array of 4 elements yields 3 members plus paging.
				if (i == arr.length() - 1) {
					member.setTotlePage(obj.getInt("totlePage"));
					member.setPageNo(obj.getInt("pagenum"));
					member.setCurrent(obj.getInt("current"));
				} else {
					Member_01168 member_01168 = new Member_01168();
					member_01168.setUser_id(obj.getString("user_id"));
					member_01168.setTime(obj.getString("time"));
					member_01168.setPhoto(obj.getString("photo"));
					member_01168.setNickname(obj.getString("nickname"));
					list.add(member_01168);
				}
			}
			// Reached only when the loop finishes. After a failed element, the returned Page gets
			// no list from this method and no paging values, because paging is read last.
			member.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return member;
	}

	/**
	 * 群邀请
	 * 
	 */
	public ArrayList<Member_01168> addShowMembers(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setUser_id(obj.getString("id"));
				// The key photo is stored as the user photo here, not through setPhoto.
				member.setUser_photo(obj.getString("photo"));
				member.setNickname(obj.getString("nickname"));
				member.setState(obj.getString("state"));
				member.setHuxin_id(obj.getString("huxin_id"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 群管理
	 * 
	 */
	public ArrayList<Member_01168> groupManagement(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member_01168 = new Member_01168();
				// Every key is optional: a missing key becomes "". The result never depends on
				// which keys a particular server call includes.
				member_01168.setNickname(obj.has("nickname") ? obj
						.getString("nickname") : "");
				member_01168.setPhone(obj.has("phone") ? obj.getString("phone")
						: "");
				// Photo prefers photo, then user_photo, then "". User id prefers user_id, then id.
				// For example, {"id":"7","photo":"a.png"} gives user_id "7", photo "a.png" and
				// empty nickname, phone and grade.
				member_01168.setPhoto(obj.has("photo") ? obj.getString("photo")
						: obj.has("user_photo") ? obj.getString("user_photo")
								: "");
				member_01168.setUser_id(obj.has("user_id") ? obj
						.getString("user_id") : obj.has("id") ? obj
						.getString("id") : "");
				member_01168.setGrade(obj.has("type") ? obj.getString("type")
						: "");
				list.add(member_01168);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 群管理
	 * 
	 */
	public ArrayList<User> adminList(String result) {
		ArrayList<User> list = new ArrayList<User>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// realname is used as the user name, and type becomes the grade, both in the
				// constructor and again through the setters.
				User user = new User(obj.getString("id"),
						obj.getString("realname"), obj.getString("photo"),
						obj.getString("type"));
				user.setId(obj.getString("id"));
				user.setUserName(obj.getString("realname"));
				user.setPhoto(obj.getString("photo"));
				user.setGrade(obj.getString("type"));
				list.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 踢人
	 * 
	 */
	public ArrayList<User> deleteShowMembers(String result) {
		ArrayList<User> list = new ArrayList<User>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Same layout as adminList, except the user name comes from nickname instead of
				// realname.
				User user = new User(obj.getString("id"),
						obj.getString("nickname"), obj.getString("photo"),
						obj.getString("type"));
				user.setId(obj.getString("id"));
				user.setUserName(obj.getString("nickname"));
				user.setPhoto(obj.getString("photo"));
				user.setGrade(obj.getString("type"));
				list.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 群邀请
	 * 
	 */
	public ArrayList<User> addShowMembers_user(String result) {
		ArrayList<User> list = new ArrayList<User>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// This constructor also takes state. All five keys are required, so one element
				// missing state ends parsing.
				User user = new User(obj.getString("id"),
						obj.getString("nickname"), obj.getString("photo"),
						obj.getString("type"), obj.getString("state"));
				user.setId(obj.getString("id"));
				user.setUserName(obj.getString("nickname"));
				user.setPhoto(obj.getString("photo"));
				user.setGrade(obj.getString("type"));
				user.setState(obj.getString("state"));
				list.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/***
	 * 群公告*
	 */
	public ArrayList<Member_01168> group_of_announcement(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member_01168 = new Member_01168();
				// All five keys are required per element. A missing one ends the loop with the
				// announcements parsed so far.
				member_01168.setId(obj.getString("id"));
				member_01168.setPhoto(obj.getString("photo"));
				member_01168.setNickname(obj.getString("nickname"));
				member_01168.setTime(obj.getString("time"));
				member_01168.setNotice(obj.getString("notice"));
				list.add(member_01168);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 投诉列表(通讯录)
	 * 
	 */
	public ArrayList<Member_01168> complaintListContact(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Every key is optional and defaults to "", so elements of different shapes can
				// share this list.
				member.setName(obj.has("name") ? obj.getString("name") : "");
				member.setNickname(obj.has("nickname") ? obj
						.getString("nickname") : "");
				// User id comes from id, or from friend_id when id is absent, or else "".
				member.setUser_id(obj.has("id") ? obj.getString("id")
						: obj.has("friend_id") ? obj.getString("friend_id")
								: "");
				member.setPhone(obj.has("phone") ? obj.getString("phone") : "");
				// The key aa feeds the relation, type feeds the grade, and photo feeds the user
				// photo.
				member.setRelation(obj.has("aa") ? obj.getString("aa") : "");
				member.setGrade(obj.has("type") ? obj.getString("type") : "");
				member.setUser_photo(obj.has("photo") ? obj.getString("photo")
						: "");
				member.setHuxin_id(obj.has("huxin_id") ? obj
						.getString("huxin_id") : "");
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 投诉列表
	 * 
	 */
	public ArrayList<Member_01168> complaintListAddFriend(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setName(obj.has("name") ? obj.getString("name") : "");
				member.setNickname(obj.has("nickname") ? obj
						.getString("nickname") : "");
				// Same mapping as complaintListContact, except there is no friend_id fallback for
				// the user id.
				member.setUser_id(obj.has("id") ? obj.getString("id") : "");
				member.setPhone(obj.has("phone") ? obj.getString("phone") : "");
				member.setRelation(obj.has("aa") ? obj.getString("aa") : "");
				member.setGrade(obj.has("type") ? obj.getString("type") : "");
				member.setUser_photo(obj.has("photo") ? obj.getString("photo")
						: "");
				member.setHuxin_id(obj.has("huxin_id") ? obj
						.getString("huxin_id") : "");
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 投诉列表
	 * 
	 */
	public ArrayList<Member_01168> complaintList(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Both name and id are required. A missing one stops parsing at that element.
				member.setName(obj.getString("name"));
				member.setId(obj.getString("id"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds one Member_01168 per element, carrying only the required yue string.
	 */
	public ArrayList<Member_01168> yue(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setYue(obj.getString("yue"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 领取群红包
	 * 
	 */
	public ArrayList<Member_01168> inRedBag(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Only element 0's fields are read. Later elements still add an empty
				// Member_01168, so the list length matches the array length.
				if (i == 0) {
					member.setOut_name(obj.getString("out_name"));
					member.setOut_time(obj.getString("out_time"));
					member.setRed_id(obj.getString("red_id"));
					member.setOut_name(obj.getString("out_name"));
					member.setOut_id(obj.getString("out_id"));
					member.setOut_photo(obj.getString("out_photo"));
				}
				list.add(member);
				// Sends the whole list to LogDetect after every add, so an n-element array
				// produces n log sends.
				LogDetect.send("01165-领取群红包--list:", list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogDetect.send("01165-领取群红包--抛异常e:", e);
		}
		return list;
	}

	/**
	 * 红包领取记录查询
	 * 
	 */
	public ArrayList<Member_01168> searchGotRed(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		// Logs the raw input before parsing, so the JSON is recorded even when parsing fails.
		LogDetect.send("01165-红包领取记录查询--:", result);
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Element 0 carries the summary keys (out_num, out_money, al_count, out_msg and
				// others) along with its own record fields. Later elements carry only record
				// fields, so summary getters are meaningful only on index 0.
				if (i == 0) {
					member.setOut_num(obj.getString("out_num"));
					member.setOut_money(obj.getString("out_money"));
					member.setNickname(obj.getString("nickname"));
					member.setRed_id(obj.getString("red_id"));
					member.setNumber(obj.getString("number"));
					member.setOut_name(obj.getString("out_name"));
					member.setPhoto(obj.getString("photo"));
					member.setId(obj.getString("id"));
					member.setAl_money(obj.getString("al_money"));
					member.setIs_best(obj.getString("is_best"));
					member.setOver_time(obj.getString("over_time"));
					member.setTime(obj.getString("time"));
					member.setAl_count(obj.getString("al_count"));
					member.setOut_time(obj.getString("out_time"));
					member.setMoney(obj.getString("money"));
					member.setUser_id(obj.getString("user_id"));
					member.setOut_id(obj.getString("out_id"));
					member.setOut_photo(obj.getString("out_photo"));
					member.setOut_msg(obj.getString("out_msg"));
				} else {
					member.setId(obj.getString("id"));
					member.setOver_time(obj.getString("over_time"));
					member.setIs_best(obj.getString("is_best"));
					member.setTime(obj.getString("time"));
					member.setNickname(obj.getString("nickname"));
					member.setRed_id(obj.getString("red_id"));
					member.setMoney(obj.getString("money"));
					member.setNumber(obj.getString("number"));
					member.setUser_id(obj.getString("user_id"));
					member.setPhoto(obj.getString("photo"));
				}
				list.add(member);
				LogDetect.send("01165-红包领取记录查询--list:", list);
			}
		} catch (Exception e) {
			LogDetect.send("01165-红包领取记录查询--抛异常e:", e);
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 红包领取记录查询
	 * 
	 */
	public ArrayList<Member_01168> searchGotReds(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// Unlike searchGotRed, every element is read with the summary keys only, and each
				// of them is required.
				member.setAl_money(obj.getString("al_money"));
				member.setOut_num(obj.getString("out_num"));
				member.setOut_money(obj.getString("out_money"));
				member.setAl_count(obj.getString("al_count"));
				member.setOut_time(obj.getString("out_time"));
				member.setOut_name(obj.getString("out_name"));
				member.setOut_id(obj.getString("out_id"));
				member.setOut_photo(obj.getString("out_photo"));
				member.setOut_msg(obj.getString("out_msg"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 投诉信箱
	 * 
	 */
	public ArrayList<Member_01168> complaintsBox(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setName(obj.getString("name"));
				member.setId(obj.getString("id"));
				// the row's adapter (Group_retreat_Adapter_01168) shows who wrote it, when, and the text
				member.setNickname(obj.optString("nickname") + "：" + obj.getString("name"));
				member.setPhoto(obj.optString("photo"));
				member.setTime(obj.optString("time"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 修改群个人信息
	 * 
	 */
	public ArrayList<Member_01168> group_member_search(String result) {
		// Logs the raw JSON under the special log type before parsing.
		LogDetect
				.send(LogDetect.DataType.specialType,
						"01165----群昵称修改页面---获取群个人信息---json：",
						result);
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// group_nickname is stored as the member's nickname. All seven keys are required.
				member.setNickname(obj.getString("group_nickname"));
				member.setId(obj.getString("id"));
				member.setPhone(obj.getString("phone"));
				member.setV_char(obj.getString("v_char"));
				member.setAlipay(obj.getString("alipay"));
				member.setOther1(obj.getString("other1"));
				member.setOther2(obj.getString("other2"));
				list.add(member);
			}
			// Logged only after the whole array parses. A failure logs the exception instead.
			LogDetect.send(LogDetect.DataType.specialType,
					"01165----群昵称修改页面---获取群个人信息---list：", list);
		} catch (Exception e) {
			LogDetect.send(LogDetect.DataType.specialType,
					"01165----群昵称修改页面---获取群个人信息---抛异常e：", e);
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 好友列表
	 * 
	 */
	public ArrayList<Member_01168> friendList_search(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// id, phone, nickname and photo are all required per element.
				member.setId(obj.getString("id"));
				member.setPhone(obj.getString("phone"));
				member.setNickname(obj.getString("nickname"));
				member.setPhoto(obj.getString("photo"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Values are stored through setters whose names don't match the keys: money to setPwd_state,
	 * touser_id to setPay_card, start_time to setPay_name, out_time to setPay_card_name and
	 * end_time to setPay_card_pic. Readers must use the matching getters.
	 */
	public ArrayList<Member_01168> outTransferoutlist(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				member.setId(obj.getString("id"));
				member.setUser_id(obj.getString("user_id"));
				member.setPwd_state(obj.getString("money"));
				member.setPay_card(obj.getString("touser_id"));
				member.setPay_name(obj.getString("start_time"));
				member.setPay_card_name(obj.getString("out_time"));
				member.setPay_card_pic(obj.getString("end_time"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/****
	 * 群聊搜索群聊*
	 */
	public ArrayList<Member_01168> searchGroupChat(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_01168 member = new Member_01168();
				// The group's name is stored as the nickname and pic as the user photo.
				// disableSendMsg, type and inGroup are kept as strings.
				member.setNickname(obj.getString("name"));
				member.setDisableSendMsg(obj.getString("disableSendMsg"));
				member.setUser_photo(obj.getString("pic"));
				member.setType(obj.getString("type"));
				member.setInGroup(obj.getString("inGroup"));
				list.add(member);
			}
		} catch (Exception e) {
			// Any failure, including a missing key, is sent to LogDetect before the partial list
			// is returned.
			LogDetect.send(LogDetect.DataType.specialType, "测试：",e);
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Same layout as quitGroupChat: the last element holds totlePage, pagenum and current, and
	 * every earlier element is a record with id, nickname, photo and time.
	 */
	public Page search_invite(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		Page member = new Page();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (i == arr.length() - 1) {
					member.setTotlePage(obj.getInt("totlePage"));
					member.setPageNo(obj.getInt("pagenum"));
					member.setCurrent(obj.getInt("current"));
				} else {
					Member_01168 member_01168 = new Member_01168();
					member_01168.setId(obj.getString("id"));
					member_01168.setNickname(obj.getString("nickname"));
					member_01168.setPhoto(obj.getString("photo"));
					member_01168.setTime(obj.getString("time"));
					list.add(member_01168);
				}
			}
			member.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return member;
	}

	/**
	 * 官方通知
	 */
	public ArrayList<Member_01168> guanfang(String result) {
		ArrayList<Member_01168> list = new ArrayList<Member_01168>();
		Page member = new Page();
		try {
			// An empty string skips parsing and returns an empty list. result must not be null,
			// because length() is called on it and only JSONException is caught here.
			if (result.length() != 0){
				
				JSONArray arr = new JSONArray(result);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Member_01168 member_01168 = new Member_01168();
					// id, content and time are required per element. A missing one ends the loop
					// with what was parsed so far.
					member_01168.setId(obj.getString("id"));
					member_01168.setContent(obj.getString("content"));
					member_01168.setTime(obj.getString("time"));
					list.add(member_01168);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
