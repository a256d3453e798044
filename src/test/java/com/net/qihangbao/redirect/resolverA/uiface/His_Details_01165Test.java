package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class His_Details_01165Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    private static His_Details_01165 profile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), His_Details_01165.class);
        intent.putExtra("friends_id", userId);
        intent.putExtra("source_type", "搜索");
        return Robolectric.buildActivity(His_Details_01165.class, intent).setup().get();
    }

    /** Job 33: another user's profile shows their name, number, sex and their own posts. */
    @Test
    public void profileShowsTheUserAndTheirPosts() throws Exception {
        String me = server.addUser("13910303301", "pw", "三三一");
        String her = server.addUser("13910303302", "pw", "小花");
        server.setUserFlag(her, "sex", "1");
        server.addPost(her, "她的动态", "");
        server.addPost(me, "我的动态", "");
        Jobs.signIn(me, "三三一", "13910303301", "pw");
        His_Details_01165 details = profile(her);
        TextView name = details.findViewById(R.id.text_usr_name);
        Jobs.await(() -> "小花".equals(name.getText().toString()));
        assertEquals("qhb" + her, ((TextView) details.findViewById(R.id.text_idx)).getText().toString());
        assertEquals(R.drawable.icon_contact_girl,
                Shadows.shadowOf(details.findViewById(R.id.img_gender).getBackground()).getCreatedFromResId());
        RecyclerView posts = details.findViewById(R.id.theme_grre);
        Jobs.await(() -> posts.getAdapter() != null);  // loaded with the profile
        details.onRefresh();  // the pull-down gesture loads them again
        Jobs.await(() -> posts.getAdapter() != null);
        assertEquals(2, posts.getAdapter().getItemCount());  // one post and the footer
        RecyclerView.ViewHolder row = posts.getAdapter().createViewHolder(posts, posts.getAdapter().getItemViewType(0));
        posts.getAdapter().bindViewHolder(row, 0);
        assertEquals("她的动态", ((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
    }

    /** A friend request can't go to oneself, nor twice to the same user. */
    @Test
    public void aRequestCannotGoToMyselfOrTwice() throws Exception {
        String me = server.addUser("13910303303", "pw", "三三三");
        String other = server.addUser("13910303304", "pw", "他");
        Jobs.signIn(me, "三三三", "13910303303", "pw");
        His_Details_01165 mine = profile(me);
        Button mySend = mine.findViewById(R.id.click_send);
        Jobs.await(() -> "添加到通讯录".equals(mySend.getText().toString()));
        mySend.performClick();
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());

        His_Details_01165 his = profile(other);
        Button send = his.findViewById(R.id.click_send);
        Jobs.await(() -> "添加到通讯录".equals(send.getText().toString()));
        send.performClick();
        Jobs.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.await(() -> "添加到通讯录".equals(send.getText().toString()) && send.isClickable());  // reloaded
        send.performClick();
        Jobs.await(() -> "您已发送添加好友请求！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A friend who put me on their blacklist can't be messaged. */
    @Test
    public void aFriendWhoBlockedMeCannotBeMessaged() throws Exception {
        String me = server.addUser("13910303305", "pw", "三三五");
        String friend = server.addUser("13910303306", "pw", "拉黑者");
        Jobs.befriend(me, friend);
        new OkHttp().requestPostBySyn("xl?p0=A-user-add&p1=addBlackList", new String[]{friend, me});
        Jobs.signIn(me, "三三五", "13910303305", "pw");
        His_Details_01165 his = profile(friend);
        Button send = his.findViewById(R.id.click_send);
        Jobs.await(() -> "发消息".equals(send.getText().toString()));
        send.performClick();
        Jobs.await(() -> "您已被对方拉入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Shadows.shadowOf(his).getNextStartedActivity());
    }
}
