/*
 * Dispatches one UsersManageInOut_01196 call, chosen by a state string, when the public runnable
 * field is run. The constructor only stores state, params and handler for run() to read later.
 * There is no try around the whole switch: each case that calls a method declaring checked
 * exceptions catches them itself, prints them and breaks. Two state keys lead to the same method,
 * and one case also logs params after its call returns.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.os.Handler;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.interface1.UsersManageInOut_01196;

import java.io.IOException;

import org.json.JSONException;

public class UserThread_01196 {
    /**
     * Owned by this object and reused across repeated run() invocations.
     */
    private UsersManageInOut_01196 usersManageInOut=new UsersManageInOut_01196();
    private String state;
    private String[] params;
    private Handler handler;
    public UserThread_01196(String state, String[] params, Handler handler){
        this.state=state;
        this.params=params;
        this.handler=handler;
    }
    // Runs the request named by state, passing params and the result handler
    public Runnable runnable=new Runnable() {
        @Override
        public void run() {

            // A null state throws NullPointerException here, and it is not caught because no try
            // encloses the switch.
            switch (state) {

                // The try in each case wraps only its own call, so an IOException prints and falls
                // through to that case's break.
                case "fachu_hongbao":
                    try {
                        usersManageInOut.fachu_hongbao(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "shoudao_hongbao":
                    try {
                        usersManageInOut.shoudao_hongbao(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "lq_detail":
                    try {
                        usersManageInOut.lq_detail(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "tixian_money":
                    try {
                        usersManageInOut.tixian_money(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "quitGroupChat":
                    // No try is needed here, which by Java's checked-exception rules means
                    // quitGroupChat declares none; any unchecked exception it throws leaves run().
                    usersManageInOut.quitGroupChat(params, handler);
                    break;

                // This case and red_bags_search1 also catch JSONException, since those calls
                // declare it alongside IOException.
                case "red_bags_search":
                    try {
                        usersManageInOut.red_bags_search(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "red_bags_search1":
                    try {
                        usersManageInOut.red_bags_search1(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "set_huxin_pwd":
                    try {
                        usersManageInOut.set_huxin_pwd(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "is_have_pwd":
                    try {
                        usersManageInOut.is_have_pwd(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "update_card":
                    try {
                        usersManageInOut.update_card(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "modpwd":
                    try {
                        usersManageInOut.modpwd(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "toLogin":
                    try {
                        // "toLogin" and the later "chat_news" both call search_info_by_phone with
                        // the same arguments. The state is not passed on, so the called method
                        // cannot tell which key selected it.
                        usersManageInOut.search_info_by_phone(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "flLogin":
                    try {
                        usersManageInOut.flLogin(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "chat_news":
                    try {
                        usersManageInOut.search_info_by_phone(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "is_new_chat":
                    try {
                        usersManageInOut.is_new_chat(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "wo":
                    try {
                        usersManageInOut.wo(params,handler);
                        // Runs only after wo returns normally. If wo throws IOException, control
                        // jumps to the catch and this log of the fixed label with the params array
                        // is skipped.
                        LogDetect.send("我的_params_196",params);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "pocket_money":
                    try {
                        usersManageInOut.pocket_money(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case "hot_topic_list":
                    try {
                        usersManageInOut.hot_topic_list(params,handler);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // An unmatched state does nothing.
                default:
                    break;
            }

        }
    };
}
