// Stand-in for JPush 3.x (cn.jpush.android, not served by any registry): only the members this app calls.
// Push can't be had here: the device never gets a registration ID.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The push registration ID; always "" because push is not available. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
