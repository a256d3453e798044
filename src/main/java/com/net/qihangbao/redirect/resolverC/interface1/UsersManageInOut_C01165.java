/*
 * Forwards group and profile requests to UsersManage_C01165 and posts each result to the caller's
 * Handler under its own what code: 200 profile update, 201 group list, 218 inactive members, 208
 * verification list, 209 accept, 210 reject. Each manager call runs on the calling thread before
 * the message is sent, so the Handler side only receives finished results. The two list queries
 * are also logged before they are posted.
 */
package com.net.qihangbao.redirect.resolverC.interface1;

import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverC.core.UsersManage_C01165;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 此类的存在是为了与安卓直接交换数据，所以数据交换方式为线程队列通信
 */

public class UsersManageInOut_C01165 {
    UsersManage_C01165 usersManage = null;
    private LogDetect logDbg;
    // 构造函数,定义实例变量
    public UsersManageInOut_C01165()
    {
        // One manager instance is made per wrapper and reused by every call.
        usersManage = new UsersManage_C01165();
    }
    // 用户修个人信息
    public void personalInformation(String[] userPara, Handler handler) throws IOException
    {
        // Every method declares IOException and catches nothing, so the caller must handle it; if
        // the manager call throws, no message is posted.
        handler.sendMessage(handler.obtainMessage(200, usersManage.personalInformation(userPara)));
    }
    // 获取群聊列表
    public void savedGroupChat(String[] userPara, Handler handler) throws IOException
    {
        ArrayList<Member_A01165> feiMiaoJiaoYiJiLvs = usersManage.savedGroupChat(userPara);
        LogDetect.send(LogDetect.DataType.specialType, "群聊列表查询--getdate数量:", feiMiaoJiaoYiJiLvs);
        // The list is posted as-is under code 201; the receiver casts obj back to
        // ArrayList<Member_A01165>.
        handler.sendMessage(handler.obtainMessage(201, feiMiaoJiaoYiJiLvs));
    }
    // 不活跃群聊成员
    public void group_of_active(String[] userPara, Handler handler) throws IOException
    {
        ArrayList<User> feiMiaoJiaoYiJiLvs = usersManage.group_of_active(userPara);
        LogDetect.send(LogDetect.DataType.specialType, "不活跃成员列表查询--getdate:", feiMiaoJiaoYiJiLvs);
        // Code 218 carries a list of User, not Member_A01165, so the receiver's cast has to match.
        handler.sendMessage(handler.obtainMessage(218, feiMiaoJiaoYiJiLvs));
    }
    //群认证列表
    public void groupRzList(String[] userPara, Handler handler) throws IOException
    {
        // The result object is posted untouched, so its type is whatever groupRzList returns.
        handler.sendMessage(handler.obtainMessage(208, usersManage.groupRzList(userPara)));
    }
    //同意入群
    public void agreeToGroup(String[] userPara, Handler handler) throws IOException
    {
        handler.sendMessage(handler.obtainMessage(209, usersManage.agreeToGroup(userPara)));
    }
    //拒绝入群
    public void deleteGrouptemp(String[] userPara, Handler handler) throws IOException
    {
        handler.sendMessage(handler.obtainMessage(210, usersManage.deleteGrouptemp(userPara)));
    }

}
