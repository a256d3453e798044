package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Switch;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafePassWordSetting01218Test {

    @BeforeClass
    public static void startServer() {
        StandInServer.shared();
    }

    static void type(EditText input, String digits) {
        for (char c : digits.toCharArray()) input.append(String.valueOf(c));
    }

    @Test
    public void aSetSafePasswordLocksTheMainScreenUntilItIsEntered() {
        Jobs.signIn("30401", "safe", "13700030401", "pw30401");
        a_ActivityAnquan_01196 anquan = Robolectric.buildActivity(a_ActivityAnquan_01196.class).setup().get();
        anquan.findViewById(R.id.safe_password).performClick();
        ActivityController<SafePassWordSetting01218> setting = Robolectric.buildActivity(SafePassWordSetting01218.class,
                shadowOf(anquan).getNextStartedActivity()).setup();
        setting.get().findViewById(R.id.set_safe_pass).performClick();
        SafePassInputWord01218 input = Robolectric.buildActivity(SafePassInputWord01218.class,
                shadowOf(setting.get()).getNextStartedActivity()).setup().get();
        type((EditText) input.findViewById(R.id.input_password), "135790135790");  // the password, then again
        assertEquals("安全密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isFinishing());
        setting.pause().resume();
        assertTrue(((Switch) setting.get().findViewById(R.id.switch_ke)).isChecked());

        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        MyBlurDialog lock = (MyBlurDialog) main.getFragmentManager().findFragmentByTag("safe_password");
        assertTrue(lock.getDialog().isShowing());
        type((EditText) lock.getView().findViewById(R.id.input_password), "135790");
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isAdded());
    }
}
