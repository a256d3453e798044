/*
 * Runs one call on a UsersManageInOut_C01165 instance, chosen by the state string, and passes it
 * the params and Handler given to the constructor. The caller builds the object and then runs the
 * runnable field, on a thread or elsewhere.
 */
package com.net.qihangbao.redirect.resolverC.interface3;

import android.os.Handler;

import com.net.qihangbao.redirect.resolverC.interface1.UsersManageInOut_C01165;

import java.io.IOException;

public class UserThread_C01165 {
    private UsersManageInOut_C01165 usersManageInOut = new UsersManageInOut_C01165();
    private String[] params;
    private String state;
    private Handler handler;

    public UserThread_C01165(String state, String[] params, Handler handler) {
        this.state = state;
        this.params = params;
        this.handler = handler;
    }

    /**
     * Reads state, params and handler only when run() executes, so they must be set by the
     * constructor first. Each run makes at most one call.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A switch on a String calls hashCode, so a null state throws
                // NullPointerException. A state that matches no case does nothing.
                switch (state) {
                    case "personalInformation":
                        usersManageInOut.personalInformation(params, handler);
                        break;
                    case "savedGroupChat":
                        usersManageInOut.savedGroupChat(params, handler);
                        break;
                    case "group_of_active":
                        usersManageInOut.group_of_active(params, handler);
                        break;
                    case "groupRzList":
                        usersManageInOut.groupRzList(params, handler);
                        break;
                    case "agreeToGroup":
                        usersManageInOut.agreeToGroup(params, handler);
                        break;
                    case "deleteGrouptemp":
                        usersManageInOut.deleteGrouptemp(params, handler);
                        break;
                }
            } catch (IOException e) {
                // The IOException is only printed. This class sends nothing to the handler when a
                // call fails.
                e.printStackTrace();
            }

        }
    };
}
