package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListGroupActivity_01202;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityChat_detail_01196Test extends ChatServerTest {

    /** The app started by a signed-in user: launch screen → main screen, logged in to the chat server. */
    public static a_Fragment_xianliao_196 startApp(String id, String nick, String phone, String pw) throws Exception {
        Jobs.signIn(id, nick, phone, pw);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class, Shadows.shadowOf(launch).getNextStartedActivity()).setup().get();
        Jobs.await(() -> Utils.xmppConnection != null && Utils.xmppConnection.isAuthenticated() && id.equals(Utils.xmppConnection.getUser().split("@")[0]));
        return main;
    }

    /** The 1:1 chat with a peer, opened as the conversation list and the contacts tab open it. */
    static ActivityController<ChatActivity_KF_01196> chat(String peer, String peerName) {
        Intent open = new Intent().putExtra("id", peer).putExtra("nickname", peerName).putExtra("photo", "").putExtra("is_group", "0");
        return Robolectric.buildActivity(ChatActivity_KF_01196.class, open).setup();
    }

    static int rows(ChatActivity_KF_01196 chat) {
        return ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    static void send(ChatActivity_KF_01196 chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
    }

    /** Job 19: the chat's settings pin the conversation and clear its history. */
    @Test
    public void chatSettingsPinAndClearTheHistory() throws Exception {
        String a = server.addUser("13919000001", "pw-a", "甲"), b = server.addUser("13919000002", "pw-b", "乙");
        startApp(a, "甲", "13919000001", "pw-a");
        ActivityController<ChatActivity_KF_01196> chatScreen = chat(b, "乙");
        ChatActivity_KF_01196 chat = chatScreen.get();
        send(chat, "你好");
        assertEquals(1, rows(chat));
        chat.findViewById(R.id.iv_chat_detail).performClick();
        chatScreen.pause();
        a_ActivityChat_detail_01196 settings = Jobs.open(a_ActivityChat_detail_01196.class);

        settings.findViewById(R.id.group_stick).performClick();
        assertTrue(((Switch) settings.findViewById(R.id.sw_stick)).isChecked());
        assertEquals("1", LitePal.where("is_group = 0 and from = ? and message_id = ?", b, a).findFirst(Session.class).getStick());

        settings.findViewById(R.id.group_clear_chat_logs).performClick();
        settings.popupWindowChoice.getContentView().findViewById(R.id.tv_pop_msg_sure).performClick();
        settings.findViewById(R.id.back_new).performClick();
        chatScreen.resume();
        assertEquals(0, rows(chat));
        assertEquals("", LitePal.where("is_group = 0 and from = ? and message_id = ?", b, a).findFirst(Session.class).getContent());
    }

    /** Job 19: 发起群聊 from the chat's settings opens the friend picker with a cap of 20 (the picker reads an int). */
    @Test
    public void aGroupFromChatSettingsMayPickTwenty() throws Exception {
        String a = server.addUser("13919000021", "pw-a", "甲"), b = server.addUser("13919000022", "pw-b", "乙");
        Jobs.signIn(a, "甲", "13919000021", "pw-a");
        Intent open = new Intent().putExtra("puser_id", b).putExtra("pnick_name", "乙").putExtra("puser_photo", "");
        Robolectric.buildActivity(a_ActivityChat_detail_01196.class, open).setup().get().findViewById(R.id.iv_onetogroup).performClick();
        assertEquals(20, Jobs.started(ContactListGroupActivity_01202.class).getIntExtra("maxselectsize", 10));
    }

    /**
     * Burn after reading: A switches it on and sends; B reads the message, and it is gone once B leaves the chat,
     * while the notices stay. A conversation cleared by B stays empty when B starts the app again.
     */
    @Test
    public void aBurnedMessageIsGoneAfterReadingAndAClearedChatStaysEmptyAfterARestart() throws Exception {
        String a = server.addUser("13919000011", "pw-a", "甲"), b = server.addUser("13919000012", "pw-b", "乙");
        startApp(a, "甲", "13919000011", "pw-a");
        ChatActivity_KF_01196 chatA = chat(b, "乙").get();
        chatA.findViewById(R.id.iv_chat_detail).performClick();
        a_ActivityChat_detail_01196 settings = Jobs.open(a_ActivityChat_detail_01196.class);
        settings.findViewById(R.id.group_destroy).performClick();
        assertTrue(((Switch) settings.findViewById(R.id.sw_destroy)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.sw_screen)).isChecked());  // burning also notices screenshots
        send(chatA, "阅后即焚");
        Jobs.await(() -> server.xmppKeeps(b));

        startApp(b, "乙", "13919000012", "pw-b");
        Jobs.await(() -> LitePal.where("fromUser = ? and toUser = ? and content = ?", a, b, "阅后即焚").findFirst(Msg.class) != null);
        ActivityController<ChatActivity_KF_01196> chatB = chat(a, "甲");
        String received = "fromUser = ? and toUser = ? and isComing = 0 and type = ?";
        assertEquals("1", LitePal.where(received, a, b, "chat_text").findFirst(Msg.class).getIsBurning());
        assertTrue(rows(chatB.get()) >= 3);  // the two notices and the message (this device also holds A's copies)
        chatB.pause().stop().destroy();
        assertEquals(null, LitePal.where(received, a, b, "chat_text").findFirst(Msg.class));
        assertEquals("甲开启了“阅后即焚”", LitePal.where(received, a, b, "YueHouJiFen").findFirst(Msg.class).getContent());

        ChatActivity_KF_01196 again = chat(a, "甲").get();
        again.findViewById(R.id.iv_chat_detail).performClick();
        a_ActivityChat_detail_01196 settingsB = Jobs.open(a_ActivityChat_detail_01196.class);
        settingsB.findViewById(R.id.group_clear_chat_logs).performClick();
        settingsB.popupWindowChoice.getContentView().findViewById(R.id.tv_pop_msg_sure).performClick();
        SmackManager.getInstance().logout();
        startApp(b, "乙", "13919000012", "pw-b");
        assertEquals(0, rows(chat(a, "甲").get()));
    }
}
