package com.net.qihangbao.redirect.resolverA.openfire.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityChat_detail_01196Test.startApp;
import static com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_duihua_01196Test.arrives;
import static com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_duihua_01196Test.conversations;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.ChatServerTest;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.activity.PermissionActivity;
import com.net.qihangbao.redirect.resolverA.getset.User;
import com.net.qihangbao.redirect.resolverA.interface3.UploadFileTask_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UploadUtils_01168;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.util.FileUploadListener;
import com.net.qihangbao.redirect.resolverA.openfire.util.VODUploadManager;
import com.net.qihangbao.redirect.resolverA.uiface.BJImagePagerActivity;
import com.net.qihangbao.redirect.resolverA.uiface.ChatPageVideoPlayback01218;
import com.net.qihangbao.redirect.resolverA.uiface.Fragment_AddressList_01168Test;
import com.net.qihangbao.redirect.resolverA.uiface.SendMingPianMemberSelected01218;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChuoYiChuo_01165;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChatActivity_KF_01196Test extends ChatServerTest {

    /** Job 15: a friend picked in the contacts tab opens the chat; a text sent there shows in both users' chats. */
    @Test
    public void aTextSentFromTheChatShowsInBothChats() throws Exception {
        String a = server.addUser("13915000001", "pw-a", "甲"), b = server.addUser("13915000002", "pw-b", "乙");
        Jobs.befriend(a, b);
        a_Fragment_xianliao_196 main = startApp(a, "甲", "13915000001", "pw-a");
        ListView friends = Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.listview);
        Jobs.await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        friends.performItemClick(null, 1, 0);
        ChatActivity_KF_01196 chat = Jobs.open(ChatActivity_KF_01196.class);
        assertEquals("乙", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        ListView rows = chat.findViewById(R.id.lv_chat);
        assertEquals(1, rows.getAdapter().getCount());
        View mine = drawn(rows, 0);
        assertEquals("你好", ((TextView) mine.findViewById(R.id.chatto_content)).getText().toString());
        assertTrue(mine.findViewById(R.id.chatto_content).isShown());
        assertFalse(mine.findViewById(R.id.chatfrom_content).isShown());
        Jobs.await(() -> server.xmppKeeps(b));

        LitePal.deleteAll(Msg.class);  // B's phone: A's own copy isn't there
        a_Fragment_xianliao_196 bMain = startApp(b, "乙", "13915000002", "pw-b");
        ListView sessions = conversations(bMain);
        Jobs.await(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 1);
        View row = sessions.getAdapter().getView(0, null, sessions);
        assertEquals("甲", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_noread)).getText().toString());
        sessions.performItemClick(row, 0, 0);
        ChatActivity_KF_01196 bChat = Jobs.open(ChatActivity_KF_01196.class);
        ListView bRows = bChat.findViewById(R.id.lv_chat);
        View his = drawn(bRows, 0);
        assertEquals("你好", ((TextView) his.findViewById(R.id.chatfrom_content)).getText().toString());
        assertTrue(his.findViewById(R.id.chatfrom_content).isShown());
        assertFalse(his.findViewById(R.id.from_wenzi).isShown());  // no other type's bubble
        assertFalse(his.findViewById(R.id.chatto_content).isShown());
    }

    /** Lays the chat list out as the screen draws it and returns the row drawn for position. */
    public static View drawn(ListView rows, int position) {
        Jobs.layOut(rows);
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** What the contacts tab and the conversation list put in the intent of a 1:1 chat. */
    public static Intent chatIntent(String id, String nick) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity_KF_01196.class);
        intent.putExtra("id", id);
        intent.putExtra("nickname", nick);
        intent.putExtra("photo", "");
        intent.putExtra("is_group", "0");
        return intent;
    }

    static ChatActivity_KF_01196 chatWith(String id, String nick) {
        return Robolectric.buildActivity(ChatActivity_KF_01196.class, chatIntent(id, nick)).setup().get();
    }

    /** A message the signed-in user sent (kept with the peer in fromUser, as the app stores its own). */
    private static Msg sent(String me, String type) {
        return LitePal.where("toUser = ? and isComing = 1 and type = ?", me, type).findFirst(Msg.class);
    }

    /** Blank text isn't sent. */
    @Test
    public void blankTextIsNotSent() {
        String a = server.addUser("13915000011", "pw-a", "甲"), b = server.addUser("13915000012", "pw-b", "乙");
        Jobs.signIn(a, "甲", "13915000011", "pw-a");
        ChatActivity_KF_01196 chat = chatWith(b, "乙");
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("  \n ");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(0, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
        assertEquals(null, sent(a, "chat_text"));
    }

    /** Job 16: a picture, a voice note, a video and a business card go from the chat screen to the other user's chat. */
    @Test
    public void mediaSentFromTheChatReachTheOtherChat() throws Exception {
        String a = server.addUser("13916000001", "pw-a", "甲"), b = server.addUser("13916000002", "pw-b", "乙"),
                c = server.addUser("13916000003", "pw-c", "丙");
        Jobs.befriend(a, b);
        Jobs.befriend(a, c);
        startApp(a, "甲", "13916000001", "pw-a");
        ChatActivity_KF_01196 chat = chatWith(b, "乙");
        ShadowActivity screen = Shadows.shadowOf(chat);

        chat.findViewById(R.id.iv_chat_more).performClick();
        Intent gallery = clicked(chat.findViewById(R.id.tv_more_image));
        File picture = new File(chat.getCacheDir(), "photo.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Jobs.await(() -> sent(a, "msg_type_imgUrl") != null);
        assertTrue(sent(a, "msg_type_imgUrl").getContent().startsWith(Util.HeadImgUrl));

        chat.findViewById(R.id.iv_chat_voice).performClick();
        View talk = chat.findViewById(R.id.tv_chat_press_talk);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Jobs.await(() -> sent(a, "msg_type_voice") != null);

        Intent videos = clicked(chat.findViewById(R.id.tv_more_video));
        File clip = new File(chat.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{4, 5, 6});
        screen.receiveResult(videos, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Jobs.await(() -> sent(a, "msg_type_video") != null);

        Intent pick = clicked(chat.findViewById(R.id.tv_more_card));
        SendMingPianMemberSelected01218 cards = Robolectric.buildActivity(SendMingPianMemberSelected01218.class, pick).setup().get();
        ListView people = cards.findViewById(R.id.listview);
        Jobs.await(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);  // me and two friends
        int row = 0;
        while (!c.equals(((User) people.getAdapter().getItem(row)).getId())) row++;
        people.performItemClick(null, row, 0);
        screen.receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(cards).getResultIntent());
        Jobs.await(() -> sent(a, "ming_Pian") != null);
        assertEquals(4, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
        Jobs.await(() -> server.xmppKeeps(b));

        LitePal.deleteAll(Msg.class);  // B's phone
        startApp(b, "乙", "13916000002", "pw-b");
        Jobs.await(() -> LitePal.where("fromUser = ?", a).count(Msg.class) == 4);
        ChatActivity_KF_01196 bChat = chatWith(a, "甲");
        ListView rows = bChat.findViewById(R.id.lv_chat);
        assertTrue(drawn(rows, 0).findViewById(R.id.chatfrom_img).isShown());
        assertFalse(drawn(rows, 0).findViewById(R.id.chatfrom_content).isShown());
        TextView seconds = drawn(rows, 1).findViewById(R.id.jishi);
        assertTrue(seconds.isShown());
        assertEquals("1' ", seconds.getText().toString());
        assertTrue(drawn(rows, 2).findViewById(R.id.left_video_img).isShown());
        TextView card = drawn(rows, 3).findViewById(R.id.from_card_user_name);
        assertTrue(card.isShown());
        assertEquals("丙", card.getText().toString());
        assertFalse(drawn(rows, 3).findViewById(R.id.from_jine).isShown());
    }

    /** Job 16: with the location permission, the chat sends the current position as a map picture that the other user gets. */
    @Test
    public void theCurrentPositionIsSentAsAMapPicture() throws Exception {
        String a = server.addUser("13916000011", "pw-a", "甲"), b = server.addUser("13916000012", "pw-b", "乙");
        Jobs.befriend(a, b);
        startApp(a, "甲", "13916000011", "pw-a");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.5);
        here.setLatitude(31.25);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ChatActivity_KF_01196 chat = chatWith(b, "乙");
        chat.findViewById(R.id.tv_more_location).performClick();
        assertEquals(Const.LOCATION_URL_S + "121.5,31.25", sent(a, "msg_type_location").getContent());
        ListView rows = chat.findViewById(R.id.lv_chat);
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.chatto_img).getVisibility());
        Jobs.await(() -> server.xmppKeeps(b));

        LitePal.deleteAll(Msg.class);  // B's phone
        startApp(b, "乙", "13916000012", "pw-b");
        Jobs.await(() -> LitePal.where("fromUser = ? and type = ?", a, "msg_type_location").count(Msg.class) == 1);
        assertEquals(Const.LOCATION_URL_S + "121.5,31.25", LitePal.where("fromUser = ?", a).findFirst(Msg.class).getContent());
    }

    /** Job 104: without the permission the location button opens the permission prompt; a refusal there comes back to the chat as refused, and nothing is sent. */
    @Test
    public void aRefusedLocationPermissionIsReportedToTheChat() throws Exception {
        String a = server.addUser("13904000001", "pw-a", "甲"), b = server.addUser("13904000002", "pw-b", "乙");
        Jobs.signIn(a, "甲", "13904000001", "pw-a");
        ChatActivity_KF_01196 chat = chatWith(b, "乙");
        Intent ask = clicked(chat.findViewById(R.id.tv_more_location));
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] asked = Shadows.shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        prompt.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_back).performClick();
        assertTrue(prompt.isFinishing());
        Shadows.shadowOf(chat).receiveResult(ask, Shadows.shadowOf(prompt).getResultCode(), null);
        assertEquals("没有定位权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, sent(a, "msg_type_location"));
    }

    /** Job 18: a text sent in a group chat reaches the other member's conversation list and group chat, with the sender's name. */
    @Test
    public void aGroupTextReachesTheOtherMember() throws Exception {
        String a = server.addUser("13918000001", "pw-a", "甲"), b = server.addUser("13918000002", "pw-b", "乙");
        String group = server.createGroup(a, "周末群", b);
        startApp(a, "甲", "13918000001", "pw-a");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity_KF_01196.class);
        intent.putExtra("id", group);
        intent.putExtra("nickname", "");
        intent.putExtra("photo", "");
        intent.putExtra("is_group", "1");
        ActivityController<ChatActivity_KF_01196> open = Robolectric.buildActivity(ChatActivity_KF_01196.class, intent).setup();
        ChatActivity_KF_01196 chat = open.get();
        TextView title = chat.findViewById(R.id.tv_chat_title);
        Jobs.await(() -> "周末群".equals(title.getText().toString()));
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("大家好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(1, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
        Jobs.await(() -> server.xmppKeeps(b));
        open.pause().stop().destroy();

        LitePal.deleteAll(GroupMsg.class);  // B's phone
        a_Fragment_xianliao_196 bMain = startApp(b, "乙", "13918000002", "pw-b");
        ListView sessions = conversations(bMain);
        Jobs.await(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 1
                && "周末群".equals(((TextView) sessions.getAdapter().getView(0, null, sessions).findViewById(R.id.user_name)).getText().toString()));
        View row = sessions.getAdapter().getView(0, null, sessions);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_noread)).getText().toString());
        sessions.performItemClick(row, 0, 0);
        ChatActivity_KF_01196 bChat = Jobs.open(ChatActivity_KF_01196.class);
        ListView rows = bChat.findViewById(R.id.lv_chat);
        View his = drawn(rows, 0);
        assertEquals("甲", ((TextView) his.findViewById(R.id.chatfrom_name)).getText().toString());
        assertTrue(his.findViewById(R.id.chatfrom_name).isShown());
        assertTrue(his.findViewById(R.id.chatfrom_content).isShown());
        assertEquals("大家好", ((TextView) his.findViewById(R.id.chatfrom_content)).getText().toString());
    }

    /** Job 21: a poke from the chat screen pops up full-screen on the other phone, and accepting it opens the chat. */
    @Test
    public void aPokePopsUpAndOpensTheChat() throws Exception {
        String a = server.addUser("13921000001", "pw-a", "甲"), b = server.addUser("13921000002", "pw-b", "乙");
        Jobs.befriend(a, b);
        startApp(a, "甲", "13921000001", "pw-a");
        ActivityController<ChatActivity_KF_01196> open = Robolectric.buildActivity(ChatActivity_KF_01196.class, chatIntent(b, "乙")).setup();
        ((EditText) open.get().findViewById(R.id.et_chat_input)).setText("出来玩");
        open.get().findViewById(R.id.tv_more_poke).performClick();
        ListView rows = open.get().findViewById(R.id.lv_chat);
        assertEquals("出来玩", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.chatto_content)).getText().toString());
        Jobs.await(() -> server.xmppKeeps(b));
        open.pause().stop().destroy();

        startApp(b, "乙", "13921000002", "pw-b");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music1), new ShadowMediaPlayer.MediaInfo(1000, 0));  // the poke's sound
        Activity_ChuoYiChuo_01165 poke = Jobs.open(Activity_ChuoYiChuo_01165.class);
        assertEquals("甲", ((TextView) poke.findViewById(R.id.nickname)).getText().toString());
        assertEquals("出来玩", ((TextView) poke.findViewById(R.id.phrase_text)).getText().toString());
        poke.findViewById(R.id.agree_chat).performClick();
        assertEquals(a, Jobs.started(ChatActivity_KF_01196.class).getStringExtra("id"));
    }

    /** Job 23: a picture or a location in the chat opens in the image pager as one page, a video in the player with the address the video service gives. */
    @Test
    public void picturesAndVideosOpenFromTheChat() throws Exception {
        String a = server.addUser("13923000001", "pw-a", "甲"), b = server.addUser("13923000002", "pw-b", "乙");
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "p.jpg"), clip = new File(app.getCacheDir(), "c.mp4");
        Files.write(picture.toPath(), new byte[]{1});
        Files.write(clip.toPath(), new byte[]{2});
        // what A's phone uploaded before sending: the picture to the upload servlet, the video to the video service
        String stored = new JSONObject(UploadUtils_01168.uploadFile(picture, UploadFileTask_01168.requestURL, a)).getString("imgurl");
        String[] videoId = new String[1];
        new VODUploadManager(app, "c", clip, new FileUploadListener() {
            @Override
            public void onUploadSuccess(String cover, String duration, String id) {
                videoId[0] = id;
            }

            @Override
            public void onUploadFail(int code, String message) {
            }
        }).start();
        Jobs.await(() -> videoId[0] != null);

        Jobs.signIn(b, "乙", "13923000002", "pw-b");
        arrives(a, b, Util.HeadImgUrl + stored + "卍msg_type_imgUrl卍2024-03-01 10:00:00卍x.jpg卍甲卍");
        arrives(a, b, videoId[0] + "卍msg_type_video卍2024-03-01 10:00:01卍x.mp4卍甲卍卍卍0");
        arrives(a, b, Const.LOCATION_URL_S + "121.5,31.25卍msg_type_location卍2024-03-01 10:00:02卍甲卍");
        ListView rows = chatWith(a, "甲").findViewById(R.id.lv_chat);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.chatfrom_img).performClick();
        BJImagePagerActivity pager = Jobs.open(BJImagePagerActivity.class);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPagers)).getAdapter().getCount());
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.left_video_img).performClick();
        assertEquals(server.url() + "/img/video_" + videoId[0] + ".mp4", Jobs.started(ChatPageVideoPlayback01218.class).getStringExtra("VideoUrl"));
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.chatfrom_img).performClick();
        assertEquals(1, ((ViewPager) Jobs.open(BJImagePagerActivity.class).findViewById(R.id.viewPagers)).getAdapter().getCount());
    }

    /** Clicks the view and returns the screen it started. */
    static Intent clicked(View view) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        view.performClick();
        return app.getNextStartedActivity();
    }
}
