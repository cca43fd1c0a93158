package com.torsaza.xianghuihui.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsaza.xianghuihui.R;

import java.util.List;

/**
 * 从屏幕底部弹出的选择框: 一列选项加一行"取消"。点选项后关闭并回调SelectDialogListener。
 */
public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity mActivity;
    private SelectDialogListener mListener;
    private List<String> mName;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mName = names;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_select);
        // 贴着屏幕底部，占满宽度
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        ListView listView = findViewById(R.id.dialog_select_lv);
        listView.setAdapter(new ArrayAdapter<>(mActivity, R.layout.view_dialog_select_item, mName));
        listView.setOnItemClickListener(this);
        TextView cancel = findViewById(R.id.dialog_select_cancel_tv);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        mListener.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
