package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyInviteFriends01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 38: 我 → 邀请记录 lists the people who registered with my invitation. */
    @Test
    public void listThePeopleIInvited() throws Exception {
        String me = server.addUser("13910303801", "pw", "三八");
        server.setUserFlag(server.addUser("13910303802", "pw", "新人"), "inviter_id", me);
        Jobs.signIn(me, "三八", "13910303801", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) f.getView().findViewById(R.id.saoyisao).performClick();
        }
        MyInviteFriends01218 screen = Jobs.open(MyInviteFriends01218.class);
        ListView list = screen.findViewById(R.id.l1);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新人", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    /** A pull to refresh that cannot reach the server stops the spinner, from the main thread, without an error. */
    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        String me = server.addUser("13910303803", "pw", "三九");
        server.setUserFlag(server.addUser("13910303804", "pw", "新人"), "inviter_id", me);
        Jobs.signIn(me, "三九", "13910303803", "pw");
        MyInviteFriends01218 screen = Robolectric.buildActivity(MyInviteFriends01218.class).setup().get();
        ListView list = screen.findViewById(R.id.l1);
        Jobs.await(() -> list.getAdapter() != null);
        SwipeRefreshLayout spinner = screen.findViewById(R.id.refreshLayout);
        assertEquals("[]", Jobs.refreshOffline(screen::onRefresh, spinner).toString());
        assertFalse(spinner.isRefreshing());
    }
}
