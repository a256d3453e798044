package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** Job 86: my personal photo — upload from 个人信息 → 相片, then view, save, collect and forward it. */
@RunWith(RobolectricTestRunner.class)
public class My_UserPhoto_Submit_01165Test {

    @BeforeClass
    public static void server() {
        StandInServer.shared();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void uploadViewSaveCollectAndForwardMyPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a phone with storage
        String me = StandInServer.shared().addUser("13800000186", "pw", "相片");
        Jobs.signIn(me, "相片", "13800000186", "pw");
        PreferenceUtils.setUserId(me);
        ActivityController<Personal_details_01168> details = Robolectric.buildActivity(Personal_details_01168.class).setup();
        TextView state = details.get().findViewById(R.id.xiangpian);
        Jobs.await(() -> "未添加".equals(state.getText().toString()));

        details.get().findViewById(R.id.rl6).performClick();
        My_UserPhoto_Submit_01165 submit = next(details.get(), My_UserPhoto_Submit_01165.class);
        submit.findViewById(R.id.user_submit).performClick();
        Intent picker = shadowOf(submit).getNextStartedActivity();
        File picked = new File(submit.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
        Jobs.pickPicture(submit, picker, picked);
        Jobs.await(submit::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

        details.pause().resume();
        Jobs.await(() -> "已添加".equals(state.getText().toString()));
        details.get().findViewById(R.id.rl6).performClick();
        Activity_UserPhoto_Details_01165 photo = next(details.get(), Activity_UserPhoto_Details_01165.class);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.user_photo).getVisibility());

        photo.findViewById(R.id.save).performClick();                     // my own photo: save, forward, collect, delete
        popup().getContentView().findViewById(R.id.send_name_lin).performClick();
        Jobs.await(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));

        photo.findViewById(R.id.save).performClick();
        popup().getContentView().findViewById(R.id.deletefriend).performClick();
        Jobs.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        CollectionInfo saved = LitePal.where("user_id = ?", me).findFirst(CollectionInfo.class);
        assertEquals(2, saved.getCollection_type());
        assertTrue(new File(saved.getContent()).isFile());

        photo.findViewById(R.id.save).performClick();
        popup().getContentView().findViewById(R.id.is_black_lin).performClick();   // 转发给朋友
        Jobs.await(() -> shadowOf(photo).peekNextStartedActivity() != null);
        assertEquals(CollectionForwardSelected01218.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }
}
