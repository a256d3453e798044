package com.net.qihangbao.redirect.resolverB.uiface;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01196;
import com.net.qihangbao.redirect.resolverA.uiface.Set_zhifumima_01168;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLingqian_01196;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLingqian_Verifymyidentity01196;
import com.net.qihangbao.standin.server.StandInServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 75: change the payment password from the wallet (支付管理); and its lock after three wrong tries. */
@RunWith(RobolectricTestRunner.class)
public class PayAdministration_01165Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    /** A signed-in user with a bound card and pay password 111111. */
    private static String cardHolder(String phone) {
        String me = server.addUser(phone, "pw", "holder");
        server.topUp(me, "9.00");
        Jobs.signIn(me, "holder", phone, "pw");
        new UsersManage_01196().update_card(new String[]{me, "赵六", phone, "6222020000000000018", "111111"});
        return me;
    }

    private static PayAdministration_01165 openPayManagement() throws Exception {
        a_ActivityLingqian_01196 wallet = Robolectric.buildActivity(a_ActivityLingqian_01196.class).setup().get();
        TextView balance = wallet.findViewById(R.id.lingqian_num);
        Jobs.await(() -> "9.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.pay_manage).performClick();
        return Robolectric.buildActivity(PayAdministration_01165.class, Shadows.shadowOf(wallet).getNextStartedActivity()).setup().get();
    }

    /** Types both entries of a new password on the set-password screen. */
    private static void setTwice(Set_zhifumima_01168 set, String password) {
        EditText input = set.findViewById(R.id.input_password);
        input.setText(password);
        assertEquals("请再次确认零钱支付密码", ((TextView) set.findViewById(R.id.authentication_text)).getText().toString());
        input.setText(password);
    }

    private static String payState(String me, String password) throws Exception {
        return new JSONObject(new UsersManage_01168().outRedBag(new String[]{me, password, "1.00", "1", "1", "0", "", "", ""})).getString("state");
    }

    @Test
    public void changesThePayPasswordAfterCheckingTheOldOne() throws Exception {
        String me = cardHolder("13700007501");
        PayAdministration_01165 check = openPayManagement();
        ((EditText) check.findViewById(R.id.edit_text_view)).setText("111111");
        Jobs.await(check::isFinishing);
        Set_zhifumima_01168 set = Robolectric.buildActivity(Set_zhifumima_01168.class,
                Shadows.shadowOf(check).getNextStartedActivity()).setup().get();
        setTwice(set, "222222");

        Jobs.await(set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", new JSONObject(new UsersManage_01168().modPayPwd(new String[]{me, "222222"})).getString("state"));
    }

    @Test
    public void threeWrongPasswordsLockPayingUntilItIsResetWithTheBoundCard() throws Exception {
        String me = cardHolder("13700007502");
        PayAdministration_01165 check = openPayManagement();
        EditText input = check.findViewById(R.id.edit_text_view);
        TextView hint = check.findViewById(R.id.tishi_text);
        input.setText("000000");
        Jobs.await(() -> "输入错误，还剩余2次机会".equals(hint.getText().toString()));
        input.setText("000001");
        Jobs.await(() -> "输入错误，还剩余1次机会".equals(hint.getText().toString()));
        input.setText("000002");
        Jobs.await(() -> "".equals(input.getText().toString()));
        PopupWindow tip = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("超出次数限制,请明后再试！", ((TextView) tip.getContentView().findViewById(R.id.tv_pop_msg_text)).getText().toString());
        assertEquals("2", payState(me, "111111"));  // locked: even the right password pays nothing
        assertEquals("9.00", server.balance(me));

        // 忘记密码: verify with the bound card and an SMS code, then set a new password
        a_ActivityLingqian_Verifymyidentity01196 verify = Robolectric.buildActivity(a_ActivityLingqian_Verifymyidentity01196.class).setup().get();
        ((EditText) verify.findViewById(R.id.name)).setText("赵六");
        ((EditText) verify.findViewById(R.id.input_card)).setText("6222020000000000018");
        ((EditText) verify.findViewById(R.id.login_phone)).setText("13700007502");
        verify.findViewById(R.id.get_yzm).performClick();
        ((EditText) verify.findViewById(R.id.yzm_password)).setText("0");  // before the code has come
        verify.findViewById(R.id.queren).performClick();
        assertEquals("手机号或验证码有误!", ShadowToast.getTextOfLatestToast());
        Jobs.await(() -> server.smsCode("13700007502") != null);
        String first = server.smsCode("13700007502");
        verify.findViewById(R.id.get_yzm).performClick();  // 重新发送
        Jobs.await(() -> !first.equals(server.smsCode("13700007502")));
        ((EditText) verify.findViewById(R.id.yzm_password)).setText(server.smsCode("13700007502"));
        Jobs.await(() -> {
            verify.findViewById(R.id.queren).performClick();
            return verify.isFinishing();
        });
        Set_zhifumima_01168 set = Robolectric.buildActivity(Set_zhifumima_01168.class,
                Shadows.shadowOf(verify).getNextStartedActivity()).setup().get();
        setTwice(set, "333333");
        Jobs.await(set::isFinishing);
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", payState(me, "333333"));
        assertEquals("8.00", server.balance(me));
    }
}
