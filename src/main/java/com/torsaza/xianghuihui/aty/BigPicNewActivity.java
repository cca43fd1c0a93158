/*
 * Shows the activity_big_pic_new layout when created and does nothing more: no intent extras are
 * read and no views are bound.
 */
package com.torsaza.xianghuihui.aty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torsaza.xianghuihui.R;

public class BigPicNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic_new);
    }
}
