package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.loginScreen;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bilibili.boxing.Boxing;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Activity_Register_01165Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** Login → 注册, with phone, password and invite code typed and a code sent to the phone. */
    private static Activity_Register_01165 filledIn(String phone) throws Exception {
        a_ActivityLogin_196 login = loginScreen();
        login.findViewById(R.id.register).performClick();
        Activity_Register_01165 screen = open(login, Activity_Register_01165.class);
        type(screen, R.id.register_phone, phone);
        screen.findViewById(R.id.get_yzm).performClick();
        Jobs.await(() -> server.smsCode(phone) != null);
        type(screen, R.id.register_passWord, "pass" + phone.substring(7));
        type(screen, R.id.et_yaoqing, "888888");
        return screen;
    }

    private static JSONObject profile(String userId) {
        String me = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", new String[]{userId});
        return JSON.parseArray(me).getJSONObject(0);
    }

    @Test
    public void job6_registersThenGivesNicknameGenderAndAvatar() throws Exception {
        Activity_Register_01165 register = filledIn("19800000601");  // a 19x number is a phone number too
        type(register, R.id.yzm_password, server.smsCode("19800000601"));
        register.findViewById(R.id.agree_register).performClick();

        Activity_UserInfo_Submit_01165 info = open(register, Activity_UserInfo_Submit_01165.class);
        info.findViewById(R.id.user_photo).performClick();  // the picker answers with a picture
        Intent picker = Shadows.shadowOf(info).getNextStartedActivity();
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Shadows.shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Boxing.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Jobs.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        type(info, R.id.user_nickname, "新注册");
        info.findViewById(R.id.ll_nv).performClick();
        info.findViewById(R.id.user_submit).performClick();

        open(info, a_Fragment_xianliao_196.class);
        String id = info.getSharedPreferences("activity", Context.MODE_PRIVATE).getString("userid", "");
        JSONObject me = profile(id);
        assertEquals("新注册", me.getString("nickname"));
        assertEquals("1", me.getString("sex"));
        assertTrue(me.getString("photo"), me.getString("photo").endsWith(picture.getName()));
    }

    @Test
    public void refusesAMismatchedOrExpiredSmsCode() throws Exception {
        Activity_Register_01165 screen = filledIn("13800000602");
        String code = server.smsCode("13800000602");

        type(screen, R.id.yzm_password, String.valueOf(Integer.parseInt(code) ^ 1));
        screen.findViewById(R.id.agree_register).performClick();
        Jobs.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        server.ageSmsCodes("13800000602", 30);
        type(screen, R.id.yzm_password, code);
        screen.findViewById(R.id.agree_register).performClick();
        Jobs.await(() -> "验证码已过期".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
