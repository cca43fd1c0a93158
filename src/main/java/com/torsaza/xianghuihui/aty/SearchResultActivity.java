/*
 * Shows paged product search results for a keyword taken from the launching intent, optionally
 * limited to one store when the intent carries a positive "bid". Every request goes through
 * initSearch, which builds a parameter map from shared fields (keyword, price bounds, sort code,
 * page offset and selected brand ids). It then fills the result list and, when asked, rebuilds the
 * brand grid in the filter drawer. The search box, sort headers, drawer buttons, brand taps and
 * load-more each update those fields and call initSearch again. Load-more must set isLoadMore
 * before that call so results are appended rather than replaced.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.SearchContentAdapter;
import com.torsaza.xianghuihui.adapter.SearchDrawerBrandAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.SearchBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class SearchResultActivity extends BaseActivity {
	@BindView(R.id.asr_back_layout)
	RelativeLayout asrBackLayout;
	@BindView(R.id.asr_search_et)
	EditText asrSearchEt;
	@BindView(R.id.asr_search_tv)
	TextView asrSearchTv;
	@BindView(R.id.asr_search_filter_layout)
	LinearLayout asrSearchFilterLayout;
	@BindView(R.id.asr_comprehensive_tv)
	TextView asrComprehensiveTv;
	@BindView(R.id.asr_sales_up_iv)
	ImageView asrSalesUpIv;
	@BindView(R.id.asr_sales_down_iv)
	ImageView asrSalesDownIv;
	@BindView(R.id.asr_sales_layout)
	LinearLayout asrSalesLayout;
	@BindView(R.id.asr_price_up_iv)
	ImageView asrPriceUpIv;
	@BindView(R.id.asr_price_down_iv)
	ImageView asrPriceDownIv;
	@BindView(R.id.asr_price_layout)
	LinearLayout asrPriceLayout;
	@BindView(R.id.asr_new_up_iv)
	ImageView asrNewUpIv;
	@BindView(R.id.asr_new_down_iv)
	ImageView asrNewDownIv;
	@BindView(R.id.asr_new_layout)
	LinearLayout asrNewLayout;
	@BindView(R.id.asr_filter_layout)
	LinearLayout asrFilterLayout;
	@BindView(R.id.asr_result_rv)
	RecyclerView asrResultRv;
	@BindView(R.id.asr_drawer_layout)
	DrawerLayout asrDrawerLayout;
	@BindView(R.id.asrd_brand_rv)
	RecyclerView asrdBrandRv;
	@BindView(R.id.asrd_low_et)
	EditText asrdLowEt;
	@BindView(R.id.asrd_high_et)
	EditText asrdHighEt;
	@BindView(R.id.asrd_reset_tv)
	TextView asrdResetTv;
	@BindView(R.id.asrd_sure_tv)
	TextView asrdSureTv;
	private Context mContext;
	private String keyword;
	/**
	 * -1 when the intent has no "bid". A positive value relabels the search button, keeps that id
	 * in bid, stops brand deselection and skips history recording. A value of 0 is neither store
	 * mode nor recorded in history.
	 */
	private int searchBid;
	/**
	 * Offset into the results, not a page index: load-more advances it by pagecount (0, 10,
	 * 20...), and any other search resets it to 0.
	 */
	private int page = 0;
	private int pagecount = 10;
	private SearchContentAdapter mAdapter;
	/**
	 * Brand ids sent with each request, built from drawer taps and cleared when a new keyword
	 * rebuilds the drawer.
	 */
	private List<Integer> bid = new ArrayList<>();
	/**
	 * Empty string means no bound. The value is only updated from the drawer's confirm button.
	 */
	private String min_price = "";
	private String max_price = "";
	/**
	 * Sort code sent as-is: empty for the comprehensive order, otherwise one of the two codes each
	 * sort header toggles between.
	 */
	private String order = "";
	private ArrayList<SearchBean.GoodsBean> mList = new ArrayList<>();
	private SearchDrawerBrandAdapter drawerBrandAdapter;
	private List<SearchBean.FilterBidBean> drawerbrandList = new ArrayList<>();
	/**
	 * Set only by the load-more listener, then read and cleared at the start of initSearch so the
	 * flag applies to exactly one request.
	 */
	private boolean isLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		ButterKnife.bind(this);
		mContext = this;
		keyword = getIntent().getStringExtra("keyword");
		searchBid = getIntent().getIntExtra("bid", -1);
		if (searchBid > 0) asrSearchTv.setText("搜本店");
		// Locked closed so it cannot be swiped open; it opens only through the filter button's
		// openDrawer call.
		asrDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		initRv();
		// The first search passes true so the drawer's brand grid is filled from the response.
		initSearch(keyword, true);
		initEdittext();
		initBrandRv();
	}

	private void initBrandRv() {
		drawerBrandAdapter = new SearchDrawerBrandAdapter(drawerbrandList);
		asrdBrandRv.setLayoutManager(new GridLayoutManager(mContext, 3));
		asrdBrandRv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				parent.getChildLayoutPosition(view);
				// Adds a 10px right and 16px bottom gap around each cell of the three-column grid.
				outRect.right += 10;
				outRect.bottom += 16;
			}
		});
		asrdBrandRv.setAdapter(drawerBrandAdapter);
		drawerBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				SearchBean.FilterBidBean filterBidBean = drawerbrandList.get(position);
				// Tapping a selected brand deselects it and removes every matching id from bid,
				// except in store mode, where the tap is ignored. Tapping an unselected brand
				// selects it and adds its id. Either way the search reruns without rebuilding the
				// grid, so selections stay visible.
				if (filterBidBean.isSelected()) {
					if (searchBid > 0) {
						return;
					}
					filterBidBean.setSelected(false);
					for(Iterator<Integer> iterator = bid.iterator(); iterator.hasNext();) {
						Integer next = iterator.next();
						if(filterBidBean.getId() == next){
							iterator.remove();
						}
					}
				} else {
					filterBidBean.setSelected(true);
					bid.add(filterBidBean.getId());
				}
				drawerBrandAdapter.notifyDataSetChanged();
				initSearch(keyword, false);
			}
		});
	}

	private void initEdittext() {
		asrSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the search key even when the trimmed text is empty and
				// only a toast is shown.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (TextUtils.isEmpty(asrSearchEt.getText().toString().trim())) {
						Toast.makeText(mContext, getString(R.string.pls_input_search), Toast.LENGTH_SHORT).show();
					} else {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						keyword = asrSearchEt.getText().toString().trim();
						initSearch(keyword, true);
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initRv() {
		mAdapter = new SearchContentAdapter(mList);
		asrResultRv.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter.bindToRecyclerView(asrResultRv);
		mAdapter.setEmptyView(R.layout.item_empty_view);
		// The listener sets isLoadMore and advances the offset before calling initSearch. That
		// call reads the flag to keep the offset and append the new page.
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				isLoadMore = true;
				page = page + pagecount;
				initSearch(keyword, false);
			}
		}, asrResultRv);
		asrResultRv.setAdapter(mAdapter);
		asrResultRv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.top = 20;
			}
		});
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Positions map straight into mList because the adapter was created over that same
				// list.
				startActivity(new Intent(mContext, GoodsDetailActivity.class)
						.putExtra("gid", mList.get(position).getId()));
			}
		});
	}

	/**
	 * Keeps search words in insertion order, oldest first. A word already present changes nothing.
	 * A new word drops index 0 when 10 or more are stored. Example: 10 saved words plus "shoe"
	 * gives the oldest removed and "shoe" appended, still 10.
	 */
	private void updateLocalHistory(String word) {
		List<String> list = Sp.getSearchWords(mContext);
		if (list != null) {
			boolean isRepeat = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(word)) {
					isRepeat = true;
				}
			}
			if (!isRepeat) {
				if (list.size() >= 10) {
					list.remove(0);
				}
				list.add(word);
			}
			Sp.saveSearchWords(mContext, list);
		} else {
			List<String> newList = new ArrayList<>();
			newList.add(word);
			Sp.saveSearchWords(mContext, newList);
		}

	}

	/**
	 * modifydrawerbrand is true only for a new keyword: it clears bid before the request and
	 * replaces the drawer's brand list from the response's filter_bid.
	 */
	private void initSearch(String keyword, final boolean modifydrawerbrand) {
		// a request that is not a load-more starts again from the first page
		final boolean loadMore = isLoadMore;
		isLoadMore = false;
		if (!loadMore) {
			page = 0;
		}
		// History is recorded only outside store mode.
		if (searchBid < 0) {
			updateLocalHistory(keyword);
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("token", Sp.getSp(mContext, "user").get("token"));
		// A new keyword rebuilds the drawer unselected, so its brands no longer filter.
		if (modifydrawerbrand) bid.clear();
		// Re-adding the store id after the optional clear keeps store-mode requests filtered to
		// that store.
		if (searchBid > 0) bid.add(searchBid);
		map.put("goods_name", keyword);
		map.put("min_price", min_price);
		map.put("max_price", max_price);
		map.put("order", order);
		// "start" is the item offset and "num" the page size, so the second page asks for start
		// 10, num 10.
		map.put("start", page);
		map.put("num", pagecount);
		// A new client and API proxy are built for each request.
		Novate novate = new Novate.NetworkApiBuilder(mContext)
				.build();

		Retrofit retrofit = novate.getRetrofit();
		UserApi userApi = retrofit.create(UserApi.class);
		Observable<ResponseEntity<SearchBean>> observable = userApi.search(map, bid);
		RtHttp.with(mContext)
				.setObservable(observable)
				.subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<SearchBean>>() {
					@Override
					public void onNext(ResponseEntity<SearchBean> response) {
						SearchBean searchData = response.getData();
						if (modifydrawerbrand) {
							List<SearchBean.FilterBidBean> filter_bid = searchData.getFilter_bid();
							drawerbrandList.clear();
							if (filter_bid != null && filter_bid.size() > 0) {
								drawerbrandList.addAll(filter_bid);
							}
							// In store mode the first returned brand entry is shown as selected.
							if (searchBid > 0 && drawerbrandList.size() > 0) {
								drawerbrandList.get(0).setSelected(true);
							}
							drawerBrandAdapter.notifyDataSetChanged();
						}

						// Non-null goods replace the list, or extend it on load-more. A short page
						// ends paging: 7 items with pagecount 10 calls loadMoreEnd, while exactly
						// 10 keeps load-more available. Null goods on a later page just end paging
						// and keep the shown items. Null goods on the first page clear the list
						// and hide the filter bar, leaving the empty view.
						List<SearchBean.GoodsBean> data = searchData.getGoods();
						if (data != null) {
							asrFilterLayout.setVisibility(View.VISIBLE);
							if (!loadMore)
								mList.clear();
							mList.addAll(data);
							mAdapter.setNewData(mList);
							if (data.size() < pagecount) {
								mAdapter.loadMoreEnd();
							} else {
								mAdapter.loadMoreComplete();
							}
						} else {
							if (mList.size() > 0 && page > 0) {
								asrFilterLayout.setVisibility(View.VISIBLE);
								mAdapter.loadMoreEnd();
							} else {
								mList.clear();
								mAdapter.notifyDataSetChanged();
								asrFilterLayout.setVisibility(View.GONE);
							}

						}
					}
				}));
	}


	/**
	 * Each sort header first picks its code ending in "2" with a red up arrow. A second tap
	 * switches to the code ending in "1" with a red down arrow, and a third switches back.
	 * Example: sales taps give "12", then "11", then "12". Every sort change searches again from
	 * offset 0 without rebuilding the drawer.
	 */
	@OnClick({R.id.asr_back_layout, R.id.asr_search_tv, R.id.asr_comprehensive_tv, R.id.asr_sales_layout, R.id.asr_price_layout, R.id.asr_new_layout, R.id.asr_filter_layout,
			R.id.asrd_sure_tv, R.id.asrd_reset_tv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.asr_back_layout:
				finish();
				break;
			case R.id.asr_search_tv:
				String input = asrSearchEt.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					Toast.makeText(mContext, getString(R.string.pls_input_search), Toast.LENGTH_SHORT).show();
				} else {
					keyword = input;
					initSearch(keyword, true);
				}
				break;
			case R.id.asr_comprehensive_tv:
				resetAllTrangle();
				order = "";
				initSearch(keyword, false);
				break;
			case R.id.asr_sales_layout:
				resetAllTrangle();
				if ("12".equals(order)) {
					order = "11";
					asrSalesDownIv.setImageResource(R.drawable.ic_trangle_down_red);
				} else {
					order = "12";
					asrSalesUpIv.setImageResource(R.drawable.ic_trangle_up_red);
				}
				initSearch(keyword, false);
				break;
			case R.id.asr_price_layout:
				resetAllTrangle();
				if ("22".equals(order)) {
					order = "21";
					asrPriceDownIv.setImageResource(R.drawable.ic_trangle_down_red);
				} else {
					order = "22";
					asrPriceUpIv.setImageResource(R.drawable.ic_trangle_up_red);
				}
				initSearch(keyword, false);
				break;
			case R.id.asr_new_layout:
				resetAllTrangle();
				if ("32".equals(order)) {
					order = "31";
					asrNewDownIv.setImageResource(R.drawable.ic_trangle_down_red);
				} else {
					order = "32";
					asrNewUpIv.setImageResource(R.drawable.ic_trangle_up_red);
				}
				initSearch(keyword, false);
				break;
			// The keyboard is hidden so it does not cover the drawer's price fields.
			case R.id.asr_filter_layout:
				asrDrawerLayout.openDrawer(Gravity.RIGHT);
				hideSoftInputMethod();
				break;
			// Empty trimmed text stores "" so that bound is unset. The search reruns before the
			// drawer closes.
			case R.id.asrd_sure_tv:
				min_price = TextUtils.isEmpty(asrdLowEt.getText().toString().trim()) ? ""
						: asrdLowEt.getText().toString().trim();
				max_price = TextUtils.isEmpty(asrdHighEt.getText().toString().trim()) ? ""
						: asrdHighEt.getText().toString().trim();
				initSearch(keyword, false);
				asrDrawerLayout.closeDrawer(Gravity.END, true);
				break;
			// Reset only clears the price fields' text. The stored price bounds stay until confirm
			// is pressed, and no search is made. In store mode the brand selection is kept.
			case R.id.asrd_reset_tv:
				asrdLowEt.setText("");
				asrdHighEt.setText("");
				if (searchBid < 0) {
					bid.clear();
					for (SearchBean.FilterBidBean bean : drawerbrandList) {
						bean.setSelected(false);
					}
					drawerBrandAdapter.notifyDataSetChanged();
				}
				break;

		}
	}

	private void hideSoftInputMethod() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) asrSearchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(asrSearchEt.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Grays all six arrows so only the header just tapped shows a red one.
	 */
	private void resetAllTrangle() {
		asrSalesUpIv.setImageResource(R.drawable.ic_trangle_up_gray);
		asrSalesDownIv.setImageResource(R.drawable.ic_trangle_down_gray);
		asrPriceUpIv.setImageResource(R.drawable.ic_trangle_up_gray);
		asrPriceDownIv.setImageResource(R.drawable.ic_trangle_down_gray);
		asrNewUpIv.setImageResource(R.drawable.ic_trangle_up_gray);
		asrNewDownIv.setImageResource(R.drawable.ic_trangle_down_gray);
	}
}
