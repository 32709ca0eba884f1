/*
 * Launches the Xianjian activity under Robolectric from the package's own launcher intent and
 * checks it through what the stubbed SDKs, engine and Lua bridge leave behind. Calls into the
 * sign-in SDK appear as log lines under the SuperHelper tag, and events sent to Lua appear as
 * lines under the bridge's tag. Most tests therefore call one public method and compare those
 * logs. Log reads and dialog clicks first idle the main looper, where posted work runs. Each test
 * gets a fresh resumed activity from the @Before method, and the @After method resets the static
 * Lua handles.
 */
package com.zenlanor.xjkp5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class XianjianTest {
    /**
     * Drives the lifecycle; tests that pause, stop, destroy or change configuration go through it
     * so the callbacks run in Android's order.
     */
    private ActivityController<Xianjian> controller;
    private Xianjian game;

    @Before
    public void startFromLauncher() {
        // Assertions compare the whole tag log, so lines left from an earlier test must be gone
        // before this activity logs its creation.
        ShadowLog.clear();
        // Resolved through the package manager so the activity starts with its launcher intent;
        // getLaunchIntentForPackage gives null when no launcher activity is declared.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenlanor.xjkp5");
        // setup() runs create, start, postCreate, resume and visible, which is why the SDK log
        // always opens with activity_creat, activity_start and activity_resume.
        controller = Robolectric.buildActivity(Xianjian.class, launch).setup();
        game = controller.get();
    }

    @After
    public void resetStatics() {
        // These static handles outlive one test; -1 is what the event test shows as no handle, so
        // nothing is delivered in the next test until it registers one.
        Xianjian.luaFuncHandle = -1;
        Xianjian.LauncherFuncHandle = -1;
    }

    /** Messages logged under a tag, in order. */
    static List<String> logged(String tag) {
        // Idles first so posted work has run and logged before the lines are read; without it,
        // events sent through runOnGLThread would be missing.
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
        // The content's first child is the engine's frame layout, holding the GL view at index 0
        // and the cover image at 1, so a change in add order breaks these casts.
        FrameLayout frame = (FrameLayout) content.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        BgImageView cover = (BgImageView) frame.getChildAt(1);
        // The cover must already carry a bitmap after setup, not be empty.
        assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
        // The web layout must be the last child of content; the web view test finds it the same
        // way.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LinearLayout);
        WindowManager.LayoutParams attrs = game.getWindow().getAttributes();
        // Keep-screen-on, short-edges cutout mode and hidden navigation are all checked right
        // after setup, so they must be set during creation.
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
        // Lifecycle calls arrive in Android's order, with restart between the first stop and the
        // second start; the direct permission and activity-result calls land where they were made.
        assertEquals(Arrays.asList("activity_creat", "activity_start", "activity_resume",
                "activity_pause", "activity_stop", "activity_restart", "activity_start",
                "activity_resume", "activity_newIntent", "activity_save_instance_state",
                "activity_restore_instance_state", "activity_configurationChanged",
                "activity_RequestPermissionsResult", "activity_Result", "activity_pause",
                "activity_stop", "activity_destroy"), logged("SuperHelper"));
        assertTrue(game.isDestroyed());
        // The app's last broadcast, sent by the end of destroy, must have the action listener.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("listener", sent.get(sent.size() - 1).getAction());

        // A second instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT is run through to
        // destroy; only the final log line is checked, so whatever Xianjian does for that launch,
        // the SDK must still hear the destroy last.
        Intent toFront = new Intent(game, Xianjian.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Robolectric.buildActivity(Xianjian.class, toFront).setup().pause().stop().destroy();
        List<String> calls = logged("SuperHelper");
        assertEquals("activity_destroy", calls.get(calls.size() - 1));
    }

    @Test
    public void certificationFollowsTheExtensionWithinTheBudget() {
        // Trace: the null extension leaves certification off; the next three calls with age 20
        // turn it on and keep it, with age 20; the fifth call overall, the fourth with that
        // extension, turns it off although the extension is unchanged.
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

    /** Events that reached the game's Lua side, as "handle name#params". */
    static List<String> lua() {
        // The bridge stub logs the handle, a space, then the value, and Xianjian sends the value
        // as event name, '#', params.
        return logged("Cocos2dxLuaJavaBridge");
    }

    static AlertDialog clickOnLatestDialog(int button) {
        // Idles before the lookup so a dialog shown from posted work is up, and after the click so
        // the button's effects, such as Lua events, have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void backKeyOpensTheExitDialogAndCancelKeepsPlaying() {
        // onKeyDown must consume the back key and show the SDK's exit dialog; Cancel must close it
        // and leave the activity running.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = clickOnLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void eventsReachTheRegisteredLuaHandlesOnly() {
        // Before setCallBackFun is called in this test, posted events reach no Lua function.
        Xianjian.commonPostEvent("early", "0");
        assertEquals(Arrays.asList(), lua());
        game.setCallBackFun(5);
        Xianjian.commonPostEvent("first", "1");
        Xianjian.commonPostEvent("second", "2");
        // The launcher handle is separate: the gate event goes to 9 while common events stay on 5,
        // and it carries empty params.
        game.setLauncherCallBackFun(9);
        game.doRequestSDKGate();
        List<String> delivered = Arrays.asList("5 first#1", "5 second#2", "9 sdkGateInfo#");
        assertEquals(delivered, lua());
        // Setting -1 stops delivery, so the late event adds nothing after the three lines.
        game.setCallBackFun(-1);
        Xianjian.commonPostEvent("late", "3");
        assertEquals(delivered, lua());
    }

    @Test
    public void loginSendsTheSdkMessageToLua() {
        game.setCallBackFun(5);
        // The stub signs in a local user with a random UUID token, so only the event prefix and
        // the user_id key are compared.
        game.login();
        List<String> events = lua();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("5 cySDKLoginSuc#{"));
        assertTrue(events.get(0).contains("\"user_id\""));
    }

    @Test
    public void logoutReachesLuaThroughTheRegisteredListener() {
        game.setCallBackFun(5);
        // The stub's logout reaches Lua only through the listener Xianjian registered with the
        // SDK; with none registered it calls nothing, and this test would see no event.
        game.logout();
        assertEquals(Arrays.asList("5 cyLoginOut#"), lua());
    }

    @Test
    public void gmStoreTopUpOpensTheStoreInLua() {
        game.setCallBackFun(5);
        game.gotoGMCenter();
        // Top up on the store dialog calls the listener Xianjian gave, which must send
        // cySDKOpenStore with empty params.
        clickOnLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("5 cySDKOpenStore#"), lua());
    }

    @Test
    public void roleReportsCarryTheirTypeAndFigures() {
        // Clears the creation lines so only the three setData reports are counted.
        ShadowLog.clear();
        game.OnGameBagin("r1", "Hero", "10", "acc", "500", "2", "2", "s1", "East", "", "9000");
        game.onRegister("r2", "Sage", "1", "acc", "0", "0", "0", "s2", "West", "", "100");
        game.onLevelUp("r1", "Hero", "11", "acc", "600", "3", "3", "s1", "East", "", "9500");
        // Each prefix pins GameInfor's insertion order and the argument mapping: for OnGameBagin,
        // argument 3 (10) is role_level, 5 (500) money, 8 and 9 (s1, East) service id and name,
        // and 11 (9000) power_value. Arguments 6 and 7 are equal in every call, so which one feeds
        // vip is not pinned, and fields after vip are not compared.
        List<String> reports = logged("SuperHelper");
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("setData {role_type=enterserver, service_name=East, service_id=s1, "
                + "role_id=r1, role_name=Hero, role_level=10, power_value=9000, money=500, vip=2,"));
        assertTrue(reports.get(1).startsWith("setData {role_type=createrole, service_name=West, service_id=s2, "
                + "role_id=r2, role_name=Sage, role_level=1, power_value=100, money=0, vip=0,"));
        assertTrue(reports.get(2).startsWith("setData {role_type=levelup, service_name=East, service_id=s1, "
                + "role_id=r1, role_name=Hero, role_level=11, power_value=9500, money=600, vip=3,"));
    }

    @Test
    public void payOrdersOnlyANumericAmount() {
        // Clears the creation lines so only pay reports are counted.
        ShadowLog.clear();
        game.pay("o1", "g1", "CNY", "r1", "cp1", "Hero", "10", "East", "s1", "60", "", "Gems",
                "2", "2", "500", "", "");
        // Same order with amount 'sixty': it must log no pay call at all, leaving the one line
        // from the '60' order.
        game.pay("o2", "g1", "CNY", "r1", "cp2", "Hero", "10", "East", "s1", "sixty", "", "Gems",
                "2", "2", "500", "", "");
        List<String> orders = logged("SuperHelper");
        assertEquals(1, orders.size());
        // Argument 10 (60) becomes money, 12 (Gems) good_name, and 2 (g1) both good_id and remark,
        // with count 1; pay_time lies between the two checked parts and is not compared.
        assertTrue(orders.get(0).startsWith("pay {count=1, game_order_sn=o1, good_id=g1, good_name=Gems, money=60, pay_time="));
        assertTrue(orders.get(0).endsWith(", remark=g1, role_id=r1, role_name=Hero, service_id=s1, "
                + "role_level=10, service_name=East}"));
    }

    @Test
    public void webViewIsPlacedLoadedAndRemoved() {
        ViewGroup content = game.findViewById(android.R.id.content);
        LinearLayout webLayout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        // The four numbers become left margin, top margin, width and height of the WebView's
        // LinearLayout params: 10, 20, 300, 200.
        game.displayWebView(10, 20, 300, 200);
        game.updateURL("https://example.com/notice");
        WebView web = (WebView) webLayout.getChildAt(0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 300, 200),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        // Called twice: the second call, with no WebView left, must not throw, and the first must
        // both detach the view and destroy it.
        game.removeWebView();
        game.removeWebView();
        assertEquals(0, webLayout.getChildCount());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void restartLaunchesTheGameAgainOnTop() {
        game.restartGame();
        // restartGame must start Xianjian again with FLAG_ACTIVITY_CLEAR_TOP, which closes
        // activities above an existing instance in the task.
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(Xianjian.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void deviceFiguresComeFromTheSystem() throws Exception {
        // Registers 1000 blocks, 600 free and 512 available; the shadow's 4096-byte blocks give
        // 512 × 4096 = 2,097,152 bytes, or 2 MB, so the size comes from available blocks, while
        // free blocks would give about 2.34.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 512);
        assertEquals(2f, game.getValidStorageSize(), 0f);
        // MemTotal is taken from the first line of /proc/meminfo with all non-digits removed, in
        // kB, and divided by 1024 twice for GB; this reads the host's file, not a shadow.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D+", "");
        assertEquals(Float.parseFloat(memTotal) / 1024f / 1024f, game.getTotalMemory(), 0.001f);
        // The maximum CPU frequency must come out as 0 on the test host.
        assertEquals(0f, game.getMaxCpuFreq(), 0f);
        // The expected name is the text after the colon of the first Hardware line in
        // /proc/cpuinfo, leading space kept, or empty when the host has no such line.
        String hardware = Files.readAllLines(Paths.get("/proc/cpuinfo")).stream()
                .filter(l -> l.contains("Hardware")).map(l -> l.split(":")[1]).findFirst().orElse("");
        assertEquals(hardware, game.getCpuName());
    }

    @Test
    public void serviceIsWorkedOnlyWhenItRuns() {
        ActivityManager.RunningServiceInfo push = new ActivityManager.RunningServiceInfo();
        push.service = new ComponentName(game, "com.zenlanor.xjkp5.PushService");
        ActivityManager manager = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        // Fakes the running-service list with one entry, so the check answers true for that class
        // name and false for any other.
        shadowOf(manager).setServices(Arrays.asList(push));
        assertTrue(Xianjian.isServiceWorked(game, "com.zenlanor.xjkp5.PushService"));
        assertFalse(Xianjian.isServiceWorked(game, "com.zenlanor.xjkp5.OtherService"));
    }

    @Test
    public void goodsAndChannelFactsAnswerAsWritten() {
        // Fixed answers: no goods entry for a register id, set SDK version and channel strings,
        // empty game channel and device ids, and neither user switch nor logout.
        assertNull(game.getCYGoodsInfoByGoodsRegisterId("gems60"));
        assertEquals("1.00.00", game.getSdkVersion());
        assertEquals("LINYOU", game.getChannelid());
        assertEquals("", game.getGameChannelId());
        assertEquals("", game.getGameDeviceID());
        assertFalse(game.canSwitchUser());
        assertFalse(game.canLogout());
    }

    @Test
    public void pickedPhotoIsScaledCompressedSavedAndSent() throws Exception {
        game.setCallBackFun(5);
        game.openPhoto(100, 80, 2);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(Xianjian.PHOTORESULT, pick.requestCode);

        // Seeded random pixels compress poorly, so the 2 kB limit is really reached, and the seed
        // keeps the image the same on every run.
        Bitmap noise = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                noise.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        File picked = new File(game.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the picked file back as the picker's result, as the system would after the user
        // chose it.
        game.onActivityResult(Xianjian.PHOTORESULT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File saved = new File(Xianjian.iconPath);
        assertEquals(game.getFilesDir(), saved.getParentFile());
        // Saved in the files dir as @ci_, then 36 characters in a UUID's shape, then .jpg.
        assertTrue(saved.getName().matches("@ci_[-0-9a-f]{36}\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        // The aspect ratio is kept: 400 by 300 against 100 by 80 gives min(100/400, 80/300) =
        // 0.25, so 100 by 75.
        assertEquals(Arrays.asList(100, 75), Arrays.asList(size.outWidth, size.outHeight));
        // Integer division: any length up to 3071 bytes gives 2 and passes.
        assertTrue(saved.length() / 1024 <= 2);
        // The saved path reaches Lua on handle 5 as photoPath.
        assertEquals(Arrays.asList("5 photoPath#" + saved.getPath()), lua());
    }

    @Test
    public void photoKeepsLimitsForNonPositiveValuesAndSavesNothingWithoutData() {
        game.setCallBackFun(5);
        String before = Xianjian.iconPath;
        game.openPhoto(100, 80, 2);
        // Zero or negative values leave each limit as it was, so the earlier 100, 80 and 2 remain.
        game.openPhoto(0, -1, 0);
        assertEquals(Arrays.asList(100f, 80f, 2f), Arrays.asList(game.limitWidth, game.limitHeight, game.limitkb));
        // A null intent and an intent without data must both save nothing.
        game.onActivityResult(Xianjian.PHOTORESULT, Activity.RESULT_OK, null);
        game.onActivityResult(Xianjian.PHOTORESULT, Activity.RESULT_OK, new Intent());
        // With invalid data disallowed, decoding a file that does not exist gives null instead of
        // a shadow placeholder bitmap, so the missing-file case is really tested.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File missing = new File(game.getCacheDir(), "missing.png");
        game.onActivityResult(Xianjian.PHOTORESULT, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        // Nothing is written, iconPath is unchanged and no Lua event is sent for any of the three.
        assertEquals(0, game.getFilesDir().list().length);
        assertEquals(before, Xianjian.iconPath);
        assertEquals(Arrays.asList(), lua());
    }
}
