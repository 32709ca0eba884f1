package com.zenlanor.xjkp5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XianjianTest {
    private ActivityController<Xianjian> controller;
    private Xianjian game;

    @Before
    public void startFromLauncher() {
        ShadowLog.clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenlanor.xjkp5");
        controller = Robolectric.buildActivity(Xianjian.class, launch).setup();
        game = controller.get();
    }

    @After
    public void resetStatics() {
        Xianjian.luaFuncHnadle = -1;
        Xianjian.LauncherFuncHandle = -1;
    }

    /** Messages logged under a tag, in order. */
    static List<String> logged(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void startBuildsTheGameScreen() {
        assertTrue(logged("SuperHelper").contains("activity_creat"));
        assertEquals(game, Xianjian.getJavaActivity());
        ViewGroup content = game.findViewById(android.R.id.content);
        FrameLayout frame = (FrameLayout) content.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        BgImageView cover = (BgImageView) frame.getChildAt(1);
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LinearLayout);
        WindowManager.LayoutParams attrs = game.getWindow().getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                attrs.layoutInDisplayCutoutMode);
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void lifecycleIsHandedToTheSdk() {
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent(game, Xianjian.class));
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        controller.restoreInstanceState(state);
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        game.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {0});
        game.onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("activity_creat", "activity_start", "activity_resume",
                "activity_pause", "activity_stop", "activity_restart", "activity_start",
                "activity_resume", "activity_newIntent", "activity_save_instance_state",
                "activity_restore_instance_state", "activity_configurationChanged",
                "activity_RequestPermissionsResult", "activity_Result", "activity_pause",
                "activity_stop", "activity_destroy"), logged("SuperHelper"));
        assertTrue(game.isDestroyed());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("listener", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void certificationFollowsTheExtensionWithinTheBudget() {
        game.verifyTokenBack("1", "2", "3", null);
        assertFalse(game.isCertificationed());
        game.verifyTokenBack("1", "2", "3", "{\"age\":20}");
        assertTrue(game.isCertificationed());
        assertEquals(20, game.getCertificationAge());
        game.verifyTokenBack("1", "2", "3", "{\"age\":20}");
        game.verifyTokenBack("1", "2", "3", "{\"age\":20}");
        assertTrue(game.isCertificationed());
        game.verifyTokenBack("1", "2", "3", "{\"age\":20}");
        assertFalse(game.isCertificationed());
    }
}
