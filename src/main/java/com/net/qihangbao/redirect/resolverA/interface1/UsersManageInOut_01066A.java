/*
 * Passes each request array straight to one UsersManage_01066A and posts whatever it returns to
 * the caller's Handler as a Message. Each method uses a fixed what code so the receiver can tell
 * which reply arrived. The manager call runs on the caller's thread before anything is queued, so
 * the Handler's thread only ever sees finished results. Code 201 is shared by seven of the
 * methods, so a receiver that gets 201 cannot tell those replies apart by code alone.
 */
package com.net.qihangbao.redirect.resolverA.interface1;

import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01066A;

public class UsersManageInOut_01066A {
	private LogDetect logDbg;
	/**
	 * Created once in the constructor and reused by every method, so all requests from one
	 * instance go through the same manager.
	 */
	UsersManage_01066A usersManage = null;
	public UsersManageInOut_01066A(){
		usersManage = new UsersManage_01066A();
	}
	
	/**
	 * The result is computed before handler is used, so a null handler throws only after the
	 * request has run, and an exception from the manager leaves nothing posted.
	 */
	public void shouye_nearby(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.shouye_nearby(actions)));
	}
	public void sayday_nearby(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.sayday_nearby(actions)));
	}
	public void comment_notify(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.comment_notify(actions)));
	}
	public void commentnotify_del(String[] actions,Handler handler){
		String jsonString=usersManage.commentnotify_del(actions);
		// the message code depends on the third parameter
		if(actions[2].equals("1")){
			handler.sendMessage(handler.obtainMessage(1000, jsonString));
		}else{
			handler.sendMessage(handler.obtainMessage(1001, jsonString));
		}
	}
	public void sayday_nowtime(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.sayday_nowtime(actions)));
	}
	public void sayday_others(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.sayday_others(actions)));
	}
	public void sayday_attent(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.sayday_attent(actions)));
	}
	public void sayday_comment(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(201,usersManage.sayday_comment(actions)));
	}
	public void findDiscoverMenuList(String[] actions,Handler handler){
		// 100 is posted only here; say_day_comment uses 200, say_day_add 202, and 211 to 215 each
		// belong to one method.
		handler.sendMessage(handler.obtainMessage(100,usersManage.findDiscoverMenuList(actions)));
	}
	public void say_day_add(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(202,usersManage.say_day_add(actions)));
	}

	public void say_day_comment(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(200,usersManage.say_day_comment(actions)));
	}
	public void sayday_self(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(211,usersManage.sayday_self(actions)));
	}
	public void say_day_del(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(212,usersManage.say_day_del(actions)));
	}
	
	public void comment_del(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(213,usersManage.comment_del(actions)));
	}
	public void sayday_other(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(214,usersManage.sayday_other(actions)));
	}
	public void latestsay(String[] actions,Handler handler){
		handler.sendMessage(handler.obtainMessage(215,usersManage.latestsay(actions)));
	}
}
