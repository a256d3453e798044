/*
 * Presenter for a home search screen that forwards queries to a SearchModel and returns the
 * results to a HomeSearch view. Friend lookups by phone or code and searches among the user's own
 * friends hand the model's list straight to the view. A local group-chat search gets a Cursor
 * back, turns each row into a Session and passes the list on. The view is held through a
 * WeakReference; when it has been collected, list results are logged through LogDetect instead of
 * delivered.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.database.Cursor;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.SearchEntity01218;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.uiface.HomeSearch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeSearchPresenter01218<T extends HomeSearch> {

    private WeakReference<T> mContext;
    private SearchModel searchModel;

    /**
     * searchModel is created from the view only when it is non-null; with a null view it stays
     * null, and every request method would then throw a NullPointerException.
     */
    public HomeSearchPresenter01218(T view) {
        mContext = new WeakReference<>(view);
		if(mContext.get() != null)
		{
        	searchModel =  new SearchModelImpl(mContext.get());
		}
    }

    /**
     * 根据手机号或者护信码查找朋友
     *
     * @param phoneOrHuXinCode 手机号或者护信码
     */
    public void requestFriendByPhoneOrHuXin(String phoneOrHuXinCode) {

        // The callback checks the weak reference again, because the view may have been released
        // while the model was loading.
        searchModel.loadFriend(phoneOrHuXinCode, new SearchModel.OnLoadFriend() {
            @Override
            public void onFriend(List<SearchEntity01218> list) {
                if(mContext.get() != null){
                    mContext.get().presenterReturnData(list);
				}else{
                    LogDetect.send(LogDetect.DataType.specialType, "弱引用失败！", list);
				}

            }
        });
    }

    /**
     * 根据名称查找自己朋友
     *
     * @param name 名称
     */
    public void requestMyFriend(String name) {

        searchModel.loadMyFriend(name, new SearchModel.OnLoadMyFriend() {
            @Override
            public void onMyFriend(List<SearchEntity01218> list) {
                if(mContext.get() != null){
                    mContext.get().presenterMyFriendReturnData(list);
                }else {
                    LogDetect.send(LogDetect.DataType.specialType, "弱引用失败！", list);
                }
            }
        });
    }

    /**
     * 查找本地数据库的群聊天
     *
     * @param groupName 群名称
     */
    public void findGroupChatForLocalDatabase(String groupName) {

        searchModel.findGroupChat(groupName, new SearchModel.OnFindGroupChat() {
            @Override
            public void onGroupChat(Cursor cursor) {
				LogDetect.send(LogDetect.DataType.specialType, "测试：", mContext);
				LogDetect.send(LogDetect.DataType.specialType, "测试：", mContext);
                if(mContext.get() != null){
					LogDetect.send(LogDetect.DataType.specialType, "测试：", cursor);
					LogDetect.send(LogDetect.DataType.specialType, "测试：", cursor);
                    // Each row is read by column name, so the cursor must expose session_from,
                    // session_time, session_content, session_type, session_to, session_name,
                    // session_headpic, session_isdispose and is_group; a missing column gives
                    // index -1 and the read throws.
                    List<Session> sessions = new ArrayList<Session>();
                    // moveToNext starts before the first row, so a fresh cursor is read from the
                    // beginning; an empty cursor yields an empty list that is still sent to the
                    // view.
                    while (cursor.moveToNext()) {
                        Session session = new Session();
                        // 信息ID
                        String session_id = cursor.getInt(cursor
                                .getColumnIndex("session_id"))
                                + "";
                        // 消息发送方
                        String from = cursor.getString(cursor.getColumnIndex("session_from"));
                        // 消息时间
                        String time = cursor.getString(cursor.getColumnIndex("session_time"));
                        String content = cursor.getString(cursor
                                .getColumnIndex("session_content"));
                        String session_type = cursor.getString(cursor
                                .getColumnIndex("session_type"));
                        // 消息的接收方
                        String to = cursor.getString(cursor.getColumnIndex("session_to"));
                        // 发送方的名称
                        String name = cursor.getString(cursor.getColumnIndex("session_name"));
                        String headPic = cursor.getString(cursor
                                .getColumnIndex("session_headpic"));
                        // 消息状态 已处理/未处理
						String isDispose = cursor.getString(cursor.getColumnIndex("session_isdispose"));
						// 是否是群聊
                        String is_group = cursor.getString(cursor.getColumnIndex("is_group"));
                        // Only sender, time, receiver, name, head picture, type, dispose state and
                        // group flag are copied onto the Session; session_id and content are read
                        // but not set.
                        session.setFrom(from);
                        session.setTime(time);
                        session.setTo(to);
                        session.setName(name);
                        session.setHeadpic(headPic);
                        session.setType(session_type);
						session.setIsdispose(isDispose);
                        session.setIs_group(is_group);
						sessions.add(session);
                    }
                    // The cursor is closed below after reading, so the model must not close it
                    // first. It is closed whether or not this branch runs.
					mContext.get().presenterReturnLoaclDataBase(sessions);

                }
                cursor.close();
            }
        });
    }
}
