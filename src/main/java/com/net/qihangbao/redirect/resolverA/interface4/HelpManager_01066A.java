package com.net.qihangbao.redirect.resolverA.interface4;

import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.getset.Page;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈数据解析: the say_day replies are paged row arrays, data rows followed by a final row
 * {"totlePage":N,"pagenum":P,"current":P}. Each data row becomes a Dongtai, its keys named like the
 * Dongtai fields (an avatar may also come as "icon"); keys a row lacks keep the Dongtai defaults
 * ("" or 0). A reply that is not a JSON array gives a Page without a list,
 * which the screens report as a network error.
 */
public class HelpManager_01066A {

	//动态列表 (sayday_self, sayday_other, sayday_attent, sayday_nearby, shouye_nearby)
	public Page dongtai(String result) {
		return page(result);
	}

	//最新动态 (sayday_nowtime, sayday_others)
	public Page dongtai1(String result) {
		return page(result);
	}

	//动态详情的评论 (sayday_comment)
	public Page comment(String result) {
		return page(result);
	}

	//朋友圈消息通知 (comment_notify)
	public Page comment_notify(String result) {
		return page(result);
	}

	private Page page(String result) {
		Page page = new Page();
		ArrayList<Dongtai> list = new ArrayList<Dongtai>();
		try {
			JSONArray arr = new JSONArray(result);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("totlePage")) {
					page.setTotlePage(obj.optInt("totlePage"));
					page.setPageNo(obj.optInt("pagenum"));
					page.setCurrent(obj.optInt("current"));
				} else {
					list.add(row(obj));
				}
			}
			page.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	private Dongtai row(JSONObject obj) {
		Dongtai d = new Dongtai();
		d.setId(obj.optInt("id"));
		d.setUser_id(obj.optInt("user_id"));
		d.setNickname(str(obj, "nickname"));
		d.setPhoto(str(obj, "photo"));
		d.setPhoto1(str(obj, obj.has("photo1") ? "photo1" : "icon"));
		d.setContent(str(obj, "content"));
		d.setTime(str(obj, "time"));
		d.setLike_number(obj.optInt("like_number"));
		d.setComments_number(obj.optInt("comments_number"));
		d.setAge(str(obj, "age"));
		d.setStatus(obj.optInt("status"));
		d.setIs_zan(obj.optInt("is_zan"));
		d.setIs_v(obj.optInt("is_v"));
		d.setUpname(str(obj, "upname"));
		d.setCid(obj.optInt("cid"));
		d.setComment(str(obj, "comment"));
		d.setDftime(str(obj, "dftime"));
		d.setNnickname(str(obj, "nnickname"));
		d.setNphoto1(str(obj, obj.has("nphoto1") ? "nphoto1" : "icon"));
		return d;
	}

	/** The key's text; "" when it is missing or JSON null. */
	private static String str(JSONObject obj, String key) {
		return obj.isNull(key) ? "" : obj.optString(key);
	}
}
