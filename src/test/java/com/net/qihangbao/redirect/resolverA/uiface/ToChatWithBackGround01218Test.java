package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.Transpond01168Test.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196Test;
import com.net.qihangbao.standin.server.StandInServer;
import com.yalantis.ucrop.UCrop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ToChatWithBackGround01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** Job 26: 通用 → 聊天背景 lists the server's backgrounds; the one tapped, or a picture of mine, becomes the user's, and a chat opened then shows it. */
    @Test
    public void theTappedBackgroundBecomesTheUsersChatBackground() throws Exception {
        String me = server.addUser("13926000001", "pw", "甲");
        a_ActivityTongyong_01196 general = a_ActivityTongyong_01196Test.general(me, "13926000001", "pw");
        general.findViewById(R.id.send_background_pic).performClick();
        ToChatWithBackGround01218 backgrounds = Jobs.open(ToChatWithBackGround01218.class);
        RecyclerView grid = backgrounds.findViewById(R.id.recyclerView);
        Jobs.await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        clickRow(grid, 0);
        Jobs.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray offered = JSONArray.parseArray(new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=chatBackground", new String[]{me}));
        assertEquals("1", ((JSONObject) offered.get(0)).getString("is_select"));
        assertEquals("0", ((JSONObject) offered.get(1)).getString("is_select"));
        assertTrue(((JSONObject) offered.get(0)).getString("picture_url").endsWith("bg_chat_1.png"));

        backgrounds.findViewById(R.id.sel_system_pic).performClick();  // 从相册选择: picked, then cropped
        Intent pick = Shadows.shadowOf(backgrounds).getNextStartedActivity();
        File picture = File.createTempFile("mine", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(backgrounds).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = Shadows.shadowOf(backgrounds).getNextStartedActivity();
        int toasts = ShadowToast.shownToastCount();
        Shadows.shadowOf(backgrounds).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)));
        Jobs.await(() -> ShadowToast.shownToastCount() > toasts && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        offered = JSONArray.parseArray(new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=chatBackground", new String[]{me}));
        assertEquals("0", ((JSONObject) offered.get(0)).getString("is_select"));
        JSONObject mine = (JSONObject) offered.get(offered.size() - 1);  // listed after the presets, selected
        assertEquals("1", mine.getString("is_select"));
        assertTrue(mine.getString("picture_url"), mine.getString("picture_url").endsWith(picture.getName()));

        ListView rows = Robolectric.buildActivity(ChatActivity_KF_01196.class, ChatActivity_KF_01196Test.chatIntent(server.addUser("13926000002", "pw", "乙"), "乙"))
                .setup().get().findViewById(R.id.lv_chat);
        Jobs.await(() -> rows.getBackground() != null);
    }
}
