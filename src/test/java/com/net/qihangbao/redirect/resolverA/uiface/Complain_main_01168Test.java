package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Complain_main_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 44: from a friend's settings, pick a reason, describe it and submit the complaint. */
    @Test
    public void complainAboutAFriend() throws Exception {
        String me = server.addUser("13910304401", "pw", "四四");
        String friend = server.addUser("13910304402", "pw", "骗子");
        Jobs.befriend(me, friend);
        Jobs.signIn(me, "四四", "13910304401", "pw");
        DetailsAndSettings01218 settings = DetailsAndSettings01218Test.settingsOf(friend);
        settings.findViewById(R.id.click_complaint).performClick();
        Complain_main_01168 reasons = Jobs.open(Complain_main_01168.class);
        ListView list = reasons.findViewById(R.id.lv);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View fraud = list.getAdapter().getView(1, null, list);
        assertEquals("欺诈骗钱", ((TextView) fraud.findViewById(R.id.complaint_content)).getText().toString());
        fraud.findViewById(R.id.complaint_item).performClick();
        Complain_commit_01168 commit = Jobs.open(Complain_commit_01168.class);
        ((EditText) commit.findViewById(R.id.edit_content)).setText("借钱不还");
        commit.findViewById(R.id.text_commit).performClick();
        Jobs.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commit.isFinishing());
    }
}
