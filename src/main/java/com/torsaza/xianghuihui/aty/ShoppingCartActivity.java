/*
 * Shows the signed-in user's shopping cart as a two-level list: brand headers (CartLevelOne), each
 * followed by its goods (CartLevelTwo), loaded from the server and expanded in one RecyclerView.
 * Selection lives in three places that every handler updates together: each good's checked flag,
 * each brand's clicked flag, and tempMap, which holds id, quantity and price for each selected
 * good. After each change the handler redraws the list, recomputes the total and re-evaluates the
 * select-all icon. The toolbar toggles between order mode, where only sellable goods can be
 * selected, and edit mode, where any good can be selected for deletion. getCartList must complete
 * before the click handlers can work, because handleRvData creates the adapter they use.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.ShoppingCartAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.CartLevelOne;
import com.torsaza.xianghuihui.bean.CartLevelTwo;
import com.torsaza.xianghuihui.bean.CartListBean;
import com.torsaza.xianghuihui.bean.TempGoodsBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

import rx.Observable;

public class ShoppingCartActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.asc_cart_rv)
    RecyclerView ascCartRv;
    @BindView(R.id.asc_allselect_iv)
    ImageView ascAllselectIv;
    @BindView(R.id.asc_sum_tv)
    TextView ascSumTv;
    @BindView(R.id.asc_result_tv)
    TextView ascResultTv;
    // true while the cart is in edit (delete) mode
    private boolean status = false;
    @BindView(R.id.asc_sum_layout)
    LinearLayout ascSumLayout;
    /**
     * Holds the brand headers, and after expandAll also their goods rows. The click handlers index
     * it by adapter position and cast entries to CartLevelTwo, so they rely on the expanded goods
     * sitting in this same list.
     */
    private ArrayList<MultiItemEntity> mList = new ArrayList<>();
    private CustomToolBar toolBar;
    private Context mContext;
    private ShoppingCartAdapter madapter;
    /**
     * The current selection, keyed by cart item id. It feeds the total, the list sent to
     * ConfirmOrderActivity, and the ids sent for deletion.
     */
    private Map<Integer, TempGoodsBean> tempMap = new HashMap<>();
    /**
     * Mirrors the select-all icon. It is set whenever checkIfAllSelcet is re-run and when the
     * select-all row is tapped.
     */
    private boolean multiselect;
    /**
     * Set during a brand check in order mode when at least one of the brand's goods fails the
     * sellable test.
     */
    private boolean isExceptiongood = false;
    /**
     * Stays true until a sellable good is seen. It is reset per brand while loading and on every
     * child click.
     */
    private boolean isAllExceptiongood = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        // Adds this instance to a queue held by App.
        App.shoppingCartActivities.offer(this);
        mContext = this;
        toolBar = new CustomToolBar(this, toolbar);
        toolBar.setLeftBack();
        toolBar.setToolbarTitle(getString(R.string.cart));
        toolBar.setBottomLineVisibility(View.VISIBLE);
        toolBar.setRightText(getString(R.string.edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode shows the total again and restores the order button text.
                // refreshList(false) then drops unsellable goods from the selection.
                if (status) {
                    toolBar.setRightText(getString(R.string.edit), null);
                    status = false;
                    ascSumLayout.setVisibility(View.VISIBLE);
                    ascResultTv.setText("下单");
                    refreshList(status);
                } else {
                    toolBar.setRightText(getString(R.string.complete), null);
                    status = true;
                    ascSumLayout.setVisibility(View.INVISIBLE);
                    ascResultTv.setText("删除所选");
                    refreshList(status);
                }
            }
        });
        // The user id and, in each request, the token are read from the "user" preferences.
        getCartList(Sp.getSp(mContext, "user").getInt("uid"));
    }

    /**
     * Re-applies the selection to match the new mode. In edit mode, every good of an
     * already-clicked brand is checked and added, including unsellable ones. Leaving edit mode,
     * every good that fails the sellable test is unchecked and removed, while sellable goods keep
     * their state. Example: a clicked brand has three goods, one with is_sell 0. In edit mode all
     * three are in tempMap; after leaving, only the two sellable ones remain, and the total
     * shrinks accordingly.
     */
    private void refreshList(boolean status) {
        // mList is filled only inside the load callback, just before handleRvData creates
        // madapter. So a non-empty list guarantees the adapter exists before notifyDataSetChanged.
        if (mList.size() > 0) {
            for (MultiItemEntity m : mList) {
                if (m instanceof CartLevelOne) {
                    CartLevelOne cartLevelOne = (CartLevelOne) m;
                    List<CartLevelTwo> subItems1 = cartLevelOne.getSubItems();
                    for (CartLevelTwo leveltwo : subItems1) {
                        if (status) {
                            if (cartLevelOne.isClicked()) {
                                leveltwo.setChecked(true);
                                tempMap.put(leveltwo.getId(), new TempGoodsBean(leveltwo.getId(), leveltwo.getNum(), Double.parseDouble(leveltwo.getPrice())));
                            }
                        } else {
                            // A good counts as sellable when is_sell is 1 and neither is_del nor
                            // is_sku_del is 1.
                            if (leveltwo.getIs_sell() == 1 && leveltwo.getIs_del() != 1 && leveltwo.getIs_sku_del() != 1) {
                                continue;
                            } else {
                                leveltwo.setChecked(false);
                                deleteByid(leveltwo.getId());
                            }
                        }
                    }
                }
            }
            madapter.notifyDataSetChanged();
            calculatePrice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App.isrefreshCart lets other screens request a reload when the user returns here. A
        // successful load clears it again.
        if (App.isrefreshCart) {
            getCartList(Sp.getSp(mContext, "user").getInt("uid"));
        }
    }

    private void getCartList(int uid) {
        // The selection is cleared before the request, so a reload always starts with nothing
        // selected, the select-all box included. The list itself is replaced only when the
        // response carries data.
        tempMap.clear();
        multiselect = false;
        ascAllselectIv.setImageResource(R.drawable.ic_uncheck_big);
        // Each request builds its own Retrofit client and UserApi proxy.
        Novate build = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = build.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<CartListBean>>> observable = userApi.getCartList(Sp.getSp(mContext, "user").get("token"), uid);
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<List<CartListBean>>>(new SubscriberOnNextListener<ResponseEntity<List<CartListBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<CartListBean>> responseEntity) {
                        List<CartListBean> data = responseEntity.getData();
                        // A response without data leaves the shown list, and the refresh flag, as
                        // they were.
                        if (data != null) {
                            mList.clear();
                            for (int i = 0; i < data.size(); i++) {
                                isAllExceptiongood = true;
                                CartListBean cartListBean = data.get(i);
                                CartListBean.BrandBean brand = cartListBean.getBrand();
                                CartLevelOne levelOne;
                                // Only the first brand is built with the sixth constructor
                                // argument true; the two branches differ in nothing else.
                                if (i == 0) {
                                    levelOne = new CartLevelOne(brand.getBrand_name(), false, brand.getId(), brand.getUuid(),
                                            brand.getBrand_pic(), true, true);
                                } else {
                                    levelOne = new CartLevelOne(brand.getBrand_name(), false, brand.getId(), brand.getUuid(),
                                            brand.getBrand_pic(), false, true);
                                }
                                List<CartListBean.GoodsBean> goods = cartListBean.getGoods();
                                for (int j = 0; j < goods.size(); j++) {
                                    CartListBean.GoodsBean goodsBean = goods.get(j);
                                    CartLevelTwo cartLevelTwo = new CartLevelTwo(goodsBean.getSpec_style(), goodsBean.getId(),
                                            goodsBean.getGoods_name(), goodsBean.getGoods_pic(), false, goodsBean.getPrice(),
                                            goodsBean.getNum(), goodsBean.getGid(), goodsBean.getIs_sell(),
                                            goodsBean.getIs_del(), goodsBean.getIs_del_sku());
                                    levelOne.addSubItem(cartLevelTwo);
                                    // Here the sellable test requires both deletion flags to be 0.
                                    // Example: a brand with goods (is_sell 1, is_del 0, sku 0) and
                                    // (is_sell 0) gets setAllUseless(false) because of its first
                                    // good. A brand whose goods all fail the test keeps the value
                                    // set by the constructor.
                                    if (goodsBean.getIs_del() == 0 && goodsBean.getIs_sell() == 1 && goodsBean.getIs_del_sku() == 0) {
                                        isAllExceptiongood = false;
                                    }
                                }
                                if (!isAllExceptiongood) {
                                    levelOne.setAllUseless(false);
                                }
                                mList.add(levelOne);
                            }
                            handleRvData();
                            // Cleared only after a successful load, so a failed request leaves the
                            // reload pending for the next onResume.
                            App.isrefreshCart = false;
                        }
                    }
                }));
    }

    private void deleteByid(int id) {
        tempMap.remove(id);
    }

    /**
     * Adds price times quantity for every selected good using BigDecimal built from the double
     * values. The sum is printed through doubleValue, so it has no fixed number of decimals.
     * Example: price 10 with quantity 2 plus price 12.5 with quantity 1 gives 32.5, shown as
     * "￥32.5". An empty selection shows "￥0.00".
     */
    private void calculatePrice() {
        if (tempMap.size() > 0) {
            BigDecimal price = BigDecimal.valueOf(0);
            Set<Integer> keys = tempMap.keySet();
            for (Integer id : keys) {
                price = price.add(BigDecimal.valueOf(tempMap.get(id).getPrice()).multiply(BigDecimal.valueOf((double) tempMap.get(id).getNum())));
            }
            ascSumTv.setText("￥" + String.valueOf(price.doubleValue()));
        } else {
            ascSumTv.setText("￥0.00");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new adapter over mList on every load, attaching both click listeners and binding it
     * to the RecyclerView. expandAll then inserts every brand's goods rows below their header.
     */
    private void handleRvData() {
        calculatePrice();
        madapter = new ShoppingCartAdapter(mList);
        madapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only goods rows open the detail screen; tapping a brand header does nothing
                // here.
                if (mList.get(position) instanceof CartLevelTwo) {
                    // At most two detail screens are kept queued: when two or more exist, the
                    // oldest is finished before a new one starts.
                    if (App.goodsDetailActivities.size()>=2) {
                        App.goodsDetailActivities.poll().finish();
                    }
                    Log.e("goodsDetailActivities", App.goodsDetailActivities.size()+"ssssss");
                    // The detail screen receives the goods id (gid), not the cart item id used
                    // everywhere else in this class.
                    startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("gid", ((CartLevelTwo) mList.get(position)).getGid()));
                }
            }
        });
        madapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CartLevelTwo cartLevelTwo;
                // Both flags are reset on every click because the brand-check case below reads
                // them as per-click results.
                isExceptiongood = false;
                isAllExceptiongood = true;
                CartLevelOne cartLevelOne;
                switch (view.getId()) {
                    // The count is raised only on the server first. changeCartNo updates the local
                    // good after the request succeeds.
                    case R.id.item_cartgood_addlayout:
                        cartLevelTwo = (CartLevelTwo) mList.get(position);
                        changeCartNo(cartLevelTwo, cartLevelTwo.getNum() + 1, position);
                        break;
                    case R.id.item_cartgood_checklayout:
                        cartLevelTwo = (CartLevelTwo) mList.get(position);
                        // Finds the brand that owns the tapped good by scanning every brand for a
                        // matching cart item id.
                        CartLevelOne currentLevelOne = null;
                        for (MultiItemEntity m : mList) {
                            if (m instanceof CartLevelOne) {
                                cartLevelOne = (CartLevelOne) m;
                                List<CartLevelTwo> subItems1 = cartLevelOne.getSubItems();
                                for (CartLevelTwo leveltwo : subItems1) {
                                    if (cartLevelTwo.getId() == leveltwo.getId()) {
                                        currentLevelOne = cartLevelOne;
                                    }
                                }
                            }
                        }
                        // Unchecking any good also unclicks its brand, since the brand is no
                        // longer fully selected.
                        if (cartLevelTwo.isChecked()) {
                            cartLevelTwo.setChecked(false);
                            deleteByid(cartLevelTwo.getId());
                            if (currentLevelOne != null) {
                                currentLevelOne.setClicked(false);
                            }
                        } else {
                            // In edit mode any good can be selected. In order mode an unsellable
                            // good is refused with a toast.
                            if (status) {
                                cartLevelTwo.setChecked(true);
                                tempMap.put(cartLevelTwo.getId(), new TempGoodsBean(cartLevelTwo.getId(), cartLevelTwo.getNum(),
                                        Double.parseDouble(cartLevelTwo.getPrice())));
                                // The brand becomes clicked once all of its relevant goods are
                                // checked, as decided by checkShouldChangeParent.
                                if (checkShouldChangeParent(mList, cartLevelTwo.getId())) {
                                    if (currentLevelOne != null) {
                                        currentLevelOne.setClicked(true);
                                    }
                                }
                            } else {
                                if (cartLevelTwo.getIs_sell() == 1 && cartLevelTwo.getIs_del() != 1 && cartLevelTwo.getIs_sku_del() != 1) {
                                    cartLevelTwo.setChecked(true);
                                    tempMap.put(cartLevelTwo.getId(), new TempGoodsBean(cartLevelTwo.getId(), cartLevelTwo.getNum(),
                                            Double.parseDouble(cartLevelTwo.getPrice())));
                                    if (checkShouldChangeParent(mList, cartLevelTwo.getId())) {
                                        if (currentLevelOne != null) {
                                            currentLevelOne.setClicked(true);
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, "该商品已下架", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Each selection change ends the same way: redraw, recompute the total,
                        // then set the select-all icon from checkIfAllSelcet.
                        madapter.notifyDataSetChanged();
                        calculatePrice();
                        if (checkIfAllSelcet(mList)) {
                            multiselect = true;
                            ascAllselectIv.setImageResource(R.drawable.ic_check_big);
                        } else {
                            multiselect = false;
                            ascAllselectIv.setImageResource(R.drawable.ic_uncheck_big);
                        }
                        break;
                    case R.id.item_cartgood_minuslayout:
                        cartLevelTwo = (CartLevelTwo) mList.get(position);
                        // Decrementing stops at 1: at quantity 1 no request is sent.
                        if (cartLevelTwo.getNum() > 1) {
                            int num = cartLevelTwo.getNum() - 1;
                            changeCartNo(cartLevelTwo, num, position);
                        }
                        break;
                    case R.id.item_cartbrand_checklayout:
                        cartLevelOne = (CartLevelOne) mList.get(position);
                        List<CartLevelTwo> subItems = cartLevelOne.getSubItems();
                        // Unclicking a brand unchecks all of its goods and removes them from the
                        // selection, whatever the mode.
                        if (cartLevelOne.isClicked()) {
                            cartLevelOne.setClicked(false);
                            for (CartLevelTwo l : subItems) {
                                l.setChecked(false);
                                deleteByid(l.getId());
                            }
                        } else {
                            cartLevelOne.setClicked(true);
                            for (CartLevelTwo l : subItems) {
                                if (status) {
                                    l.setChecked(true);
                                    tempMap.put(l.getId(), new TempGoodsBean(l.getId(), l.getNum(), Double.parseDouble(l.getPrice())));
                                } else {
                                    // In order mode only sellable goods are added; any skipped
                                    // good sets isExceptiongood.
                                    if (l.getIs_sell() == 1 && l.getIs_del() != 1 && l.getIs_sku_del() != 1) {
                                        isAllExceptiongood = false;
                                        l.setChecked(true);
                                        tempMap.put(l.getId(), new TempGoodsBean(l.getId(), l.getNum(), Double.parseDouble(l.getPrice())));
                                    } else {
                                        isExceptiongood = true;
                                    }
                                }
                            }
                            // Example: a brand with two sellable goods and one off-sale good ends
                            // with isExceptiongood true and isAllExceptiongood false. A toast
                            // reports the filtered good and the brand stays clicked. If every good
                            // were off sale, the brand would be unclicked again, so it cannot be
                            // selected in order mode.
                            if (!status) {
                                if (isExceptiongood && !isAllExceptiongood) {
                                    Toast.makeText(mContext, "已为您自动过滤下架商品", Toast.LENGTH_SHORT).show();
                                }
                                if (isAllExceptiongood) {
                                    cartLevelOne.setClicked(false);
                                }
                            }
                        }

                        madapter.notifyDataSetChanged();
                        calculatePrice();
                        if (checkIfAllSelcet(mList)) {
                            multiselect = true;
                            ascAllselectIv.setImageResource(R.drawable.ic_check_big);
                        } else {
                            multiselect = false;
                            ascAllselectIv.setImageResource(R.drawable.ic_uncheck_big);
                        }
                        break;
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        ascCartRv.setAdapter(madapter);
        ascCartRv.setLayoutManager(manager);
        // The list keeps its divider across reloads, so it is added on the first load only.
        if (ascCartRv.getItemDecorationCount() == 0) {
            ascCartRv.addItemDecoration(new CustomItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        }
        // Must run after setAdapter so the goods rows are inserted into the adapter's data and
        // appear under each brand.
        madapter.expandAll();
    }

    /**
     * Sends the new quantity for one cart item. Only on success does it store the quantity
     * locally. The total is refreshed only if the good is selected, and just the row at the given
     * position is redrawn.
     */
    private void changeCartNo(CartLevelTwo levelTwo, int num, int position) {
        Novate build = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = build.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.modifyCartno(Sp.getSp(mContext, "user").get("token"), levelTwo.getId(), num);
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        levelTwo.setNum(num);
                        if (tempMap.containsKey(levelTwo.getId())) {
                            tempMap.put(levelTwo.getId(), new TempGoodsBean(levelTwo.getId(), levelTwo.getNum(), Double.parseDouble(levelTwo.getPrice())));
                            calculatePrice();
                        }
                        madapter.notifyItemChanged(position);
                    }
                }));
    }

    /**
     * Returns false at the first brand that is not clicked. In order mode, brands marked
     * all-useless are skipped, since none of their goods can be selected. An empty list returns
     * true.
     */
    private boolean checkIfAllSelcet(List<MultiItemEntity> data) {
        boolean isAll = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof CartLevelOne) {
                CartLevelOne levelOne = (CartLevelOne) data.get(i);
                if (status) {
                    if (!levelOne.isClicked()) {
                        return isAll;
                    }
                } else {
                    if (!levelOne.isClicked() && !levelOne.isAllUseless()) {
                        return isAll;
                    }
                }
            }
        }
        isAll = true;
        return isAll;
    }

    /**
     * Locates the brand containing the given cart item id and checks its siblings. In edit mode
     * every sibling must be checked; in order mode only sellable siblings count. Example: goods A
     * (checked), B (unchecked, is_sell 0) and C (checked) give true in order mode and false in
     * edit mode. An id found in no brand also gives true.
     */
    private boolean checkShouldChangeParent(List<MultiItemEntity> data, int id) {
        boolean isAll = true;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof CartLevelOne) {
                CartLevelOne levelOne = (CartLevelOne) data.get(i);
                List<CartLevelTwo> subItems = levelOne.getSubItems();
                if (subItems != null && subItems.size() > 0)
                    for (int j = 0; j < subItems.size(); j++) {
                        CartLevelTwo levelTwo = subItems.get(j);
                        if (levelTwo.getId() == id) {
                            for (CartLevelTwo two : subItems) {
                                if (status) {
                                    if (!two.isChecked()) {
                                        isAll = false;
                                        break;
                                    }
                                } else {
                                    if (!two.isChecked() && two.getIs_sell() == 1 && two.getIs_del() == 0 && two.getIs_sku_del() == 0) {
                                        isAll = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
            }
        }
        return isAll ? true : false;
    }

    @OnClick({R.id.asc_allselect_layout, R.id.asc_result_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.asc_allselect_layout:
                // The select-all row flips multiselect and its icon, then applies the new state to
                // every brand and good through multiSelect.
                if (multiselect) {
                    ascAllselectIv.setImageResource(R.drawable.ic_uncheck_big);
                    multiselect = false;
                    multiSelect(false);
                } else {
                    multiselect = true;
                    ascAllselectIv.setImageResource(R.drawable.ic_check_big);
                    multiSelect(true);
                }
                break;
            case R.id.asc_result_tv:
                if (status) {
                    deleteCartById();
                } else {
                    // Ordering needs at least one selected good; otherwise a toast is shown and
                    // nothing starts.
                    if (tempMap.size() == 0) {
                        Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList<TempGoodsBean> temp = new ArrayList<>();
                    Set<Integer> integers = tempMap.keySet();
                    for (Integer i : integers) {
                        temp.add(tempMap.get(i));
                    }
                    // The selected goods are passed as a parcelable list, in HashMap key order.
                    startActivity(new Intent(mContext, ConfirmOrderActivity.class).putParcelableArrayListExtra("data", temp));
                }
                break;
        }
    }

    /**
     * Sends every selected cart item id to the server in one request. On success the cart is
     * reloaded, and getCartList clears the selection before it loads.
     */
    private void deleteCartById() {
        Set<Integer> integers = tempMap.keySet();
        List<Integer> data = new ArrayList<>();
        for (Integer i : integers) {
            data.add(i);
        }
        Novate build = new Novate.NetworkApiBuilder(mContext).build();
        Retrofit retrofit = build.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.deleteCart(Sp.getSp(mContext, "user").get("token"), data);
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        getCartList(Sp.getSp(mContext, "user").getInt("uid"));
                    }
                }));
    }

    /**
     * Brands marked all-useless keep their clicked state. In edit mode every good follows the
     * requested state. In order mode only sellable goods change, so unsellable goods keep their
     * checked flag. Selecting adds any goods not yet in tempMap; deselecting clears the whole map.
     */
    private void multiSelect(boolean multi) {
        for (MultiItemEntity m : mList) {
            if (m instanceof CartLevelOne) {
                CartLevelOne cartLevelOne = (CartLevelOne) m;
                if (!cartLevelOne.isAllUseless()) {
                    cartLevelOne.setClicked(multi);
                }

                List<CartLevelTwo> subItems1 = cartLevelOne.getSubItems();
                for (CartLevelTwo leveltwo : subItems1) {
                    if (status) {
                        leveltwo.setChecked(multi);
                        if (multi) {
                            if (!tempMap.containsKey(leveltwo.getId())) {
                                tempMap.put(leveltwo.getId(), new TempGoodsBean(leveltwo.getId(), leveltwo.getNum(),
                                        Double.parseDouble(leveltwo.getPrice())));
                            }
                        } else {
                            tempMap.clear();
                        }
                    } else {
                        if (leveltwo.getIs_sell() == 1 && leveltwo.getIs_del() == 0 && leveltwo.getIs_sku_del() == 0) {
                            leveltwo.setChecked(multi);
                            if (multi) {
                                if (!tempMap.containsKey(leveltwo.getId())) {
                                    tempMap.put(leveltwo.getId(), new TempGoodsBean(leveltwo.getId(), leveltwo.getNum(),
                                            Double.parseDouble(leveltwo.getPrice())));
                                }
                            } else {
                                tempMap.clear();
                            }
                        }
                    }
                }
            }
        }
        // Redrawing and re-pricing always run, even when no brand changed.
        madapter.notifyDataSetChanged();
        calculatePrice();
    }
}
