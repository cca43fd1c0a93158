/*
 * Sets up a feedback screen. When created, it inflates the feedback layout and binds the text
 * inputs, image list, submit view and toolbar to fields with ButterKnife. It then sets the toolbar
 * title and back action through a CustomToolBar that wraps the bound toolbar. A click on the
 * submit view is routed to onViewClicked.
 */
package com.torsaza.xianghuihui.aty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.view.CustomToolBar;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.feedback_et)
    EditText feedbackEt;
    @BindView(R.id.feedback_imag_rv)
    RecyclerView feedbackImagRv;
    @BindView(R.id.feedback_contact_et)
    EditText feedbackContactEt;
    @BindView(R.id.feedback_commit)
    TextView feedbackCommit;

    @BindView(R.id.toolbar)
    Toolbar      toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout; until then toolbar is still null.
        ButterKnife.bind(this);
        CustomToolBar customToolBar = new CustomToolBar(this,toolbar);
        customToolBar.setToolbarTitle("留言反馈");
        customToolBar.setLeftBack();
    }



    @OnClick({ R.id.feedback_commit})
    public void onViewClicked() {

    }
}
