package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackListSetting01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 40: 隐私 → 黑名单 lists whom I blocked; a row opens their profile. */
    @Test
    public void myBlacklistOpensTheBlockedProfile() throws Exception {
        String me = server.addUser("13910304001", "pw", "四零");
        String pest = server.addUser("13910304002", "pw", "烦人");
        new OkHttp().requestPostBySyn("xl?p0=A-user-add&p1=addBlackList", new String[]{me, pest});
        Jobs.signIn(me, "四零", "13910304001", "pw");
        a_ActivityYinsi_01196 privacy = Robolectric.buildActivity(a_ActivityYinsi_01196.class).setup().get();
        privacy.findViewById(R.id.black_list).performClick();
        BlackListSetting01218 black = Jobs.open(BlackListSetting01218.class);
        RecyclerView list = black.findViewById(R.id.recyclerView);
        Jobs.await(() -> list.getAdapter() != null);
        Jobs.layOut(list);  // so it makes its rows
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("烦人", ((TextView) row.findViewById(R.id.black_usrname)).getText().toString());
        assertEquals(View.GONE, black.findViewById(R.id.no_black_list).getVisibility());
        row.performClick();
        assertEquals(pest, Jobs.started(His_Details_01165.class).getStringExtra("friends_id"));
    }
}
