package com.net.qihangbao.redirect.resolverB.uiface;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface2.OkHttp;
import com.net.qihangbao.redirect.resolverA.uiface.EditLabel01218;
import com.net.qihangbao.redirect.resolverA.uiface.Fragment_AddressList_01168Test;
import com.net.qihangbao.redirect.resolverA.uiface.NewLabel01218;
import com.net.qihangbao.redirect.resolverA.uiface.NewLabelSelectFriends01218;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;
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
public class Activity_Label_01165Test {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.shared();
    }

    /** Job 39: 标签 → new label with a friend in it, rename it, then delete it. */
    @Test
    public void createRenameAndDeleteALabel() throws Exception {
        String me = server.addUser("13910303901", "pw", "三九");
        Jobs.befriend(me, server.addUser("13910303902", "pw", "林一"));
        Jobs.signIn(me, "三九", "13910303901", "pw");
        a_Fragment_xianliao_196 main = Robolectric.buildActivity(a_Fragment_xianliao_196.class).setup().get();
        Fragment_AddressList_01168Test.contactsTab(main).findViewById(R.id.biaoqian).performClick();
        Activity_Label_01165 labels = Jobs.open(Activity_Label_01165.class);
        labels.findViewById(R.id.label_text_add).performClick();
        NewLabel01218 create = Jobs.open(NewLabel01218.class);
        create.findViewById(R.id.click_sel_friend).performClick();
        Intent pick = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        NewLabelSelectFriends01218 picker = open(NewLabelSelectFriends01218.class, pick);
        RecyclerView friends = picker.findViewById(R.id.lv_contact_list_list);
        Jobs.await(() -> friends.getAdapter() != null);
        layOut(friends);
        friends.getChildAt(0).performClick();
        Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals("标签成员 (1)", ((TextView) create.findViewById(R.id.text_member_num)).getText().toString());
        RecyclerView members = create.findViewById(R.id.recyclerView);
        layOut(members);
        assertEquals("林一", ((TextView) members.getChildAt(0).findViewById(R.id.label_member_name)).getText().toString());
        ((EditText) create.findViewById(R.id.edit_label_name)).setText("同学");
        create.findViewById(R.id.click_complete).performClick();
        Jobs.await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        labels = Jobs.open(Activity_Label_01165.class);
        ListView list = labels.findViewById(R.id.label_listview);
        Jobs.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("同学", ((TextView) row.findViewById(R.id.labelname_text)).getText().toString());
        assertEquals("林一", ((TextView) row.findViewById(R.id.label_member_name)).getText().toString());
        row.findViewById(R.id.labelitem).performClick();
        EditLabel01218 edit = Jobs.open(EditLabel01218.class);
        TextView count = edit.findViewById(R.id.text_member_num);
        Jobs.await(() -> "标签成员 (1)".equals(count.getText().toString()));  // counted as the screen opens
        ((EditText) edit.findViewById(R.id.edit_label_name)).setText("老同学");
        edit.findViewById(R.id.click_complete).performClick();
        Jobs.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        labels.findViewById(R.id.bianji).performClick();  // 编辑: rows show their remove button
        list.getAdapter().getView(0, null, list).findViewById(R.id.label_text_remove).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.queding).performClick();
        Jobs.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", new OkHttp().requestPostBySyn("xl?p0=A-user-search&p1=searchLabel", new String[]{me}));

        // left in edit mode, the screen opens again with the caption that ends it
        labels = Robolectric.buildActivity(Activity_Label_01165.class).setup().get();
        assertEquals("完成", ((TextView) labels.findViewById(R.id.text_bianji)).getText().toString());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
