package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.chatLogin;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.group;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.next;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.openDetail;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.otherClient;
import static com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivityTest.signIn;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.uiface.GroupDetailActivity;
import com.net.qihangbao.standin.server.StandInServer;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Job 61: the group's QR code, and its invitation link shared into a chat with a friend. */
@RunWith(RobolectricTestRunner.class)
public class ShowQrCodeActivity_01168Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    @Test
    public void showsTheGroupsQrCodeAndSharesItsLinkWithAFriend() throws Exception {
        String[] ids = group("13800006101", 1);
        String friend = StandInServer.shared().addUser("13800006109", "pw13800006109", "friend");
        Jobs.befriend(ids[0], friend);
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        XMPPTCPConnection friendsClient = otherClient(friend, "13800006109", inbox);
        signIn(ids[0], "13800006101");
        chatLogin(ids[0], "13800006101");
        MessageUtil.saveSession("chat_text", "0", "", friend, "friend", "", ids[0]);  // an earlier chat with the friend

        GroupDetailActivity detail = openDetail(ids[2]);
        detail.findViewById(R.id.group_qr_row).performClick();
        ShowQrCodeActivity_01168 qr = next(detail, ShowQrCodeActivity_01168.class);
        Field url = ShowQrCodeActivity_01168.class.getDeclaredField("qrCodeUrl");
        url.setAccessible(true);
        Jobs.await(() -> String.valueOf(url.get(qr)).endsWith("/img/imgheadpic/qr_group_" + ids[2] + ".png"));

        qr.findViewById(R.id.tv_show_qr_code_link).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_tubiao).performClick();
        Link01168 link = next(qr, Link01168.class);
        RecyclerView chats = link.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = chats.getAdapter().createViewHolder(chats, chats.getAdapter().getItemViewType(0));
        chats.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        ShadowLooper.idleMainLooper();
        Link01168.ForwardDialog dialog = (Link01168.ForwardDialog) link.getFragmentManager().findFragmentByTag("0");
        dialog.getDialog().findViewById(R.id.send_send).performClick();

        Message got = inbox.poll(10, TimeUnit.SECONDS);
        assertTrue(got.getBody(), got.getBody().contains("卍invite_join_group卍") && got.getBody().contains("卍" + ids[2] + "卍"));
        assertTrue(link.isFinishing());
        friendsClient.disconnect();
    }
}
