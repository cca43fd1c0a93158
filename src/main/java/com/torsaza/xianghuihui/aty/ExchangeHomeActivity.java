/*
 * Collects a refund request for one order item. The launching intent's "type" and "bundle" extras
 * fill in the item header and choose between the refund-only form (type 1, with a goods-state
 * picker) and the return-with-refund form (type 2, state row hidden), while a reason list is
 * fetched from the server for the reason picker. The user picks up to four images through the
 * image-picker grid, and onActivityResult merges or replaces that selection. Submitting validates
 * the form, then either posts the request at once or first fetches a Qiniu upload token, uploads
 * every image, and records each returned key by index in list. The request is posted once all
 * uploads succeed, and on success the refund detail screen opens.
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
import android.widget.LinearLayout;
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
import com.lzy.imagepicker.view.CropImageView;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.CancleReasonBean;
import com.torsaza.xianghuihui.bean.CommitRefundBean;
import com.torsaza.xianghuihui.bean.QiniuBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.Constant;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.GlideImageLoader;
import com.torsaza.xianghuihui.util.ImagePickerAdapter;
import com.torsaza.xianghuihui.util.SelectDialog;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

public class ExchangeHomeActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * Caps both the picker's total limit and the adapter grid; each picker launch asks only for
     * the free slots, e.g. 4 minus 1 already chosen lets 3 more be picked.
     */
    private int maxImgCount = 4;               //允许选择图片最大数
    /**
     * Index chosen in the state picker, 0 for the first option and 1 for the second; it stays -1
     * until a pick, so submit refuses type 1 until then, and type 2 posts -1 as is_received.
     */
    private int goodState = -1;
    /**
     * Uploaded image keys, one slot per selected image in selection order; slots are filled by
     * index as uploads complete, so the order matches selectImageList even when uploads finish out
     * of order. Sent as the request's image list.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Count of successful uploads in the current round.
     */
    private int i = 0;
    /**
     * Numbers each round of uploads. A completion from an earlier round, or from a round that has
     * already failed, finds it changed and is ignored.
     */
    private int uploadRound = 0;
    /**
     * Whether the current submit has already restarted its uploads after a failure.
     */
    private boolean retried;
    private MaterialDialog progressDialog;
    /**
     * Position value that onItemClick treats as the add tile; any other position opens the preview
     * at that index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Paired with ImagePicker.RESULT_CODE_ITEMS in onActivityResult to accept newly picked images.
     */
    public static final int REQUEST_CODE_SELECT = 200;
    /**
     * Paired with ImagePicker.RESULT_CODE_BACK in onActivityResult to accept the list edited in
     * preview.
     */
    public static final int REQUEST_CODE_PREVIEW = 201;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aeh_goodpic_iv)
    ImageView aehGoodpicIv;
    @BindView(R.id.aeh_goodname_tv)
    TextView aehGoodnameTv;
    @BindView(R.id.aeh_gooddesc_tv)
    TextView aehGooddescTv;
    @BindView(R.id.aeh_goodprice_tv)
    TextView aehGoodpriceTv;
    @BindView(R.id.aeh_goodstate_tv)
    TextView aehGoodstateTv;
    @BindView(R.id.aeh_goodstate_layout)
    LinearLayout aehGoodstateLayout;
    @BindView(R.id.aeh_reason_tv)
    TextView aehReasonTv;
    @BindView(R.id.aeh_detailreason_tv)
    EditText aehDetailreasonTv;
    @BindView(R.id.aeh_atmost_tv)
    TextView aehAtmostTv;
    @BindView(R.id.aeh_refunddesc_et)
    EditText aehRefunddescEt;
    @BindView(R.id.aeh_img_rv)
    RecyclerView aehImgRv;
    @BindView(R.id.aeh_submit_tv)
    TextView aehSubmitTv;
    @BindView(R.id.aeh_refundmoney_et)
    EditText aehRefundmoneyEt;
    /**
     * Item data from the launching intent; read at creation for the header and ids, and again at
     * submit for the price cap and refundid.
     */
    private Bundle bundle;
    /**
     * Labels for the goods-state picker; only created when type is 1.
     */
    private ArrayList<String> optionsItems;
    /**
     * Order item id, sent as the only entry of the request's id list.
     */
    private int coid;
    /**
     * Passed to the refund detail screen as "oid" after a successful submit.
     */
    private int poid;
    /**
     * Reasons from the server; replaced only when a non-empty list arrives, so an empty reply
     * keeps any earlier reasons.
     */
    private ArrayList<CancleReasonBean> optionsItems2 = new ArrayList<>();
    private String refund_remark;
    private double refund_price;
    private String refundReason;
    private Context mcontext;
    private ImagePickerAdapter adapter;
    private List<ImageItem> selectImageList;
    /**
     * 1 for refund only, 2 for return with refund, read from the "type" extra with 0 as default;
     * also sent with the reason query and the refund request.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_home);
        ButterKnife.bind(this);
        mcontext = this;
        type = getIntent().getIntExtra("type", 0);
        CustomToolBar toolBar = new CustomToolBar(mcontext, toolbar);
        toolBar.setLeftBack();
        toolBar.setBottomLineVisibility(View.VISIBLE);
        if (type == 2) {
            toolBar.setToolbarTitle(getString(R.string.return_goodmoney));
            aehGoodstateLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            toolBar.setToolbarTitle(getString(R.string.return_money_only));
            optionsItems = new ArrayList<>();
            optionsItems.add("未收到");
            optionsItems.add("已收到");

        }
        bundle = getIntent().getBundleExtra("bundle");
        // Bundle.getInt yields 0 for a missing key, so absent ids are sent as 0.
        coid = bundle.getInt("coid");
        poid = bundle.getInt("poid");
        initView(bundle);
        // Reasons arrive asynchronously, so the reason picker does not open until this request has
        // returned some.
        getReasonList();
        initImagePicker();
    }

    /**
     * Qiniu token from the latest getUploadToken reply; fetched again on every submit with images
     * and on the one restart after a failed upload.
     */
    private String uploadToken;

    /**
     * Queries reasons with the stored user token and the current type; onNext copies a non-empty
     * result into optionsItems2 for showReasonPicker.
     */
    private void getReasonList() {
        Novate novate = new Novate.NetworkApiBuilder(mcontext).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<List<CancleReasonBean>>> observable = userApi.refundOrderReason(Sp.getSp(mcontext, "user").get("token"), type);
        RtHttp.with(mcontext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<List<CancleReasonBean>>>() {
            @Override
            public void onNext(ResponseEntity<List<CancleReasonBean>> responseEntity) {
                List<CancleReasonBean> data = responseEntity.getData();
                if (data != null && data.size() > 0) {
                    optionsItems2.clear();
                    optionsItems2.addAll(data);
                }
            }
        }));
    }

    /**
     * Configures the shared ImagePicker singleton, so these settings apply to every picker launch
     * from this screen; the selection limit set here is the total, later narrowed per launch in
     * onItemClick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                       //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

        // Shared by the activity and the adapter; onActivityResult mutates it and hands it back to
        // the adapter to redraw.
        selectImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selectImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Four columns, so the grid lays out the images in rows of four.
        aehImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        aehImgRv.setHasFixedSize(true);
        aehImgRv.setAdapter(adapter);
    }

    /**
     * Fills the header from bundle keys img, name, spec_style and price. The price string serves
     * as display text, default refund amount and cap line, e.g. "59.90" gives the amount field
     * "59.90" and the cap text "最多￥59.90".
     */
    private void initView(Bundle bundle) {
        GlideHelper.setDefaultImg(mcontext, bundle.getString("img"), aehGoodpicIv);
        aehGoodnameTv.setText(bundle.getString("name"));
        aehGooddescTv.setText(bundle.getString("spec_style"));
        String price = bundle.getString("price");
        aehGoodpriceTv.setText(price);
        //默认退款金额等于实付金额
        aehRefundmoneyEt.setText(price);
        StringBuilder text = new StringBuilder("最多￥");
        text.append(price);
        aehAtmostTv.setText(text);
    }


    /**
     * Click targets are wired by the binding class; each id is dispatched here.
     */
    @OnClick({R.id.aeh_goodstate_layout, R.id.aeh_reason_layout, R.id.aeh_submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aeh_goodstate_layout:
                if (optionsItems.size() != 0) {
                    showStatePicker();
                }
                break;
            case R.id.aeh_reason_layout:
                // The reason picker opens only when reasons have arrived.
                if (optionsItems2.size() != 0) {
                    showReasonPicker();
                }
                break;
            case R.id.aeh_submit_tv:
                // Checks run in order, and the first failure shows a toast and stops: empty
                // amount (or a lone decimal point), amount above the paid price, missing state
                // (type 1 only), missing reason.
                if (TextUtils.isEmpty(aehRefundmoneyEt.getText().toString().trim()) || ".".equals(aehRefundmoneyEt.getText().toString().trim())) {
                    Toast.makeText(mcontext, "请填写退款金额", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(aehRefundmoneyEt.getText().toString().trim()) > Double.parseDouble(bundle.getString("price"))) {
                    Toast.makeText(mcontext, "退款金额不能超过实付金额", Toast.LENGTH_SHORT).show();
                } else if (type == 1 && goodState < 0) {
                    Toast.makeText(mcontext, "请选择货物状态", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(refundReason)) {
                    Toast.makeText(mcontext, "请选择原因", Toast.LENGTH_SHORT).show();
                } else {
                    commit();
                }
                break;
        }
    }

    /**
     * Lists optionsItems2; a pick sets both the shown label and refundReason, which the submit
     * check requires and uploadData sends.
     */
    private void showReasonPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mcontext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String reason = optionsItems2.get(options1).getReason();
                aehReasonTv.setText(reason);
                refundReason = reason;
            }
        })
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.main_color))
                .setSubCalSize(18)
                .build();
        pvOptions.setPicker(optionsItems2);
        pvOptions.show();
    }

    /**
     * Lists optionsItems; the picked index becomes goodState, the value later posted as
     * is_received.
     */
    private void showStatePicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mcontext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                aehGoodstateTv.setText(optionsItems.get(options1));
                goodState = options1;
            }
        })
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitText("确定").setSubmitColor(getResources().getColor(R.color.main_color))
                .setSubCalSize(18)
                .build();
        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }

    /**
     * The progress dialog shown here is dismissed in uploadData's success callback, or when the
     * uploads fail again after their restart or no user token is stored. With images, the upload
     * path calls uploadData once every image has succeeded.
     */
    private void commit() {
        // Shown before any network call; the request helpers are told not to show their own
        // waiting dialog, so this is the only one.
        progressDialog = new MaterialDialog.Builder(this).title("上传数据中...")
                .content("请稍等...")
                .progress(true, 0)
                .progressIndeterminateStyle(false).show();
        // Reset per submit so each submit gets at most one restart of its uploads.
        retried = false;
        // With images the token fetch leads through uploading to uploadData; with none the request
        // is posted at once with an empty key list.
        if (selectImageList.size() > 0) {
            getUploadToken(Sp.getSp(mcontext, "user").get("token"));
        } else {
            uploadData();
        }
    }


    //退款退货申请

    private void uploadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", Sp.getSp(mcontext, "user").get("token"));
        List<Integer> idlist = new ArrayList<>();
        idlist.add(coid);
        map.put("is_received", goodState);
        map.put("refund_reason", refundReason);
        map.put("refund_price", aehRefundmoneyEt.getText().toString().trim());
        map.put("refund_remark", aehRefunddescEt.getText().toString().trim());
        map.put("type", type);
        int refundid = bundle.getInt("refundid", -1);
        if (refundid > 0) {
            map.put("refund_id", refundid);
        }
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<CommitRefundBean>> observable = userApi.commitRefund(map, list, idlist);
        RtHttp.with(this).setObservable(observable).setShowWaitingDialog(false)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<CommitRefundBean>>() {
                    @Override
                    public void onNext(ResponseEntity<CommitRefundBean> responseEntity) {
                        progressDialog.dismiss();
                        Toast.makeText(mcontext, "提交成功", Toast.LENGTH_SHORT).show();
                        // The reply's refund_id is a string and is parsed to an int for the detail
                        // screen; "aty" marks this screen as the source.
                        startActivity(new Intent(mcontext, RefundDetailActivity.class).putExtra("refundid", Integer.parseInt(responseEntity.getData().getRefund_id())).putExtra("aty", Constant.REFUND_SOURCE_EXCHANGEHOME).putExtra("oid", poid));
                    }
                }));

    }

    /**
     * A null user token dismisses the dialog and stops. Otherwise a non-empty upload token starts
     * a new round: the success count and key list are reset, uploadRound is advanced, and one put
     * per selected image is enqueued with the same token.
     */
    private void getUploadToken(String token) {
        if (token == null) {
            progressDialog.dismiss();
            Toast.makeText(mcontext, "请登录后上传", Toast.LENGTH_SHORT).show();
            return;
        }
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<QiniuBean>> observable = userApi.getQiniu(token);
        RtHttp.with(this).setShowWaitingDialog(false).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<QiniuBean>>() {
            @Override
            public void onNext(ResponseEntity<QiniuBean> responseEntity) {
                uploadToken = responseEntity.getData().getUptoken();
                if (!TextUtils.isEmpty(uploadToken)) {
                    UploadManager uploadManager = App.initQiniu();
                    i = 0;
                    list.clear();
                    // Captured per round so each completion can tell whether its round is still
                    // current.
                    final int round = ++uploadRound;
                    for (int j = 0; j < selectImageList.size(); j++) {
                        final ImageItem imageItem = selectImageList.get(j);
                        final int index = j;
                        // Placeholder slot, so list.set(index) is valid whichever upload completes
                        // first.
                        list.add("");
                        // Key is the user id, then the image's index, then the current millis. For
                        // example, id 12, index 0 and time T give "12" + "0" + T.
                        uploadManager.put(imageItem.path, String.valueOf(Sp.getSp(mcontext, "user").getInt("uid")) + index + String.valueOf(System.currentTimeMillis()), uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Stale completions, from an earlier round or one already ended by
                                // a failure, must not touch list or the count.
                                if (round != uploadRound) {
                                    return;
                                }
                                if (info.isOK()) {
                                    list.set(index, key);
                                    i++;
                                    Log.e("qiniu", "Upload image Success" + i + "张" + String.valueOf(System.currentTimeMillis()));
                                    // With 3 images the third success reaches 3 and calls
                                    // uploadData exactly once; because the count is reset each
                                    // round, a restart never sums with a failed round.
                                    if (i == selectImageList.size()) {
                                        uploadData();
                                    }
                                } else {
                                    Log.e("qiniu", "Upload image Fail" + info.toString());
                                    // A failure ends the round, so its other uploads no longer
                                    // count. The first failure of a submit fetches a new token and
                                    // restarts uploading every image; a second one gives up.
                                    uploadRound++;
                                    if (!retried) {
                                        retried = true;
                                        getUploadToken(Sp.getSp(mcontext, "user").get("token"));
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(mcontext, "图片上传失败,请重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                            }
                        }, null);
                    }

                }
            }
        }));
    }

    /**
     * Shows the dialog only while the activity is not finishing, but returns it either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Called by the adapter; position is IMAGE_ITEM_ADD for the add tile or an image's index
     * otherwise.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selectImageList.size());
                                Intent intent = new Intent(ExchangeHomeActivity.this, ImageGridActivity.class);
                                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selectImageList.size());
                                Intent intent1 = new Intent(ExchangeHomeActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's current images and the tapped index; its
                // edited list comes back through RESULT_CODE_BACK below.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Last list received from a picker result; used only within onActivityResult.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked images are appended to the selection, while a preview result replaces it wholly,
        // so deletions made in preview take effect.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selectImageList.addAll(images);
                    adapter.setImages(selectImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selectImageList.clear();
                    selectImageList.addAll(images);
                    adapter.setImages(selectImageList);
                }
            }
        }
    }
}
