package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/** Job 76: turn the wallet lock on (pay password, then a pattern twice); the Me tab then asks for the pattern. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLock01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** Draws a pattern through the numbered dots (1-9, row by row) with one finger. */
    private static void draw(View pad, String dots) {
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < dots.length(); k++) {
            int i = dots.charAt(k) - '1';
            float x = (pad.getWidth() - 3 * cell) / 2 + cell * (i % 3 + 0.5f), y = (pad.getHeight() - 3 * cell) / 2 + cell * (i / 3 + 0.5f);
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == dots.length() - 1) pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Jobs.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void setsAPatternLockThatTheWalletThenAsksFor() throws Exception {
        String me = server.addUser("13700007601", "pw", "locker");
        server.topUp(me, "3.00");
        Jobs.signIn(me, "locker", "13700007601", "pw");
        new UsersManage_01196().update_card(new String[]{me, "钱七", "13700007601", "6222020000000000018", "123456"});

        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        Jobs.await(() -> "3.00".equals(((TextView) wallet.findViewById(R.id.lingqian_num)).getText().toString()));
        wallet.findViewById(R.id.lingqian_lock).performClick();
        ChangeLock01218 lock = next(wallet, ChangeLock01218.class);
        lock.findViewById(R.id.open_lingqian_lock).performClick();
        ChangeLockAuthentication01218 auth = next(lock, ChangeLockAuthentication01218.class);
        ((EditText) auth.findViewById(R.id.input_password)).setText("123456");
        ChangeLockSettingPassword01218 pattern = next(auth, ChangeLockSettingPassword01218.class);
        View pad = pattern.findViewById(R.id.locusPassWordView);
        draw(pad, "1235");
        draw(pad, "1235");
        Jobs.await(pattern::isFinishing);
        Jobs.await(() -> Thread.getAllStackTraces().keySet().stream()  // the presenter's thread ends
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("onReturnResult")));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("change_lock", Context.MODE_PRIVATE)
                .getBoolean("change_lock_status", false));

        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        main.findViewById(R.id.lingqian).performClick();
        ChangeLockSettingPassword01218 ask = next(main, ChangeLockSettingPassword01218.class);
        assertEquals(null, Shadows.shadowOf(main).peekNextStartedActivity());  // nothing opens behind the lock
        draw(ask.findViewById(R.id.locusPassWordView), "1235");
        next(ask, a_ActivityLingqian_01196.class);
    }

    /** Turning the lock off asks for the pay password: a wrong one is refused, the right one clears the lock here and on the server. */
    @Test
    public void turningTheLockOffNeedsTheRightPayPassword() throws Exception {
        String me = server.addUser("13700007602", "pw", "unlocker");
        server.topUp(me, "3.00");
        Jobs.signIn(me, "unlocker", "13700007602", "pw");
        new UsersManage_01196().update_card(new String[]{me, "孙八", "13700007602", "6222020000000000018", "123456"});
        new UsersManage_01168().requestInternet("xl?p0=A-user-mod&p1=addPayLock", new String[]{me, "159"});
        RuntimeEnvironment.getApplication().getSharedPreferences("change_lock", Context.MODE_PRIVATE).edit()
                .putBoolean("change_lock_status", true).putString("PassWordLock", "159").commit();

        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        Jobs.await(() -> "3.00".equals(((TextView) wallet.findViewById(R.id.lingqian_num)).getText().toString()));
        wallet.findViewById(R.id.lingqian_lock).performClick();
        ChangeLock01218 lock = next(wallet, ChangeLock01218.class);
        lock.findViewById(R.id.open_lingqian_lock).performClick();
        ChangeLockAuthentication01218 auth = next(lock, ChangeLockAuthentication01218.class);
        EditText input = auth.findViewById(R.id.input_password);
        input.setText("654321");
        TextView said = auth.findViewById(R.id.authentication_text);
        Jobs.await(() -> "密码错误，请重新输入".equals(said.getText().toString()));
        assertFalse(auth.isFinishing());

        input.setText("123456");
        Jobs.await(auth::isFinishing);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("change_lock", Context.MODE_PRIVATE)
                .getBoolean("change_lock_status", true));
        assertEquals("", new UsersManage_01196().pocket_money(new String[]{me}).get(0).getPwdLock());
    }
}
