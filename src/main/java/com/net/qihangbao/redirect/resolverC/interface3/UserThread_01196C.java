/*
 * Bundles a request name, its parameters and a Handler, and exposes a Runnable that passes the
 * parameters and Handler to the matching UsersManageInOut_01196C call.
 */
package com.net.qihangbao.redirect.resolverC.interface3;

import android.os.Handler;

import com.net.qihangbao.redirect.resolverC.interface1.UsersManageInOut_01196C;

/**
 * @Title: UserThread_01196C.java
 * @Package com.net.qihangbao.redirect.resolverC.interface3
 */

public class UserThread_01196C {
	private UsersManageInOut_01196C usersManageInOut = new UsersManageInOut_01196C();
	private String state;
	private String[] params;
	private Handler handler;

	/**
	 * Dispatches on state: "hotwenti", "wenti_type" and "anquan" each call the method of the same
	 * name; any other value does nothing, and a null state throws NullPointerException from the
	 * String switch.
	 */
	public Runnable runnable = new Runnable(){    
        @Override    
        public void run() {     	        	
        	switch(state){
        	case "hotwenti":
        		usersManageInOut.hotwenti(params, handler);
        		break;      
        	case "wenti_type":
        		usersManageInOut.wenti_type(params, handler);
        		break;
        	case "anquan":
        		usersManageInOut.anquan(params, handler);
        		break;
        	}       
        }    
	};

	public UserThread_01196C(String state, String[] params, Handler handler) {
		this.state = state;
		this.params = params;
		this.handler = handler;
	}
}
