/*
 * Wraps user, friend, group, payment and registration server actions behind one method per action.
 * Each method posts the caller's key/value array through the single OkHttp client created in the
 * constructor. Most methods return the raw response string. A few pass that string to
 * HelpManager_A01165 or HelpManager_01168, which parse it into lists of Member_A01165 or
 * Member_01168. Many methods log the endpoint before sending and the response after, so each
 * request can be matched to its reply in the log.
 */
package com.net.qihangbao.redirect.resolverA.core;

import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.interface4.LogDetect.DataType;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_01168;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_A01165;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class UsersManage_A01165 {
	
	/**
	 * Parser for the responses of personalInformation, his_details, otherInfoByQR, groupByQR and
	 * registere, all of which yield Member_A01165 lists; searchLabel also uses it but gets
	 * Member_01168 items back.
	 */
	HelpManager_A01165 helpmanager = null;//用于处理返回数据
	/**
	 * Only inRedBag uses this parser.
	 */
	HelpManager_01168 helpmanager01168 = null;//用于处理返回数据
	OkHttp okhttp = null;
	
	/**
	 * All three collaborators are created here and reused for the life of the instance, so every
	 * request method relies on the constructor having run.
	 */
	public UsersManage_A01165() {
		okhttp = new OkHttp();
		helpmanager =new HelpManager_A01165();
		helpmanager01168 =new HelpManager_01168();
	}
	
	/*****************************以下为网络请求服务函数***********************************/
	//请求网络数据
	public String requestInternet(String url, String[] keyPairs){
		// Generic entry for endpoints that have no dedicated method: the caller supplies the
		// relative path and the parameter array, and the response comes back unparsed.
		String mbs = okhttp.requestPostBySyn(url, keyPairs);
		return mbs;
	}
	
	//1.忘记密码
	public String forgetPassword(String[] keyPairs){
		String mbs = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=forgetPassword", keyPairs);
		return mbs;
	}

	//2.获取用户资料
	public ArrayList<Member_A01165> personalInformation(String[] str) throws IOException{  
		// An empty first parameter skips the request and returns null, so callers must handle
		// null. The array needs at least one element, or indexing str[0] throws. A null first
		// element is not treated as empty, because "".equals(null) is false, so that request is
		// still sent.
		if("".equals(str[0])){  
			return null;  
		}else{
			String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", str);
			return helpmanager.personalInformation(out);
		}
	}
	
	//3.修改用户信息--昵称
	public String modNickname(String[] keyPairs){
		String mbs = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modNickname", keyPairs);
		return mbs;
	}

	
	//4.查询好友信息
	public ArrayList<Member_A01165> his_details(String[] keyPairs) throws IOException{
		// This uses the memberA01165 path with mode/mode2 keys rather than the xl?p0/p1 form most
		// methods use. otherInfoByQR posts to this same endpoint and parses the result with the
		// same helper.
		String out = okhttp.requestPostBySyn("memberA01165?mode=A-user-search&mode2=other_info", keyPairs);
		return helpmanager.his_details(out);
	}
	
	//5.查询群聊信息
	public ArrayList<Member_01168> searchLabel(String[] keyPairs) throws IOException{
		// The response is parsed by helpmanager, but the list it returns holds Member_01168 items,
		// not Member_A01165.
		LogDetect.send(DataType.specialType,"01165---查询群聊信息---a:", "xl?p0=A-user-search&p1=searchLabel");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchLabel", keyPairs);
		return helpmanager.searchLabel(out);
	}

	//6.查询群聊二维码
	public ArrayList<Member_A01165> groupByQR(String[] keyPairs) throws IOException{
		// This call uses the LogDetect.send overload without a DataType, as addGroupByQR and
		// inRedBag do.
		LogDetect.send("01165---查询群聊信息---a:", "xl?p0=A-user-search&p1=groupByQR");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=groupByQR", keyPairs);
		ArrayList<Member_A01165> mblist = helpmanager.groupByQR(out);
		// When the parsed list is non-empty, one extra member holding only the id from keyPairs[1]
		// is appended. In that case keyPairs must have at least two elements. For example, three
		// parsed members reach the caller as four, with the id-only member last. A null or empty
		// list is returned unchanged.
		if (mblist!=null&&mblist.size()!=0) {
			Member_A01165 mbmember = new Member_A01165();//增加
			mbmember.setId(keyPairs[1]);
			mblist.add(mbmember);
		}
		// A null list is logged with count 0, so this log line does not depend on parsing having
		// succeeded.
		LogDetect.send("01165---查询群聊信息---mblist:","数量："+(mblist == null ? 0 : mblist.size())+"--内容"+mblist);
		return mblist;
	}
	
	//7.查询他人信息
	public ArrayList<Member_A01165> otherInfoByQR(String[] keyPairs) throws IOException{
		LogDetect.send(DataType.specialType,"查询他人信息---a:", "memberA01165?mode=A-user-search&mode2=other_info");
		String out = okhttp.requestPostBySyn("memberA01165?mode=A-user-search&mode2=other_info", keyPairs);
		// The endpoint and parser are the same as in his_details. The two methods differ only in
		// the logging around the call.
		ArrayList<Member_A01165> mblist = helpmanager.his_details(out);
		LogDetect.send(DataType.specialType,"查询他人信息---mblist:","数量："+mblist.size()+"--内容"+mblist);
		return mblist;
	}

	
	//8.申请添加好友---***
	public String add_friends(String[] keyPairs){
		LogDetect.send(DataType.specialType,"申请添加好友--a:", "xl?p0=A-user-add&p1=addFriend");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addFriend", keyPairs);
		LogDetect.send(DataType.specialType,"申请添加好友--json:",out);
		return out;
	}
	
	//9.同意好友申请
	public String agreeAddFriend(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-同意好友申请--a:", "xl?p0=A-user-add&p1=agreeAddFriend");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=agreeAddFriend", keyPairs);
		LogDetect.send(DataType.specialType,"-同意好友申请--json:",out);
		return out;
	}
	
	//10.删除标签
	public String delAllLabel(String[] keyPairs){
		LogDetect.send(DataType.specialType,"- 删除标签--a:", "xl?p0=A-user-mod&p1=delAllLabel");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=delAllLabel", keyPairs);
		LogDetect.send(DataType.specialType,"- 删除标签--json:",out);
		return out;
	}
	
	//11.是否自动同意添加好友-isGroupgrade--***
	public String isGroupgrade(String[] keyPairs){
		// The path combines the memberA01165 base with p0/p1 keys, unlike the xl-based endpoints.
		String out = okhttp.requestPostBySyn("memberA01165?p0=A-user-search&p1=is_groupgrade", keyPairs);
		return out;
	}
	
	//12.添加到黑名单
	public String addBlackList(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-添加到黑名单--a:", "xl?p0=A-user-add&p1=addBlackList");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addBlackList", keyPairs);
		LogDetect.send(DataType.specialType,"-添加到黑名单--json:",out);
		return out;
	}
	
	//13.移除黑名单
	public String deleteBlackList(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-移除黑名单--a:", "xl?p0=A-user-delete&p1=deleteBlackList");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-delete&p1=deleteBlackList", keyPairs);
		LogDetect.send(DataType.specialType,"-移除黑名单--json:",out);
		return out;
	}
	
	//14.删除好友
	public String deleteFriend(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-删除好友--a:", "xl?p0=A-user-mod&p1=deleteFriend");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=deleteFriend", keyPairs);
		LogDetect.send(DataType.specialType,"-删除好友-json:",out);
		return out;
	}
	
	//15.添加到收藏
	public String addCollection(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-添加到收藏--a:", "xl?p0=A-user-add&p1=addCollection");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addCollection", keyPairs);
		LogDetect.send(DataType.specialType,"-添加到收藏-json:",out);
		return out;
	}
	
	//16.删除收藏
	public String deleteCollection(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-添加到收藏--a:", "xl?p0=A-user-delete&p1=deleteCollection");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-delete&p1=deleteCollection", keyPairs);
		LogDetect.send(DataType.specialType,"-添加到收藏-json:",out);
		return out;
	}
	
	//17.删除相片
	public String modUserPhoto(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-删除相片--a:", "xl?p0=A-user-mod&p1=modUserPhoto");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modUserPhoto", keyPairs);
		LogDetect.send(DataType.specialType,"-删除相片-json:",out);
		return out;
	}

	//18.复制群聊
	public String copyNewGroup(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-复制群聊--a:", "xl?p0=A-user-add&p1=copyNewGroup");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=copyNewGroup", keyPairs);
		LogDetect.send(DataType.specialType,"-复制群聊-json:",out);
		return out;
	}

	//19.申请入群
	public String addGroupByQR(String[] keyPairs){
		LogDetect.send("01165--加入群聊--a:", "xl?p0=A-user-add&p1=addGroupByQR");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addGroupByQR", keyPairs);
		LogDetect.send("01165--加入群聊-json:",out);
		return out;
	}

	//22.修改群认证模式
	public String groupRenZheng(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-修改群认证模式--a:", "xl?p0=A-user-mod&p1=groupRenZheng");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=groupRenZheng", keyPairs);
		LogDetect.send(DataType.specialType,"-修改群认证模式-json:",out);
		return out;
	}
	
	//23.修改群成员保护模式
	public String groupMemberProtect(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-修改群成员保护模式--a:", "xl?p0=A-user-mod&p1=groupMemberProtect");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=groupMemberProtect", keyPairs);
		LogDetect.send(DataType.specialType,"-修改群成员保护模式-json:",out);
		return out;
	}
	
	//24.群主验证支付密码
	public String modPayPwd(String[] keyPairs){
		// Both the log line and the request use the p1 value modPayPwd1, which differs from the
		// method name.
		LogDetect.send(DataType.specialType,"01165-验证支付密码--a:", "xl?p0=A-user-mod&p1=modPayPwd1");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modPayPwd1", keyPairs);
		LogDetect.send(DataType.specialType,"01165-验证支付密码-json:",out);
		return out;
	}

	//25.群主设置支付密码
	public String setPayPwd(String[] keyPairs){
		LogDetect.send(DataType.specialType,"01165-设置支付密码--a:", "xl?p0=A-user-add&p1=setPayPwd");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=setPayPwd", keyPairs);
		LogDetect.send(DataType.specialType,"01165-设置支付密码-json:",out);
		return out;
	}
	
	//26.删除不活跃群成员
	public String delete_Inactive_group_members(String[] keyPairs){
		LogDetect.send(DataType.specialType,"01165-删除不活跃群成员--a:", "memberA01165?p0=A-user-mod&p1=delete_Inactive_group_members");
		String out = okhttp.requestPostBySyn("memberA01165?p0=A-user-mod&p1=delete_Inactive_group_members", keyPairs);
		LogDetect.send(DataType.specialType,"01165-删除不活跃群成员-json:",out);
		return out;
	}
	
	//27.领取群红包
	public ArrayList<Member_01168> inRedBag(String[] keyPairs){
		LogDetect.send("01165-领取群红包--a:", "xl?p0=A-user-add&p1=inRedBag");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=inRedBag", keyPairs);
		LogDetect.send("01165-领取群红包--json:",out);
		// The raw response is logged before HelpManager_01168 parses it, and the resulting list is
		// logged after.
		ArrayList<Member_01168> mblist = helpmanager01168.inRedBag(out);
		LogDetect.send("01165-领取群红包--mblist:",mblist);
		return mblist;
	}

	//28.群管理员查询抢群红包**--search_red_packet
	public String search_red_packet(String[] keyPairs){
		// The response is returned raw, without parsing or logging.
		String out = okhttp.requestPostBySyn("memberA01165?p0=A-user-search&p1=search_red_packet", keyPairs);
		return out;
	}
	
	//29.判断邀请群聊开关
	public String is_invite(String[] keyPairs){
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=is_invite", keyPairs);
		return out;
	}
	
	//30.获取验证码
	public String get_checkCode(String[] keyPairs){
		LogDetect.send(DataType.specialType,"-获取验证码--a:", "xl?p0=A-user-search&p1=get_checkCode");
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=get_checkCode", keyPairs);
		LogDetect.send(DataType.specialType,"-获取验证码-json:",out);
		return out;
	}
	
	//31.注册
	public ArrayList<Member_A01165> registere(String[] str) throws IOException{  
		LogDetect.send(DataType.specialType,"注册---a:", "xl?p0=A-user-search&p1=register");
		// The p0 value is A-user-search; the register action is selected by p1. The reply is
		// parsed by helpmanager.registere.
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=register", str);
		ArrayList<Member_A01165> mblist = helpmanager.registere(out);
		LogDetect.send(DataType.specialType,"注册---mblist:", "数量："+mblist.size()+"--内容"+mblist);
		return mblist;
	}
		
}
