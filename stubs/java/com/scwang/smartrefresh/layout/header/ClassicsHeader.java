// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A 60dp header with one line of text that follows the refresh state.
 */
public class ClassicsHeader extends RelativeLayout implements RefreshHeader {
    private final TextView text;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        // This stub shows only this one text line. The library's ClassicsHeader also shows an
        // arrow and a progress icon, and a line with the last update time.
        text = new TextView(context);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(text, params);
        onStateChanged(STATE_PULL);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE:
                text.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                text.setText("正在刷新...");
                break;
            case STATE_SUCCESS:
                text.setText("刷新完成");
                break;
            case STATE_FAILED:
                text.setText("刷新失败");
                break;
            default:
                text.setText("下拉可以刷新");
                break;
        }
    }
}
