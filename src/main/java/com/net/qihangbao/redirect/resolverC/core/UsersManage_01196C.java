package com.net.qihangbao.redirect.resolverC.core;

import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverC.getset.Bean_hotwenti_01196;
import com.net.qihangbao.redirect.resolverC.getset.Bean_wentitype_01196;
import com.net.qihangbao.redirect.resolverC.interface4.HelpManager_01196C;

import java.util.ArrayList;

/**
 * 帮助中心与账号安全: synchronous posts (call off the UI thread); the FAQ replies are parsed with
 * HelpManager_01196C, the freeze reply is returned raw.
 */
public class UsersManage_01196C {
	HelpManager_01196C helpmanager = null;
	OkHttp okhttp = null;

	public UsersManage_01196C() {
		okhttp = new OkHttp();
		helpmanager = new HelpManager_01196C();
	}

	//热门问题 {} -> {"list":[{id,question}]}
	public ArrayList<Bean_hotwenti_01196> hotwenti(String[] params) {
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=hotwenti", params);
		LogDetect.send(LogDetect.DataType.specialType, "hotwenti_01196C:json:", out);
		return helpmanager.hotwenti(out);
	}

	//问题类别 {} -> {"list1":[{id,name,photo}]}
	public ArrayList<Bean_wentitype_01196> wenti_type(String[] params) {
		String out = okhttp.requestPostBySyn("xl?p0=A-user-search&p1=wenti_type", params);
		LogDetect.send(LogDetect.DataType.specialType, "wenti_type_01196C:json:", out);
		return helpmanager.wenti_type(out);
	}

	//冻结/解冻账号 {phone, "1" 冻结 / "0" 解冻} -> {"success":"1"}
	public String anquan(String[] params) {
		String out = okhttp.requestPostBySyn("xl?p0=A-user-mod&p1=anquan", params);
		LogDetect.send(LogDetect.DataType.specialType, "anquan_01196C:json:", out);
		return out;
	}
}
