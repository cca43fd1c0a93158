/*
 * Runs the search entry screen, in one of two modes chosen by the "bid" int extra. When bid > 0 it
 * searches within one store: the button reads "搜本店" and the history and hot-search sections are
 * hidden. Otherwise it loads a paged two-column "guess you like" grid and hot-search tags, and
 * each onResume rebuilds history tags from Sp. A keyword sent by the keyboard search action or the
 * search button is trimmed and, only when bid < 0, recorded by updateLocalHistory before
 * SearchResultActivity starts with "keyword" and "bid". The paging fields page, isLoadMore and
 * guessList are shared by the load-more listener and the getLikeData response callback.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.GridGoodsAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.GoodsBean;
import com.torsaza.xianghuihui.bean.HotSearchBean;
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

/**
 * 搜索主页
 */
public class SearchHomeActivity extends BaseActivity {

    @BindView(R.id.ash_back_layout)
    RelativeLayout ashBackLayout;
    @BindView(R.id.ash_search_et)
    EditText ashSearchEt;
    @BindView(R.id.ash_search_tv)
    TextView ashSearchTv;
    @BindView(R.id.ash_delete_history_iv)
    ImageView ashDeleteHistoryIv;
    @BindView(R.id.ash_history_layout)
    LinearLayout ashHistoryLayout;
    @BindView(R.id.ash_hot_search_tv)
    TextView ashHotSearchTv;
    @BindView(R.id.ash_guesslike_layout)
    LinearLayout ashGuesslikeLayout;
    @BindView(R.id.ash_like_rv)
    RecyclerView ashLikeRv;
    @BindView(R.id.ash_history_flexbox)
    FlexboxLayout ashHistoryFlexbox;
    @BindView(R.id.ash_hot_flexbox)
    FlexboxLayout ashHotFlexbox;
    @BindView(R.id.ash_like_separator_view)
    View ashLikeSeparatorView;

    /**
     * Set to the activity itself in onCreate, so callbacks and Sp calls can use it as a Context.
     */
    private Context mContext;
    /**
     * Read from the intent, defaulting to -1. A value > 0 selects store mode, and < 0 enables
     * history. At 0 the grid and hot tags still load, but history is never shown or updated.
     */
    private int bid;

