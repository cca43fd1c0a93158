// Stand-in for JPush 3.x (cn.jpush.android, not served by any registry): only the members this app calls.
// Push can't be had here: no message ever arrives.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Base of the app's push receiver; it ignores every broadcast. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
