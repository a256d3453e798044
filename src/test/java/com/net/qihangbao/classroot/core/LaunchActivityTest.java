package com.net.qihangbao.classroot.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;


import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_Wode_01196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_duihua_01196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.redirect.resolverA.uiface.Fragment_AddressList_01168;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private Intent launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsLogin() {
        assertEquals(a_ActivityLogin_196.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedUserShowsMainScreenWithItsThreeTabs() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("activity", Context.MODE_PRIVATE).edit().putString("userid", "7").commit();
        Intent next = launch();
        assertEquals(a_Fragment_xianliao_196.class.getName(), next.getComponent().getClassName());

        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class, next).setup().get();
        assertNotNull(findTab(main, a_Fragment_duihua_01196.class));
        main.findViewById(R.id.tongxunlu).performClick();
        main.findViewById(R.id.wode).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(findTab(main, Fragment_AddressList_01168.class));
        assertNotNull(findTab(main, a_Fragment_Wode_01196.class));
    }

    private static Object findTab(a_Fragment_xianliao_196 main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
