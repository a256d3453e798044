package com.net.qihangbao.redirect.resolverC.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_01168;
import com.net.qihangbao.redirect.resolverC.getset.MemberC_01168;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群聊相关的网络请求（memberC01165 servlet, mode/mode2 selects the action）；参数按位置发送为 param0..n
 */
public class UsersManage_C01165 {
	OkHttp okhttp = null;
	HelpManager_01168 helpmanager = null;

	public UsersManage_C01165() {
		okhttp = new OkHttp();
		helpmanager = new HelpManager_01168();
	}

	//获取用户资料 {me}
	public ArrayList<Member_01168> personalInformation(String[] params) {
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", params);
		return helpmanager.personalInformation(out);
	}

	//我的群聊列表 {me} -> [{id,name,photo}]，photo 为逗号分隔的成员头像
	public ArrayList<Member_A01165> savedGroupChat(String[] params) {
		String out = okhttp.requestPostBySyn("memberC01165?mode=A-user-search&mode2=savedGroupChat", params);
		ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();
		try {
			JSONArray arr = new JSONArray(out);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				Member_A01165 member = new Member_A01165();
				member.setId(obj.getString("id"));
				member.setName(obj.getString("name"));
				member.setPhoto(obj.getString("photo"));
				list.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	//不活跃群成员 {group, group_type} -> [{id,nickname,photo,type}]
	public ArrayList<User> group_of_active(String[] params) {
		String out = okhttp.requestPostBySyn("memberC01165?mode=A-user-search&mode2=group_of_active", params);
		return helpmanager.deleteShowMembers(out);
	}

	//入群申请列表 {me, group} -> [{id,nickname,photo,inviter,state}]
	public ArrayList<MemberC_01168> groupRzList(String[] params) {
		String out = okhttp.requestPostBySyn("memberC01165?mode=A-user-search&mode2=groupRzList", params);
		try {
			ArrayList<MemberC_01168> list = new Gson().fromJson(out, new TypeToken<ArrayList<MemberC_01168>>(){}.getType());
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<MemberC_01168>();
	}

	//同意入群 {申请id, group} -> {"status":"1"}
	public String agreeToGroup(String[] params) {
		return okhttp.requestPostBySyn("memberC01165?mode=A-user-add&mode2=agreeToGroup", params);
	}

	//拒绝入群 {申请id, group} -> {"status":"1"}
	public String deleteGrouptemp(String[] params) {
		return okhttp.requestPostBySyn("memberC01165?mode=A-user-delete&mode2=deleteGrouptemp", params);
	}
}
