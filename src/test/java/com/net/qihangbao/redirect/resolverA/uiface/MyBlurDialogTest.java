package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.DBHelper;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBlurDialogTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    private static SharedPreferences safe() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SafePassInputWord01218.SAFE_PASSWORD, Context.MODE_PRIVATE);
    }

    /** Opens the main screen, which shows the lock, and tries each 6-digit entry in turn. */
    private static MyBlurDialog lockAndTry(String... tries) {
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        MyBlurDialog lock = (MyBlurDialog) main.getFragmentManager().findFragmentByTag("safe_password");
        EditText input = lock.getView().findViewById(R.id.input_password);
        for (String entry : tries) {
            input.setText("");
            SafePassWordSetting01218Test.type(input, entry);
        }
        ShadowLooper.idleMainLooper();
        return lock;
    }

    private static long chats() {
        long legacy = DatabaseUtils.queryNumEntries(DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "table_msg");
        return legacy + LitePal.where().count(Msg.class) + LitePal.where().count(Session.class);
    }

    @Test
    public void withProtectionOnlyWrongTriesCountAndTheFifthWipesTheChats() {
        Jobs.signIn("30501", "lock", "13700030501", "pw30501");
        chat("hi");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into table_msg(msg_content) values('old')");
        safe().edit().putString(SafePassInputWord01218.SAFE_PASSWORD_KEY, "246800").putBoolean("Security", true).commit();

        MyBlurDialog lock = lockAndTry("111111", "222222", "333333", "444444");  // 4 wrong, still locked
        assertTrue(lock.isAdded());
        assertTrue(((TextView) lock.getView().findViewById(R.id.pass_error)).getText().toString().endsWith("剩余次数:1"));
        SafePassWordSetting01218Test.type(clear(lock), "246800");  // the right one on the last try unlocks, wipes nothing
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isAdded());
        assertEquals(3, chats());

        lock = lockAndTry("111111", "222222", "333333", "444444", "555555");
        assertFalse(lock.isAdded());
        assertEquals("已清空所有记录！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chats());
        assertFalse(safe().contains(SafePassInputWord01218.SAFE_PASSWORD_KEY));
    }

    @Test
    public void withoutProtectionWrongTriesKeepTheLockAndTheChats() {
        Jobs.signIn("30502", "lock", "13700030502", "pw30502");
        chat("hi");
        safe().edit().putString(SafePassInputWord01218.SAFE_PASSWORD_KEY, "246800").commit();

        MyBlurDialog lock = lockAndTry("111111", "222222", "333333", "444444", "555555", "666666");
        assertTrue(lock.isAdded());
        assertEquals(2, LitePal.where().count(Msg.class) + LitePal.where().count(Session.class));
    }

    private static void chat(String text) {
        Msg msg = new Msg();
        msg.setContent(text);
        msg.save();
        Session session = new Session();
        session.setContent(text);
        session.save();
    }

    private static EditText clear(MyBlurDialog lock) {
        EditText input = lock.getView().findViewById(R.id.input_password);
        input.setText("");
        return input;
    }
}
