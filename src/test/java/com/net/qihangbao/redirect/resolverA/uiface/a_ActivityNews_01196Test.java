package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Switch;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.im.smack.MessageManager;

import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class a_ActivityNews_01196Test {

    @Before
    public void signIn() {
        Jobs.signIn("30101", "news", "13700030101", "pw30101");
    }

    /** Settings → 新消息, as the settings screen opens it. */
    private static a_ActivityNews_01196 open() {
        a_ActivityShezhi_01196 settings = Robolectric.buildActivity(a_ActivityShezhi_01196.class).setup().get();
        settings.findViewById(R.id.new_news).performClick();
        return Robolectric.buildActivity(a_ActivityNews_01196.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static boolean on(a_ActivityNews_01196 news, int id) {
        return ((Switch) news.findViewById(id)).isChecked();
    }

    private static boolean receiveVibrates() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        Message message = new Message("30101@chat.local", "hello\u534dchat_text\u534d2024-01-02 10:00:00\u534dAnn\u534da.png");
        message.setFrom("30102@chat.local/app");
        new MessageManager().processMessage(message, false);
        return shadowOf(vibrator).isVibrating();
    }

    @Test
    public void vibrationFollowsTheNewMessageAlertOfTheReceivePath() {
        a_ActivityNews_01196 news = open();
        news.findViewById(R.id.zhendong).performClick();  // 震动 on
        assertTrue(receiveVibrates());

        news.findViewById(R.id.anquan).performClick();  // 新消息提醒 off
        assertFalse(receiveVibrates());
    }

    @Test
    public void switchesStartAtTheirDefaultsAndKeepWhatWasSetAfterARestart() {
        a_ActivityNews_01196 news = open();
        assertEquals("true false false true", on(news, R.id.zhuanhuan0) + " " + on(news, R.id.zhuanhuan1) + " "
                + on(news, R.id.zhuanhuan2) + " " + on(news, R.id.zhuanhuan3));

        news.findViewById(R.id.anquan).performClick();        // row: alert off
        news.findViewById(R.id.zhuanhuan1).performClick();    // the switch itself: sound on
        news.findViewById(R.id.chuoyichuo).performClick();    // row: poke off
        news.finish();

        a_ActivityNews_01196 again = open();
        assertEquals("false true false false", on(again, R.id.zhuanhuan0) + " " + on(again, R.id.zhuanhuan1) + " "
                + on(again, R.id.zhuanhuan2) + " " + on(again, R.id.zhuanhuan3));
    }
}
