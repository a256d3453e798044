/*
 * Calls the "say_day" endpoints for posts, likes, comments and notifications. Each method posts
 * the caller's parameter array through OkHttp.requestPostBySyn, and the a and b query values
 * choose the action. Search actions hand the response string to a HelpManager_01066A parser that
 * builds a Page. Add, modify and delete actions, plus latestsay, return the raw response so the
 * caller can read its status. Each instance builds its own OkHttp and HelpManager_01066A in the
 * constructor.
 */
package com.net.qihangbao.redirect.resolverA.core;

import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.redirect.resolverA.getset.Page;
import com.net.qihangbao.redirect.resolverA.interface4.HelpManager_01066A;

/**
 * 用户模块
 */
public class UsersManage_01066A {

	/**
	 * Package-private collaborators that every request method uses; they are set once in the
	 * constructor.
	 */
	HelpManager_01066A helpmanager=null;
	OkHttp okhttp=null;



	public UsersManage_01066A(){
		if(okhttp==null){
			okhttp=new OkHttp();
		}
		if(helpmanager==null){
			helpmanager=new HelpManager_01066A();
		}

	}

	//接口说明	查询附近的人的闲置动态
	public Page shouye_nearby(String[]param){

		// The a value A-user-search marks a query, and the response is parsed by dongtai into a
		// Page.
		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=shouye_nearby",param);
		return helpmanager.dongtai( resultdata);
	}

	//接口说明	查询所有闲置动态
	public Page sayday_nearby(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_nearby",param);
		return helpmanager.dongtai( resultdata);
	}

	//接口说明	显示当前会员 朋友圈消息通知
	public Page comment_notify(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=comment_notify",param);
		// Notifications use the comment_notify parser, not the post parser, because the endpoint
		// returns a different record shape.
		return helpmanager.comment_notify( resultdata);
	}

	//接口说明	删除朋友圈消息通知
	public String commentnotify_del(String[]param){

		// The a value A-user-mod covers both updates and deletions; the unparsed response goes
		// back to the caller.
		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-mod&b=commentnotify_del",param);
		return resultdata;
	}

	//接口说明	查询对应朋友圈评论数据
	public Page sayday_comment(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_comment",param);
		// Comment lists use helpmanager.comment.
		return helpmanager.comment( resultdata);
	}


	public Page findDiscoverMenuList(String[]param) {

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=findDiscoverMenuList",param);
		// This menu query reuses the comment parser, so its response is read with the same shape
		// as sayday_comment.
		return helpmanager.comment( resultdata);

	}


	//接口说明	显示当前最新的几个动态数据供会员选择查询动态
	public Page sayday_nowtime(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_nowtime",param);
		// Uses dongtai1 rather than dongtai; sayday_others does the same, while the other post
		// queries use dongtai.
		return helpmanager.dongtai1( resultdata);
	}

	//接口说明	查询某会员闲置的动态数据
	public Page sayday_others(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_others",param);
		return helpmanager.dongtai1( resultdata);
	}

	//接口说明	查询自己关注会员的闲置动态
	public Page sayday_attent(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_attent",param);
		return helpmanager.dongtai( resultdata);
	}


	//接口说明	添加闲置动态说说
	public String say_day_add(String[]param){

		// The a value A-user-add creates records; this and say_day_comment return the raw
		// response.
		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-add&b=say_day_add",param);
		return resultdata;
	}

	//接口说明	朋友圈点赞
	public String say_day_zan(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-mod&b=say_day_zan",param);
		return resultdata;
	}

	//接口说明	朋友圈评论与回复
	public String say_day_comment(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-add&b=say_day_comment",param);
		return resultdata;
	}

	//接口说明	自己动态
	public Page sayday_self(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_self",param);
		return helpmanager.dongtai( resultdata);
	}

	//接口说明	删除闲置动态
	public String say_day_del(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-mod&b=say_day_del",param);
		return resultdata;
	}

	//接口说明	删除评论回复
	public String comment_del(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-mod&b=comment_del",param);
		return resultdata;
	}

	//接口说明	查询他人闲置动态
	public Page sayday_other(String[]param){

		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=sayday_other",param);
		// Differs from sayday_others only in the b value and parser: this one uses dongtai, that
		// one dongtai1.
		return helpmanager.dongtai( resultdata);
	}

	//接口说明	获取最新的说说一条
	public String latestsay(String[]param){

		// Although it is a search action, the result is returned unparsed rather than wrapped in a
		// Page.
		String resultdata=okhttp.requestPostBySyn("say_day?a=A-user-search&b=latestsay",param);
		return resultdata;
	}
}
