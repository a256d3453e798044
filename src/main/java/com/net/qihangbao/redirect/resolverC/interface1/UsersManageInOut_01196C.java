/*
 * Runs three help-center queries through UsersManage_01196C and posts each result to the caller's
 * Handler, tagging them with what codes 200, 201 and 202. Each query runs on the calling thread
 * before the message is posted, and the message object is whatever the manager returns.
 */
package com.net.qihangbao.redirect.resolverC.interface1;

import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverC.core.UsersManage_01196C;

public class UsersManageInOut_01196C
{
	private LogDetect logDbg;
	UsersManage_01196C usersManage = null;

	/**
	 * 帮助处理中心
	 */
	public UsersManageInOut_01196C()
	{
		usersManage = new UsersManage_01196C();
		LogDetect.send(LogDetect.DataType.specialType,"wode_Help_01196: ","UsersManageInOut_01196");
	}

	//热门提问
	public void hotwenti(String[] userPara, Handler handler)
	{
		handler.sendMessage(handler.obtainMessage(200, usersManage.hotwenti(userPara)));
	}

	//问题类别
	public void wenti_type(String[] userPara, Handler handler)
	{
		handler.sendMessage(handler.obtainMessage(201, usersManage.wenti_type(userPara)));
	}

	//账号安全
	public void anquan(String[] userPara, Handler handler)
	{
		handler.sendMessage(handler.obtainMessage(202, usersManage.anquan(userPara)));
	}

}
