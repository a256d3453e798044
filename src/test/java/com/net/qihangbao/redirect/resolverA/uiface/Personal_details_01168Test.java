package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 80–85: 个人信息 (Me tab → profile row) and its editors, against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Personal_details_01168Test {

    private static StandInServer server;
    private ActivityController<Personal_details_01168> details;
    private String me;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Signs a new user in and opens 个人信息 from the Me tab's profile row. */
    private void openDetails(String phone, String nickname) throws Exception {
        me = server.addUser(phone, "pw", nickname);
        Jobs.signIn(me, nickname, phone, "pw");
        PreferenceUtils.setUserId(me);
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        main.findViewById(R.id.wode).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof a_Fragment_Wode_01196) f.getView().findViewById(R.id.lin_yi).performClick();
        }
        details = Robolectric.buildActivity(Personal_details_01168.class, shadowOf(main).getNextStartedActivity()).setup();
        Jobs.await(() -> nickname.equals(text(R.id.nickname)));
    }

    /** Taps a row of 个人信息 and opens the editor it starts. */
    private <T extends Activity> T edit(int row, Class<T> editor) {
        details.get().findViewById(row).performClick();
        Intent next = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(editor, next).setup().get();
    }

    /** Waits for the editor to close, then comes back to 个人信息, which reloads the profile. */
    private void saved(Activity editor) throws Exception {
        Jobs.await(editor::isFinishing);
        details.pause().resume();
    }

    private String text(int id) {
        return ((TextView) details.get().findViewById(id)).getText().toString();
    }

    @Test
    public void changeAvatar() throws Exception {
        openDetails("13800000080", "头像");
        details.get().findViewById(R.id.rl1).performClick();
        Intent picker = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        File picked = new File(details.get().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        Jobs.pickPicture(details.get(), picker, picked);
        Jobs.await(() -> "您的头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Util.headpic.startsWith(Util.HeadImgUrl) && Util.headpic.endsWith(".png"));  // the picker's crop
        assertEquals(Util.headpic, new UsersManage_01168().personalInformation(new String[]{me}).get(0).getPhoto());
    }

    @Test
    public void editNickname() throws Exception {
        openDetails("13800000081", "旧名");
        Bianji_nicheng_01168 editor = edit(R.id.rl3, Bianji_nicheng_01168.class);
        ((EditText) editor.findViewById(R.id.name)).setText("新名字");
        editor.findViewById(R.id.baocun).performClick();
        saved(editor);
        Jobs.await(() -> "新名字".equals(text(R.id.nickname)));
    }

    @Test
    public void editSignature() throws Exception {
        openDetails("13800000082", "签名");
        Bianji_Signature_01168 editor = edit(R.id.rl9, Bianji_Signature_01168.class);
        ((EditText) editor.findViewById(R.id.name)).setText("今天也要加油");
        editor.findViewById(R.id.baocun).performClick();
        saved(editor);
        Jobs.await(() -> "今天也要加油".equals(text(R.id.authentication)));
    }

    @Test
    public void editGender() throws Exception {
        openDetails("13800000083", "性别");
        assertEquals("男", text(R.id.gender));
        Bianji_gender_01168 editor = edit(R.id.rl7, Bianji_gender_01168.class);
        editor.findViewById(R.id.lin_woman).performClick();
        editor.findViewById(R.id.baocun).performClick();
        saved(editor);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        Jobs.await(() -> "女".equals(text(R.id.gender)));
    }

    @Test
    public void setAccountIdOnce() throws Exception {
        openDetails("13800000084", "账号");
        Bianji_id_01168 editor = edit(R.id.rl4, Bianji_id_01168.class);
        ((EditText) editor.findViewById(R.id.hx_id)).setText("abc12345");
        editor.findViewById(R.id.wancheng).performClick();
        saved(editor);
        Jobs.await(() -> "abc12345".equals(text(R.id.hx_number)));
    }

    @Test
    public void editMailbox() throws Exception {
        openDetails("13800000085", "邮箱");
        Bianji_youxiang_01168 editor = edit(R.id.rl8, Bianji_youxiang_01168.class);
        ((EditText) editor.findViewById(R.id.name)).setText("me@example.com");
        editor.findViewById(R.id.baocun).performClick();
        saved(editor);
        Jobs.await(() -> "me@example.com".equals(text(R.id.mailbox)));
    }

    /** An empty nickname is refused on the screen, a failed save after back shows nothing; the account ID can be set only once. */
    @Test
    public void profileRules() throws Exception {
        openDetails("13800000086", "规则");
        Bianji_nicheng_01168 nickname = edit(R.id.rl3, Bianji_nicheng_01168.class);
        ((EditText) nickname.findViewById(R.id.name)).setText("");
        nickname.findViewById(R.id.baocun).performClick();
        assertEquals(View.VISIBLE, nickname.findViewById(R.id.kongzhi).getVisibility());
        assertFalse(nickname.isFinishing());
        ((EditText) nickname.findViewById(R.id.name)).setText("离开后");
        String url = Util.url;
        Util.url = "http://127.0.0.1:1";  // the save fails, after back was pressed: no popup on the closed screen
        try {
            nickname.findViewById(R.id.baocun).performClick();
            nickname.onBackPressed();
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper();
        } finally {
            Util.url = url;
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        Bianji_id_01168 first = edit(R.id.rl4, Bianji_id_01168.class);
        ((EditText) first.findViewById(R.id.hx_id)).setText("once1234");
        first.findViewById(R.id.wancheng).performClick();
        saved(first);
        Jobs.await(() -> "once1234".equals(text(R.id.hx_number)));
        details.get().findViewById(R.id.rl4).performClick();
        assertNull(shadowOf(details.get()).getNextStartedActivity());   // the row no longer opens the editor

        Bianji_id_01168 again = Robolectric.buildActivity(Bianji_id_01168.class,
                new Intent().putExtra("distinguish", "personage")).setup().get();
        ((EditText) again.findViewById(R.id.hx_id)).setText("twice1234");
        again.findViewById(R.id.wancheng).performClick();
        Jobs.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertFalse(again.isFinishing());
        assertEquals("once1234", new UsersManage_01168().personalInformation(new String[]{me}).get(0).getHuxin_id());
    }
}
