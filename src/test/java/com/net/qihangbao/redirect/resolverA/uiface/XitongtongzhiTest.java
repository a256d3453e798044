package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XitongtongzhiTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 43: 通讯录 → 系统通知 shows the operator's notices. */
    @Test
    public void systemNoticesAreListed() throws Exception {
        Jobs.signIn(server.addUser("13910304301", "pw", "四三"), "四三", "13910304301", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.tongzhi).performClick();
        Xitongtongzhi screen = Jobs.open(Xitongtongzhi.class);
        GridView grid = screen.findViewById(R.id.wwj_news_gridview);
        Jobs.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("欢迎使用启航宝", ((TextView) row.findViewById(R.id.news)).getText().toString());
    }

    /** A pull to refresh that cannot reach the server stops the spinner, from the main thread, without an error. */
    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        Jobs.signIn(server.addUser("13910304302", "pw", "四四"), "四四", "13910304302", "pw");
        Xitongtongzhi screen = Robolectric.buildActivity(Xitongtongzhi.class).setup().get();
        GridView grid = screen.findViewById(R.id.wwj_news_gridview);
        Jobs.await(() -> grid.getAdapter() != null);
        SwipeRefreshLayout spinner = screen.findViewById(R.id.refreshLayout);
        assertEquals("[]", Jobs.refreshOffline(screen::onRefresh, spinner).toString());
        assertFalse(spinner.isRefreshing());
    }
}
