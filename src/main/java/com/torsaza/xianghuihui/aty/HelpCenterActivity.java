/*
 * Builds a help and support screen. At creation it turns parallel arrays of group titles, icons,
 * entry titles and PDF paths into HelpCenterBean groups. It then binds those groups to a
 * RecyclerView through HelpCenterAdapter. Tapping an entry opens PDFreaderActivity with that
 * entry's title and path. Tapping the contact row reads the profile from the "user" Sp store,
 * fills a client-info map and launches the chat screen built by MQIntentBuilder.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.HelpCenterAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.HelpCenterBean;
import com.torsaza.xianghuihui.util.MQGlideImageLoader4;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpCenterActivity extends BaseActivity {

    @BindView(R.id.ahc_rv)
    RecyclerView ahcRv;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Context mContext;
    private String avatar;
    private String mobile;
    private String gender;
    private String nick;
    /**
     * Set after the first contact tap, so the profile is read from Sp once per activity instance;
     * edits to the stored profile after that are not seen until the activity is recreated.
     */
    private boolean init;
    /**
     * Shared by the adapter and the entry click listener; its group indexes match the indexes of
     * titles.
     */
    private List<HelpCenterBean> mList = new ArrayList<>();
    private HelpCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar toolBar = new CustomToolBar(mContext, toolbar);
        toolBar.setBottomLineVisibility(View.VISIBLE);
        toolBar.setLeftBack();
        toolBar.setToolbarTitle("帮助与客服");
        // handleData must fill mList before initRv hands the list to the adapter, because nothing
        // here notifies the adapter of later changes.
        handleData();
        initRv();

    }

    private void handleData() {
        // titles, imgs, subTitles and subDirs are parallel, so each must have at least
        // titles.length entries or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            HelpCenterBean helpCenterBean = new HelpCenterBean();
            helpCenterBean.setImg(imgs[i]);
            helpCenterBean.setTitle(titles[i]);

            List<HelpCenterBean.PDFBean> sub = new ArrayList<>();
            String[] subTitle = subTitles[i];
            String[] subDir = subDirs[i];
            // Pairs entry titles with paths by position, so each subDirs row must be at least as
            // long as its subTitles row. For example, group 0 has seven of each, and its entry 2
            // gets helpcenter/word4.pdf.
            for (int j = 0; j < subTitle.length; j++) {
                HelpCenterBean.PDFBean pdfBean = new HelpCenterBean.PDFBean();
                pdfBean.setTitle(subTitle[j]);
                pdfBean.setDir(subDir[j]);
                sub.add(pdfBean);
            }
            helpCenterBean.setSubItems(sub);
            mList.add(helpCenterBean);
        }
    }

    private void initRv() {
        mAdapter = new HelpCenterAdapter(mList);
        ahcRv.setLayoutManager(new LinearLayoutManager(mContext));
        ahcRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // layoutpos picks the group and position picks the entry inside it. For example, layoutpos
        // 1 with position 0 opens the second group's first entry, helpcenter/word10.pdf.
        mAdapter.setListener(new HelpCenterAdapter.OutRecyclerClickListener() {
            @Override
            public void onOutItemClick(View view, int position, int layoutpos) {
                HelpCenterBean.PDFBean pdfBean = mList.get(layoutpos).getSubItems().get(position);
                startActivity(new Intent(mContext, PDFreaderActivity.class)
                        .putExtra("title", pdfBean.getTitle())
                        .putExtra("dir", pdfBean.getDir()));

            }
        });


    }

    /**
     * Field initializers run before onCreate, so these arrays are already filled when handleData
     * reads them, even though they are declared after it.
     */
    private String[] titles = {"售后问题", "物流问题", "订单问题", "服务政策", "常见问题"};
    private String[] onesubtitles = {"如何申请退货", "退货后何时退款", "服务细则", "维修政策","退换货政策", "退换货运费谁来承担", "退换货地址如何查看"};
    private String[] twosubtitles = {"发货时间", "催促物流", "配送范围与费用", "能否延迟发货", "配送快递", "物流停滞不更新",
            "未收到货但物流显示已签收", "商品验货与签收", "商品发货后，拒收会收取费用吗"};
    private String[] threesubtitles = {"修改订单", "价格保护", "发票服务", "真品多的商品都是正品吗", "商品实物与图片有色差吗",
            "订单生成后我需要在多长时间内支付货款", "在线支付成功，为什么订单状态还是显示“待付款”", "违规订单处理规则"};
    private String[] foursubtitles = {"服务协议","商务合作","隐私政策","客服信息"};
    private String[] fivesubtitles = {"常见问题"};
    /**
     * The row order here and in subDirs must match titles and imgs, or entries land under the
     * wrong group or open the wrong file.
     */
    private String[][] subTitles = {onesubtitles, twosubtitles, threesubtitles, foursubtitles, fivesubtitles};
    private int[] imgs = {R.drawable.ic_cs_sale, R.drawable.ic_cs_logi, R.drawable.ic_cs_order, R.drawable.ic_cs_poli,
            R.drawable.ic_cs_ques};
    private String[] onedirs = {"helpcenter/word1.pdf", "helpcenter/word3.pdf", "helpcenter/word4.pdf", "helpcenter/word5.pdf", "helpcenter/word6.pdf","helpcenter/word8.pdf", "helpcenter/word9.pdf"};
    private String[] twodirs = {"helpcenter/word10.pdf", "helpcenter/word11.pdf", "helpcenter/word13.pdf", "helpcenter/word14.pdf", "helpcenter/word15.pdf", "helpcenter/word16.pdf","helpcenter/word17.pdf", "helpcenter/word19.pdf", "helpcenter/word20.pdf"};
    private String[] threedirs = {"helpcenter/word22.pdf", "helpcenter/word24.pdf", "helpcenter/word25.pdf", "helpcenter/word26.pdf", "helpcenter/word27.pdf","helpcenter/word30.pdf", "helpcenter/word31.pdf", "helpcenter/word32.pdf"};
    private String[] fourdirs = {"helpcenter/word63.pdf", "helpcenter/word64.pdf", "helpcenter/word65.pdf", "helpcenter/word66.pdf"};
    private String[] fivedirs = {"helpcenter/word67.pdf"};
    private String[][] subDirs = {onedirs, twodirs, threedirs, fourdirs, fivedirs};


    @OnClick(R.id.ll_contact)
    public void onViewClicked() {
        Sp user = Sp.getSp(mContext, "user");

        if (!init) {
            nick = user.get("nick");

            // Stored sex 0 and 1 map to the two gender labels, and any other value maps to the
            // unset label, so gender is never null once init is true.
            gender = user.getInt("sex") == 0 ? "女" : user.getInt("sex") == 1 ? "男" : "未设置";
            mobile = user.get("mobile");
            avatar = user.get("head");
            Log.e("user-info", "nick:" + nick + "gender:" + gender + "mobile:" + mobile + "avatar:" + avatar);
            init = true;
        }

        // The chat SDK's image loader is set again on every tap, before the intent is built.
        MQImage.setImageLoader(new MQGlideImageLoader4());
        HashMap<String, String> clientInfo = new HashMap<>();
        // A null or empty name, phone or avatar falls back to the guest label. Gender needs no
        // fallback because it always holds one of three labels.
        clientInfo.put("name", TextUtils.isEmpty(nick) ? "游客" : nick);   // 设置顾客姓名
        clientInfo.put("gender", gender);   // 设置顾客性别
        clientInfo.put("tel", (TextUtils.isEmpty(mobile) ? "游客" : mobile)); //设置顾客电话
        clientInfo.put("avatar", TextUtils.isEmpty(avatar) ? "游客" : avatar); // 设置用户头像
        // The order and goods keys are sent with empty values.
        clientInfo.put("商品名", "");
        clientInfo.put("品牌名", "");
        clientInfo.put("货号", "");
        clientInfo.put("总支付", "");
        clientInfo.put("订单号", "");
        clientInfo.put("订单态", "");
        clientInfo.put("快递单", "");
        clientInfo.put("收货人", "");
        clientInfo.put("收货地", "");
        clientInfo.put("收货电", "");
        clientInfo.put("退货单", "");
        clientInfo.put("退货态", "");
        Intent intent;
        int uid = user.getInt("uid");
        // A positive uid identifies the customer by account. A zero or negative uid uses the push
        // SDK's registration ID for this device instead.
        if (uid > 0) {
            intent = new MQIntentBuilder(mContext).setCustomizedId(String.valueOf(uid)).updateClientInfo(clientInfo).build();
        } else
            intent = new MQIntentBuilder(mContext).setCustomizedId(JPushInterface.getRegistrationID(mContext)).updateClientInfo(clientInfo).build();
        Log.e("user-info", avatar + "uid:" + uid + JPushInterface.getRegistrationID(mContext) + nick + gender);
        startActivity(intent);
    }
}