    /**
     * Backing list handed to guessAdapter. The first page replaces its contents, and later pages
     * are appended.
     */
    private List<GoodsBean> guessList = new ArrayList<>();
    /**
     * Set by the load-more listener. While false, the next getLikeData response clears guessList
     * before adding, instead of appending.
     */
    private boolean isLoadMore;
    /**
     * page is the "start" offset sent to the server and grows by pagecount per load, e.g. 0, 10,
     * 20. pagecount is both the page size and the threshold for detecting the last page.
     */
    private int page, pagecount = 10;
    /**
     * Created only in initGuessLike, so it exists only outside store mode, the same branch that
     * calls getLikeData.
     */
    private GridGoodsAdapter guessAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);
        ButterKnife.bind(this);
        mContext = this;
        bid = getIntent().getIntExtra("bid",-1);
        // Store mode hides both history and hot-search rows and fetches neither the grid nor the
        // hot list.
        if (bid>0){
            ashSearchTv.setText("搜本店");
            ashHistoryLayout.setVisibility(View.GONE);//隐藏历史记录标签布局
            ashHistoryFlexbox.setVisibility(View.GONE);
            ashHotSearchTv.setVisibility(View.GONE);
            ashHotFlexbox.setVisibility(View.GONE);
        }else {
            // Must run before getLikeData, because the response callback uses guessAdapter.
            initGuessLike();//猜你喜欢的商品列表
            getLikeData();
            getHotSearchData();
        }
        initEdittext();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so words saved just before opening results show up as tags on
        // return.
        if (bid<0)
            initHistoryData();//显示历史记录
    }

    private void initEdittext() {
        ashSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed, including the empty-input case, so the
                // keyboard does not act on it. Other actions return false and keep their default
                // handling.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(ashSearchEt.getText().toString().trim())){
                        Toast.makeText(mContext, getString(R.string.pls_input_search), Toast.LENGTH_SHORT).show();
                    }else {
                        // Hides the soft keyboard before leaving for the results screen.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        if (bid < 0)
                            updateLocalHistory(ashSearchEt.getText().toString().trim());
                        startActivity(new Intent(SearchHomeActivity.this,SearchResultActivity.class).putExtra("keyword",ashSearchEt.getText().toString().trim()).putExtra("bid",bid));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests one page of goods. It sends the "user" token, span 3, empty
     * cid_first/cid_second/cid filters, start = page and num = pagecount through
     * UserApi.goodsList. RtHttp subscribes with an ApiSubscriber whose onNext updates the grid.
     */
    private void getLikeData() {
        HashMap<String, Object> mapOption = new HashMap<>();
        mapOption.put("token", Sp.getSp(mContext, "user").get("token"));
        mapOption.put("span", 3);
        mapOption.put("cid_first", "");
        mapOption.put("cid_second", "");
        mapOption.put("cid", "");
        mapOption.put("start", page);
        mapOption.put("num", pagecount);
        Retrofit mRetrofit = new Novate.NetworkApiBuilder(mContext)
                .build().getRetrofit();
        UserApi userApi = mRetrofit.create(UserApi.class);
        Observable<ResponseEntity<List<GoodsBean>>> observable = userApi.goodsList(mapOption);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<GoodsBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<GoodsBean>> responseEntity) {
                List<GoodsBean> data = responseEntity.getData();
                // With pagecount 10, a 7-item reply calls loadMoreEnd and stops further requests.
                // A 10-item reply calls loadMoreComplete, so scrolling can ask for the next page.
                if (data != null) {
                    ashGuesslikeLayout.setVisibility(View.VISIBLE);
                    ashLikeSeparatorView.setVisibility(View.VISIBLE);
                    if (!isLoadMore)
                        guessList.clear();
                    guessList.addAll(data);
                    guessAdapter.setNewData(guessList);
                    if (data.size() < pagecount) {
                        guessAdapter.loadMoreEnd();
                    } else
                        guessAdapter.loadMoreComplete();
                } else {
                    // A null reply after earlier pages only ends load-more and keeps the shown
                    // items. A null first page clears the list and hides the separator.
                    if (guessList.size() > 0 && page > 0)
                        guessAdapter.loadMoreEnd();
                    else {
                        guessList.clear();
                        ashLikeSeparatorView.setVisibility(View.GONE);
                        guessAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));
    }

    /**
     * Fetches hot-search words with the user's token. A null or empty reply hides both the header
     * and the tag container.
     */
    private void getHotSearchData() {
        Retrofit mRetrofit = new Novate.NetworkApiBuilder(this)
                .build().getRetrofit();
        UserApi userApi = mRetrofit.create(UserApi.class);
        Observable<ResponseEntity<List<HotSearchBean>>> observable = userApi.getHotSearch(Sp.getSp(SearchHomeActivity.this, "user").get("token"));
        RtHttp.with(SearchHomeActivity.this).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<HotSearchBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<HotSearchBean>> responseEntity) {
                List<HotSearchBean> data = responseEntity.getData();
                if (data != null && data.size() > 0){
                    ashHotSearchTv.setText(R.string.hot_search);
                    initHotSearch(data);
                }else {
                    ashHotSearchTv.setVisibility(View.GONE);
                    ashHotFlexbox.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Adds one tag per hot word. Tapping a tag starts SearchResultActivity with its text as
     * keyword and no bid extra.
     */
    private void initHotSearch(List<HotSearchBean> data) {
        for (int i = 0; i < data.size(); i++) {
            TextView textView = new TextView(SearchHomeActivity.this);
            textView.setText(data.get(i).getName());
            textView.setBackground(getResources().getDrawable(R.drawable.shape_one_quater_tag_tv));
            textView.setPadding(16,6,16,6);
            textView. setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SearchHomeActivity.this,SearchResultActivity.class)
                            .putExtra("keyword",TextUtils.isEmpty(((TextView)v).getText())?"" : ((TextView)v).getText()));
                }
            });
            // The view is added first, because FlexboxLayout assigns it the
            // FlexboxLayout.LayoutParams that the cast below needs.
            ashHotFlexbox.addView(textView);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
            // Using the index as the flex order keeps tags in list order. Padding and margins are
            // raw pixel values.
            layoutParams.setOrder(i);
            layoutParams.setMargins(10,20,0,0);
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets up the two-column grid, its spacing, the empty view, load-more paging and the tap that
     * opens goods detail.
     */
    private void initGuessLike() {
        guessAdapter = new GridGoodsAdapter(guessList);
        ashLikeRv.setLayoutManager(new GridLayoutManager(this,2));
        ashLikeRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                // Every item gets 20px on the left and bottom. Position 0 stays at that, while
                // position 1 gives (1+1)%2 == 0 and also gets 20px on the right. So each
                // right-column item has an extra right margin.
                outRect.left += 20;//把每个Item往右边偏移20个像素显示
                outRect.bottom += 20;
                if ((position + 1) % 2 == 0)	//给位于每行最右边的Item右侧再留出20个像素
                {
                    outRect.right += 20;
                }
            }
        });

        // Binding must come before setEmptyView(int), because BaseQuickAdapter inflates the empty
        // layout against the bound RecyclerView.
        guessAdapter.bindToRecyclerView(ashLikeRv);
        guessAdapter.setEmptyView(R.layout.item_empty_view);
        guessAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks the request as an append and advances the offset by one page, e.g. 0 to
                // 10, before fetching.
                isLoadMore = true;
                page = page + pagecount;
                getLikeData();
            }
        },ashLikeRv);
        ashLikeRv.setAdapter(guessAdapter);
        guessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes guessList, the same list the adapter displays.
                startActivity(new Intent(mContext,GoodsDetailActivity.class)
                        .putExtra("gid", guessList.get(position).getId()));
            }
        });
    }

    /**
     * Redraws history tags from Sp.getSearchWords, styled the same as hot tags. It hides both
     * history views when the list is null or empty.
     */
    private void initHistoryData() {
        List<String> searchWords = Sp.getSearchWords(mContext);
        if (searchWords != null && searchWords.size() > 0) {
            ashHistoryLayout.setVisibility(View.VISIBLE);
            ashHistoryFlexbox.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated onResume calls from duplicating tags.
            ashHistoryFlexbox.removeAllViews();
            for (int i = 0; i < searchWords.size(); i++) {
                TextView textView = new TextView(SearchHomeActivity.this);
                textView.setText(searchWords.get(i));
                textView.setBackground(getResources().getDrawable(R.drawable.shape_one_quater_tag_tv));
                textView.setPadding(16,6,16,6);
                textView. setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SearchHomeActivity.this,SearchResultActivity.class)
                                .putExtra("keyword",TextUtils.isEmpty(((TextView)v).getText())?"" : ((TextView)v).getText()));
                    }
                });
                ashHistoryFlexbox.addView(textView);
                FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.setOrder(i);
                layoutParams.setMargins(10,20,0,0);
                textView.setLayoutParams(layoutParams);
            }
        } else {
            ashHistoryLayout.setVisibility(View.GONE);
            ashHistoryFlexbox.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches the three click targets bound in SearchHomeActivity_ViewBinding: back, search
     * button and delete-history.
     */
    @OnClick({R.id.ash_back_layout, R.id.ash_search_tv, R.id.ash_delete_history_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ash_back_layout:
                finish();
                break;
            case R.id.ash_search_tv:
                String keyword = ashSearchEt.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(mContext, R.string.pls_input_search, Toast.LENGTH_SHORT).show();
                } else {
                    // Records history only when bid < 0, matching the keyboard path.
                    if (bid<0) updateLocalHistory(keyword);
                    startActivity(new Intent(this,SearchResultActivity.class)
                            .putExtra("keyword",TextUtils.isEmpty(keyword)?"":keyword).putExtra("bid",bid));
                }
                break;
            case R.id.ash_delete_history_iv:
                showTipDialog();
                break;
        }
    }

    /**
     * Asks for confirmation. "是" clears Sp.getSp(mContext, "history") and redraws, and that redraw
     * hides the section when getSearchWords then yields null or empty. "否" only closes the dialog.
     */
    private void showTipDialog() {
        new MaterialDialog.Builder(mContext)
                .content("是否删除搜索记录")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Sp.getSp(mContext,"history").clear();
                        initHistoryData();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Saves a word at the end of the stored list, ignoring exact duplicates and keeping at most 10
     * entries.
     */
    private void updateLocalHistory(String word) {
        List<String> list = Sp.getSearchWords(mContext);
        if (list != null) {
            boolean isRepeat = false;
            for (int i = 0; i < list.size(); i++) {
                // Duplicates are matched by exact equals. A repeated word is neither added nor
                // moved, and the list is saved unchanged.
                if (list.get(i).equals(word)) isRepeat = true;
            }
            if (!isRepeat) {
                // Words are appended, so index 0 is the oldest. With 10 stored, a new word drops
                // the first and the list stays at 10.
                if (list.size()>=10) list.remove(0);
                list.add(word);
            }
            Sp.saveSearchWords(mContext,list);
        } else {
            // With no stored list, a new list holding only this word is saved.
            List<String> newList = new ArrayList<>();
            newList.add(word);
            Sp.saveSearchWords(mContext, newList);
        }
    }
}
