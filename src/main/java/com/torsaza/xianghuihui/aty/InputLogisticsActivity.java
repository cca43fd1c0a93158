/*
 * Collects shipping details for one order, whose id comes from the "oid" extra: a logistics
 * company from a list fetched from the server, a tracking number, a contact mobile and up to four
 * images. It then posts them. onCreate loads the company list and sets up the image grid, and
 * results from the picker and preview screens flow back through onActivityResult into
 * selectImageList. Submit checks the fields, then either posts the form at once or first fetches
 * an upload token and uploads every image to Qiniu. Only when all uploads of the current round
 * succeed does uploadData post the form with the returned keys. The fields i, list, uploadRound
 * and retried are shared by these asynchronous callbacks and are reset at the start of each round
 * or submit.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.LogisticsProviderBean;
import com.torsaza.xianghuihui.bean.QiniuBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.GlideImageLoader;
import com.torsaza.xianghuihui.util.ImagePickerAdapter;
import com.torsaza.xianghuihui.util.SelectDialog;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.util.Utils;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

public class InputLogisticsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ail_goodpic_iv)
    ImageView ailGoodpicIv;
    @BindView(R.id.ail_goodname_tv)
    TextView ailGoodnameTv;
    @BindView(R.id.ail_gooddesc_tv)
    TextView ailGooddescTv;
    @BindView(R.id.ail_logisticsno_et)
    EditText ailLogisticsnoEt;
    @BindView(R.id.ail_contactmobile_et)
    EditText ailContactmobileEt;
    @BindView(R.id.ail_announce_et)
    EditText ailAnnounceEt;
    @BindView(R.id.ail_img_rv)
    RecyclerView ailImgRv;
    @BindView(R.id.ail_submit_tv)
    TextView ailSubmitTv;
    @BindView(R.id.ail_logistics_companytv)
    TextView ailLogisticsCompanytv;
    private Context mContext;
    /**
     * Holds -1 when the launching intent has no "oid" extra, and is sent unchanged as the "id"
     * field.
     */
    private int orderid;
    private ImagePickerAdapter adapter;
    /**
     * Images the user has picked, shared with the grid adapter. Its size decides whether submit
     * uploads first, and how many successes finish a round.
     */
    private List<ImageItem> selectImageList;
    private MaterialDialog progressDialog;
    /**
     * Replaced by every token fetch, so a restarted round uploads with the new token.
     */
    private String uploadToken;
    /**
     * Reset to 0 when each round starts; reaching selectImageList.size() triggers uploadData.
     */
    private int i;//图片上传个数
    // Numbers each round of uploads. A completion from an earlier round, or from a round that has
    // already failed, finds it changed and is ignored.
    private int uploadRound;
    // Whether the current submit has already restarted its uploads after a failure.
    private boolean retried;
    /**
     * Sets the adapter's capacity, and is the base for the remaining-slot limit applied before
     * each picker launch.
     */
    private int maxImgCount = 4; //允许选择图片最大数
    private IPListener imagepickerlistener = new IPListener();
    /**
     * Filled once by getLogisticsList; the company picker opens only when it is non-empty, and the
     * chosen index points into it.
     */
    private List<LogisticsProviderBean> optionsItems = new ArrayList<>();
    /**
     * Together with coding, stays null until a company is picked, and submit refuses while either
     * is empty.
     */
    private String express_name;
    private String coding;
    /**
     * Holds one slot per selected image. Each slot starts as "" and gets its key at the image's
     * own index, so the order matches selectImageList whatever order the uploads finish in.
     */
    private ArrayList<String> list = new ArrayList<>(); //上传图片返回key存储

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_logistics);
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar bar = new CustomToolBar(mContext, toolbar);
        bar.setLeftBack();
        bar.setToolbarTitle("填写物流");
        bar.setBottomLineVisibility(View.VISIBLE);
        Intent intent = getIntent();
        orderid = intent.getIntExtra("oid", -1);
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without the bundle, the image, name and description views stay as the layout defines
        // them.
        if (bundle != null) {
            GlideHelper.setDefaultImg(mContext, bundle.getString("pic"), ailGoodpicIv);
            ailGoodnameTv.setText(bundle.getString("name"));
            ailGooddescTv.setText(bundle.getString("desc"));
        }
        // Runs asynchronously; a tap on the company row before the list arrives does nothing.
        getLogisticsList();
        initImagePicker();
    }

    /**
     * Sends the stored user token and appends whatever list the server returns. A response with
     * null data leaves optionsItems empty, so the picker never opens.
     */
    private void getLogisticsList() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<LogisticsProviderBean>>> observable = userApi.getLogisticsList(Sp.getSp(mContext, "user").get("token"));
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<List<LogisticsProviderBean>>>(new SubscriberOnNextListener<ResponseEntity<List<LogisticsProviderBean>>>() {
                    @Override
                    public void onNext(ResponseEntity<List<LogisticsProviderBean>> responseEntity) {
                        if (responseEntity.getData() != null) {
                            optionsItems.addAll(responseEntity.getData());

                        }
                    }
                }));
    }

    /**
     * The dialog is built and returned even when the activity is finishing; it is only shown
     * otherwise.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings apply to every picker screen; the
        // select limit is overwritten before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        selectImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selectImageList, maxImgCount);
        adapter.setOnItemClickListener(imagepickerlistener);

        // Four columns, matching maxImgCount, so all slots fit on one row.
        ailImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        ailImgRv.setHasFixedSize(true);
        ailImgRv.setAdapter(adapter);
    }

    @OnClick({R.id.ail_select_logisticslayout, R.id.ail_submit_tv})
    public void onViewClicked(View view) {
        // Submit checks run in order: company, then tracking number, then mobile via
        // Utils.isPhone. The first failure shows a toast and returns, so commit runs only when all
        // three pass.
        switch (view.getId()) {
            case R.id.ail_select_logisticslayout:
                if (optionsItems.size() > 0) {
                    showPicker();
                }
                break;
            case R.id.ail_submit_tv:
                if (TextUtils.isEmpty(express_name) || TextUtils.isEmpty(coding)) {
                    Toast.makeText(mContext, "请选择物流公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ailLogisticsnoEt.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.pls_input_logistics_num), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Utils.isPhone(ailContactmobileEt.getText().toString().trim())) {
                    Toast.makeText(mContext, getString(R.string.pls_input_valid_mobile), Toast.LENGTH_SHORT).show();
                    return;
                }
                commit();
                break;
        }
    }

    /**
     * Shows a progress dialog that stays up until uploadData succeeds and dismisses it, or until
     * the uploads fail again after their restart or no user token is stored.
     */
    private void commit() {
        progressDialog = new MaterialDialog.Builder(this)
                .title("上传物流中...")
                .content("请稍等...")
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .show();
        // Each submit gets exactly one restart after an upload failure.
        retried = false;
        // With no images the form goes straight out; otherwise the uploads must finish first.
        if (selectImageList.size() > 0) {
            getUploadToken(Sp.getSp(mContext, "user").get("token"));
        } else {
            uploadData();
        }
    }

    /**
     * Builds the form from the user token, order id, company code and name, and the trimmed
     * tracking number and mobile, then sends the collected image keys alongside it. Only the
     * success path is handled here: it closes the progress dialog, shows a toast and finishes the
     * activity.
     */
    private void uploadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mContext, "user").get("token"));
        map.put("id", orderid);
        map.put("delivery_com", coding);
        map.put("delivery_name", express_name);
        map.put("delivery_num", ailLogisticsnoEt.getText().toString().trim());
        map.put("user_mobile", ailContactmobileEt.getText().toString().trim());
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>> observable = userApi.commitRefundLogistics(map, list);
        RtHttp.with(mContext).setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> objectResponseEntity) {
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    /**
     * A null user token skips the request, closes the progress dialog and asks the user to log in.
     */
    private void getUploadToken(String token) {
        if (token != null) {
            Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);
            Observable<ResponseEntity<QiniuBean>> observable = userApi.getQiniu(token);
            RtHttp.with(this).setShowWaitingDialog(false).setObservable(observable)
                    .subscriber(new ApiSubscriber<ResponseEntity<QiniuBean>>(new SubscriberOnNextListener<ResponseEntity<QiniuBean>>() {
                        @Override
                        public void onNext(ResponseEntity<QiniuBean> responseEntity) {
                            // When the returned token is empty no upload starts.
                            uploadToken = responseEntity.getData().getUptoken();
                            if (!TextUtils.isEmpty(uploadToken)) {
                                UploadManager uploadManager = App.initQiniu();
                                // Resets the success count, the keys and the round together. The
                                // final round value is captured by every callback of this round.
                                i = 0;
                                list.clear();
                                final int round = ++uploadRound;
                                for (int j = 0; j < selectImageList.size(); j++) {
                                    final ImageItem imageItem = selectImageList.get(j);
                                    final int index = j;
                                    // Reserves this image's slot so list.set(index, key) is valid
                                    // in any completion order.
                                    list.add("");
                                    // The key joins uid, image index and current millis; for
                                    // example uid 42, index 1 and millis 123 give "421123". The
                                    // index keeps keys distinct when two uploads start in the same
                                    // millisecond.
                                    uploadManager.put(imageItem.path, String.valueOf(Sp.getSp(mContext, "user").getInt("uid")) + index + String.valueOf(System.currentTimeMillis()), uploadToken, new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                    // A callback from an older round, or from a round
                                                    // ended by a failure, stops here and touches no
                                                    // shared state.
                                                    if (round != uploadRound) {
                                                        return;
                                                    }
                                                    // info.error中包含了错误信息，可打印调试
                                                    if (info.isOK()) {
                                                        // Example: with three images, the third success
                                                        // makes i equal 3, which matches the size and posts
                                                        // the form.
                                                        list.set(index, key);
                                                        i++;
                                                        Log.e("qiniu", "Upload image Success" + i + "张" + String.valueOf(System.currentTimeMillis()));
                                                        if (i == selectImageList.size()) {
                                                            uploadData();
                                                        }
                                                    } else {
                                                        Log.e("qiniu", "Upload image Fail" + info.toString());
                                                        // A failure ends the round, so its other uploads no
                                                        // longer count. The first failure of a submit starts
                                                        // a new round with a new token; a second one gives up.
                                                        uploadRound++;
                                                        if (!retried) {
                                                            retried = true;
                                                            // The restart fetches a fresh token and uploads
                                                            // every image again as a new round, not only the one
                                                            // that failed.
                                                            getUploadToken(Sp.getSp(mContext, "user").get("token"));
                                                        } else {
                                                            // A second failure in the same submit gives up and
                                                            // closes the dialog, so the user can tap submit
                                                            // again.
                                                            progressDialog.dismiss();
                                                            Toast.makeText(mContext, "图片上传失败,请重试", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                                                }
                                            }, null
                                    );
                                }
                            }

                        }
                    }));
        } else {
            // The dialog opened by commit is closed here because no upload will happen.
            progressDialog.dismiss();
            Toast.makeText(mContext, "请登录后上传", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出条件选择器
     */
    private void showPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            // options1 indexes optionsItems, because that list is the picker's only level. The
            // name and code stored here are what submit checks and uploadData sends.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                LogisticsProviderBean logisticsProviderBean = optionsItems.get(options1);
                express_name = logisticsProviderBean.getExpress_name();
                coding = logisticsProviderBean.getCoding();
                ailLogisticsCompanytv.setText(logisticsProviderBean.getExpress_name());
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitText("确定")//确认按钮文字
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setSubCalSize(18)//确定和取消文字大小
                .build();
        // The picker shows optionsItems directly as its single level.
        pvOptions.setPicker(optionsItems);//一级选择器
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS is handled as the result of adding images and RESULT_CODE_BACK as the
        // result of the preview. The request code must also match the one used to start that screen.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // A selection result adds to the images already picked; the select limit was
                    // set to the remaining slots.
                    selectImageList.addAll(images);
                    adapter.setImages(selectImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // A preview result replaces the whole list, because the preview screen can
                    // delete images.
                    selectImageList.clear();
                    selectImageList.addAll(images);
                    adapter.setImages(selectImageList);
                }
            }
        }
    }

    /**
     * onItemClick treats this position value as the add cell; any other position opens the preview
     * at that index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 200;
    public static final int REQUEST_CODE_PREVIEW = 201;

    /**
     * Temporary holder for the list read out of a result intent.
     */
    ArrayList<ImageItem> images = null;

    /**
     * Handles grid taps: the add cell offers camera or album, and an image cell opens the preview
     * with delete.
     */
    class IPListener implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case IMAGE_ITEM_ADD:
                    //打开选择,本次允许选择的数量
                    List<String> names = new ArrayList<>();
                    names.add("拍照");
                    names.add("相册");
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            switch (i) {
                                case 0:
                                    // 直接调起相机
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selectImageList.size());
                                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                                    // Setting this true makes the grid screen open the camera at
                                    // once instead of the album.
                                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    break;
                                case 1:
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selectImageList.size());
                                    // 打开相册
                                    Intent intent1 = new Intent(mContext, ImageGridActivity.class);

                                    startActivityForResult(intent1, REQUEST_CODE_SELECT);

                                    break;
                            }
                        }
                    }, names);
                    break;
                default:
                    //打开预览
                    Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                    // Passes the adapter's current list and the tapped position, so the preview
                    // starts on that image and returns the edited list.
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                    break;
            }

        }

    }

}
