/*
 * Wraps one UsersManage_01168 so that screens can run user, friend, group, wallet and red-packet
 * requests and get each result back through an android Handler. Most methods take the request as a
 * String array, call the matching manager method on the caller's thread, and post its return value
 * as Message.obj under a what code fixed for that method. The two contact methods instead read the
 * phone's contacts through a ContactUtils built from the given Context. Many what codes are reused
 * across methods, so a receiver listening for more than one has to tell replies apart by the obj
 * it gets.
 */
package com.net.qihangbao.redirect.resolverA.interface1;

import android.content.Context;
import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverB.util.ContactUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class UsersManageInOut_01168 {
	private LogDetect logDbg;
	/**
	 * Built once in the constructor and shared by all methods of this instance; nothing here
	 * resets or replaces it.
	 */
	UsersManage_01168 usersManage = null;
	public UsersManageInOut_01168(){
		usersManage = new UsersManage_01168();
	}
	
	/**
	 * 201 is also posted by modNickname, modSignature and modCity. Any exception from the manager
	 * propagates before sendMessage, so nothing is posted on failure.
	 */
	public void register(String[] register,Handler handler) throws IOException{
		//用户注册
		handler.sendMessage(handler.obtainMessage(201,usersManage.register(register)));
	}
	/**
	 * This is the only method here that tolerates a null handler: the lookup still runs and its
	 * list is simply dropped. The other methods throw NullPointerException on a null handler,
	 * after their request has already run.
	 */
	public void personalInformation(String[] personalInformation,Handler handler) throws IOException{
		//个人信息
		ArrayList<Member_01168> personalInformationlist = usersManage.personalInformation(personalInformation);
		if(handler != null)
			handler.sendMessage(handler.obtainMessage(200,personalInformationlist));
	}
	public void modNickname(String[] modNickname,Handler handler) throws IOException{
		//修改名字
		handler.sendMessage(handler.obtainMessage(201,usersManage.modNickname(modNickname)));
	}
	public void modSignature(String[] modSignature,Handler handler) throws IOException{
		//修改个人签名
		handler.sendMessage(handler.obtainMessage(201,usersManage.modSignature(modSignature)));
	}
	public void modCity(String[] modCity,Handler handler) throws IOException{
		//修改城市
		handler.sendMessage(handler.obtainMessage(201,usersManage.modCity(modCity)));
	}
	/**
	 * 202 is posted only by this method in this class.
	 */
	public void modHuxinID(String[] modHuxinID,Handler handler) throws IOException{
		//修改ID
		handler.sendMessage(handler.obtainMessage(202,usersManage.modHuxinID(modHuxinID)));
	}
	/**
	 * 203 is shared with modPhoto, modUserPhoto and myLeader, so an avatar change and a leader
	 * lookup arrive under the same code.
	 */
	public void modMailbox(String[] modMailbox,Handler handler) throws IOException{
		//修改邮箱
		handler.sendMessage(handler.obtainMessage(203,usersManage.modMailbox(modMailbox)));
	}
	/**
	 * Posts 203, as modUserPhoto does; Personal_details_01168 reads it to confirm the new avatar.
	 */
	public void modPhoto(String[] modPhoto,Handler handler) throws IOException{
		//(用户)修改头像
		handler.sendMessage(handler.obtainMessage(203,usersManage.modPhoto(modPhoto)));
	}
	public void modUserPhoto(String[] id,Handler handler) throws IOException{
		//(用户)修改头像
		handler.sendMessage(handler.obtainMessage(203,usersManage.modUserPhoto(id)));
	}
	/**
	 * 204 is shared with friendListFourLevel and myTeamList; the two friend-list variants differ
	 * only in the manager method they call.
	 */
	public void friendList(String[] friendList,Handler handler) throws IOException{
		//好友列表
		handler.sendMessage(handler.obtainMessage(204,usersManage.friendList(friendList)));
	}
	public void friendListFourLevel(String[] friendList,Handler handler) throws IOException{
		//好友列表
		handler.sendMessage(handler.obtainMessage(204,usersManage.friendListFourLevel(friendList)));
	}
	public void myLeader(String[] myLeader,Handler handler)throws IOException{
		//我的领导
		handler.sendMessage(handler.obtainMessage(203,usersManage.myLeader(myLeader)));
	}
	public void myTeamList(String[] myLeader,Handler handler)throws IOException{
		//我的团队
		handler.sendMessage(handler.obtainMessage(204,usersManage.myTeamList(myLeader)));
	}
	/**
	 * 205 and 206 belong to newFriend and deleteAddFriend alone.
	 */
	public void newFriend(String[] read,Handler handler) throws IOException{
		//新朋友
		handler.sendMessage(handler.obtainMessage(205,usersManage.newFriend(read)));
	}
	public void deleteAddFriend(String[] read,Handler handler) throws IOException{
		//删除新朋友
		handler.sendMessage(handler.obtainMessage(206,usersManage.deleteAddFriend(read)));
	}

	/**
	 * 208 through 211 are each used by one method here: modSex, other_info, reviseRemarks and
	 * agreeAddFriend.
	 */
	public void modSex(String[] modSex,Handler handler) throws IOException{
		//修改性别
		handler.sendMessage(handler.obtainMessage(208,usersManage.modSex(modSex)));
	}
	public void other_info(String[] other_info,Handler handler) throws IOException{
		//他人信息
		handler.sendMessage(handler.obtainMessage(209,usersManage.other_info(other_info)));
	}
	public void reviseRemarks(String[] reviseRemarks,Handler handler) throws IOException{
		//修改备注
		handler.sendMessage(handler.obtainMessage(210,usersManage.reviseRemarks(reviseRemarks)));
	}
	public void agreeAddFriend(String[] friendsAdded,Handler handler) throws IOException{
		//同意添加好友
		handler.sendMessage(handler.obtainMessage(211,usersManage.agreeAddFriend(friendsAdded)));
	}
	/**
	 * 212 is shared with searchFriends and searchFriendss, so an add request and a search result
	 * reach the receiver under one code.
	 */
	public void addFriend(String[] addIDs,Handler handler) throws IOException{
		//添加好友
		handler.sendMessage(handler.obtainMessage(212,usersManage.addFriend(addIDs)));
	}
	public void searchFriends(String[] addIDs,Handler handler) throws IOException{
		//搜索好友
		handler.sendMessage(handler.obtainMessage(212,usersManage.searchFriends(addIDs)));
	}
	public void searchFriendss(String[] addIDs,Handler handler) throws IOException{
		//搜索好友
		handler.sendMessage(handler.obtainMessage(212,usersManage.searchFriendss(addIDs)));
	}
	/**
	 * This method posts 213, but the companion showGroupMembers1 posts 214, the same code
	 * modGroupName uses.
	 */
	public void showGroupMembers(String[] showGroupMembers,Handler handler) throws IOException{
		//群成员
		handler.sendMessage(handler.obtainMessage(213,usersManage.showGroupMembers(showGroupMembers)));
	}
	public void showGroupMembers1(String[] showGroupMembers,Handler handler) throws IOException{
		//群成员
		handler.sendMessage(handler.obtainMessage(214,usersManage.showGroupMembers1(showGroupMembers)));
	}
	public void modGroupName(String[] modGroupName,Handler handler) throws IOException{
		//修改群名字
		handler.sendMessage(handler.obtainMessage(214,usersManage.modGroupName(modGroupName)));
	}
	
	public void modGroupPersonalInfo(String[] modGroupPersonalInfo,Handler handler) throws IOException{
		//修改群个人信息
		handler.sendMessage(handler.obtainMessage(215,usersManage.modGroupPersonalInfo(modGroupPersonalInfo)));
	}
	/**
	 * These six methods, through quitGroupChat, declare no checked exception. 2029 and 2031 are
	 * unique in this class, while createGroupChat's 2028 is also posted by searchQRcode and
	 * searchGroupQR.
	 */
	public void addGroupMember(String[] temp,Handler handler) {
		//添加群成员
		handler.sendMessage(handler.obtainMessage(2029,usersManage.addGroupMember(temp)));
	}
	public void setSaveGroup(String[] temp,Handler handler) {
		//保存群聊
		handler.sendMessage(handler.obtainMessage(2031,usersManage.setSaveGroup(temp)));
	}
	public void createGroupChat(String[] temp,Handler handler) {
		//创建群聊
		handler.sendMessage(handler.obtainMessage(2028,usersManage.createGroupChat(temp)));
	}
	/**
	 * 2027 is shared with addShowMembersFourLevel, which differs only in the manager method it
	 * calls.
	 */
	public void addShowMembers(String[] temp,Handler handler) {
		handler.sendMessage(handler.obtainMessage(2027,usersManage.addShowMembers(temp)));
	}
	public void addShowMembersFourLevel(String[] temp,Handler handler) {
		handler.sendMessage(handler.obtainMessage(2027,usersManage.addShowMembersFourLevel(temp)));
	}
	/**
	 * 216 is the same code that UsersManageInOut_01196.quitGroupChat posts.
	 */
	public void quitGroupChat(String[] temp,Handler handler) {
		//退出群聊
		handler.sendMessage(handler.obtainMessage(216,usersManage.quitGroupChat(temp)));
	}
	
	public void groupManagement(String[] groupManagement,Handler handler) throws IOException{
		//群管理
		handler.sendMessage(handler.obtainMessage(217,usersManage.groupManagement(groupManagement)));
	}
	/**
	 * 218 is shared with deleteShowMembers and addShowMembers_user.
	 */
	public void adminList(String[] adminList,Handler handler) throws IOException{
		//管理员列表
		handler.sendMessage(handler.obtainMessage(218,usersManage.adminList(adminList)));
	}
	public void complaintList(String[] adminList,Handler handler) throws IOException{
		//投诉列表
		handler.sendMessage(handler.obtainMessage(219,usersManage.complaintList(adminList)));
	}
	/**
	 * 220 is shared with inform, so a complaint and a report give the receiver the same code.
	 */
	public void complaint(String[] complaint,Handler handler) throws IOException{
		//投诉
		handler.sendMessage(handler.obtainMessage(220,usersManage.complaint(complaint)));
	}
	public void inform(String[] complaint,Handler handler) throws IOException{
		//举报
		handler.sendMessage(handler.obtainMessage(220,usersManage.inform(complaint)));
	}
	public void deleteManagement(String[] del,Handler handler) throws IOException{
		//删除管理员
		handler.sendMessage(handler.obtainMessage(221,usersManage.deleteManagement(del)));
	}
	public void complaintsBox(String[] delete,Handler handler) throws IOException{
		//投诉箱
		handler.sendMessage(handler.obtainMessage(222,usersManage.complaintsBox(delete)));
	}
	/**
	 * 223 is shared with deleteGroupMember.
	 */
	public void addManagement(String[] delete,Handler handler) throws IOException{
		//添加管理员
		handler.sendMessage(handler.obtainMessage(223,usersManage.addManagement(delete)));
	}
	public void deleteShowMembers(String[] delete,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(218,usersManage.deleteShowMembers(delete)));
	}
	public void deleteGroupMember(String[] delete,Handler handler) throws IOException{
		//删除群成员
		handler.sendMessage(handler.obtainMessage(223,usersManage.deleteGroupMember(delete)));
	}
	public void addShowMembers_user(String[] xx,Handler handler) throws IOException{
		//加入群
		handler.sendMessage(handler.obtainMessage(218,usersManage.addShowMembers_user(xx)));
	}
	/**
	 * 224 is posted only by this method.
	 */
	public void modGroupNotice(String[] modGroupNotice,Handler handler) throws IOException{
		//修改群公告
		handler.sendMessage(handler.obtainMessage(224,usersManage.modGroupNotice(modGroupNotice)));
	}
	/**
	 * 225 is shared with signOutGroup.
	 */
	public void group_of_announcement(String[] group_of_announcement,Handler handler) throws IOException{
		//群公告
		handler.sendMessage(handler.obtainMessage(225,usersManage.group_of_announcement(group_of_announcement)));
	}
	public void signOutGroup(String[] signOutGroup,Handler handler) throws IOException{
		//群的注销
		handler.sendMessage(handler.obtainMessage(225,usersManage.signOutGroup(signOutGroup)));
	}
	public void renzheng(String[] signOutGroup,Handler handler) throws IOException{
		//认证
		handler.sendMessage(handler.obtainMessage(226,usersManage.renzheng(signOutGroup)));
	}
	/**
	 * Unlike most methods, this one holds the result in a local so it can be sent to LogDetect
	 * first. That logging runs on the caller's thread before the message is queued.
	 */
	public void group_member_search(String[] renzheng,Handler handler) throws IOException{
		//群成员搜索
		ArrayList<Member_01168>  list = usersManage.group_member_search(renzheng);
		LogDetect.send(LogDetect.DataType.specialType, "01165----群昵称修改页面---获取群个人信息---list：", list);
		handler.sendMessage(handler.obtainMessage(227,list));
	}
	public void friendList_search(String[] friendList,Handler handler) throws IOException{
		//好友搜索
		handler.sendMessage(handler.obtainMessage(228,usersManage.friendList_search(friendList)));
	}
	/**
	 * 229, and 230 and 231 for the next two methods, are each posted by a single method only.
	 */
	public void group_ids_mod(String[] friendList,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(229,usersManage.group_ids_mod(friendList)));
	}
	public void wxBindinPhone(String[] friendList,Handler handler) throws IOException{
		//微信登录后绑定手机号
		handler.sendMessage(handler.obtainMessage(230,usersManage.wxBindinPhone(friendList)));
	}
	public void setPayPwd(String[] friendList,Handler handler) throws IOException{
		//设置支付密码
		handler.sendMessage(handler.obtainMessage(231,usersManage.setPayPwd(friendList)));
	}
	/**
	 * 232 is shared with outTransferoutlist.
	 */
	public void yue(String[] friendList,Handler handler) throws IOException{
		//余额
		handler.sendMessage(handler.obtainMessage(232,usersManage.yue(friendList)));
	}
	/**
	 * 233 is shared with inTransferMoney and outTransferMoney.
	 */
	public void outRedBag(String[] friendList,Handler handler) throws IOException{
		//发出的红包
		handler.sendMessage(handler.obtainMessage(233,usersManage.outRedBag(friendList)));
	}
	public void inRedBag(String[] friendList,Handler handler) throws IOException{
		//收到的红包
		handler.sendMessage(handler.obtainMessage(234,usersManage.inRedBag(friendList)));
	}
	/**
	 * 235 and 236 are each used by one method.
	 */
	public void searchGotRed(String[] friendList,Handler handler) throws IOException{
		//获取红包是否还有
		handler.sendMessage(handler.obtainMessage(235,usersManage.searchGotRed(friendList)));
	}
	public void searchGotReds(String[] friendList,Handler handler) throws IOException{
		//获取二维码红包
		handler.sendMessage(handler.obtainMessage(236,usersManage.searchGotReds(friendList)));
	}
	/**
	 * Codes 237 through 240 are each reused further down: 237 by searchGroupChat, 238 by
	 * search_startImg, 239 by search_invite and 240 by guanfang. As a result, transferGroupOwner,
	 * forgetPassword, setTimes and searchTimes share codes with unrelated replies.
	 */
	public void transferGroupOwner(String[] friendList,Handler handler) throws IOException{
		//转让群主权利
		handler.sendMessage(handler.obtainMessage(237,usersManage.transferGroupOwner(friendList)));
	}
	public void forgetPassword(String[] friendList,Handler handler) throws IOException{
		//忘记密码
		handler.sendMessage(handler.obtainMessage(238,usersManage.forgetPassword(friendList)));
	}
	public void setTimes(String[] friendList,Handler handler) throws IOException{
		//对某人所发红包私设次数
		handler.sendMessage(handler.obtainMessage(239,usersManage.setTimes(friendList)));
	}
	public void searchTimes(String[] friendList,Handler handler) throws IOException{
		//查询对某人所发红包私设次数
		handler.sendMessage(handler.obtainMessage(240,usersManage.searchTimes(friendList)));
	}
	/**
	 * This is the only method here that posts 10000. It logs the request array and then the
	 * returned Bean_01196 list; any exception from the manager propagates before anything is
	 * logged or posted.
	 */
	public void wx_login(String[] data,Handler handler) throws IOException, JSONException{
		//微信登录
		LogDetect.send(LogDetect.DataType.specialType, "params----01196-------:getdate:", data);
		ArrayList<Bean_01196> getdate = usersManage.wx_login(data);
		LogDetect.send(LogDetect.DataType.specialType, "登录----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(10000,getdate));
	}
	/**
	 * 2023 is shared with searchAddFriendss.
	 */
	public void searchAddFriend(String[] addIDs,Handler handler) throws IOException{
		//搜索添加好友
		handler.sendMessage(handler.obtainMessage(2023,usersManage.searchAddFriend(addIDs)));
	}
	public void searchAddFriendss(String[] addIDs,Handler handler) throws IOException{
		//搜索添加好友
		handler.sendMessage(handler.obtainMessage(2023,usersManage.searchAddFriendss(addIDs)));
	}
	/**
	 * 2024 is posted only by this method.
	 */
	public void matchContact(String[] matchContact,Handler handler) throws IOException{
		//匹配通讯录
		handler.sendMessage(handler.obtainMessage(2024,usersManage.matchContact(matchContact)));
	}
	/**
	 * Does not touch usersManage: a new ContactUtils is built from context on each call and only
	 * url[1] is read, so url needs at least two entries. The result goes out as 2021.
	 */
	public void searchContactStr(String[] url,Handler handler,Context context) throws IOException{
		//获取手机通讯录的IDStr
		handler.sendMessage(handler.obtainMessage(2021,new ContactUtils(context).getAllContactsStr(url[1])));
	}
	/**
	 * Same pattern as searchContactStr, but this posts the full contact list under 2022.
	 */
	public void searchContactList(String[] url,Handler handler,Context context) throws IOException{
		//获取手机通讯录列表
		handler.sendMessage(handler.obtainMessage(2022,new ContactUtils(context).getAllContacts(url[1])));
	}
	/**
	 * 2028 is shared with searchGroupQR and createGroupChat.
	 */
	public void searchQRcode(String[] friendList,Handler handler) throws IOException{
		//获取二维码
		handler.sendMessage(handler.obtainMessage(2028,usersManage.searchQRcode(friendList)));
	}
	public void searchGroupQR(String[] friendList,Handler handler) throws IOException{
		//获取群二维码
		handler.sendMessage(handler.obtainMessage(2028,usersManage.searchGroupQR(friendList)));
	}
	/**
	 * This posts 233 again, matching outRedBag and outTransferMoney, while outTransferoutlist just
	 * below uses 232, the code of yue.
	 */
	public void inTransferMoney(String[] inTransferMoney,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(233,usersManage.inTransferMoney(inTransferMoney)));
	}
	
	public void outTransferoutlist(String[] inTransferMoney,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(232,usersManage.outTransferoutlist(inTransferMoney)));
	}
	
	public void outTransferMoney(String[] outTransferMoney,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(233,usersManage.outTransferMoney(outTransferMoney)));
	}
	/**
	 * 1997 is posted only here.
	 */
	public void search_message(String[] friendList,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(1997,usersManage.search_message(friendList)));
	}
	public void searchGroupChat(String[] searchGroupChat,Handler handler) throws IOException{
		//搜索群聊
		handler.sendMessage(handler.obtainMessage(237,usersManage.searchGroupChat(searchGroupChat)));
	}
	public void search_startImg(String[] searchGroupChat,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(238,usersManage.search_startImg(searchGroupChat)));
	}
	public void search_invite(String[] searchGroupChat,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(239,usersManage.search_invite(searchGroupChat)));
	}
	/**
	 * Declares no checked exception, unlike its neighbours.
	 */
	public void guanfang(String[] guanfang,Handler handler){
		//官方
		handler.sendMessage(handler.obtainMessage(240,usersManage.guanfang(guanfang)));
	}
	/**
	 * 241 is posted only by this method.
	 */
	public void addGrouptemp(String[] searchGroupChat,Handler handler) throws IOException{
		handler.sendMessage(handler.obtainMessage(241,usersManage.addGrouptemp(searchGroupChat)));
	}
	
}
