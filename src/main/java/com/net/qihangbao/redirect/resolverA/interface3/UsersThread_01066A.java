/*
 * Runs one request about posts and comments, selected by a string key. The constructor stores the
 * key, the parameter array and a Handler, and the public runnable, when run, hands params and
 * handler to the like-named method of this object's own UsersManageInOut_01066A instance. No work
 * starts until the runnable is run.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.os.Handler;

import com.net.qihangbao.redirect.resolverA.interface1.UsersManageInOut_01066A;

/**
 * 说说动态业务多线程类
 */
public class UsersThread_01066A {
    private String state;
    private String[] params;
    private Handler handler;
    private UsersManageInOut_01066A usersManageInOut = new UsersManageInOut_01066A();

    public UsersThread_01066A(String state, String[] params, Handler handler) {
        this.state = state;
        this.params = params;
        this.handler = handler;
    }

    /**
     * There is no try block, so the called methods declare no checked exceptions. An unchecked
     * exception thrown by them escapes run.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A null state throws NullPointerException at this switch. Labels must match the
            // caller's string exactly; for example, "sayday_self" and "sayday_others" are distinct
            // keys.
            switch (state) {
                case "say_day_add": // 发表说说
                    usersManageInOut.say_day_add(params, handler);
                    break;
                case "say_day_del": // 删除说说
                    usersManageInOut.say_day_del(params, handler);
                    break;
                case "say_day_comment":// 添加评论
                    usersManageInOut.say_day_comment(params, handler);
                    break;
                case "sayday_nearby": // 附近说说
                    usersManageInOut.sayday_nearby(params, handler);
                    break;
                case "findDiscoverMenuList": // 发现菜单列表
                    usersManageInOut.findDiscoverMenuList(params, handler);
                    break;
                case "shouye_nearby": // 附近说说首页
                    usersManageInOut.shouye_nearby(params, handler);
                    break;
                case "sayday_nowtime":// 个人说说(今日)
                    usersManageInOut.sayday_nowtime(params, handler);
                    break;
                case "sayday_self": // 个人说说(全部)
                    usersManageInOut.sayday_self(params, handler);
                    break;
                case "latestsay": // 好友朋友圈所有动态
                    usersManageInOut.latestsay(params, handler);
                    break;
                case "sayday_attent":// 好友说说(关注)
                    usersManageInOut.sayday_attent(params, handler);
                    break;
                case "sayday_other":// 他人说说
                    usersManageInOut.sayday_other(params, handler);
                    break;
                case "comment_notify":  // 评论消息
                    usersManageInOut.comment_notify(params, handler);
                    break;
                case "commentnotify_del":// 评论消息删除
                    usersManageInOut.commentnotify_del(params, handler);
                    break;
                case "sayday_comment": // 说说详情
                    usersManageInOut.sayday_comment(params, handler);
                    break;
                case "comment_del":// 评论删除
                    usersManageInOut.comment_del(params, handler);
                    break;
                case "sayday_others": // 他人说说列表
                    usersManageInOut.sayday_others(params, handler);
                    break;
                // An unrecognised key is ignored silently: no method is called and nothing reaches
                // the handler.
                default:
                    break;
            }
        }
    };
}
