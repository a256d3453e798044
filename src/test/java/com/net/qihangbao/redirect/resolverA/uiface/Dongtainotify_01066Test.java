package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01066A;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 91: the comment notifications for my posts. No screen in the tree starts this one (its entry
 * was in the friends' timeline, job 93, which is missing), so the test opens it as that entry would.
 */
@RunWith(RobolectricTestRunner.class)
public class Dongtainotify_01066Test {

    private static RecyclerView list(android.app.Activity a) {
        return a.findViewById(R.id.theme_grre);
    }

    private static View row(android.app.Activity a, int position) {
        RecyclerView rv = list(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void seeOpenAndClearCommentNotifications() throws Exception {
        StandInServer server = StandInServer.shared();
        String friend = server.addUser("13800000291", "pw", "评论者");
        String me = server.addUser("13800000091", "pw", "作者");
        Jobs.signIn(me, "作者", "13800000091", "pw");
        PreferenceUtils.setUserId(me);
        String post = server.addPost(me, "我的动态", "");
        new UsersManage_01066A().say_day_comment(new String[]{friend, post, "很棒", "0"});   // sent from the friend's phone

        Dongtainotify_01066 notices = Robolectric.buildActivity(Dongtainotify_01066.class).setup().get();
        Jobs.await(() -> list(notices).getAdapter() != null && list(notices).getAdapter().getItemCount() == 2);
        assertEquals("评论者", text(row(notices, 0), R.id.username_publish_cell_head));
        assertEquals("很棒", text(row(notices, 0), R.id.content));

        row(notices, 0).findViewById(R.id.article_top).performClick();        // opens the post it is about
        Intent next = shadowOf(notices).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityDongTaiXiangQing_01215 detail = Robolectric.buildActivity(ActivityDongTaiXiangQing_01215.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        Jobs.await(() -> list(detail).getAdapter() != null && list(detail).getAdapter().getItemCount() == 3);
        assertEquals("我的动态", text(row(detail, 0), R.id.content));
        assertEquals("很棒", text(row(detail, 1), R.id.content));

        row(notices, 0).performLongClick();                                   // 删除 this notification
        ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Jobs.await(() -> list(notices).getAdapter().getItemCount() == 1);
        assertEquals(0, new UsersManage_01066A().comment_notify(new String[]{me, "1"}).getList().size());
    }
}
