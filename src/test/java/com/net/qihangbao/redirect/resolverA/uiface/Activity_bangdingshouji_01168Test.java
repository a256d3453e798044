package com.net.qihangbao.redirect.resolverA.uiface;

import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.open;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196Test.type;
import static com.net.qihangbao.redirect.resolverA.uiface.a_ActivityShezhi_01196Test.meTab;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_bangdingshouji_01168Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    @Test
    public void job10_bindsAPhoneNumberToAnAccountWithoutOne() throws Exception {
        String id = server.addUser("", "", "微信用户");  // signed up with WeChat: no phone
        a_Fragment_xianliao_196 main = meTab(id, "", "");
        main.findViewById(R.id.lin_yi).performClick();
        Personal_details_01168 details = open(main, Personal_details_01168.class);
        details.findViewById(R.id.rl2).performClick();
        Activity_bangdingshouji_01168 bind = open(details, Activity_bangdingshouji_01168.class);

        type(bind, R.id.login_phone, "13800001001");
        bind.findViewById(R.id.get_yzm).performClick();
        Jobs.await(() -> bind.radams > 0);
        type(bind, R.id.yzm_password, server.smsCode("13800001001"));
        bind.findViewById(R.id.agree_login).performClick();

        Jobs.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        String me = new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=personalInformation", new String[]{id});
        assertEquals("13800001001", JSON.parseArray(me).getJSONObject(0).getString("phone"));
    }
}
