/*
 * Shows brands in a list split into letter sections, with a side index bar. When its view is
 * created, the fragment binds the views, sets up sectionAdapter over mList and requests the
 * grouped brands using the stored token. handleData then flattens the response into header and
 * brand rows. Dragging the side bar shows the chosen letter in selectCharTv, hides it through
 * myHandler once the letter has not changed for 500 ms, and scrolls the matching header to the
 * top. Tapping a brand row opens BrandActivity with that brand's id.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.BrandSectionAdapter;
import com.torsaza.xianghuihui.aty.BrandActivity;
import com.torsaza.xianghuihui.bean.BrandHeadBean;
import com.torsaza.xianghuihui.bean.ClassifyBrandBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemDecoration;
import com.torsaza.xianghuihui.view.CustomSideBar;

import java.util.ArrayList;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 头部字母检索列表首页的品牌模块
 */
public class BrandFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.select_char_tv)
    TextView selectCharTv;
    @BindView(R.id.brand_list)
    RecyclerView brandList;
    @BindView(R.id.custom_side_bar)
    CustomSideBar customSideBar;

    private String mParam1;
    private String mParam2;

    /**
     * Flat list of header and brand rows, shared by reference with sectionAdapter. handleData
     * refills it in place, and the click and scroll code index into it by position, so it must
     * never be swapped for a new list.
     */
    private ArrayList<BrandHeadBean> mList = new ArrayList<>();
    private BrandSectionAdapter sectionAdapter;
    Unbinder unbinder;
    /**
     * Header texts in display order: index 0 is "#" and index k is the k-th letter, so handleData
     * labels group A with character[1] and group Z with character[26].
     */
    private String[] character = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; it handles only the delayed 1002 message that hides selectCharTv.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may have been destroyed (and unbound) while the message waited.
            if (msg.what == 1002 && selectCharTv != null) {
                selectCharTv.setVisibility(View.INVISIBLE);
            }
        }
    };

    public BrandFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the fragment's argument bundle, which the framework keeps across
     * re-creation, and onCreate unpacks them.
     */
    public static BrandFragment newInstance(String param1, String param2) {
        BrandFragment fragment = new BrandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment is built with the bare constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_brand, container, false);
        // Binding must come before initRv and the side-bar listener, because both read bound
        // views; unbinder is kept so onDestroyView can release those views.
        unbinder = ButterKnife.bind(this, view);
        // initRv runs before getBrandList so that sectionAdapter already exists when a response
        // reaches handleData and calls notifyDataSetChanged.
        initRv();
        getBrandList();
        customSideBar.setRefreshListener(new CustomSideBar.RefreshCenterText() {
            //  拖动字母表时 中间字母的对应显示
            @Override
            public void renewText(String text) {
                // Shown on every letter change; the delayed 1002 message below is what hides it
                // again.
                selectCharTv.setVisibility(View.VISIBLE);
                selectCharTv.setText(text);

                // Each letter change moves the hide to 500 ms after it.
                myHandler.removeMessages(1002);
                myHandler.sendEmptyMessageDelayed(1002, 500);

                // i counts rows up to and including the current one, so a matching header sits at
                // i-1. For example, with rows "#" header, one brand, "A" header, the text "A"
                // matches on the third pass with i=3, and position 2 is scrolled to the top. A
                // letter with no header in mList matches nothing, and the list does not move.
                int i=0;
                for(BrandHeadBean headBean:mList){
                    i++;
                    // Header text comes from character, so only a side-bar string equal to one of
                    // those entries can match; brand rows are skipped through isHeader.
                    if(headBean.isHeader&&headBean.header.equals(text)){
                        ((LinearLayoutManager)brandList.getLayoutManager()).scrollToPositionWithOffset(i-1,0);
                        // Stops at the first match; each handleData pass adds at most one header
                        // per letter.
                        break;
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds UserApi through Novate's Retrofit and requests the grouped brand list with the
     * "token" value from the "user" preferences; RtHttp subscribes, and onNext hands the payload
     * to handleData.
     */
    private void getBrandList() {
        Novate novate = new Novate.NetworkApiBuilder(getActivity()).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<ClassifyBrandBean>> observable = userApi.getBrandList(Sp.getSp(getActivity(), "user").get("token"));
        RtHttp.with(getActivity())
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<ClassifyBrandBean>>() {
                    @Override
                    public void onNext(ResponseEntity<ClassifyBrandBean> responseEntity) {
                        ClassifyBrandBean data = responseEntity.getData();
                        handleData(data);
                    }
                }));
    }

    /**
     * Builds the flat section list: for each letter present, a header row followed by its brand
     * rows. A null list adds nothing, but an empty list still adds a header with no rows. The "#"
     * group comes first, then A to Z, and each header text is taken from character at the matching
     * index. The rows replace those of an earlier response, such as one for a view created before.
     */
    private void handleData(ClassifyBrandBean data) {
        mList.clear();
        if(data.getSymbol()!=null){
            mList.add(new BrandHeadBean(true,character[0]));
            for(ClassifyBrandBean.BrandBean b:data.getSymbol()){
                mList.add(new BrandHeadBean(b));
            }
        }
        // Every later block repeats the symbol pattern with the next character index. The index,
        // not the getter, decides the header text, so each getter and its index must stay paired.
        if(data.getA()!=null){
            mList.add(new BrandHeadBean(true,character[1]));
            for(ClassifyBrandBean.BrandBean b:data.getA()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getB()!=null){
            mList.add(new BrandHeadBean(true,character[2]));
            for(ClassifyBrandBean.BrandBean b:data.getB()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getC()!=null){
            mList.add(new BrandHeadBean(true,character[3]));
            for(ClassifyBrandBean.BrandBean b:data.getC()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getD()!=null){
            mList.add(new BrandHeadBean(true,character[4]));
            for(ClassifyBrandBean.BrandBean b:data.getD()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getE()!=null){
            mList.add(new BrandHeadBean(true,character[5]));
            for(ClassifyBrandBean.BrandBean b:data.getE()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getF()!=null){
            mList.add(new BrandHeadBean(true,character[6]));
            for(ClassifyBrandBean.BrandBean b:data.getF()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getG()!=null){
            mList.add(new BrandHeadBean(true,character[7]));
            for(ClassifyBrandBean.BrandBean b:data.getG()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getH()!=null){
            mList.add(new BrandHeadBean(true,character[8]));
            for(ClassifyBrandBean.BrandBean b:data.getH()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getI()!=null){
            mList.add(new BrandHeadBean(true,character[9]));
            for(ClassifyBrandBean.BrandBean b:data.getI()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getJ()!=null){
            mList.add(new BrandHeadBean(true,character[10]));
            for(ClassifyBrandBean.BrandBean b:data.getJ()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getK()!=null){
            mList.add(new BrandHeadBean(true,character[11]));
            for(ClassifyBrandBean.BrandBean b:data.getK()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getL()!=null){
            mList.add(new BrandHeadBean(true,character[12]));
            for(ClassifyBrandBean.BrandBean b:data.getL()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getM()!=null){
            mList.add(new BrandHeadBean(true,character[13]));
            for(ClassifyBrandBean.BrandBean b:data.getM()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getN()!=null){
            mList.add(new BrandHeadBean(true,character[14]));
            for(ClassifyBrandBean.BrandBean b:data.getN()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getO()!=null){
            mList.add(new BrandHeadBean(true,character[15]));
            for(ClassifyBrandBean.BrandBean b:data.getO()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getP()!=null){
            mList.add(new BrandHeadBean(true,character[16]));
            for(ClassifyBrandBean.BrandBean b:data.getP()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getQ()!=null){
            mList.add(new BrandHeadBean(true,character[17]));
            for(ClassifyBrandBean.BrandBean b:data.getQ()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getR()!=null){
            mList.add(new BrandHeadBean(true,character[18]));
            for(ClassifyBrandBean.BrandBean b:data.getR()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getS()!=null){
            mList.add(new BrandHeadBean(true,character[19]));
            for(ClassifyBrandBean.BrandBean b:data.getS()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getT()!=null){
            mList.add(new BrandHeadBean(true,character[20]));
            for(ClassifyBrandBean.BrandBean b:data.getT()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getU()!=null){
            mList.add(new BrandHeadBean(true,character[21]));
            for(ClassifyBrandBean.BrandBean b:data.getU()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getV()!=null){
            mList.add(new BrandHeadBean(true,character[22]));
            for(ClassifyBrandBean.BrandBean b:data.getV()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getW()!=null){
            mList.add(new BrandHeadBean(true,character[23]));
            for(ClassifyBrandBean.BrandBean b:data.getW()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getX()!=null){
            mList.add(new BrandHeadBean(true,character[24]));
            for(ClassifyBrandBean.BrandBean b:data.getX()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getY()!=null){
            mList.add(new BrandHeadBean(true,character[25]));
            for(ClassifyBrandBean.BrandBean b:data.getY()){
                mList.add(new BrandHeadBean(b));
            }
        }
        if(data.getZ()!=null){
            mList.add(new BrandHeadBean(true,character[26]));
            for(ClassifyBrandBean.BrandBean b:data.getZ()){
                mList.add(new BrandHeadBean(b));
            }
        }
        // The adapter holds mList itself, so the in-place changes above reach the screen only
        // after this full refresh.
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Connects the adapter to mList with separate layouts for brand rows and header rows, a
     * vertical LinearLayoutManager and a vertical item decoration.
     */
    private void initRv() {
        sectionAdapter=new BrandSectionAdapter(R.layout.item_brand_content_layout,R.layout.item_brand_header_layout,mList);
        brandList.setLayoutManager(new LinearLayoutManager(getActivity()));
        brandList.setAdapter(sectionAdapter);
        brandList.addItemDecoration(new CustomItemDecoration(getActivity(),LinearLayoutManager.VERTICAL));
        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry no BrandBean and are ignored; a brand row opens BrandActivity
                // with the brand's id under the "bid" extra.
                if(!mList.get(position).isHeader){
                    startActivity(new Intent(getActivity(), BrandActivity.class)
                            .putExtra("bid",mList.get(position).t.getId()));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the ButterKnife fields to null, which is why the handler checks selectCharTv
        // for null before hiding it.
        unbinder.unbind();
    }
}
