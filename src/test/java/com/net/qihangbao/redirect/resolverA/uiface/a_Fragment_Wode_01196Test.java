package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;
import com.net.qihangbao.redirect.resolverD.uiface.CaptureActivity_01202Test;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

/** Jobs 79, 87, 88: the Me tab's profile summary, my QR code and real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class a_Fragment_Wode_01196Test {

    private static StandInServer server;
    private ActivityController<a_Fragment_xianliao_196> main;
    private View meTab;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Signs a new user in, starts the main screen and opens the 我的 tab; waits for the profile. */
    private void openMeTab(String phone, String nickname) throws Exception {
        String me = server.addUser(phone, "pw", nickname);
        Jobs.signIn(me, nickname, phone, "pw");
        PreferenceUtils.setUserId(me);
        main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup();
        main.get().findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) meTab = f.getView();
        }
        Jobs.await(() -> nickname.equals(text(R.id.user_nickname)));
    }

    private String text(int id) {
        return ((TextView) meTab.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void meTabShowsMyProfile() throws Exception {
        openMeTab("13800000079", "小七九");
        assertEquals("qhb" + PreferenceUtils.getUserId(), text(R.id.huxin_id));
        meTab.findViewById(R.id.bangzhu).performClick();                        // 帮助 opens the help page
        Intent help = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebActivity_01202.class.getName(), help.getComponent().getClassName());
        assertEquals(Util.help_url, help.getStringExtra("url"));
    }

    @Test
    public void showMyQrCode() throws Exception {
        openMeTab("13800000087", "二维码");
        meTab.findViewById(R.id.click_QR_code).performClick();
        ShowQrCodeActivity_01168 qr = next(main.get(), ShowQrCodeActivity_01168.class);
        assertEquals("二维码", ((TextView) qr.findViewById(R.id.tv_show_qr_code_nickname)).getText().toString());
        ImageView code = qr.findViewById(R.id.iv_show_qr_code_qrcode);
        Jobs.await(() -> code.getDrawable() != null);
        assertEquals(View.GONE, qr.findViewById(R.id.no_qrcode).getVisibility());

        ByteArrayOutputStream png = new ByteArrayOutputStream();        // the card, scanned from the Me tab, opens my details
        ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri card = CaptureActivity_01202Test.picked(png.toByteArray(), 87);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        meTab.findViewById(R.id.pengyouquan).performClick();
        CaptureActivity_01202Test.scanWith(main.get(), shadowOf(main.get()).getNextStartedActivityForResult().intent, card);
        Intent details = Jobs.started(His_Details_01165.class);
        assertEquals(CaptureActivity_01202Test.md5("qhb" + PreferenceUtils.getUserId()), details.getStringExtra("friend_md5"));
    }

    @Test
    public void verifyMyRealName() throws Exception {
        openMeTab("13800000088", "实名");
        meTab.findViewById(R.id.real_name).performClick();
        Authentication1_01168 intro = next(main.get(), Authentication1_01168.class);
        intro.findViewById(R.id.renzheng).performClick();
        Authentication2_01168 form = next(intro, Authentication2_01168.class);
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        ((EditText) form.findViewById(R.id.card)).setText("11010519491231002X");
        form.findViewById(R.id.renzheng).performClick();
        Jobs.await(form::isFinishing);
        main.pause().resume();                                // back on the Me tab, which reloads
        Jobs.await(() -> "已认证".equals(text(R.id.text_is_attention)));

        meTab.findViewById(R.id.real_name).performClick();   // now it shows what was verified
        Authentication3_01168 shown = next(main.get(), Authentication3_01168.class);
        assertEquals("11010519491231002X", ((TextView) shown.findViewById(R.id.card)).getText().toString());
        assertNotNull(shown.findViewById(R.id.queren));
    }
}
