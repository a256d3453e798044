package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01066A;
import com.net.qihangbao.redirect.resolverA.getset.Dongtai;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 89, 90: my posts (Me tab → 朋友圈): view, like, comment, delete, publish; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class Activity_wodedongtai_01215Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    private static String signIn(String phone, String nickname) {
        String me = server.addUser(phone, "pw", nickname);
        Jobs.signIn(me, nickname, phone, "pw");
        PreferenceUtils.setUserId(me);
        return me;
    }

    /** Opens 朋友圈 from the Me tab and waits for the first page of my posts. */
    private static Activity_wodedongtai_01215 openMyPosts() throws Exception {
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) f.getView().findViewById(R.id.circle_of_friends).performClick();
        }
        Activity_wodedongtai_01215 posts = next(main, Activity_wodedongtai_01215.class);
        Jobs.await(() -> list(posts).getAdapter() != null);
        return posts;
    }

    /** Starts the screen the last one started, its extras copied as the system does (through a Parcel). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.theme_grre);
    }

    /** The row at an adapter position, laid out as on screen. */
    private static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void viewLikeCommentAndDeleteMyPost() throws Exception {
        String me = signIn("13800000089", "动态");
        server.addPost(me, "第一条动态", "");
        Activity_wodedongtai_01215 posts = openMyPosts();
        assertEquals("第一条动态", text(row(posts, 0), R.id.content));

        row(posts, 0).findViewById(R.id.zanimg).performClick();
        Jobs.await(() -> "1".equals(text(row(posts, 0), R.id.zannum)));

        row(posts, 0).findViewById(R.id.article_top).performClick();
        ActivityDongTaiXiangQing_01215 detail = next(posts, ActivityDongTaiXiangQing_01215.class);
        Jobs.await(() -> list(detail).getAdapter() != null);
        assertEquals(2, list(detail).getAdapter().getItemCount());             // the post and the end row
        ((EditText) detail.findViewById(R.id.commenttext)).setText("写得好");
        detail.findViewById(R.id.huifu).performClick();
        Jobs.await(() -> list(detail).getAdapter().getItemCount() == 3);
        assertEquals("写得好", text(row(detail, 1), R.id.content));
        Jobs.await(() -> "1".equals(text(row(posts, 0), R.id.contentnum)));  // my posts heard of the comment

        row(posts, 0).findViewById(R.id.shanchu).performClick();
        Jobs.await(() -> popup() != null);
        popup().getContentView().findViewById(R.id.shanchushuju).performClick();
        Jobs.await(() -> list(posts).getAdapter().getItemCount() == 1);       // only the end row is left
    }

    @Test
    public void publishPostWithPicture() throws Exception {
        signIn("13800000090", "发表");
        Activity_wodedongtai_01215 posts = openMyPosts();
        posts.findViewById(R.id.dongtaiup).performClick();
        Upload_dongtai publish = next(posts, Upload_dongtai.class);
        publish.findViewById(R.id.add_photo).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivity();
        File picked = new File(publish.getCacheDir(), "sea.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
        Jobs.pickPicture(publish, picker, picked);
        LinearLayout thumbnails = publish.findViewById(R.id.photo_list);
        int before = thumbnails.getChildCount();
        Jobs.await(() -> thumbnails.getChildCount() == before + 1);
        ((EditText) publish.findViewById(R.id.edit_content)).setText("看海");
        publish.findViewById(R.id.fabu).performClick();
        Jobs.await(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

        posts.onRefresh();                                                      // pull down on 朋友圈
        Jobs.await(() -> list(posts).getAdapter().getItemCount() == 2);
        assertEquals("看海", text(row(posts, 0), R.id.content));
        assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.photo_one).getVisibility());
        Dongtai mine = (Dongtai) new UsersManage_01066A().sayday_self(new String[]{Util.userid, "1"}).getList().get(0);
        assertTrue(mine.getPhoto(), mine.getPhoto().startsWith(Util.HeadImgUploadUrl));   // an address the adapters can load

        row(posts, 0).findViewById(R.id.contentimg).performClick();              // comment from the list
        ShadowLooper.idleMainLooper();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.commenttext)).setText("真美");
        input.findViewById(R.id.huifu).performClick();
        Jobs.await(() -> "1".equals(text(row(posts, 0), R.id.contentnum)));
    }

    /** A like toggles; only a comment's author is offered its delete, and no one but the author deletes a post. */
    @Test
    public void likeTogglesAndOnlyTheAuthorDeletes() throws Exception {
        String other = server.addUser("13800000191", "pw", "路人");
        String me = signIn("13800000190", "作者");
        String post = server.addPost(me, "规则", "");
        String comment = JSON.parseObject(new UsersManage_01066A().say_day_comment(new String[]{other, post, "路人的评论", "0"})).getString("result");
        Activity_wodedongtai_01215 posts = openMyPosts();
        row(posts, 0).findViewById(R.id.zanimg).performClick();
        Jobs.await(() -> "1".equals(text(row(posts, 0), R.id.zannum)));
        row(posts, 0).findViewById(R.id.zanimg).performClick();
        Jobs.await(() -> "0".equals(text(row(posts, 0), R.id.zannum)));

        row(posts, 0).findViewById(R.id.article_top).performClick();
        ActivityDongTaiXiangQing_01215 detail = next(posts, ActivityDongTaiXiangQing_01215.class);
        Jobs.await(() -> list(detail).getAdapter() != null && list(detail).getAdapter().getItemCount() == 3);
        PopupWindow before = popup();
        row(detail, 1).performLongClick();                                      // someone else's comment
        assertSame(before, popup());
        ((EditText) detail.findViewById(R.id.commenttext)).setText("我的评论");
        detail.findViewById(R.id.huifu).performClick();
        Jobs.await(() -> list(detail).getAdapter().getItemCount() == 4);
        row(detail, 1).performLongClick();                                      // mine: 复制 / 删除
        assertNotSame(before, popup());
        ((LinearLayout) popup().getContentView()).getChildAt(1).performClick();
        Jobs.await(() -> list(detail).getAdapter().getItemCount() == 3);

        String third = server.addUser("13800000192", "pw", "旁观者");
        assertTrue(new UsersManage_01066A().say_day_del(new String[]{other, post}).contains("\"1\""));
        assertTrue(new UsersManage_01066A().comment_del(new String[]{third, comment, post}).contains("\"1\""));
        RecyclerView.Adapter shown = list(posts).getAdapter();
        posts.onRefresh();
        Jobs.await(() -> list(posts).getAdapter() != shown);
        assertEquals("规则", text(row(posts, 0), R.id.content));                 // the post and its comment are still there
        assertEquals("1", text(row(posts, 0), R.id.contentnum));
    }
}
