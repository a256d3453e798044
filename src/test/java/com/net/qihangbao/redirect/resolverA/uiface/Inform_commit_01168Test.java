package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 92: report a post. Only the post adapter VDtAdapter_01066 starts this screen, and no screen
 * uses that adapter, so the test opens it with the extras that adapter passes.
 */
@RunWith(RobolectricTestRunner.class)
public class Inform_commit_01168Test {

    @Test
    public void reportAPost() throws Exception {
        StandInServer server = StandInServer.shared();
        String author = server.addUser("13800000292", "pw", "发帖人");
        String post = server.addPost(author, "广告", "");
        String me = server.addUser("13800000092", "pw", "举报人");
        Jobs.signIn(me, "举报人", "13800000092", "pw");
        PreferenceUtils.setUserId(me);

        Inform_commit_01168 report = Robolectric.buildActivity(Inform_commit_01168.class,
                new Intent().putExtra("target_id", author).putExtra("dt_id", post)).setup().get();
        assertEquals("举报", ((TextView) report.findViewById(R.id.title)).getText().toString());
        ((EditText) report.findViewById(R.id.edit_content)).setText("发广告");
        assertEquals("3/150", ((TextView) report.findViewById(R.id.textnumber)).getText().toString());
        report.findViewById(R.id.text_commit).performClick();
        Jobs.await(report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
