/*
 * Lets the user create a delivery address, or edit one passed in as the "data" Parcelable extra,
 * then save or delete it on the server. Provinces, cities and districts come from the bundled
 * district.json asset, which parseJson flattens into three parallel lists for a three-level
 * picker. onCreate fills the form and the selected region ids from the passed address before it
 * calls parseJson, so the parse can find the matching picker start positions. Save checks the
 * region, street, name and phone, then sends every field in one map through editAddr. Both save
 * and delete close the screen when the server call succeeds.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.AddressBean;
import com.torsaza.xianghuihui.bean.LocalAddrBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.torsaza.xianghuihui.view.CustomToolBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;

public class AddNewAddressActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aana_zone_tv)
    TextView aanaZoneTv;
    @BindView(R.id.aana_address_et)
    EditText aanaAddressEt;
    @BindView(R.id.aana_name_et)
    EditText aanaNameEt;
    @BindView(R.id.aana_phone_et)
    EditText aanaPhoneEt;
    @BindView(R.id.aana_save_tv)
    TextView aanaSaveTv;
    @BindView(R.id.aana_isdefault_iv)
    ImageView aanaIsdefaultIv;
    @BindView(R.id.aana_delete_layout)
    LinearLayout aanaDeleteLayout;
    @BindView(R.id.aana_male_iv)
    ImageView aanaMaleIv;
    @BindView(R.id.aana_female_iv)
    ImageView aanaFemaleIv;

    private Context mContext;
    /**
     * Region ids and names sent on save, filled from the edited address or from the picker; for a
     * new address the ids stay 0 until something is picked, which the save check rejects.
     */
    private int province_id, city_id, district_id;
    private String province_name, city_name, district_name;

    /**
     * Set at the end of parseJson; parseJson runs on the main thread inside onCreate, so a click
     * normally finds it already true.
     */
    private boolean isReady = false;
    /**
     * Indexes into the picker lists of the prefilled province, city and district; they stay 0 for
     * a new address, so the picker opens on the first entries.
     */
    private int pInit, cInit, dInit;//当前初始的位置
    /**
     * options2Items.get(p) holds the cities of province p and options3Items.get(p).get(c) the
     * districts of city c, so one index triple from the picker addresses all three lists.
     */
    private List<LocalAddrBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<TempAddrBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TempAddrBean>>> options3Items = new ArrayList<>();
    private boolean ismale = true, isdefault = false;
    /**
     * -1 marks a new address; addNewAddr sends the id only when it is positive.
     */
    private int addrId = -1;
    private AddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        ButterKnife.bind(this);
        mContext = AddNewAddressActivity.this;
        // With no "data" extra this is null and the screen stays in add mode.
        addressBean = getIntent().getParcelableExtra("data");
        CustomToolBar customToolBar = new CustomToolBar(this, toolbar);
        if (addressBean != null) {//编辑地址
            customToolBar.setToolbarTitle("编辑地址");
            addrId = addressBean.getId();
            aanaDeleteLayout.setVisibility(View.VISIBLE);
            province_id = addressBean.getProvince();
            province_name = addressBean.getProvince_name();
            city_id = addressBean.getCity();
            city_name = addressBean.getCity_name();
            // The bean keeps the district as a string, so it is parsed here; a non-numeric value
            // throws NumberFormatException.
            district_id = Integer.parseInt(addressBean.getDistrict());
            district_name = addressBean.getDistrict_name();
            // Names are joined with no separator, the same format showPicker writes after a
            // selection.
            StringBuilder sb = new StringBuilder(addressBean.getProvince_name());
            sb.append(addressBean.getCity_name()).append(addressBean.getDistrict_name());
            aanaZoneTv.setText(sb);
            aanaAddressEt.setText(addressBean.getAddress());
            aanaNameEt.setText(addressBean.getReceiver());
            // Any gender text containing "女" selects female and anything else selects male; save
            // sends only "先生" or "女士" back.
            if (addressBean.getGender().contains("女")) {
                ismale = false;
                aanaMaleIv.setImageResource(R.drawable.ic_uncheck);
                aanaFemaleIv.setImageResource(R.drawable.ic_check);
            } else {
                aanaMaleIv.setImageResource(R.drawable.ic_check);
                aanaFemaleIv.setImageResource(R.drawable.ic_uncheck);
                ismale = true;
            }
            aanaPhoneEt.setText(addressBean.getMobile());
            // A default_state of 1 means default; any other value leaves the box unchecked.
            if (addressBean.getDefault_state() == 1) {
                isdefault = true;
                aanaIsdefaultIv.setImageResource(R.drawable.ic_check);
            } else {
                isdefault = false;
                aanaIsdefaultIv.setImageResource(R.drawable.ic_uncheck);
            }

        } else {//新增地址
            customToolBar.setToolbarTitle(getString(R.string.addnewaddress));
        }
        customToolBar.setBottomLineVisibility(View.VISIBLE);
        customToolBar.setLeftBack();
        // Must come after the prefill above, because the parse compares each entry with
        // province_id, city_id and district_id to find pInit, cInit and dInit.
        parseJson();
    }

    private void parseJson() {
        String json = getJson(AddNewAddressActivity.this, "district.json");
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<ArrayList<LocalAddrBean>>() {
        }.getType();
        ArrayList<LocalAddrBean> localAddrBeanList = gson.fromJson(json, type);
        options1Items.addAll(localAddrBeanList);
        for (int i = 0; i < localAddrBeanList.size(); i++) {
            LocalAddrBean localAddrBean = localAddrBeanList.get(i);
            // For example, if province_id equals the id of the third province, pInit becomes 2.
            if (localAddrBean.getId() == province_id) {
                pInit = i;
            }
            List<LocalAddrBean.ChildBeanX> child = localAddrBean.get_child();//子内容：市级
            ArrayList<TempAddrBean> cityList = new ArrayList<>();
            ArrayList<ArrayList<TempAddrBean>> zoneList = new ArrayList<>();
            for (int j = 0; j < child.size(); j++) {
                LocalAddrBean.ChildBeanX cityBean = child.get(j);
                if (cityBean.getId() == city_id) {
                    // This test runs inside every province's city loop, so the index of the last
                    // matching city in any province is the one kept; dInit below works the same
                    // way.
                    cInit = j;
                }
                cityList.add(new TempAddrBean(cityBean.getName(), cityBean.getId()));
                List<LocalAddrBean.ChildBeanX.ChildBean> child1 = cityBean.get_child();//子内容：县级
                ArrayList<TempAddrBean> tempList = new ArrayList<>();
                for (int k = 0; k < child1.size(); k++) {
                    LocalAddrBean.ChildBeanX.ChildBean childBean = child1.get(k);
                    if (childBean.getId() == district_id) {
                        dInit = k;
                    }
                    tempList.add(new TempAddrBean(childBean.getName(), childBean.getId()));
                }
                zoneList.add(tempList);
            }
            options2Items.add(cityList);
            options3Items.add(zoneList);
        }
        isReady = true;
    }

    /**
     * Joins the asset's lines without newlines, which JSON does not need; on an IOException it
     * prints the trace and returns whatever was read, possibly an empty string, and
     * try-with-resources closes the reader either way.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @OnClick({R.id.aana_save_tv, R.id.aana_choosezone_layout,
            R.id.aana_setdefault_layout, R.id.aana_male_layout,
            R.id.aana_delete_layout, R.id.aana_female_layout
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aana_choosezone_layout:
                if (isReady) {
                    showPicker();
                } else {
                    Toast.makeText(this, "请等待数据初始化", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.aana_save_tv:
                // Ids still at 0 mean no region has been picked for a new address.
                if (province_id <= 0 || city_id <= 0 || district_id <= 0) {
                    Toast.makeText(mContext, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(aanaAddressEt.getText().toString().trim())) {
                    Toast.makeText(mContext, "请填写具体门牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(aanaNameEt.getText().toString().trim())) {
                    Toast.makeText(mContext, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed phone must pass Utils.isPhone before anything is sent.
                if (!Utils.isPhone(aanaPhoneEt.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.pls_input_valid_mobile), Toast.LENGTH_SHORT).show();
                    return;
                }
                addNewAddr();
                break;
            case R.id.aana_setdefault_layout:
                if (isdefault) {
                    isdefault = false;
                    aanaIsdefaultIv.setImageResource(R.drawable.ic_uncheck);
                } else {
                    isdefault = true;
                    aanaIsdefaultIv.setImageResource(R.drawable.ic_check);
                }
                break;
            case R.id.aana_delete_layout:
                //删除地址
                deleteAddress(addressBean.getId());
                break;
            case R.id.aana_male_layout:
                if (!ismale) {
                    aanaMaleIv.setImageResource(R.drawable.ic_check);
                    aanaFemaleIv.setImageResource(R.drawable.ic_uncheck);
                    ismale = true;
                }
                break;
            case R.id.aana_female_layout:
                if (ismale) {
                    aanaMaleIv.setImageResource(R.drawable.ic_uncheck);
                    aanaFemaleIv.setImageResource(R.drawable.ic_check);
                    ismale = false;
                }
                break;
        }
    }

    /**
     * Sends the token and uid from the "user" preferences along with the address id; on success
     * the screen closes, and the address list reloads in its own onResume.
     */
    private void deleteAddress(int id) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.deleteAddress(Sp.getSp(mContext, "user").get("token"), id, Sp.getSp(mContext, "user").getInt("uid"));
        RtHttp.<ResponseEntity<Object>>with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object responseEntity) {
                        finish();
                    }
                }));
    }

    /**
     * Gathers all form fields and the picked region into one map for editAddr and closes the
     * screen when the call succeeds.
     */
    private void addNewAddr() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        if (addrId > 0) {
            map.put("id", addrId);
        } else {
            // A new address carries an empty id rather than leaving the key out.
            map.put("id", "");
        }
        map.put("uid", Sp.getSp(mContext, "user").getInt("uid"));
        map.put("receiver", aanaNameEt.getText().toString().trim());
        map.put("mobile", aanaPhoneEt.getText().toString().trim());
        map.put("province", province_id);
        map.put("city", city_id);
        map.put("district", district_id);
        map.put("address", aanaAddressEt.getText().toString().trim());
        if (ismale) {
            map.put("gender", "先生");
        } else {
            map.put("gender", "女士");
        }
        // The checkbox state is sent as 1 or 0, the same encoding onCreate reads back from
        // default_state.
        map.put("default_state", isdefault ? 1:0);
        map.put("province_name",province_name);
        map.put("city_name",city_name);
        map.put("district_name",district_name);
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.editAddr(map);
        RtHttp.<ResponseEntity<Object>>with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object responseEntity) {
                        finish();
                    }
                }));
    }

    /**
     * Builds a new picker on each open, starting at pInit, cInit and dInit; a selection does not
     * update those fields, so a reopened picker again starts at the prefilled position.
     */
    private void showPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the province, option2 a city within it and options3 a district
                // within that city, so the three lists are indexed in that nested order.
                String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2).getName() + options3Items.get(options1).get(option2).get(options3).getName();
                aanaZoneTv.setText(tx);
                province_id = options1Items.get(options1).getId();
                province_name = options1Items.get(options1).getName();
                city_id = options2Items.get(options1).get(option2).getId();
                city_name = options2Items.get(options1).get(option2).getName();
                district_id = options3Items.get(options1).get(option2).get(options3).getId();
                district_name = options3Items.get(options1).get(option2).get(options3).getName();
            }
        })
                .setContentTextSize(18)
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setCancelColor(getResources().getColor(R.color.alpha64_maincolor))
                .setSelectOptions(pInit, cInit, dInit)
                .build();
        // The three lists must stay parallel by index, as parseJson builds them, so the picker can
        // map each province to its own cities and districts.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    /**
     * Pairs a name with an id for the city and district levels; getPickerViewText supplies the
     * label the picker shows.
     */
    class TempAddrBean implements IPickerViewData {

        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public TempAddrBean(String name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
