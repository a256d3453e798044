package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.chat;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.startApp;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class gukevoiceTest extends ChatServerTest {

    /** Job 22: A calls B from the chat; B's phone rings, B answers, and A's waiting screen turns into the call. */
    @Test
    public void aCallFromTheChatRingsOnTheOtherPhoneAndIsAnswered() throws Exception {
        String a = server.addUser("13922000001", "pw-a", "甲"), b = server.addUser("13922000002", "pw-b", "乙");
        startApp(a, "甲", "13922000001", "pw-a");
        ChatActivity_KF_01196 chat = chat(b, "乙").get();
        chat.findViewById(R.id.iv_chat_more).performClick();
        chat.findViewById(R.id.tv_more_voice).performClick();
        gukevoice waiting = Jobs.open(gukevoice.class);
        assertEquals("乙", ((TextView) waiting.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.INVISIBLE, waiting.findViewById(R.id.voice_gkjy).getVisibility());
        Jobs.await(() -> server.xmppKeeps(b));

        YhApplication.iscalling = false;  // B's phone: not in a call
        Util.zhuboRoomId = "";
        startApp(b, "乙", "13922000002", "pw-b");
        zhubovoice ringing = Jobs.open(zhubovoice.class);
        assertEquals("甲", ((TextView) ringing.findViewById(R.id.nickname)).getText().toString());
        ringing.findViewById(R.id.voice_zbmt).performClick();  // answer
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.voice_zbjishi).getVisibility());
        Jobs.await(() -> server.xmppKeeps(a));

        startApp(a, "甲", "13922000001", "pw-a");
        Jobs.await(() -> waiting.findViewById(R.id.voice_gkjy).getVisibility() == View.VISIBLE);  // connected: mute and speaker
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.callingControl).getVisibility());
    }
}
