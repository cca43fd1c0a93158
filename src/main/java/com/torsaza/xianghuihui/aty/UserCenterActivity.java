/*
 * Shows the signed-in user's avatar and nickname from the "user" preference store, a five-cell
 * grid of order states with counts fetched from the server, and a five-row list of account
 * shortcuts. onCreate binds the views and builds both lists; every onResume re-reads the header
 * values and refetches the counts into the shared orderList. Each click handler reads the stored
 * "token" at the moment of the click and sends the user to LoginActivity when it is empty, except
 * the help, settings and apply rows. The call dialog and the permission result both dial
 * Constant.CustomerNumber with ACTION_CALL.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.UserCenterManageAdapter;
import com.torsaza.xianghuihui.adapter.UserCenterOrderAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.ImgTextBean;
import com.torsaza.xianghuihui.bean.OrderCountBean;
import com.torsaza.xianghuihui.bean.SimpelCharsquenceBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Constant;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 个人中心
 */
public class UserCenterActivity extends BaseActivity {


    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.auc_avator_iv)
    CircleImageView aucAvatorIv;
    @BindView(R.id.auc_nickname_tv)
    TextView aucNicknameTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.auc_order_rv)
    RecyclerView aucOrderRv;
    @BindView(R.id.auc_manage_rv)
    RecyclerView aucManageRv;

    private Context mContext;
    /**
     * These icons are index-aligned with texts and with the five counts: order_list_count reads
     * imgIds[i] for every i below texts.length, so texts must never be longer than this array.
     */
    private int[] imgIds = new int[]{R.drawable.ic_order_one, R.drawable.ic_order_two, R.drawable.ic_order_three, R.drawable.ic_order_four, R.drawable.ic_order_five};
    private CharSequence[] texts;
    private CharSequence[] manageTexts;
    /**
     * The list instance is handed to the adapter in initOrderRv and refilled in place by
     * order_list_count, so the grid and this field always refer to the same list.
     */
    private ArrayList<ImgTextBean> orderList = new ArrayList<>();
    private UserCenterOrderAdapter orderAdapter;
    private String token;
    /**
     * This holds the five counts in the order a, b, c, d, e, so index i pairs with texts[i].
     */
    private List<Integer> numList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.bind(this);
        mContext = this;
        // The toolbar bell reads the token again at each tap, as the other click handlers do.
        token = Sp.getSp(mContext, "user").get("token");
        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        // The bell opens messages only for a signed-in user; otherwise it opens the login screen.
        toolBar.setRightIv(R.drawable.ic_bell_big, v -> {
            token = Sp.getSp(mContext, "user").get("token");
            if (!TextUtils.isEmpty(token)) {
                startActivity(new Intent(mContext, MessageActivity.class));
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });

        toolBar.setLeftBackListener(v -> finish());

        // The labels must be set before onResume runs order_list_count, which iterates over texts;
        // onCreate always runs first in the lifecycle.
        texts = new CharSequence[]{"待付款", "待发货", "待收货", "待评价", "退换/售后"};
        manageTexts = new CharSequence[]{"我的收藏", "地址管理", "客服与帮助", "我的设置","入驻申请"};

        // The order adapter is created here, before any onResume, because the network callback
        // calls orderAdapter.setNewData.
        initOrderRv();
        initManageRv();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar and nickname are read again on every resume, so the header shows whatever the
        // store holds each time the screen comes back to the front.
        GlideHelper.setDefaultAvatorImage(mContext, Sp.getSp(mContext, "user").get("head"), aucAvatorIv);
        aucNicknameTv.setText(Sp.getSp(mContext, "user").get("nick"));

        // The counts are requested on every resume, which also shows the waiting dialog each time.
        order_list_count();
    }

    /**
     * This sends the stored token to order_list_count and, on success, reads only the first
     * element of data, so the response must carry at least one element. It converts that element's
     * fields a to e with Integer.valueOf and rebuilds the grid items from them.
     */
    private void order_list_count() {
        UserApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(UserApi.class);
        Observable<ResponseEntity<List<OrderCountBean>>> observable = api.order_list_count(Sp.getSp(mContext, "user").get("token"));

        RtHttp.with(this)
                .setShowWaitingDialog(true)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<OrderCountBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<OrderCountBean>> response) {
                        // Both lists are cleared first so that repeated resumes replace the five
                        // cells instead of appending: without this, a second resume would leave
                        // ten items and ten counts.
                        numList.clear();
                        orderList.clear();
                        numList.add(Integer.valueOf(response.getData().get(0).getA()));
                        numList.add(Integer.valueOf(response.getData().get(0).getB()));
                        numList.add(Integer.valueOf(response.getData().get(0).getC()));
                        numList.add(Integer.valueOf(response.getData().get(0).getD()));
                        numList.add(Integer.valueOf(response.getData().get(0).getE()));

                        // For example, i = 0 pairs ic_order_one, "待付款" and the count taken from
                        // field a; i = 4 pairs ic_order_five, "退换/售后" and field e.
                        for (int i = 0, lenth = texts.length; i < lenth; i++) {
                            ImgTextBean bean = new ImgTextBean(imgIds[i], texts[i], numList.get(i));
                            orderList.add(bean);
                        }
                        // setNewData receives the same list the adapter was built with, refilled
                        // above.
                        orderAdapter.setNewData(orderList);
                    }
                }));
    }


    /**
     * 加载管理列表
     */
    private void initManageRv() {

        // Each row carries only its label, taken in the order of manageTexts, so a row's position
        // in the list is its index in that array.
        List<SimpelCharsquenceBean> manageList = new ArrayList<>();
        for (int i = 0, lenth = manageTexts.length; i < lenth; i++) {
            SimpelCharsquenceBean bean = new SimpelCharsquenceBean();
            bean.setText(manageTexts[i]);
            manageList.add(bean);
        }
        UserCenterManageAdapter manageAdapter = new UserCenterManageAdapter(manageList);
        aucManageRv.addItemDecoration(new CustomItemDecoration(this, LinearLayoutManager.VERTICAL));
        aucManageRv.setLayoutManager(new LinearLayoutManager(this));
        aucManageRv.setAdapter(manageAdapter);

        // Positions 0 (collection) and 1 (addresses) require a token; positions 2 to 4 open their
        // screens for any user.
        manageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The token is read at click time, so a login completed after this screen appeared is
            // taken into account.
            boolean tokenEmpty = TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"));
            switch (position) {
                case 0:
                    if (tokenEmpty) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, WantActivity.class));
                    }
                    break;
                case 1:

                    if (tokenEmpty) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        startActivity(new Intent(mContext, AddressManageActivity.class));
                    }
                    break;
                case 2:
                    startActivity(new Intent(mContext, HelpCenterActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case 4:
                    //入驻申请
                    startActivity(new Intent(UserCenterActivity.this,EnterApplyActivity.class));
                    break;
                default:
                    break;
            }
        });
    }

    /*提示拨打电话*/
    private void showCallDialog() {

        // The dialog shows the customer number and starts ACTION_CALL only on the positive button;
        // ACTION_CALL needs the CALL_PHONE permission, whereas the negative button only dismisses.
        new MaterialDialog.Builder(mContext)
                .title("是否拨打号码")
                .content(Constant.CustomerNumber)
                .positiveText("是")
                .negativeText("否")
                .onPositive((dialog, which) -> {
                    //点击了确认拨打电话
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + Constant.CustomerNumber));
                    startActivity(intent);
                    dialog.dismiss();
                }).onNegative((dialog, which) -> {
            //取消
            dialog.dismiss();
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. The length check guards against an empty result array,
        // which Android delivers when the request is interrupted.
        if (1 == requestCode) {
            //通话权限，也只有这一个权限
            if (grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                //有权限才能继续
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Constant.CustomerNumber));
                startActivity(intent);
            } else {
                Toast.makeText(this, "请开启通话权限", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * 加载订单界面
     */
    private void initOrderRv() {


        orderAdapter = new UserCenterOrderAdapter(orderList);
        // A span count of 5 puts the five order cells on a single row.
        aucOrderRv.setLayoutManager(new GridLayoutManager(this, 5));
        aucOrderRv.setAdapter(orderAdapter);

        // Positions 0 to 3 open MyOrderActivity with tabpos 1 to 4, and position 4 opens the
        // after-sale screen; tabpos 0 is used by the "my orders" header click below.
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                switch (position) {
                    case 0:
                        startActivity(new Intent(this, MyOrderActivity.class).putExtra("tabpos", 1));
                        break;
                    case 1:
                        startActivity(new Intent(this, MyOrderActivity.class).putExtra("tabpos", 2));
                        break;
                    case 2:
                        startActivity(new Intent(this, MyOrderActivity.class).putExtra("tabpos", 3));
                        break;
                    case 3:
                        startActivity(new Intent(this, MyOrderActivity.class).putExtra("tabpos", 4));
                        break;
                    case 4:
                        startActivity(new Intent(this, AfterSaleActivity.class));
                        break;
                }
            }
        });
    }


    /**
     * Tapping the avatar or the nickname leads to the same branch, profile or login.
     */
    @OnClick({R.id.auc_avator_iv, R.id.auc_nickname_tv, R.id.myorder_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auc_avator_iv:
            case R.id.auc_nickname_tv:
                if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, PersonInfoActivity.class));
                }
                break;
            case R.id.myorder_layout:
                if (TextUtils.isEmpty(Sp.getSp(mContext, "user").get("token"))) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // tabpos 0 opens the order list on its first tab, while the grid cells use
                    // tabs 1 to 4.
                    startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("tabpos", 0));
                }
                break;
        }
    }
}
