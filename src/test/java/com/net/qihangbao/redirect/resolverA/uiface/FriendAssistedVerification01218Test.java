package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendAssistedVerification01218Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();  // the security screen asks the server for its switch on opening
    }

    @Test
    public void securityScreenOpensTheFriendVerificationInstructions() {
        Jobs.signIn("30301", "fuzhu", "13700030301", "pw30301");
        a_ActivityAnquan_01196 anquan = Robolectric.buildActivity(a_ActivityAnquan_01196.class).setup().get();
        anquan.findViewById(R.id.fuzhu_yanzheng).performClick();
        FriendAssistedVerification01218 screen = Robolectric.buildActivity(FriendAssistedVerification01218.class,
                shadowOf(anquan).getNextStartedActivity()).setup().get();

        assertEquals("让好友发送943468给启航宝", ((TextView) screen.findViewById(R.id.send_code)).getText().toString());
        screen.findViewById(R.id.friend_flush).performClick();
        assertEquals("暂无好友验证", ShadowToast.getTextOfLatestToast());
    }
}
