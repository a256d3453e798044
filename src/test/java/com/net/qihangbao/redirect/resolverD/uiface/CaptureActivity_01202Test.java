package com.net.qihangbao.redirect.resolverD.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.net.qihangbao.redirect.resolverA.uiface.His_Details_01165;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChatInvite_01165;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivity_01202Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** A PNG picture of a QR code holding the text (drawn as the stand-in draws its cards), offered to the app as a picked image. */
    private static Uri picture(String text) throws Exception {
        return picked(StandInServer.qrPng(text), Math.abs(text.hashCode()));
    }

    /** PNG bytes offered to the app as the picked image content://media/external/images/media/n. */
    public static Uri picked(byte[] png, long n) {
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
        return uri;
    }

    /** The main screen's 扫一扫 (conversation list → + → 扫一扫) shown the picture; returns the main screen with the scan's answer. */
    private static a_Fragment_xianliao_196 scan(String me, String phone, Uri picture) throws Exception {
        Jobs.signIn(me, "甲", phone, "pw");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.tianjia).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin3).performClick();
        scanWith(main, Jobs.started(CaptureActivity_01202.class), picture);
        return main;
    }

    /** The scanner that host started (toScanner) is shown the picture from the gallery; its answer goes back to host. */
    public static void scanWith(Activity host, Intent toScanner, Uri picture) {
        CaptureActivity_01202 scanner = Robolectric.buildActivity(CaptureActivity_01202.class, toScanner).setup().get();
        Intent pick = Shadows.shadowOf(scanner).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        if (scanner.isFinishing()) {
            Shadows.shadowOf(host).receiveResult(toScanner, Shadows.shadowOf(scanner).getResultCode(), Shadows.shadowOf(scanner).getResultIntent());
        }
    }

    public static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** Job 29: the QR code of a user, scanned from the conversation list, opens that user's profile. */
    @Test
    public void aUsersQrCodeOpensTheirProfile() throws Exception {
        String me = server.addUser("13929000001", "pw", "甲"), other = server.addUser("13929000002", "pw", "乙");
        scan(me, "13929000001", picture("https://qihangbao.example/qr?" + md5("qhb" + other)));
        Intent profile = Jobs.started(His_Details_01165.class);
        assertEquals(md5("qhb" + other), profile.getStringExtra("friend_md5"));
        assertEquals("二维码", profile.getStringExtra("source_type"));
    }

    /** A group's QR code leads a stranger to its join screen and a member into its chat; a picture without a code says so. */
    @Test
    public void aGroupsQrCodeLeadsToItsJoinScreenOrChat() throws Exception {
        String me = server.addUser("13929000011", "pw", "甲"), owner = server.addUser("13929000012", "pw", "乙");
        String strangers = server.createGroup(owner, "别人的群"), mine = server.createGroup(owner, "我的群", me);
        scan(me, "13929000011", picture("https://qihangbao.example/qr?x&" + strangers));
        Intent join = Jobs.started(Activity_ChatInvite_01165.class);
        assertEquals(strangers, join.getStringExtra("group_id"));
        assertEquals("别人的群", join.getStringExtra("group_name"));

        scan(me, "13929000011", picture("https://qihangbao.example/qr?x&" + mine));
        Intent chat = Jobs.started(ChatActivity_KF_01196.class);
        assertEquals(mine, chat.getStringExtra("id"));
        assertEquals("1", chat.getStringExtra("is_group"));
        assertEquals("我的群", chat.getStringExtra("nickname"));  // the chat is titled with the group's name

        scan(me, "13929000011", picture("https://qihangbao.example/qr?x&"));  // a group code without its id
        Jobs.await(() -> "数据加载问题,请稍后重试.".equals(ShadowToast.getTextOfLatestToast()));

        Jobs.signIn(me, "甲", "13929000011", "pw");
        CaptureActivity_01202 scanner = Robolectric.buildActivity(CaptureActivity_01202.class).setup().get();
        Intent pick = Shadows.shadowOf(scanner).getNextStartedActivityForResult().intent;
        BufferedImage blank = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(blank, "png", png);
        Uri uri = picked(png.toByteArray(), 1);
        Shadows.shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }
}
