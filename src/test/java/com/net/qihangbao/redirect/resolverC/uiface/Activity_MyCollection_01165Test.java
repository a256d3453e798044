package com.net.qihangbao.redirect.resolverC.uiface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.uiface.Shoucang_item_01168;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_Wode_01196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 98: the older collection screens open (Me tab row rel_suggestions; the other two as their callers start them). */
@RunWith(RobolectricTestRunner.class)
public class Activity_MyCollection_01165Test {

    @Test
    public void olderCollectionScreensOpen() throws Exception {
        String me = StandInServer.shared().addUser("13800000098", "pw", "旧收藏");
        Jobs.signIn(me, "旧收藏", "13800000098", "pw");
        PreferenceUtils.setUserId(me);
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) f.getView().findViewById(R.id.rel_suggestions).performClick();
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_MyCollection_01165.class.getName(), next.getComponent().getClassName());
        Activity_MyCollection_01165 old = Robolectric.buildActivity(Activity_MyCollection_01165.class, next).setup().get();
        assertEquals("暂无群聊", ((TextView) old.findViewById(R.id.group_number)).getText().toString());

        Activity_Shoucang2 other = Robolectric.buildActivity(Activity_Shoucang2.class).setup().get();
        assertEquals(View.VISIBLE, other.findViewById(R.id.text_xianyin).getVisibility());

        Shoucang_item_01168 item = Robolectric.buildActivity(Shoucang_item_01168.class, new Intent()
                .putExtra("type", "0").putExtra("photo", "").putExtra("time", "2024-01-01 10:00")
                .putExtra("nickname", "旧收藏").putExtra("text", "一段文字")).setup().get();
        assertEquals("一段文字", ((TextView) item.findViewById(R.id.text_wenben)).getText().toString());
        assertEquals("收藏于2024-01-01", ((TextView) item.findViewById(R.id.text_time)).getText().toString());
    }
}
