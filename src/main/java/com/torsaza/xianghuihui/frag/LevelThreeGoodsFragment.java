/*
 * Shows goods of one second-level category in a paged two-column grid and opens goods detail on a
 * click. Each new view resets paging and fetches the first page at once, with no visibility check.
 * Scrolling to the end requests the next offset. guessList is shared with the adapter, and
 * isLoadMore decides whether a response replaces or extends it.
 */
package com.torsaza.xianghuihui.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.GridGoodsAdapter;
import com.torsaza.xianghuihui.aty.GoodsDetailActivity;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class LevelThreeGoodsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder unbinder;
    @BindView(R.id.fragment_lt_rv)
    RecyclerView fragmentLtRv;
    /**
     * Second-level category id from the arguments, sent as cid_second.
     */
    private int mParam1;
    private String mParam2;
    /**
     * Backing list of guessAdapter; item clicks index into it.
     */
    private List<GoodsBean> guessList = new ArrayList<>();
    private GridGoodsAdapter guessAdapter;
    private Context mContext;
    /**
     * Start offset of the next request, not a page number; it steps by pagecount, so 0, 10, 20.
     */
    private int page;
    private int pagecount = 10;
    private boolean isLoadMore;

    public LevelThreeGoodsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LevelThreeGoodsFragment.
     */
    public static LevelThreeGoodsFragment newInstance(int param1, String param2) {
        LevelThreeGoodsFragment fragment = new LevelThreeGoodsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_level_three_goods, container, false);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();
        // The adapter is built around guessList before the list is cleared and refilled, so it
        // shows the list this view loads.
        initRv();
        // A view created again starts from the first page, with an empty list.
        page = 0;
        isLoadMore = false;
        guessList.clear();
        // The first page is requested as soon as the view exists.
        getNetData();
        return view;
    }

    private void initRv() {
        guessAdapter = new GridGoodsAdapter(guessList);
        fragmentLtRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        fragmentLtRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 20 at the bottom. Even positions 0, 2, 4, the left column, also
                // get 20 on the right.
                int position = parent.getChildLayoutPosition(view);
                outRect.bottom+=20;
                if (position % 2 == 0) {
                    outRect.right+=20;
                }
            }
        });
        guessAdapter.bindToRecyclerView(fragmentLtRv);
        guessAdapter.setEmptyView(R.layout.item_empty_view);
        guessAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The offset grows before the request, so it starts after the items already
                // loaded.
                isLoadMore = true;
                page = page + pagecount;
                getNetData();
            }
        }, fragmentLtRv);
        fragmentLtRv.setAdapter(guessAdapter);
        guessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, GoodsDetailActivity.class)
                        .putExtra("gid", guessList.get(position).getId()));
            }
        });

    }

    private void getNetData() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        // Only cid_second is set; span, the first-level id and the leaf id are sent empty.
        map.put("span", "");
        map.put("cid_first", "");
        map.put("cid_second", mParam1);
        map.put("cid", "");
        map.put("start", page);
        map.put("num", pagecount);
        Novate novate = new Novate.NetworkApiBuilder(mContext)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.goodsList(map);
        // Unlike DigitalFragment, this call leaves the waiting dialog setting at its default.
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<GoodsBean>> responseEntity) {
                        List<GoodsBean> data = responseEntity.getData();
                        if (data != null) {
                            if (!isLoadMore)
                                guessList.clear();
                            guessList.addAll(data);
                            guessAdapter.setNewData(guessList);
                            // A short page ends load-more. If a request at start 10 returns 3
                            // items, the grid holds 13 and stops asking for more.
                            if (data.size() < pagecount) {
                                guessAdapter.loadMoreEnd();
                            } else {
                                guessAdapter.loadMoreComplete();
                            }
                        } else {
                            // With a null list, an empty screen or a first-page request clears the
                            // list so the empty view shows; a later page with items already shown
                            // only ends load-more.
                            if (!(guessList.size() > 0 && page > 0)) {
                                guessList.clear();
                                guessAdapter.notifyDataSetChanged();
                            } else {
                                guessAdapter.loadMoreEnd();
                            }
                        }
                    }
                }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears fragmentLtRv, so it cannot be used after the view is gone.
        unbinder.unbind();
    }
}
