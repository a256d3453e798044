package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 94: who sees my posts — Me tab → 设置 → 隐私 → 向朋友圈开放我的更新. */
@RunWith(RobolectricTestRunner.class)
public class a_ActivityYinsi_01196Test {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void chooseHowFarBackFriendsSeeMyPosts() throws Exception {
        String me = StandInServer.shared().addUser("13800000094", "pw", "隐私");
        Jobs.signIn(me, "隐私", "13800000094", "pw");
        PreferenceUtils.setUserId(me);
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) f.getView().findViewById(R.id.shezhi).performClick();
        }
        a_ActivityShezhi_01196 settings = next(main, a_ActivityShezhi_01196.class);
        settings.findViewById(R.id.yinsi).performClick();
        a_ActivityYinsi_01196 privacy = next(settings, a_ActivityYinsi_01196.class);
        TextView range = privacy.findViewById(R.id.tv_time);
        Jobs.await(() -> "全部".equals(range.getText().toString()));

        privacy.findViewById(R.id.setpengyouquan).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll3).performClick();
        Jobs.await(() -> "最近三天".equals(range.getText().toString()));

        a_ActivityYinsi_01196 again = Robolectric.buildActivity(a_ActivityYinsi_01196.class).setup().get();   // the server kept it
        Jobs.await(() -> "最近三天".equals(((TextView) again.findViewById(R.id.tv_time)).getText().toString()));
    }
}
