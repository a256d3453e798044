/*
 * Dispatches one of four UsersManageInOut_01168 searches, chosen by a state string, when the
 * public runnable field runs. Two of the four calls also receive the Context given to the
 * constructor.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.content.Context;
import android.os.Handler;

import com.net.qihangbao.redirect.resolverA.interface1.UsersManageInOut_01168;

import java.io.IOException;

public class UserThread_01202 {
    /**
     * A separate instance of the same class that UserThread_01168 uses, created per object.
     */
    private UsersManageInOut_01168 usersManageInOut=new UsersManageInOut_01168();
    private String state;
    private String[] params;
    private Handler handler;
    /**
     * Held for this object's lifetime. It is passed to searchContactStr and searchContactList
     * only.
     */
    private Context mContext;
    public UserThread_01202(String state, String[] params, Handler handler, Context context){
        this.state=state;
        this.params=params;
        this.handler=handler;
        this.mContext=context;
    }
    // Runs the request named by state, passing params and the result handler
    public Runnable runnable=new Runnable() {
        @Override
        public void run() {

            try {
                switch (state) {
                    case "searchContactStr":
                        usersManageInOut.searchContactStr(params,handler,mContext);
                        break;
                    case "searchContactList":
                        usersManageInOut.searchContactList(params,handler,mContext);
                        break;
                    case "searchQRcode":
                        // This call and searchGroupQR get no Context, only params and handler.
                        usersManageInOut.searchQRcode(params,handler);
                        break;
                    case "searchGroupQR":
                        usersManageInOut.searchGroupQR(params,handler);
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                // A printed IOException ends run(); this class sends nothing to the handler.
                e.printStackTrace();
            }

        }
    };
}
