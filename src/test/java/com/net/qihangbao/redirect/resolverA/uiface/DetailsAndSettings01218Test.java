package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsAndSettings01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Opens a friend's profile and its "…" settings screen. */
    static DetailsAndSettings01218 settingsOf(String friend) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), His_Details_01165.class);
        intent.putExtra("friends_id", friend);
        His_Details_01165 details = Robolectric.buildActivity(His_Details_01165.class, intent).setup().get();
        Jobs.await(() -> "发消息".equals(((android.widget.Button) details.findViewById(R.id.click_send)).getText().toString()));
        details.findViewById(R.id.more_img).performClick();
        return Jobs.open(DetailsAndSettings01218.class);
    }

    /** Job 34: set a remark, blacklist, then delete the friend. */
    @Test
    public void remarkBlacklistAndDeleteAFriend() throws Exception {
        String me = server.addUser("13910303401", "pw", "三四");
        String friend = server.addUser("13910303402", "pw", "老友");
        Jobs.befriend(me, friend);
        Jobs.signIn(me, "三四", "13910303401", "pw");
        OkHttp http = new OkHttp();
        DetailsAndSettings01218 settings = settingsOf(friend);

        settings.findViewById(R.id.click_remarks).performClick();
        Remark_01168 remark = Jobs.open(Remark_01168.class);
        ((EditText) remark.findViewById(R.id.ed_beizhu)).setText("发小");
        remark.findViewById(R.id.baocun).performClick();
        Jobs.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(remark.isFinishing());
        String friends = http.requestPostBySyn("xl?p0=A-user-search&p1=friendList", new String[]{me});
        assertTrue(friends, friends.contains("\"final_name\":\"发小\""));

        settings.findViewById(R.id.switch_add_black_list).performClick();
        Jobs.await(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(http.requestPostBySyn("xl?p0=A-user-search&p1=blackList", new String[]{me}).contains("老友"));

        settings.findViewById(R.id.button_delete_friend).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Jobs.started(a_Fragment_xianliao_196.class);  // back to the main screen
        assertEquals("[]", http.requestPostBySyn("xl?p0=A-user-search&p1=friendList", new String[]{me}));
    }
}
