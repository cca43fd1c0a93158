// Stand-in for the Meiqia chat SDK 3.x (com.meiqia.meiqiasdk, not served by any registry): only the members this app calls.
// The chat service can't be had here: the intent opens a screen that says so.
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;
import java.util.Map;

/** Builds the intent that opens the chat screen for one customer. */
public class MQIntentBuilder {
    private final Context context;
    private final Intent intent;

    public MQIntentBuilder(Context context) {
        this.context = context;
        this.intent = new Intent(context, MQConversationActivity.class);
    }

    public MQIntentBuilder setCustomizedId(String customizedId) {
        intent.putExtra(MQConversationActivity.EXTRA_CUSTOMIZED_ID, customizedId);
        return this;
    }

    public MQIntentBuilder updateClientInfo(Map<String, String> clientInfo) {
        intent.putExtra(MQConversationActivity.EXTRA_CLIENT_INFO, new HashMap<>(clientInfo));
        return this;
    }

    public Intent build() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
