// Stand-in for the sign-in and billing SDK, which can't be had here. It keeps the activity and
// the logout listener, logs each lifecycle call it is handed, signs in a local user, shows the
// exit dialog, logs role data and orders, and answers every order unpaid.
package com.supersdk.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SuperHelper {
    public static final String TAG = "SuperHelper";
    private static SuperHelper api;
    private Activity activity;
    private LogoutListen logoutListen;

    public static SuperHelper geApi() {
        if (api == null) {
            api = new SuperHelper();
        }
        return api;
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        Log.i(TAG, "activity_creat");
    }

    public void activity_start() { Log.i(TAG, "activity_start"); }
    public void activity_resume() { Log.i(TAG, "activity_resume"); }
    public void activity_pause() { Log.i(TAG, "activity_pause"); }
    public void activity_stop() { Log.i(TAG, "activity_stop"); }
    public void activity_restart() { Log.i(TAG, "activity_restart"); }
    public void activity_destroy() { Log.i(TAG, "activity_destroy"); }
    public void activity_newIntent(Intent intent) { Log.i(TAG, "activity_newIntent"); }
    public void activity_save_instance_state(Bundle outState) { Log.i(TAG, "activity_save_instance_state"); }
    public void activity_restore_instance_state(Bundle state) { Log.i(TAG, "activity_restore_instance_state"); }
    public void activity_configurationChanged(Configuration newConfig) { Log.i(TAG, "activity_configurationChanged"); }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "activity_RequestPermissionsResult");
    }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "activity_Result");
    }

    public void register_logoutListen(LogoutListen listen) {
        logoutListen = listen;
    }

    public void login(LoginListen listen) {
        try {
            JSONObject user = new JSONObject();
            user.put("user_id", "local");
            user.put("token", UUID.randomUUID().toString());
            listen.login_success(user.toString());
        } catch (JSONException e) {
            listen.defeat(e.getMessage());
        }
    }

    public void logout() {
        if (logoutListen != null) {
            logoutListen.logout_success("logout");
        }
    }

    public void EndGame(final LogoutGameListen listen) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.confirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.cancel();
                    }
                })
                .show();
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        Log.i(TAG, "setData " + gameInfor);
        listen.game_info_success(gameInfor.toString());
    }

    public void pay(SupersdkPay supersdkPay, PayListen listen) {
        Log.i(TAG, "pay " + supersdkPay);
        listen.pay_defeat("unpaid");
    }
}
