/*
 * Wraps server calls whose paths carry A-user-search, A-user-mod, A-user-add or A-user-delete
 * operations, one method per operation. Each method posts a caller-built String[] of parameters to
 * a fixed relative path through one shared OkHttp instance. Methods returning String hand back the
 * raw reply untouched; the rest pass it to HelpManager_01168 (or, for wx_login, HelpManager_01196)
 * to build lists of Member_01168, User, SearchEntity01218 or Bean_01196, or a Page. The
 * collaborators are created once in the constructor and reused by every call. Several paths are
 * reached by two methods that differ only in which parser reads the reply.
 */
package com.net.qihangbao.redirect.resolverA.core;

import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.getset.SearchEntity01218;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_01168;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_01196;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class UsersManage_01168 {
	
	/**
	 * Parser for nearly every reply; it is set in the constructor, so it is non-null for any call
	 * on a constructed instance.
	 */
	HelpManager_01168 helpmanager = null;
	/**
	 * Used only by wx_login, which parses its reply with the same search_info_by_phone parser that
	 * UsersManage_01196 uses for its login calls.
	 */
	HelpManager_01196 helpManager_01196 = null;
	/**
	 * One client shared by every request method; no method replaces it, so all posts go through
	 * this instance.
	 */
	OkHttp okhttp = null;
	
	/**
	 * Creates all three collaborators eagerly, because every method dereferences them without a
	 * null check.
	 */
	public UsersManage_01168(){
		okhttp = new OkHttp();
		helpmanager = new HelpManager_01168();
		helpManager_01196 = new HelpManager_01196();
	}
	
	/**
	 * Returns null with no network call when the first parameter is the empty string, so callers
	 * must handle null as well as the parser's list. params must be non-null with at least one
	 * element, or the index access throws. A null first element does not match the empty-string
	 * check, so the request is still sent. Example: {"", "x"} yields null, while {"u1"} posts and
	 * parses.
	 */
	public ArrayList<Member_01168> personalInformation(String[] params) throws IOException{
		if("".equals(params[0])){
			return null;
		}
		// The whole params array is sent, not just the first element that was checked.
		String userInfo = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", params);
		// Logs the complete raw reply before parsing, so a parse failure can be matched to the
		// payload that produced it.
		LogUtils.e("ck userInfo "+userInfo);
		return helpmanager.personalInformation(userInfo);
	}
	
	/**
	 * Posts to any caller-supplied path, so callers can reach an operation that has no dedicated
	 * method here. The path is passed to the client unchanged.
	 */
	public String requestInternet(String requestPath, String[] params) {
		String str = okhttp.requestPostBySyn(requestPath, params);
		return str;
	}
	/**
	 * This and the other String-returning methods differ only in their path. Each forwards params
	 * in the order the caller built them, since the wrapper neither checks nor reorders them.
	 */
	public String register(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=register", params);
		return str;
	}
	public String forgetPassword(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=forgetPassword", params);
		return str;
	}
	public String setTimes(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=setTimes", params);
		return str;
	}
	public String searchTimes(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchTimes", params);
		return str;
	}
	public String modPayPwd(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modPayPwd", params);
		return str;
	}
	public String searchAddMeWay(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=addMeWay", params);
		return str;
	}
	public String blackList(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=blackList", params);
		return str;
	}
	public String modAddMeWay(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modAddMeWay", params);
		return str;
	}
	public String modChatBackground(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modChatBackground", params);
		return str;
	}
	public String chatBackground(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=chatBackground", params);
		return str;
	}
	public String modNickname(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modNickname", params);
		return str;
	}
	public String modSignature(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modSignature", params);
		return str;
	}
	public String modCity(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modCity", params);
		return str;
	}
	public String modHuxinID(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modHuxinID", params);
		return str;
	}
	public String modMailbox(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modMailbox", params);
		return str;
	}
	public String modPhoto(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modPhoto", params);
		return str;
	}
	public String modUserPhoto(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modUserPhoto", params);
		return str;
	}
	/**
	 * friendList, friendListFourLevel and myTeamList all parse with helpmanager.friendList, so
	 * their replies must share one shape; changing that parser affects all three.
	 */
	public ArrayList<User> friendList(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=friendList", params);
		return helpmanager.friendList(str);
	}
	public ArrayList<User> friendListFourLevel(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=friendListFourLevel", params);
		return helpmanager.friendList(str);
	}
	public String myLeader(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=myLeader", params);
		return str;
	}

	public ArrayList<User> myTeamList(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=myTeamList", params);
		return helpmanager.friendList(str);
	}

	public ArrayList<Member_01168> newFriend(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=newFriend", params);
		return helpmanager.newFriend(str);
	}

	public String deleteAddFriend(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-delete&p1=deleteAddFriend", params);
		return str;
	}

	public String modSex(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modSex", params);
		return str;
	}

	/**
	 * Posts to a memberA01165 path rather than the xl path most methods use. Its parser,
	 * other_info, is also reused by searchFriends.
	 */
	public ArrayList<Member_01168> other_info(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("memberA01165?p0=A-user-search&p1=other_info", params);
		return helpmanager.other_info(str);
	}
	
	public String reviseRemarks(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=reviseRemarks", params);
		return str;
	}
	
	public String agreeAddFriend(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=agreeAddFriend", params);
		return str;
	}
	
	public String addFriend(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addFriend", params);
		return str;
	}
	
	/**
	 * searchFriends and searchFriendss post the same path with the same params. They differ only
	 * in the parser: other_info gives Member_01168 entries and searchPre gives SearchEntity01218
	 * entries.
	 */
	public ArrayList<Member_01168> searchFriends(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchFriends", params);
		return helpmanager.other_info(str);
	}
	
	public ArrayList<SearchEntity01218> searchFriendss(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchFriends", params);
		return helpmanager.searchPre(str);
	}
	
	/**
	 * showGroupMembers and showGroupMembers1 hit one path and diverge only in the helper method
	 * that reads the reply.
	 */
	public ArrayList<Member_01168> showGroupMembers(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=showGroupMembers", params);
		return helpmanager.showGroupMembers(str);
	}
	public ArrayList<Member_01168> showGroupMembers1(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=showGroupMembers", params);
		return helpmanager.showGroupMembers1(str);
	}
	
	public String modGroupName(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modGroupName", params);
		return str;
	}
	
	public String modGroupPersonalInfo(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modGroupPersonalInfo", params);
		return str;
	}
	
	public String addGroupMember(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addGroupMember", params);
		return str;
	}
	
	public String setSaveGroup(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=setSaveGroup", params);
		return str;
	}
	
	public String createGroupChat(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=createGroupChat", params);
		return str;
	}
	
	public ArrayList<Member_01168> addShowMembers(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=addShowMembers", params);
		// addShowMembersFourLevel logs under this same tag, so log lines from the two methods
		// cannot be told apart by tag alone.
		LogDetect.send(LogDetect.DataType.specialType, "01202 json:", str);
		return helpmanager.addShowMembers(str);
	}
	
	public ArrayList<Member_01168> addShowMembersFourLevel(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=addShowMembersFourLevel", params);
		LogDetect.send(LogDetect.DataType.specialType, "01202 json:", str);
		return helpmanager.addShowMembers(str);
	}
	
	/**
	 * Unlike most parsed calls, this builds a single Page from the reply instead of a list.
	 */
	public Page quitGroupChat(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=quitGroupChat", params);
		LogDetect.send(LogDetect.DataType.specialType, "01160 json:", str);
		return helpmanager.quitGroupChat(str);
	}
	
	public ArrayList<Member_01168> groupManagement(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=groupManagement", params);
		return helpmanager.groupManagement(str);
	}
	/**
	 * adminList yields User objects while the neighbouring complaint lookups yield Member_01168,
	 * each through its own helper method.
	 */
	public ArrayList<User> adminList(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=adminList", params);
		return helpmanager.adminList(str);
	}
	public ArrayList<Member_01168> complaintList(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=complaintList", params);
		return helpmanager.complaintList(str);
	}
	public String complaint(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=complaint", params);
		return str;
	}
	public String inform(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=inform", params);
		return str;
	}
	public String deleteManagement(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-delete&p1=deleteManagement", params);
		return str;
	}
	public ArrayList<Member_01168> complaintsBox(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=complaintsBox", params);
		return helpmanager.complaintsBox(str);
	}
	public String addManagement(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addManagement", params);
		return str;
	}
	public String deleteGroupMember(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=deleteGroupMember", params);
		return str;
	}
	/**
	 * Same path as addShowMembers, but the reply is parsed into User objects instead of
	 * Member_01168.
	 */
	public ArrayList<User> addShowMembers_user(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=addShowMembers", params);
		return helpmanager.addShowMembers_user(str);
	}
	public String modGroupNotice(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modGroupNotice", params);
		return str;
	}
	public ArrayList<Member_01168> group_of_announcement(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=group_of_announcement", params);
		return helpmanager.group_of_announcement(str);
	}
	public String signOutGroup(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=signOutGroup", params);
		return str;
	}
	public String renzheng(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=renzheng", params);
		return str;
	}
	public ArrayList<Member_01168> group_member_search(String[] params) throws IOException {
		// Logs the request path before sending, not the reply. The path again targets
		// memberA01165.
		LogDetect.send(LogDetect.DataType.specialType, "01165----群昵称修改页面---获取群个人信息---a：","memberA01165?p0=A-user-search&p1=group_member_search");
		String str = okhttp.requestPostBySyn("memberA01165?p0=A-user-search&p1=group_member_search", params);
		return helpmanager.group_member_search(str);
	}
	
	/**
	 * Reuses the friendList path but parses with friendList_search into Member_01168, whereas
	 * friendList returns User objects.
	 */
	public ArrayList<Member_01168> friendList_search(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=friendList", params);
		return helpmanager.friendList_search(str);
	}
	public String group_ids_mod(String[] params) {
		// Only method posting to a memberB01165 path.
		String str = okhttp.requestPostBySyn("memberB01165?p0=A-user-mod&p1=group_ids_mod", params);
		return str;
	}
	public String wxBindinPhone(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=wxBindinPhone", params);
		return str;
	}
	//设置支付密码
	public String setPayPwd(String[] params) {
		// Like the other add and mod calls, this returns the server's raw reply; deciding whether
		// it means success is left to the caller.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=setPayPwd", params);
		return str;
	}
	//发送红包
	public String outRedBag(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=outRedBag", params);
		return str;
	}
	//转让群
	public String transferGroupOwner(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=transferGroupOwner", params);
		return str;
	}
	
	//余额
	public ArrayList<Member_01168> yue(String[] params) {
		// The same yue operation is read by UsersManage_01196.pocket_money, which parses it into
		// Bean_01196 entries instead.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=yue", params);
		return helpmanager.yue(str);
	}
	//接收红包
	public ArrayList<Member_01168> inRedBag(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=inRedBag", params);
		return helpmanager.inRedBag(str);
	}
	//查看红包详情
	public ArrayList<Member_01168> searchGotRed(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchGotRed", params);
		return helpmanager.searchGotRed(str);
	}
	public ArrayList<Member_01168> searchGotReds(String[] params) {
		// searchGotRed and searchGotReds share the path and differ only in the parser.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchGotRed", params);
		return helpmanager.searchGotReds(str);
	}
	
	public ArrayList<Bean_01196> wx_login(String[] params) throws IOException, JSONException {
		String info = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=wx_login", params);
		// The tags mention search_info_by_phone because that is the parser used, not the operation
		// posted. Both the raw JSON and the parsed list are logged.
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:json:", info);
		
		ArrayList<Bean_01196> mblist = helpManager_01196.search_info_by_phone(info);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:mblist:", mblist);
		return mblist;
	}
	
	
	//添加好友搜索
	public ArrayList<Member_01168> searchAddFriend(String[] params) throws IOException {
		// searchAddFriend parses with complaintListAddFriend, while searchAddFriendss reads the
		// same path with searchPre.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchAddFriend", params);
		return helpmanager.complaintListAddFriend(str);
	}
	public ArrayList<SearchEntity01218> searchAddFriendss(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchAddFriend", params);
		return helpmanager.searchPre(str);
	}
	
	
	//通讯录匹配好友
	public ArrayList<Member_01168> matchContact(String[] params) throws IOException {
		// The operation sent is mateByPhone, and the reply is parsed with complaintListContact.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=mateByPhone", params);
		return helpmanager.complaintListContact(str);
	}
	//搜索二维码
	public String searchQRcode(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchQRcode", params);
		return str;
	}
	public String searchGroupQR(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchGroupQR", params);
		return str;
	}
	
	//好友删除
	public ArrayList<User> deleteShowMembers(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=deleteShowMembers", params);
		return helpmanager.deleteShowMembers(str);
	}
	//转入
	public String inTransferMoney(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=inTransferMoney", params);
		return str;
	}
	
	//转出list
	public ArrayList<Member_01168> outTransferoutlist(String[] params) {
		// Posts an A-user-add operation yet returns parsed Member_01168 entries through
		// outTransferoutlist.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=outTransferoutlist", params);
		return helpmanager.outTransferoutlist(str);
	}
	public String outTransferMoney(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=outTransferMoney", params);
		return str;
	}
	//查询系统消息
	public String search_message(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=search_message", params);
		return str;
	}
	//搜索群
	public ArrayList<Member_01168> searchGroupChat(String[] params) throws IOException {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=searchGroupChat", params);
		return helpmanager.searchGroupChat(str);
	}
	//启动图
	public String search_startImg(String[] params) {
		String str = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=search_startImg", params);
		return str;
	}
	//获取邀请码
	public Page search_invite(String[] params) throws IOException {
		// This path and guanfang's use mode/mode2 query keys instead of the p0/p1 keys used
		// elsewhere in this class. The string goes to the client unchanged, so those keys are sent
		// as written.
		String str = okhttp.requestPostBySyn("xl?mode=A-user-search&mode2=search_invite", params);
		return helpmanager.search_invite(str);
	}
	//获取官方列表
	public ArrayList<Member_01168> guanfang(String[] params) {
		String str = okhttp.requestPostBySyn("xl?mode=A-user-search&mode2=guanfang", params);
		return helpmanager.guanfang(str);
	}
	public String addGrouptemp(String[] params) {
		// Posts an A-user-add operation and returns the raw reply, like the other add calls.
		String str = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=addGrouptemp", params);
		return str;
	}
}
