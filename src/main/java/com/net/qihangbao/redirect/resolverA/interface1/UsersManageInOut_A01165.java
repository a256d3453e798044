/*
 * Forwards each request to a UsersManage_A01165 and hands the result to a caller-supplied Handler
 * as a Message instead of returning it. Every method passes the String array through untouched and
 * runs the manager call on the calling thread. It then posts the returned String or list as obj
 * with a fixed what code, and sendMessage only queues that message for the Handler's own thread.
 * Some methods also log the raw result through LogDetect first. If the manager throws IOException,
 * it propagates to the caller and nothing is posted.
 */
package com.net.qihangbao.redirect.resolverA.interface1;

import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;

import java.io.IOException;
import java.util.ArrayList;

public class UsersManageInOut_A01165 {
    private LogDetect logDbg;

    /**
     * Created in the constructor, so every method can use it without a null check. It is
     * package-private and shared by all calls made on one instance.
     */
    UsersManage_A01165 usersManage = null;
    public UsersManageInOut_A01165(){
        /**请在这里new 类，要不然会报空指针**/
        usersManage = new UsersManage_A01165();
    }
    /** 获取验证码*/
    public void forgetPassword(String[] mString, Handler handler) throws IOException{
        // Sent as what 202, a code also used by agreeAddFriend with a String and by groupByQR with
        // a list. The Handler must therefore know which call it made before casting obj.
        String date = usersManage.forgetPassword(mString);
        handler.sendMessage(handler.obtainMessage(202,date));
    }
    /** 完善信息接口*/
    public void personalInformation(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_A01165> date = usersManage.personalInformation(mString);
        // Code 200 carries a list of Member_A01165 here and in his_details, otherInfoByQR and
        // registere, so a Handler on 200 can always cast obj to that list type.
        handler.sendMessage(handler.obtainMessage(200,date));
    }
    /** 昵称 接口*/
    public void modNickname(String[] mString, Handler handler) throws IOException{
        String date = usersManage.modNickname(mString);
        // Code 201 is shared with add_friends and get_checkCode, and each of them carries a
        // String.
        handler.sendMessage(handler.obtainMessage(201,date));
    }
    /**某用户详情*/
    public void his_details(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_A01165> date = usersManage.his_details(mString);
        handler.sendMessage(handler.obtainMessage(200,date));
    }
    /**查询标签*/
    public void searchLabel(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_01168> date = usersManage.searchLabel(mString);
        // searchLabel and inRedBag are the only calls whose obj is a list of Member_01168, under
        // codes 217 and 235.
        handler.sendMessage(handler.obtainMessage(217,date));
    }
    /**二维码加群*/
    public void groupByQR(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_A01165> date = usersManage.groupByQR(mString);
        handler.sendMessage(handler.obtainMessage(202,date));
    }
    /**删除该用户所有标签(群)*/
    public void delAllLabel(String[] mString, Handler handler) throws IOException{
        String date = usersManage.delAllLabel(mString);
        // 221 and 233 are each used by one call only, so a Handler can identify delAllLabel and
        // isGroupgrade results by what alone.
        handler.sendMessage(handler.obtainMessage(221,date));
    }
    /**进群是否等级分是否够*/
    public void isGroupgrade(String[] mString, Handler handler) throws IOException{
        String date = usersManage.isGroupgrade(mString);
        handler.sendMessage(handler.obtainMessage(233,date));
    }
    /**二维码添加好友获取头像和昵称*/
    public void otherInfoByQR(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_A01165> date = usersManage.otherInfoByQR(mString);
        handler.sendMessage(handler.obtainMessage(200,date));
    }
    /**注册*/
    public void registere(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_A01165> date = usersManage.registere(mString);
        // Logging runs before sendMessage and does not change the object the Handler receives.
        LogDetect.send(LogDetect.DataType.specialType,"--注册--getdate:",date);
        handler.sendMessage(handler.obtainMessage(200,date));
    }
    /**添加好友*/
    public void add_friends(String[] mString, Handler handler) throws IOException{
        String date = usersManage.add_friends(mString);
        handler.sendMessage(handler.obtainMessage(201,date));
    }
    /**同意加为好友*/
    public void agreeAddFriend(String[] mString, Handler handler) throws IOException{
        String date = usersManage.agreeAddFriend(mString);
        handler.sendMessage(handler.obtainMessage(202,date));
    }
    /**添加到黑名单*/
    public void addBlackList(String[] mString, Handler handler) throws IOException{
        String date = usersManage.addBlackList(mString);
        LogDetect.send(LogDetect.DataType.specialType,"-添加到黑名单--getdate:",date);
        // 203 and 204 keep adding and removing a blacklist entry apart, so one Handler can serve
        // both calls.
        handler.sendMessage(handler.obtainMessage(203,date));
    }
    /**移除黑名单*/
    public void deleteBlackList(String[] mString, Handler handler) throws IOException{
        String date = usersManage.deleteBlackList(mString);
        LogDetect.send(LogDetect.DataType.specialType,"-移除黑名单--getdate:",date);
        handler.sendMessage(handler.obtainMessage(204,date));
    }
    /**删除好友*/
    public void deleteFriend(String[] mString, Handler handler) throws IOException{
        String date = usersManage.deleteFriend(mString);
        LogDetect.send(LogDetect.DataType.specialType,"--删除好友--getdate:",date);
        // Code 205 is posted both here and by addCollection, each with a String, so the two
        // results cannot be told apart by what alone.
        handler.sendMessage(handler.obtainMessage(205,date));
    }
    /**添加收藏*/
    public void addCollection(String[] mString, Handler handler) throws IOException{
        String date = usersManage.addCollection(mString);
        LogDetect.send(LogDetect.DataType.specialType,"--添加到收藏--getdate:",date);
        handler.sendMessage(handler.obtainMessage(205,date));
    }
    /**获取验证码*/
    public void get_checkCode(String[] mString, Handler handler) throws IOException{
        String date = usersManage.get_checkCode(mString);
        LogDetect.send(LogDetect.DataType.specialType,"---获取验证码--getdate:",date);
        handler.sendMessage(handler.obtainMessage(201,date));
    }
    /**删除收藏*/
    public void deleteCollection(String[] mString, Handler handler) throws IOException{
        String date = usersManage.deleteCollection(mString);
        LogDetect.send(LogDetect.DataType.specialType,"--添加到收藏--getdate:",date);
        // 206 is used by this call only, unlike 205 for addCollection.
        handler.sendMessage(handler.obtainMessage(206,date));
    }
    /**修改头像*/
    public void modUserPhoto(String[] mString, Handler handler) throws IOException{
        String date = usersManage.modUserPhoto(mString);
        LogDetect.send(LogDetect.DataType.specialType,"--添加到收藏--getdate:",date);
        handler.sendMessage(handler.obtainMessage(207,date));
    }
    /**复制群聊*/
    public void copyNewGroup(String[] mString, Handler handler) throws IOException{
        String date = usersManage.copyNewGroup(mString);
        // This uses the two-argument LogDetect.send without a DataType. addGroupByQR, modPayPwd,
        // setPayPwd and delete_Inactive_group_members do the same.
        LogDetect.send("--复制群聊--getdate:",date);
        // Code 207 is shared by modUserPhoto, copyNewGroup and addGroupByQR, all carrying Strings.
        handler.sendMessage(handler.obtainMessage(207,date));
    }
    /**加入群聊(二维码方式)*/
    public void addGroupByQR(String[] mString, Handler handler) throws IOException{
        String date = usersManage.addGroupByQR(mString);
        LogDetect.send("01165--加入群聊--getdate:",date);
        handler.sendMessage(handler.obtainMessage(207,date));
    }
    /**修改群认证模式*/
    public void groupRenZheng(String[] mString, Handler handler) throws IOException{
        String date = usersManage.groupRenZheng(mString);
        LogDetect.send(LogDetect.DataType.specialType,"--修改群认证模式--getdate:",date);
        // 208 and 209 separate the two group-mode changes, each with a String result.
        handler.sendMessage(handler.obtainMessage(208,date));
    }
    /**修改群成员保护模式*/
    public void groupMemberProtect(String[] mString, Handler handler) throws IOException{
        String date = usersManage.groupMemberProtect(mString);
        LogDetect.send(LogDetect.DataType.specialType,"-- 修改群成员保护模式--getdate:",date);
        handler.sendMessage(handler.obtainMessage(209,date));
    }
    /**验证支付密码*/
    public void modPayPwd(String[] mString, Handler handler) throws IOException{
        String date = usersManage.modPayPwd(mString);
        LogDetect.send("01165--验证支付密码--getdate:",date);
        // Codes 210 and 211 separate checking the pay password from setting it, each with a String
        // result.
        handler.sendMessage(handler.obtainMessage(210,date));
    }
    /**设置支付密码*/
    public void setPayPwd(String[] mString, Handler handler) throws IOException{
        String date = usersManage.setPayPwd(mString);
        LogDetect.send("01165--设置支付密码--getdate:",date);
        handler.sendMessage(handler.obtainMessage(211,date));
    }
    /**删除不活跃群成员*/
    public void delete_Inactive_group_members(String[] mString, Handler handler) throws IOException{
        String date = usersManage.delete_Inactive_group_members(mString);
        LogDetect.send("01165--删除不活跃群成员--getdate:",date);
        handler.sendMessage(handler.obtainMessage(223,date));
    }
    /**拆红包*/
    public void inRedBag(String[] mString, Handler handler) throws IOException{
        ArrayList<Member_01168> date = usersManage.inRedBag(mString);
        // inRedBag, search_red_packet and is_invite use 235, 236 and 237 in turn, and only this
        // first one carries a list.
        handler.sendMessage(handler.obtainMessage(235,date));
    }

    /**查询红包*/
    public void search_red_packet(String[] mString, Handler handler) throws IOException{
        String date = usersManage.search_red_packet(mString);
        handler.sendMessage(handler.obtainMessage(236,date));
    }
    /**是否受邀*/
    public void is_invite(String[] mString, Handler handler) throws IOException{
        String date = usersManage.is_invite(mString);
        handler.sendMessage(handler.obtainMessage(237,date));
    }
}
