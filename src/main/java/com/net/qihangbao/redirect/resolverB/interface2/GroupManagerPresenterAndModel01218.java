/*
 * Fetches one page of the group members awaiting review and passes it to a GroupManage view.
 * findGroupAuthenticationMemberList sends the page number and size to the groupRzList endpoint on
 * a new thread. The reply is handed straight to MyHandler.handleMessage with code 1, which calls
 * proessAuthentication. There NetworkJSONProcessing turns the JSON into a list of string maps plus
 * the current and total page numbers. Presenter and view are both held through weak references, so
 * a released view is skipped.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.os.Handler;
import android.os.Message;

import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class GroupManagerPresenterAndModel01218<T extends GroupManage> {

    private WeakReference<T> mContext;
    private MyHandler myHandler;
    private final String grus = "xl?p0=A-user-search&p1=groupRzList";

    public GroupManagerPresenterAndModel01218(T view) {
        myHandler = new MyHandler(this);
        mContext = new WeakReference<>(view);
    }

    public static class MyHandler extends Handler {

        WeakReference<GroupManagerPresenterAndModel01218> context;

        public MyHandler(GroupManagerPresenterAndModel01218 model) {
            this.context = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1 is handled; unknown codes fall through silently.
            if (context.get() != null) {
                switch (msg.what) {
                    case 1:
                        context.get().proessAuthentication((String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * 查找审核的群成员
     *
     * @param pageNow  当前页
     * @param pageSize 页面大小
     */
    public void findGroupAuthenticationMemberList(int pageNow, int pageSize) {
        // Both numbers are sent as decimal strings, current page first; for example page 2 of size
        // 20 becomes {"2", "20"}.
        requestInternet(1, grus, new String[]{pageNow + "", pageSize + ""});
    }

    /**
     * @param what：操作位，用于让调用者识别是哪个操作的数据
     * @param url：接口
     * @param data：请求后台数据
     */
    private void requestInternet(final int what, final String url, String[] data) {

        new Thread(() -> {

            String message = new UsersManage_01168().requestInternet(url, data);

            // Called directly on the worker thread, so proessAuthentication and the view callback
            // also run there, not on the Looper thread.
            myHandler.handleMessage(myHandler.obtainMessage(what, message));
        }).start();
    }

    /**
     * 处理返回的数据
     *
     * @param message 网络返回的数据，为json字符串格式
     */
    private void proessAuthentication(String message) {
        T view = mContext.get();
        if (view == null) {
            return;
        }

        // A non-empty reply is reported with state 1 and whatever page values the parser yields;
        // an empty one gives null data, pages 0 and 0, and state -1. The last argument fills the
        // view's count parameter with the total page count.
        if (!"".equals(message)) {
            //实例化JSON处理工具类，把数据放入构造器中进行处理
            NetworkJSONProcessing networkJSONProcessing = new NetworkJSONProcessing(message);

            List<Map<String, String>> dataList = networkJSONProcessing.getJsonToListNonMvp();
            view.returnAuthenticatData(dataList, networkJSONProcessing.getCurrentPage()
                    , networkJSONProcessing.getTotalPage(), 1);
        } else {
            view.returnAuthenticatData(null, 0, 0, -1);
        }

    }
}
