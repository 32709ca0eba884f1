// Stand-in for the Cocos2d-x engine's bridge to Lua, which is not rebuilt here: it stands for the
// game's Lua side and logs each event it would hand to the Lua function of that handle.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * The engine's method is native; this one only logs.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + " " + value);
        return 0;
    }
}
