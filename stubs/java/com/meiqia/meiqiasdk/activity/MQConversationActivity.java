// Stand-in for the Meiqia chat SDK 3.x (com.meiqia.meiqiasdk, not served by any registry): only the members this app calls.
// The chat service can't be had here: this screen only says so.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The chat screen: shows "在线客服不可用". */
public class MQConversationActivity extends Activity {
    public static final String EXTRA_CUSTOMIZED_ID = "customizedId";
    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView text = new TextView(this);
        text.setText("在线客服不可用");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
