package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.im.smack.MessageManager;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.standin.server.StandInServer;

import org.jivesoftware.smack.packet.Message;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import com.net.qihangbao.classroot.interface2.OkHttp;

@RunWith(RobolectricTestRunner.class)
public class a_Fragment_duihua_01196Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** A chat message from one user to another as the chat server delivers it, handled by the app's listener. */
    public static void arrives(String from, String to, String body) {
        Message m = new Message(to + "@host", Message.Type.chat);
        m.setFrom(from + "@host/Smack");
        m.setBody(body);
        new MessageManager().processMessage(m, false);
    }

    /** Opens the conversations tab of the main screen and returns its list. */
    public static ListView conversations(a_Fragment_xianliao_196 main) {
        main.findViewById(R.id.duihua).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_duihua_01196) return f.getView().findViewById(R.id.lv_fragment_xiaoxi_item_list);
        }
        throw new AssertionError("no conversations tab");
    }

    private static String name(ListView list, int row) {
        return ((Session) list.getAdapter().getItem(row)).getName();
    }

    /** Long-presses a row and clicks an entry of its menu. */
    private static void menu(ListView list, int row, int entry) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Job 14: the list shows each conversation with its unread count; pin, clear and delete from a row's menu. */
    @Test
    public void conversationsArePinnedClearedAndDeleted() throws Exception {
        String me = server.addUser("13914000001", "pw", "我"), wang = server.addUser("13914000002", "pw", "小王"),
                li = server.addUser("13914000003", "pw", "小李");
        Jobs.signIn(me, "我", "13914000001", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        arrives(wang, me, "在吗卍chat_text卍2024-01-01 10:00:00卍小王卍");
        arrives(wang, me, "回个话卍chat_text卍2024-01-01 10:01:00卍小王卍");
        arrives(li, me, "晚上见卍chat_text卍2024-01-02 10:00:00卍小李卍");
        ListView list = conversations(main);
        Jobs.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("小李", name(list, 0));  // newest first
        View wangRow = list.getAdapter().getView(1, null, list);
        assertEquals("回个话", ((TextView) wangRow.findViewById(R.id.content)).getText().toString());
        assertEquals("2", ((TextView) wangRow.findViewById(R.id.tv_noread)).getText().toString());

        menu(list, 1, R.id.text_zhiding);  // pin 小王
        assertEquals("小王", name(list, 0));
        menu(list, 0, R.id.text_qingkong);  // clear 小王's messages
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content)).getText().toString());
        assertEquals(0, LitePal.where("fromUser = ?", wang).count(Msg.class));
        menu(list, 1, R.id.text_shanchu);  // delete 小李's conversation
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, LitePal.where("fromUser = ?", li).count(Msg.class));
    }

    /** A conversation with someone who blocked me doesn't open; a friend's opens and its unread count is cleared. */
    @Test
    public void aBlockedConversationDoesNotOpen() throws Exception {
        String me = server.addUser("13914000011", "pw", "我"), he = server.addUser("13914000012", "pw", "拉黑者"),
                friend = server.addUser("13914000013", "pw", "朋友");
        new OkHttp().requestPostBySyn("xl?p0=A-user-add&p1=addBlackList", new String[]{he, me});
        Jobs.signIn(me, "我", "13914000011", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        arrives(he, me, "别回卍chat_text卍2024-01-01 10:00:00卍拉黑者卍");
        arrives(friend, me, "在吗卍chat_text卍2024-01-02 10:00:00卍朋友卍");
        ListView list = conversations(main);
        Jobs.await(() -> list.getAdapter().getCount() == 2);

        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Jobs.await(() -> "您已被对方拉入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, app.getNextStartedActivity());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Jobs.await(() -> app.peekNextStartedActivity() != null);
        assertEquals(friend, app.getNextStartedActivity().getStringExtra("id"));
        assertEquals(0, LitePal.where("from = ? and message_id = ?", friend, me).findFirst(Session.class).getUserUnread());
    }
}
