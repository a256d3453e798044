package com.net.qihangbao.redirect.resolverA.uiface;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.net.qihangbao.Jobs;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.LaunchActivity;
import com.net.qihangbao.standin.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTextSize01218Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.shared();
    }

    private static String percentage(Activity screen) {
        return ((TextView) screen.findViewById(R.id.percentage)).getText().toString();
    }

    private static float stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SettingTextSize01218.SCALING_RATIO, Context.MODE_PRIVATE)
                .getFloat(SettingTextSize01218.SCALING_RATIO_VALUE, 0);
    }

    /** Job 27: 通用 → 字体大小: the chosen size is saved, the app starts again, and its screens show text that much larger. */
    @Test
    public void theChosenTextSizeShowsAfterTheAppStartsAgain() throws Exception {
        String me = server.addUser("13927000001", "pw", "甲");
        a_ActivityTongyong_01196 general = a_ActivityTongyong_01196Test.general(me, "13927000001", "pw");
        float before = new TextView(general).getTextSize();
        general.findViewById(R.id.font_size).performClick();
        SettingTextSize01218 size = Jobs.open(SettingTextSize01218.class);
        ((SeekBar) size.findViewById(R.id.seekBar)).setProgress(3);
        assertEquals("140%", percentage(size));
        size.findViewById(R.id.save).performClick();
        Intent restart = Jobs.started(LaunchActivity.class);
        assertEquals(1.3f, stored(), 0.001f);

        Activity launch = Robolectric.buildActivity(LaunchActivity.class, restart).setup().get();
        Activity main = Robolectric.buildActivity(a_Fragment_xianliao_196.class, Jobs.started(a_Fragment_xianliao_196.class)).setup().get();
        assertEquals(before * 1.3f, new TextView(main).getTextSize(), 1f);
    }

    /** The bar's ends are 80% and 160%; saving without moving the bar keeps the size saved before. */
    @Test
    public void theStepsSizesAndSavingWithoutAChoice() throws Exception {
        String me = server.addUser("13927000011", "pw", "甲");
        a_ActivityTongyong_01196 general = a_ActivityTongyong_01196Test.general(me, "13927000011", "pw");
        general.findViewById(R.id.font_size).performClick();
        SettingTextSize01218 size = Jobs.open(SettingTextSize01218.class);
        SeekBar bar = size.findViewById(R.id.seekBar);
        bar.setProgress(1);
        bar.setProgress(0);
        assertEquals("80%", percentage(size));
        bar.setProgress(4);
        assertEquals("160%", percentage(size));
        size.findViewById(R.id.save).performClick();
        assertEquals(1.45f, stored(), 0.001f);

        general.findViewById(R.id.font_size).performClick();
        Jobs.open(SettingTextSize01218.class).findViewById(R.id.save).performClick();
        assertEquals(1.45f, stored(), 0.001f);
    }
}
