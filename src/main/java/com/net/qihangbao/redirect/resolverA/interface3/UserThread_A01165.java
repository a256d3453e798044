/*
 * Runs one user-management request chosen by a string key. The constructor stores the key, the
 * parameter array and an Android Handler. When the public runnable field is run, it passes params
 * and handler to the matching method of this object's own UsersManageInOut_A01165 instance. This
 * class posts nothing to the handler itself; it only hands it on. Constructing the object makes no
 * request, and nothing happens until the runnable is run.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.os.Handler;

import com.net.qihangbao.redirect.resolverA.interface1.UsersManageInOut_A01165;

import java.io.IOException;

/**
 * 用户管理业务多线程类
 */
public class UserThread_A01165 {
    /**
     * The key compared against the case labels in run. Matching is exact and case-sensitive, so
     * "registere" must be sent with that exact spelling.
     */
    private String state;
    /**
     * Passed as the same array reference to whichever method is chosen. This class neither reads
     * it nor checks its length.
     */
    private String[] params;
    private Handler handler;
    /**
     * Each thread object creates its own instance, so separate requests share no state through
     * this field.
     */
    private UsersManageInOut_A01165 usersManageInOut = new UsersManageInOut_A01165();

    /**
     * Only stores its arguments. A null state is not caught here and makes the switch in run throw
     * NullPointerException.
     */
    public UserThread_A01165(String state, String[] params, Handler handler) {
        this.state = state;
        this.params = params;
        this.handler = handler;
    }

    /**
     * Built by a field initializer, which runs before the constructor body. It reads state, params
     * and handler only inside run, so it still sees the values the constructor stored. Running the
     * same runnable twice repeats the request.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                switch (state) {
                    case "forgetPassword":// 找回密码
                        usersManageInOut.forgetPassword(params, handler);
                        break;
                    case "get_checkCode": // 验证码
                        usersManageInOut.get_checkCode(params, handler);
                        break;
                    case "registere":  // 用户注册
                        usersManageInOut.registere(params, handler);
                        break;
                    case "personalInformation":  // 个人信息
                        usersManageInOut.personalInformation(params, handler);
                        break;
                    case "otherInfoByQR":// 二维码添加好友
                        usersManageInOut.otherInfoByQR(params, handler);
                        break;
                    case "inRedBag":
                        usersManageInOut.inRedBag(params, handler);
                        break;
                    case "his_details":  // 他人详情
                        usersManageInOut.his_details(params, handler);
                        break;
                    case "add_friends":  // 添加好友
                        usersManageInOut.add_friends(params, handler);
                        break;
                    case "agreeAddFriend": // 同意添加好友
                        usersManageInOut.agreeAddFriend(params, handler);
                        break;
                    case "is_invite":// 是否接受邀请
                        usersManageInOut.is_invite(params, handler);
                        break;
                    case "addCollection":// 添加收藏
                        usersManageInOut.addCollection(params, handler);
                        break;
                    case "deleteCollection":// 删除收藏
                        usersManageInOut.deleteCollection(params, handler);
                        break;
                    case "deleteBlackList":// 删除黑名单
                        usersManageInOut.deleteBlackList(params, handler);
                        break;
                    case "addBlackList":// 添加黑名单
                        usersManageInOut.addBlackList(params, handler);
                        break;
                    case "deleteFriend":// 删除好友
                        usersManageInOut.deleteFriend(params, handler);
                        break;
                    case "modUserPhoto":// 修改头像
                        usersManageInOut.modUserPhoto(params, handler);
                        break;
                    case "modNickname": // 修改昵称
                        usersManageInOut.modNickname(params, handler);
                        break;
                    case "search_red_packet":// 搜索红包
                        usersManageInOut.search_red_packet(params, handler);
                        break;
                    case "groupByQR": // 扫二维码加群 查看群详情
                        usersManageInOut.groupByQR(params, handler);
                        break;
                    // The key keeps its underscore while the called method is named isGroupgrade,
                    // so renaming either side alone breaks the link.
                    case "is_groupgrade": // 判断是否加入该群
                        usersManageInOut.isGroupgrade(params, handler);
                        break;
                    case "copyNewGroup":// 复制一个新的群
                        usersManageInOut.copyNewGroup(params, handler);
                        break;
                    case "delete_Inactive_group_members":// 删除不活跃的群成员
                        usersManageInOut.delete_Inactive_group_members(params, handler);
                        break;
                    case "groupMemberProtect":// 群成员保护
                        usersManageInOut.groupMemberProtect(params, handler);
                        break;
                    case "groupRenZheng":// 群实名认证
                        usersManageInOut.groupRenZheng(params, handler);
                        break;
                    case "addGroupByQR":// 扫二维码加入群
                        usersManageInOut.addGroupByQR(params, handler);
                        break;
                    case "setPayPwd": // 设置支付密码
                        usersManageInOut.setPayPwd(params, handler);
                        break;
                    case "modPayPwd":// 修改支付密码
                        usersManageInOut.modPayPwd(params, handler);
                        break;
                    case "searchLabel":// 搜索标签
                        usersManageInOut.searchLabel(params, handler);
                        break;
                    case "delAllLabel": // 删除标签
                        usersManageInOut.delAllLabel(params, handler);
                        break;

                    // An unknown or misspelled key falls through here and does nothing: no method
                    // is called and the handler is never used.
                    default:
                        break;
                }
            } catch (IOException e) {
                // Only IOException from the called method is caught, and it is just printed, so
                // the handler hears nothing of the failure. Any unchecked exception still escapes
                // run.
                e.printStackTrace();
            }
        }
    };
}
