/*
 * Collects a vendor's entry application: seven text fields plus up to nine qualification photos,
 * which must be uploaded to Qiniu storage before the form can be sent. onCreate fetches a Qiniu
 * upload token using the user's saved login token. Each time the picked photo list changes, upImg
 * uploads every photo in it and gathers the stored keys in strList. The send button checks the
 * fields in order and submits them together with those keys. picList, uploadToken, strList and
 * upImgIndex are shared by the picker results, the upload callbacks and the send handler.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.QiniuBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.ImagePickerAdapter;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

public class EnterApplyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name_ed)
    EditText nameEd;
    @BindView(R.id.vendor_name_ed)
    EditText vendorNameEd;
    @BindView(R.id.vendor_address_ed)
    EditText vendorAddressEd;
    @BindView(R.id.vendor_mobile_ed)
    EditText vendorMobileEd;
    @BindView(R.id.brand_name_ed)
    EditText brandNameEd;
    @BindView(R.id.vendor_scale_ed)
    EditText vendorScaleEd;
    @BindView(R.id.info_ed)
    EditText infoEd;

    private ImagePickerAdapter mAdapter;

    /**
     * Position value that the click handler treats as the add-photo cell; any other value is taken
     * as a photo index to preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    private ArrayList<ImageItem> picList = new ArrayList<>();
    /**
     * Upper bound on photos; the picker's selection limit is set to whatever remains of it.
     */
    private int maxCount = 9;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Filled asynchronously by getUploadToken and null until that request succeeds; upImg uploads
     * nothing while it is empty.
     */
    private String uploadToken;//七牛上传token

    /**
     * Counts successful uploads in the current batch and is reset to 0 when each batch starts.
     */
    private int upImgIndex = 0; //上传图片的下标
    /**
     * Qiniu keys of uploaded photos, added in the order the upload callbacks report success. They
     * are sent with the application and must not be empty.
     */
    private List<String> strList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_apply);
        ButterKnife.bind(this);
        // 初始化Toolbar
        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setToolbarTitle("入驻申请");
        toolBar.setLeftBack();
        toolBar.setBottomLineVisibility(View.VISIBLE);

        // Reads the token from the saved "user" prefs; if it is absent, getUploadToken sends the
        // user to login instead.
        Map<String, String> user = Sp.getSp(this, "user");
        getUploadToken(user.get("token"));
        initAdapter();
    }


    /** 初始化适配器 */
    private void initAdapter() {
        mAdapter = new ImagePickerAdapter(this, picList, maxCount);
        recycler.setLayoutManager(new GridLayoutManager(this, 4));
        recycler.setHasFixedSize(true);
        recycler.setAdapter(mAdapter);
        // 适配器点击监听
        mAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        // 选择图片
                        ImagePicker.getInstance().setSelectLimit(maxCount - picList.size());
                        Intent intent = new Intent(EnterApplyActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, 1); //加载图片
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(EnterApplyActivity.this, ImagePreviewDelActivity.class);
                        // The preview screen can delete photos, and it returns the edited list
                        // with RESULT_CODE_BACK under request 1003.
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) mAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                        startActivityForResult(intentPreview, 1003);
                        break;
                }
            }
        });
    }

    /** 回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 (picker) appends the new photos, while request 1003 (preview) replaces the
        // whole list with what the preview kept. Either way upImg re-uploads the full list before
        // the adapter is refreshed.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    picList.addAll(images);
                    upImg();
                    mAdapter.setImages(picList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 1003) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    picList.clear();
                    picList.addAll(images);
                    upImg();
                    mAdapter.setImages(picList);
                }
            }
        }
    }

    /* 上传图片 */
    private void upImg() {
        // Without a token nothing is uploaded and a new token is requested. strList keeps its old
        // keys until upImg runs again on the next list change.
        if (TextUtils.isEmpty(uploadToken)) {
            Toast.makeText(EnterApplyActivity.this, "上传失败,请重试!", Toast.LENGTH_SHORT).show();
            Map<String, String> user = Sp.getSp(this, "user");
            getUploadToken(user.get("token"));
        } else {
            // An empty list, for example after every photo is deleted in preview, just drops the
            // old keys.
            if (picList.isEmpty()) {
                strList.clear();
            } else {
                // Each batch starts over: every photo in picList is uploaded again, including ones
                // sent before, and earlier keys are discarded.
                upImgIndex = 0;
                strList.clear();
                Utils.showWaitDialog(EnterApplyActivity.this, "");
                for (int i = 0; i < picList.size(); i++) {
                    try {
                        // The stored key is the MD5 of the current Unix second joined with the
                        // local path, plus ".jpg". The same path uploaded in a different second
                        // therefore gets a new key.
                        App.initQiniu().put(picList.get(i).path, Utils.md5(String.valueOf(System.currentTimeMillis() / 1000) + picList.get(i).path) + ".jpg", uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    strList.add(key);
                                    // Closes the wait dialog on the last expected success. With 3
                                    // photos, each success bumps upImgIndex 0→1→2, and the check
                                    // passes when the third arrives with upImgIndex at 2.
                                    if (upImgIndex == picList.size() - 1) {
                                        Utils.dissDiaLog();
                                    }
                                    upImgIndex++;
                                } else {
                                    // Any failed upload closes the dialog at once; its key is not
                                    // added and upImgIndex does not advance.
                                    Toast.makeText(EnterApplyActivity.this, "上传图片失败!", Toast.LENGTH_SHORT).show();
                                    Utils.dissDiaLog();
                                }
                            }
                        }, null);
                    } catch (Exception e) {
                        // An exception while starting an upload is reported the same way, and the
                        // loop then moves on to the next photo.
                        Toast.makeText(this, "上传图片失败!", Toast.LENGTH_SHORT).show();
                        Utils.dissDiaLog();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /* 获取七牛图片上传的token */
    private void getUploadToken(String token) {
        // A null login token means the user is not signed in, so they are sent to LoginActivity
        // instead.
        if (token != null) {
            Novate novate = new Novate.NetworkApiBuilder(this).build();
            Retrofit retrofit = novate.getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);

            Observable<ResponseEntity<QiniuBean>> observable = userApi.getQiniu(token);
            // Runs without a wait dialog and stores the token only on success; a later upImg call
            // then uses it.
            RtHttp.with(this)
                    .setShowWaitingDialog(false)
                    .setObservable(observable)
                    .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<QiniuBean>>() {
                        @Override
                        public void onNext(ResponseEntity<QiniuBean> responseEntity) {
                            uploadToken = responseEntity.getData().getUptoken();
                        }
                    }));
        } else {
            Toast.makeText(EnterApplyActivity.this, "请登录后上传", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(EnterApplyActivity.this, LoginActivity.class));
        }

    }

    @OnClick(R.id.send_tv)
    public void onViewClicked() {
        // Fields are checked in screen order and only the first empty one is reported; input of
        // only whitespace counts as empty.
        if (TextUtils.isEmpty(nameEd.getText().toString().trim())) {
            Toast.makeText(this, "请输入法人姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(vendorNameEd.getText().toString().trim())){
            Toast.makeText(this, "请输入厂商名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(vendorAddressEd.getText().toString().trim())){
            Toast.makeText(this, "请输入厂商地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(vendorMobileEd.getText().toString().trim())){
            Toast.makeText(this, "请输入厂商电话", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(brandNameEd.getText().toString().trim())){
            Toast.makeText(this, "请输入品牌名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(vendorScaleEd.getText().toString().trim())){
            Toast.makeText(this, "请输入厂商规模", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(infoEd.getText().toString().trim())){
            Toast.makeText(this, "请自述优势", Toast.LENGTH_SHORT).show();
        } else if (strList.isEmpty()){
            // Requires at least one successfully uploaded key, not merely a picked photo.
            Toast.makeText(this, "请上传资质图片", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("token", Sp.getSp(this, "user").get("token"));
            // Each form key maps to one server field name; the photo keys are passed separately as
            // a list argument.
            map.put("legal_name",nameEd.getText().toString().trim());
            map.put("company_name",vendorNameEd.getText().toString().trim());
            map.put("company_address",vendorAddressEd.getText().toString().trim());
            map.put("company_tel",vendorMobileEd.getText().toString().trim());
            map.put("brand_name",brandNameEd.getText().toString().trim());
            map.put("company_model",vendorScaleEd.getText().toString().trim());
            map.put("remark",infoEd.getText().toString().trim());

            Novate novate = new Novate.NetworkApiBuilder(this).build();
            Retrofit retrofit = novate.getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);

            Observable<ResponseEntity<Object>> observable = userApi.apply(map,strList);
            RtHttp.with(this)
                    .setShowWaitingDialog(true)
                    .setObservable(observable)
                    .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener() {
                        @Override
                        public void onNext(Object o) {
                            // Closes the screen only after the server accepts the application.
                            Toast.makeText(EnterApplyActivity.this, "已提交", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }));
        }

    }
}
