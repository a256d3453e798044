/*
 * Hands each wallet, login and chat request to one UsersManage_01196 and posts the result to the
 * caller's Handler under a fixed what code. The manager call runs on the caller's thread. Several
 * methods also send the request array and the returned list or string to LogDetect before posting.
 * Codes repeat: 1961 covers five methods, and 1962 and 1960 cover two each, so receivers tell
 * those replies apart by obj.
 */
package com.net.qihangbao.redirect.resolverA.interface1;

import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01196;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class UsersManageInOut_01196 {
	private LogDetect logDbg;
	/**
	 * Created once in the constructor and reused by every method of this instance.
	 */
	UsersManage_01196 usersManage = null;
	public UsersManageInOut_01196(){
		usersManage = new UsersManage_01196();
	}
	
	/**
	 * The result string is logged and then posted under code 1, which no other method here uses.
	 * An exception from the manager skips both the log and the message.
	 */
	public void hot_topic_list(String[] data,Handler handler)throws IOException{
		//热门话题列表
		String getdate = usersManage.hot_topic_list(data);
		LogDetect.send(LogDetect.DataType.specialType, "hot_topic_list----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(1,getdate));
	}
	public void tixian_money(String[] data,Handler handler)throws IOException{
		//提现
		handler.sendMessage(handler.obtainMessage(1961,usersManage.tixian_money(data)));
	}
	/**
	 * Logs the incoming array, then the Bean_01196 list, then posts it as 1961, the same code that
	 * tixian_money, shoudao_hongbao, lq_detail and pocket_money use.
	 */
	public void wo(String[] data,Handler handler)throws IOException{
		//我的
		LogDetect.send(LogDetect.DataType.specialType, "params----01196-------:getdate:", data);
		ArrayList<Bean_01196> getdate = usersManage.wo(data);
		LogDetect.send(LogDetect.DataType.specialType, "我的----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(1961,getdate));
	}
	/**
	 * 1962 is shared with toLogin, so a sent-packet list and a login reply arrive under one code.
	 */
	public void fachu_hongbao(String[] data,Handler handler)throws IOException{
		//发出的红包
		handler.sendMessage(handler.obtainMessage(1962,usersManage.fachu_hongbao(data)));
	}
	public void shoudao_hongbao(String[] data,Handler handler)throws IOException{
		//收到的红包
		handler.sendMessage(handler.obtainMessage(1961,usersManage.shoudao_hongbao(data)));
	}
	public void lq_detail(String[] data,Handler handler)throws IOException{
		//领取明细
		handler.sendMessage(handler.obtainMessage(1961,usersManage.lq_detail(data)));
	}
	public void pocket_money(String[] data,Handler handler)throws IOException{
		//零用钱
		handler.sendMessage(handler.obtainMessage(1961,usersManage.pocket_money(data)));
	}
	public void toLogin(String[] data,Handler handler)throws IOException{
		//用户登录
		String getdate = usersManage.toLogin(data);
		LogDetect.send(LogDetect.DataType.specialType, "hot_topic_list----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(1962,getdate));
	}
	/**
	 * search_info_by_phone and flLogin have identical bodies apart from the manager method; both
	 * log and post 1960.
	 */
	public void search_info_by_phone(String[] data,Handler handler)throws IOException, JSONException{
		//登录查看信息
		LogDetect.send(LogDetect.DataType.specialType, "params----01196-------:getdate:", data);
		ArrayList<Bean_01196> getdate = usersManage.search_info_by_phone(data);
		LogDetect.send(LogDetect.DataType.specialType, "登录----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(1960,getdate));
	}
	public void flLogin(String[] data,Handler handler)throws IOException, JSONException{
		//登录查看信息
		LogDetect.send(LogDetect.DataType.specialType, "params----01196-------:getdate:", data);
		ArrayList<Bean_01196> getdate = usersManage.flLogin(data);
		LogDetect.send(LogDetect.DataType.specialType, "登录----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(1960,getdate));
	}
	/**
	 * 1963 is posted only here, and the string result is logged first.
	 */
	public void is_new_chat(String[] data,Handler handler)throws IOException{
		//是否有新聊天
		String getdate = usersManage.is_new_chat(data);
		LogDetect.send(LogDetect.DataType.specialType, "is_new_chat_01196:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(1963,getdate));
	}
	/**
	 * 1967, 1965, 1968 and 1969 are each used by one method; 1964 and 1966 are not posted anywhere
	 * in this class.
	 */
	public void update_card(String[] data,Handler handler)throws IOException{
		//换卡
		handler.sendMessage(handler.obtainMessage(1967,usersManage.update_card(data)));
	}
	public void modpwd(String[] data,Handler handler)throws IOException{
		//修改支付密码
		handler.sendMessage(handler.obtainMessage(1965,usersManage.modpwd(data)));
	}
	public void is_have_pwd(String[] data,Handler handler)throws IOException{
		//是否有支付密码
		handler.sendMessage(handler.obtainMessage(1968,usersManage.is_have_pwd(data)));
	}
	public void set_huxin_pwd(String[] data,Handler handler)throws IOException{
		//设置支付密码
		handler.sendMessage(handler.obtainMessage(1969,usersManage.set_huxin_pwd(data)));
	}
	/**
	 * The two red-packet detail queries differ only in the manager method they call and in their
	 * codes, 19610 here and 19611 below, which lets one receiver serve both.
	 */
	public void red_bags_search(String[] data,Handler handler)throws IOException, JSONException{
		//红包明细
		LogDetect.send(LogDetect.DataType.specialType, "params----01196-------:getdate:", data);
		ArrayList<Bean_01196> getdate = usersManage.red_bags_search(data);
		LogDetect.send(LogDetect.DataType.specialType, "红包明细信息----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(19610,getdate));
	}
	public void red_bags_search1(String[] data,Handler handler)throws IOException, JSONException{
		//红包明细
		LogDetect.send(LogDetect.DataType.specialType, "params----01196-------:getdate:", data);
		ArrayList<Bean_01196> getdate = usersManage.red_bags_search1(data);
		LogDetect.send(LogDetect.DataType.specialType, "红包明细信息----01196-------:getdate:", getdate);
		handler.sendMessage(handler.obtainMessage(19611,getdate));
	}
	/**
	 * Posts 216, the same code UsersManageInOut_01168.quitGroupChat uses, and declares no checked
	 * exception.
	 */
	public void quitGroupChat(String[] temp, Handler handler) {
		handler.sendMessage(handler.obtainMessage(216,usersManage.quitGroupChat(temp)));
	}
}
