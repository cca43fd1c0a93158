/*
 * Shows a two-pane category browser. The left list holds first-level categories and the right grid
 * holds second-level categories, each followed by its children. onCreateView sets up both adapters
 * before getLeftData fetches the left list; that reply marks the first category checked and loads
 * its right side. A tap on the left moves the checked mark and reloads the right side, and
 * handleRightData flattens each reply into header and child rows. Tapping a child row opens
 * ThirdLevelGoodActivity with that child's name and id.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.ClassifyLeftAdapter;
import com.torsaza.xianghuihui.adapter.ClassifyRightAdapter;
import com.torsaza.xianghuihui.aty.ThirdLevelGoodActivity;
import com.torsaza.xianghuihui.bean.FirstClassifyBean;
import com.torsaza.xianghuihui.bean.SecondClassifyBean;
import com.torsaza.xianghuihui.bean.SecondClassifySectionBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemTendpDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 分类
 */
public class ClassifyFragment extends Fragment {
    @BindView(R.id.ac_left_rv)
    RecyclerView acLeftRv;
    @BindView(R.id.ac_right_rv)
    RecyclerView acRightRv;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * leftList is filled by getLeftData for each created view. rightList is rebuilt on every
     * left-side selection.
     */
    private ArrayList<FirstClassifyBean> leftList = new ArrayList<>();
    /**
     * The right adapter keeps this same list, so clearing and refilling it changes the rows that
     * the grid shows.
     */
    private ArrayList<SecondClassifySectionBean> rightList = new ArrayList<>();
    private ClassifyLeftAdapter leftAdapter;

    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    private ClassifyRightAdapter rightAdapter;

    public ClassifyFragment() {
        // Required empty public constructor
    }

    public static ClassifyFragment newInstance(String param1, String param2) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both adapters must exist before getLeftData, whose callback notifies leftAdapter and,
        // through getRightData, the right adapter.
        initLeftAdapter();
        initRightAdapter();
        getLeftData();
        return view;
    }

    private void initRightAdapter() {
        // Takes separate layouts for child rows and section headers, and displays rightList
        // directly.
        rightAdapter = new ClassifyRightAdapter(R.layout.item_classify_content_layout,
                R.layout.item_classify_section_head_layout, rightList);
        // The grid has three columns.
        acRightRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        acRightRv.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes rightList, the same list the adapter displays.
                SecondClassifySectionBean item = rightList.get(position);
                // Header taps are ignored; only child rows go to the third-level screen.
                if (!item.isHeader) {
                    startActivity(new Intent(getActivity(), ThirdLevelGoodActivity.class)
                            .putExtra("title", item.t.getClassify_name())
                            .putExtra("cid", item.t.getId()));
                }


            }
        });
    }

    private void getLeftData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(getActivity())
                .build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<FirstClassifyBean>>> observable = userApi.getFirstLevelClassify(Sp.getSp(getActivity(), "user").get("token"));
        RtHttp.with(getActivity()).setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<List<FirstClassifyBean>>>(
                        new SubscriberOnNextListener<ResponseEntity<List<FirstClassifyBean>>>() {
                            @Override
                            public void onNext(ResponseEntity<List<FirstClassifyBean>> responseEntity) {
                                // Only response code 1 updates the left list; any other code
                                // leaves both panes as they were.
                                if (1 == responseEntity.getCode()) {
                                    List<FirstClassifyBean> data = responseEntity.getData();
                                    // The first category is marked checked and its right side is
                                    // requested, so the screen opens with a selection already
                                    // shown.
                                    data.get(0).setChecked(true);
                                    getRightData(data.get(0).getId());
                                    leftList.clear();
                                    for (FirstClassifyBean bean : data) {
                                        leftList.add(bean);
                                    }
                                    leftAdapter.notifyDataSetChanged();


                                }
                            }
                        }));
    }

    /**
     * Fetches the second-level groups of one first-level category, with the user's token, and
     * hands them to handleRightData.
     */
    private void getRightData(int id) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(getActivity())
                .build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<SecondClassifyBean>>> observable = userApi.getSecondClassify(Sp.getSp(getActivity(), "user").get("token"), id);
        RtHttp.with(getActivity()).setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<List<SecondClassifyBean>>>(
                        new SubscriberOnNextListener<ResponseEntity<List<SecondClassifyBean>>>() {
                            @Override
                            public void onNext(ResponseEntity<List<SecondClassifyBean>> responseEntity) {
                                handleRightData(responseEntity.getData());

                            }
                        }));
    }

    /**
     * Rebuilds rightList as a flat list. For example, group A with children a1 and a2, plus group
     * B with no children, gives A(header, k=0), a1, a2, B(header, k=1). k counts headers only.
     */
    private void handleRightData(List<SecondClassifyBean> data) {
        rightList.clear();
        int k = 0;
        for (SecondClassifyBean secondClassifyBean : data) {
            SecondClassifySectionBean sectionBean = new SecondClassifySectionBean(true, k, secondClassifyBean.getId(), secondClassifyBean.getClassify_name());
            k++;
            rightList.add(sectionBean);
            // A group whose child list is null still gets its header row.
            if (secondClassifyBean.getChild() != null) {
                for (int i = 0; i < secondClassifyBean.getChild().size(); i++) {
                    SecondClassifySectionBean childSectionBean = new SecondClassifySectionBean(secondClassifyBean.getChild().get(i));
                    rightList.add(childSectionBean);
                }
            }
        }
        // The same rightList instance is passed back in, so the adapter refreshes from the rebuilt
        // list.
        rightAdapter.setNewData(rightList);
    }

    private void initLeftAdapter() {
        leftAdapter = new ClassifyLeftAdapter(leftList);
        acLeftRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        acLeftRv.setAdapter(leftAdapter);
        acLeftRv.addItemDecoration(new CustomItemTendpDecoration(getActivity(),getResources().getDrawable(R.drawable.shape_classify_left_divider),LinearLayoutManager.VERTICAL));
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is unchecked before the tapped one is checked, so exactly one left row
                // shows as selected.
                for (FirstClassifyBean bean : leftList) {
                    bean.setChecked(false);
                }
                FirstClassifyBean item = leftList.get(position);
                item.setChecked(true);
                leftAdapter.notifyDataSetChanged();
                getRightData(item.getId());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound RecyclerView fields; they are null until the next onCreateView.
        unbinder.unbind();
    }
}
