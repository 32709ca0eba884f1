// Stand-in for the channel's SDK manager, which can't be had here: it keeps the activity.
package util;

import android.app.Activity;

public class SDKManager {
    static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }
}
