/*
 * Runs one user-management call on whatever thread executes the public runnable field, choosing
 * the call by the state string given to the constructor. The constructor only stores state, params
 * and handler, and no call starts until run() is invoked. run() switches on state and calls the
 * UsersManageInOut_01168 method of the same name with the params array and handler. An IOException
 * from any case is printed and ends run(). An unmatched state does nothing. This class never uses
 * the handler itself, so any reply on it comes from the called method.
 */
package com.net.qihangbao.redirect.resolverA.interface3;

import android.os.Handler;

import com.net.qihangbao.redirect.resolverA.interface1.UsersManageInOut_01168;

import java.io.IOException;

import org.json.JSONException;

public class UserThread_01168 {
    /**
     * Each UserThread_01168 creates its own instance when the object is built, and every
     * invocation of run() on this object reuses it.
     */
    private UsersManageInOut_01168 usersManageInOut=new UsersManageInOut_01168();
    /**
     * Compared by exact, case-sensitive string match in run(), so "Register" or a trailing space
     * falls to the default branch; a null value makes the string switch throw NullPointerException
     * before any case is tried.
     */
    private String state;
    /**
     * Handed on as the same array reference. The dispatch never reads its length or elements, so
     * any checks on count or content belong to the called method.
     */
    private String[] params;
    /**
     * Only forwarded; when a state is unmatched or an IOException is caught here, nothing from
     * this class reaches the handler.
     */
    private Handler handler;
    /**
     * Only stores its arguments; the anonymous runnable reads these fields through the enclosing
     * instance each time run() executes, so it sees their current values rather than copies taken
     * at construction.
     */
    public UserThread_01168(String state, String[] params, Handler handler){
        this.state=state;
        this.params=params;
        this.handler=handler;
    }
    // Runs the request named by state, passing params and the result handler
    public Runnable runnable=new Runnable() {
        // run() may be invoked more than once, and each invocation repeats the full dispatch and
        // the called request.
        @Override
        public void run() {

            // A single try covers every case, so an IOException from any dispatched method skips
            // the rest of run(). Unchecked exceptions are not caught and leave run().
            try {
                // A string switch matches by hashCode and then equals, so only an exact key
                // reaches a case. For example, state "modCity" calls modCity(params, handler) and
                // then breaks out.
                switch (state) {
                    case "register":
                        usersManageInOut.register(params, handler);
                        break;
                    case "personalInformation":
                        usersManageInOut.personalInformation(params, handler);
                        break;
                    case "modNickname":
                        usersManageInOut.modNickname(params, handler);
                        break;
                    case "modSignature":
                        usersManageInOut.modSignature(params, handler);
                        break;
                    case "modCity":
                        usersManageInOut.modCity(params, handler);
                        break;
                    case "modHuxinID":
                        usersManageInOut.modHuxinID(params, handler);
                        break;
                    case "modMailbox":
                        usersManageInOut.modMailbox(params, handler);
                        break;
                    case "modPhoto":
                        usersManageInOut.modPhoto(params, handler);
                        break;
                    case "modUserPhoto":
                        usersManageInOut.modUserPhoto(params, handler);
                        break;
                    case "friendList":
                        usersManageInOut.friendList(params, handler);
                        break;
                    case "friendListFourLevel":
                        usersManageInOut.friendListFourLevel(params, handler);
                        break;

                    case "myLeader":
                        usersManageInOut.myLeader(params, handler);
                        break;

                    case "myTeamList":
                        usersManageInOut.myTeamList(params, handler);
                        break;
                    case "newFriend":
                        usersManageInOut.newFriend(params, handler);
                        break;
                    case "deleteAddFriend":
                        usersManageInOut.deleteAddFriend(params, handler);
                        break;
                    case "modSex":
                        usersManageInOut.modSex(params, handler);
                        break;
                    case "other_info":
                        usersManageInOut.other_info(params, handler);
                        break;
                    case "reviseRemarks":
                        usersManageInOut.reviseRemarks(params, handler);
                        break;
                    case "addFriend":
                        usersManageInOut.addFriend(params, handler);
                        break;
                    case "agreeAddFriend":
                        usersManageInOut.agreeAddFriend(params, handler);
                        break;
                    case "searchFriends":
                        usersManageInOut.searchFriends(params, handler);
                        break;
                    // "searchFriendss" is a separate key from "searchFriends"; one extra letter
                    // selects a different method.
                    case "searchFriendss":
                        usersManageInOut.searchFriendss(params, handler);
                        break;
                    case "showGroupMembers":
                        usersManageInOut.showGroupMembers(params, handler);
                        break;
                    // "showGroupMembers1" and "showGroupMembers" are distinct keys dispatching to
                    // distinct methods.
                    case "showGroupMembers1":
                        usersManageInOut.showGroupMembers1(params, handler);
                        break;
                    case "modGroupName":
                        usersManageInOut.modGroupName(params, handler);
                        break;
                    case "modGroupPersonalInfo":
                        usersManageInOut.modGroupPersonalInfo(params, handler);
                        break;
                    case "createGroupChat":
                        usersManageInOut.createGroupChat(params, handler);
                        break;
                    case "addGroupMember":
                        usersManageInOut.addGroupMember(params, handler);
                        break;
                    case "setSaveGroup":
                        usersManageInOut.setSaveGroup(params, handler);
                        break;
                    case "addShowMembers":
                        usersManageInOut.addShowMembers(params, handler);
                        break;
                    case "addShowMembersFourLevel":
                        usersManageInOut.addShowMembersFourLevel(params, handler);
                        break;
                    case "quitGroupChat":
                        usersManageInOut.quitGroupChat(params, handler);
                        break;
                    case "groupManagement":
                        usersManageInOut.groupManagement(params, handler);
                        break;
                    case "adminList":
                        usersManageInOut.adminList(params, handler);
                        break;
                    case "complaintList":
                        usersManageInOut.complaintList(params, handler);
                        break;
                    case "searchAddFriend":
                        usersManageInOut.searchAddFriend(params, handler);
                        break;
                    // Like the searchFriends pair, the extra "s" here routes to searchAddFriendss
                    // rather than searchAddFriend.
                    case "searchAddFriendss":
                        usersManageInOut.searchAddFriendss(params, handler);
                        break;
                    case "matchContact":
                        usersManageInOut.matchContact(params, handler);
                        break;
                    case "complaint":
                        usersManageInOut.complaint(params, handler);
                        break;
                    case "inform":
                        usersManageInOut.inform(params, handler);
                        break;
                    case "deleteManagement":
                        usersManageInOut.deleteManagement(params, handler);
                        break;
                    case "complaintsBox":
                        usersManageInOut.complaintsBox(params, handler);
                        break;
                    case "addManagement":
                        usersManageInOut.addManagement(params, handler);
                        break;
                    case "deleteShowMembers":
                        usersManageInOut.deleteShowMembers(params, handler);
                        break;
                    case "deleteGroupMember":
                        usersManageInOut.deleteGroupMember(params, handler);
                        break;
                    // Separate from "addShowMembers"; the suffix selects addShowMembers_user.
                    case "addShowMembers_user":
                        usersManageInOut.addShowMembers_user(params, handler);
                        break;
                    case "modGroupNotice":
                        usersManageInOut.modGroupNotice(params, handler);
                        break;
                    case "signOutGroup":
                        usersManageInOut.signOutGroup(params, handler);
                        break;
                    case "group_of_announcement":
                        usersManageInOut.group_of_announcement(params, handler);
                        break;
                    case "renzheng":
                        usersManageInOut.renzheng(params, handler);
                        break;

                    case "group_member_search":
                        usersManageInOut.group_member_search(params, handler);
                        break;
                    case "friendList_search":
                        usersManageInOut.friendList_search(params, handler);
                        break;
                    case "group_ids_mod":
                        usersManageInOut.group_ids_mod(params, handler);
                        break;
                    case "wx_login":
                        // wx_login needs its own try because it can throw JSONException, which the
                        // outer catch does not handle. Catching IOException here as well means
                        // this case never reaches the outer catch; either failure is printed and
                        // the case still ends at break.
                        try {
                        usersManageInOut.wx_login(params, handler);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "wxBindinPhone":
                        usersManageInOut.wxBindinPhone(params, handler);
                        break;
                    case "setPayPwd":
                        usersManageInOut.setPayPwd(params, handler);
                        break;
                    case "yue":
                        usersManageInOut.yue(params, handler);
                        break;
                    case "outRedBag":
                        usersManageInOut.outRedBag(params, handler);
                        break;
                    case "inRedBag":
                        usersManageInOut.inRedBag(params, handler);
                        break;
                    case "searchGotRed":
                        usersManageInOut.searchGotRed(params, handler);
                        break;
                    // "searchGotReds" and "searchGotRed" are distinct keys calling distinct
                    // methods.
                    case "searchGotReds":
                        usersManageInOut.searchGotReds(params, handler);
                        break;
                    case "transferGroupOwner":
                        usersManageInOut.transferGroupOwner(params, handler);
                        break;
                    case "forgetPassword":
                        usersManageInOut.forgetPassword(params, handler);
                        break;
                    case "setTimes":
                        usersManageInOut.setTimes(params, handler);
                        break;
                    case "inTransferMoney":
                        usersManageInOut.inTransferMoney(params, handler);
                        break;
                    case "searchTimes":
                        usersManageInOut.searchTimes(params, handler);
                        break;
                    case "outTransferMoney":
                        usersManageInOut.outTransferMoney(params, handler);
                        break;
                    case "outTransferoutlist":
                        usersManageInOut.outTransferoutlist(params, handler);
                        break;
                    case "search_message":
                        usersManageInOut.search_message(params, handler);
                        break;

                    case "searchGroupChat":
                        usersManageInOut.searchGroupChat(params,handler);
                        break;
                    case "search_startImg":
                        usersManageInOut.search_startImg(params,handler);
                        break;
                    case "search_invite":
                        usersManageInOut.search_invite(params,handler);
                        break;
                    case "guanfang":
                        usersManageInOut.guanfang(params,handler);
                        break;

                    case "addGrouptemp":
                        usersManageInOut.addGrouptemp(params,handler);
                        break;
                    // An unmatched state ends run() without any call.
                    default:
                        break;
                }
            } catch (IOException e) {
                // Only the stack trace is printed, so the caller of run() returns normally.
                e.printStackTrace();
            }

        }
    };
}
