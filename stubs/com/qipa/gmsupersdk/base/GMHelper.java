// Stand-in for the GM store SDK, which can't be had here: the store is a dialog whose top-up
// button calls the game's listener.
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GMHelper {
    private static GMHelper api;
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static GMHelper geApi() {
        if (api == null) {
            api = new GMHelper();
        }
        return api;
    }

    public void openGMStore(final IGmTopupListen listen) {
        new AlertDialog.Builder(activity)
                .setTitle("GM store")
                .setPositiveButton("Top up", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listen.onTopupClick();
                    }
                })
                .show();
    }
}
