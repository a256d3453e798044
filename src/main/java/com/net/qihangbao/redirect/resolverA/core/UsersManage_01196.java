/*
 * Holds a second set of server calls, covering red-packet details, balance, login and password
 * operations. Each posts the caller's String[] through one OkHttp instance and either returns the
 * raw reply or hands it to HelpManager_01196 to build Bean_01196 lists or a Page. The client and
 * parser are created once in the constructor and shared by every call. Several methods reuse one
 * path or one parser, so changing a HelpManager_01196 method can affect more than one caller.
 */
package com.net.qihangbao.redirect.resolverA.core;

import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_01196;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class UsersManage_01196 {
	HelpManager_01196 helpmanager = null;
	OkHttp okhttp = null;
	
	public UsersManage_01196(){
		// Emits a log line on every construction, so each new instance shows up in the specialType
		// log.
		LogDetect.send(LogDetect.DataType.specialType, "faxian_01196: ", "UsersManage_01196");
		okhttp = new OkHttp();
		helpmanager = new HelpManager_01196();
	}
	
	/**
	 * Posts the redDetailsIn operation, the same one shoudao_hongbao reads as a list, but builds a
	 * Page from the reply instead.
	 */
	public Page quitGroupChat(String[] params) {
		String str = okhttp.requestPostBySyn("/xl?p0=A-user-search&p1=redDetailsIn", params);
		LogDetect.send(LogDetect.DataType.specialType, "01196 json:", str);
		return helpmanager.quitGroupChat(str);
	}
	
	public ArrayList<Bean_01196> red_bags_search(String[] params) throws IOException, JSONException{
		// red_bags_search and red_bags_search1 send the same request and parse it the same way, so
		// equal params give equivalent results. Both use mode/mode2 keys on a memberC01165 path.
		String info = okhttp.requestPostBySyn("memberC01165?mode=A-user-search&mode2=red_bags_search", params);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:json:", info);
		
		ArrayList<Bean_01196> mblist = helpmanager.red_bags_search(info);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:mblist:", mblist);
		return mblist;
	}
	public ArrayList<Bean_01196> red_bags_search1(String[] params) throws IOException, JSONException{
		String info = okhttp.requestPostBySyn("memberC01165?mode=A-user-search&mode2=red_bags_search", params);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:json:", info);
		
		ArrayList<Bean_01196> mblist = helpmanager.red_bags_search(info);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:mblist:", mblist);
		return mblist;
	}
	
	public String set_huxin_pwd(String[] params) {
		String info = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=setLoginPassword", params);
		// tixian_money logs under this same tag, so the two replies share one label in the log.
		LogDetect.send(LogDetect.DataType.basicType, "set_huxin_pwd——json_01196", info);
		return info;
	}
	//提现
	public String tixian_money(String[] params) {
		String info = okhttp.requestPostBySyn("xl?p0=A-user-add&p1=outMoney", params);
		LogDetect.send(LogDetect.DataType.basicType, "set_huxin_pwd——json_01196", info);
		return info;
	}
	public String is_have_pwd(String[] params) {
		String info = okhttp.requestPostBySyn("memberA01165?mode=A-user-search&mode2=is_have_pwd", params);
		LogDetect.send(LogDetect.DataType.basicType, "is_have_pwd——json_01196", info);
		return info;
	}
	public String update_card(String[] params) {
		String info = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modBankCard", params);
		return info;
	}
	public String modpwd(String[] params) {
		String info = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=modLoginPassword", params);
		return info;
	}
	public ArrayList<Bean_01196> search_info_by_phone(String[] params) throws IOException, JSONException{
		// search_info_by_phone and flLogin post different operations but share one parser, so both
		// replies must fit its expected shape. Only flLogin logs the raw and parsed values.
		String info = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=userLogin", params);
		
		ArrayList<Bean_01196> mblist = helpmanager.search_info_by_phone(info);
		return mblist;
	}
	public ArrayList<Bean_01196> flLogin(String[] params) throws IOException, JSONException{
		String info = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=flLogin", params);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:json:", info);
		
		ArrayList<Bean_01196> mblist = helpmanager.search_info_by_phone(info);
		LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone_01196:mblist:", mblist);
		return mblist;
	}
	
	
	//小说接口
	public String toLogin(String[] params) {
		String info = okhttp.requestPostBySyn("member?mode=A-xiaoshuo-search&mode2=userLogin", params);
		return info;
	}
	
	public ArrayList<Bean_01196> wo(String[] params) throws IOException{
		// Uses the same guard as UsersManage_01168.personalInformation: an empty first parameter
		// returns null with no request, while a null one does not. It posts the same path as that
		// method but parses into Bean_01196 via wo.
		if("".equals(params[0])){
			return null;
		}
		// Logs the path, the params array and then the raw reply, each under its own tag, before
		// parsing.
		LogDetect.send("196_a","xl?p0=A-user-search&p1=personalInformation");
		LogDetect.send("196_params",params);
		String userInfo = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", params);
		LogDetect.send("196_json",userInfo);
		return helpmanager.wo(userInfo);
	}
	/**
	 * 查询发出的红包
	 */
	public ArrayList<Bean_01196> fachu_hongbao(String[] params) throws IOException{
		String userInfo = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=redDetailsOut", params);
		return helpmanager.fachu_hongbao(userInfo);
	}
	public ArrayList<Bean_01196> shoudao_hongbao(String[] params) throws IOException{
		String userInfo = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=redDetailsIn", params);
		return helpmanager.shoudao_hongbao(userInfo);
	}	
	
	public ArrayList<Bean_01196> lq_detail(String[] params) throws IOException{
		String userInfo = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=changeDetails", params);
		return helpmanager.lq_detail(userInfo);
	}	
	
	public ArrayList<Bean_01196> pocket_money(String[] params) throws IOException{
		// Reads the yue operation that UsersManage_01168.yue also calls, but parses into
		// Bean_01196 entries via pocket_money.
		String userInfo = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=yue", params);
		return helpmanager.pocket_money(userInfo);
	}	
	//新消息	
	public String is_new_chat(String[] params) throws IOException{
		// Posts the setMsgLogin operation and returns the raw reply unparsed after logging it.
		String info = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=setMsgLogin", params);
		LogDetect.send(LogDetect.DataType.specialType, "is_new_chat_01196:json:", info);
		return info;
	}
	//热门话题
	public String hot_topic_list(String[] params) throws IOException{
		// Shares the member path with toLogin but uses p0/p1 keys where toLogin uses mode/mode2.
		String info = okhttp.requestPostBySyn("member?p0=A-xiaoshuo-search&p1=hotTopic", params);
		return info;
	}
	
}
