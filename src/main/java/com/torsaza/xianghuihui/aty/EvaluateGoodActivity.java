/*
 * Lets a user rate and review each item of an order, attach pictures to each item, and submit
 * every review in one request. On creation it reads the order id from the intent, loads the order
 * detail and fills the list with the order's child items. Image picker and preview results are
 * applied to the item whose row was tapped last, held in index. Submitting fetches a Qiniu upload
 * token if none is held, uploads all picked images, maps the returned keys back to their items in
 * order, and posts one JSON array with id, evaluate, content and pic per item. The submit path
 * spreads its progress across asynchronous callbacks through the shared fields keyList, count,
 * flagSize, uploadRound, commitJsonArray and progressDialog.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.torsaza.xianghuihui.App;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.adapter.GoodsEvaluateAdapter;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.OrderDetailBean;
import com.torsaza.xianghuihui.bean.QiniuBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.GlideImageLoader;
import com.torsaza.xianghuihui.util.SelectDialog;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomItemNoMarginDecoration;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

public class EvaluateGoodActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.aeg_evaluate_rv)
    RecyclerView aegEvaluateRv;
    private GoodsEvaluateAdapter evaluateAdapter;
    /**
     * Created by each submit; it is dismissed when no login token is stored, when an image upload
     * fails, or when the comment request succeeds.
     */
    private MaterialDialog progressDialog;
    /**
     * Fetched on the first submit and reused by later submits in the same activity instance.
     */
    private String uploadToken;
    /**
     * All items' images flattened in list order, rebuilt on each submit; this order decides which
     * slot of keyList each upload fills.
     */
    private List<ImageItem> selectImageList = new ArrayList<>();
    public static final int REQUEST_CODE_SELECT = 200;
    public static final int REQUEST_CODE_PREVIEW = 201;
    /**
     * Position value the adapter reports when the add cell was tapped rather than an existing
     * image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Cap on pictures per item; the picker limit is this minus those already attached, so an item
     * holding 1 image may add 3 more.
     */
    private int maxImgCount = 4;
    /**
     * One slot per uploading image, filled at that image's own index so the keys keep selection
     * order whatever order the uploads finish in.
     */
    private ArrayList<String> keyList = new ArrayList<>();
    /**
     * Number of uploads started in the current round; reaching it with count means every image
     * succeeded.
     */
    private int flagSize = 0;
    /**
     * Counts successful uploads during a round, then is reused by handleNetPic as a read cursor
     * over keyList.
     */
    private int count = 0;
    // Numbers each round of uploads. A completion from an earlier round, or from a round that has
    // already failed, finds it changed and is ignored.
    private int uploadRound = 0;
    private List<OrderDetailBean.ChildBean> orderChildren=new ArrayList<>();
    private int oid;
    /**
     * Collects one JSON entry per order item; the request is sent once its length equals the
     * number of items.
     */
    private JSONArray commitJsonArray = new JSONArray();
    /**
     * Layout position of the row whose picker cell was tapped last; onActivityResult uses it to
     * find the item to update.
     */
    private int index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_good);
        ButterKnife.bind(this);
        mContext = this;
        // A missing extra yields -1, which fails the check below and closes the screen.
        oid = getIntent().getIntExtra("oid", -1);
        CustomToolBar toolBar = new CustomToolBar(this, toolbar);
        toolBar.setLeftBack();
        toolBar.setBottomLineVisibility(View.VISIBLE);
        toolBar.setToolbarTitle(getString(R.string.evaluate));
        if (oid > 0) {
            // The adapter must exist before the detail request returns, because initView adds to
            // its list and notifies it.
            initGoodsList();
            getOrderdetail(oid);
        } else {
            finish();
        }
        initImagePicker();

    }

    private void initGoodsList() {
        evaluateAdapter = new GoodsEvaluateAdapter(orderChildren);
        aegEvaluateRv.setLayoutManager(new LinearLayoutManager(mContext));
        evaluateAdapter.bindToRecyclerView(aegEvaluateRv);
        aegEvaluateRv.setAdapter(evaluateAdapter);
        aegEvaluateRv.addItemDecoration(new CustomItemNoMarginDecoration(mContext, 10));

    }

    private void getOrderdetail(int id) {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext)
                .build()
                .getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // The session token is read from the "user" preferences and sent with the order id.
        Observable<ResponseEntity<OrderDetailBean>> observable = userApi.orderDetail(Sp.getSp(mContext, "user").get("token"), id);
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<OrderDetailBean>>(new SubscriberOnNextListener<ResponseEntity<OrderDetailBean>>() {
                    @Override
                    public void onNext(ResponseEntity<OrderDetailBean> responseEntity) {
                        // With no data the list stays empty and no picker listener is attached.
                        if (responseEntity.getData() != null) {
                            initView(responseEntity.getData());
                        }
                    }
                }));
    }

    private void initView(OrderDetailBean data) {
        List<OrderDetailBean.ChildBean> child = data.get_child();
        // The click listener is only installed when the order has items, so an empty order never
        // opens the picker.
        if (child!=null&&child.size()>0) {
            orderChildren.addAll(child);
            evaluateAdapter.notifyDataSetChanged();
            evaluateAdapter.setPickerListener(new GoodsEvaluateAdapter.PickerClickListener() {
                @Override
                public void listener(View view, int position, int layoutpos) {
                    // Stored before branching so that both picking and previewing later write
                    // results back to this row's item.
                    index = layoutpos;
                    // position is the tapped image's index inside the item, or IMAGE_ITEM_ADD for
                    // the add cell.
                    switch (position) {
                        case IMAGE_ITEM_ADD:
                            //打开选择,本次允许选择的数量
                            List<String> names = new ArrayList<>();
                            names.add("拍照");
                            names.add("相册");
                            showDialog(new SelectDialog.SelectDialogListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    switch (position) {
                                        case 0: // 直接调起相机
                                            //打开选择,本次允许选择的数量
                                            ImagePicker.getInstance().setSelectLimit(maxImgCount - orderChildren.get(index).getImageItemList().size());
                                            Intent intent = new Intent(mContext, ImageGridActivity.class);
                                            // Asks the grid activity to open the camera straight
                                            // away instead of showing the gallery.
                                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                                            break;
                                        case 1:
                                            //打开选择,本次允许选择的数量
                                            ImagePicker.getInstance().setSelectLimit(maxImgCount - orderChildren.get(index).getImageItemList().size());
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
                            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) orderChildren.get(index).getImageItemList());
                            // The tapped image becomes the first one shown in the preview.
                            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                            // Marks the preview as showing the caller's own item list, which it
                            // returns on back with any deletions applied.
                            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                            break;
                    }

                }
            });
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // A dialog is not shown on a finishing activity, but it is still built and returned.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    //初始化选择
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        // Initial limit; each opening of the picker overrides it with the remaining count for the
        // tapped item.
        imagePicker.setSelectLimit(maxImgCount);
    }

    @OnClick(R.id.aeg_submit)
    public void onViewClicked() {
        // Shown before branching, so each branch below has to dismiss it on its failure or success
        // path.
        progressDialog = new MaterialDialog.Builder(this).title("上传评价中...").content("请稍等...").progress(true, 0).progressIndeterminateStyle(false).show();
        // The upload token is fetched lazily on the first submit and then kept in uploadToken.
        if (TextUtils.isEmpty(uploadToken)) {
            String token = Sp.getSp(EvaluateGoodActivity.this, "user").get("token");
            getUploadToken(token);
        } else {
            uploadPIc();
        }
    }

    //获取七牛云uploadToken
    private void getUploadToken(String token) {
        // A null stored token is treated as not logged in: the dialog closes, a toast shows and
        // the login screen opens.
        if (token != null) {
            Retrofit retrofit = new Novate.NetworkApiBuilder(this)
                    .build()
                    .getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);
            Observable<ResponseEntity<QiniuBean>> observable = userApi.getQiniu(token);
            RtHttp.with(this).setShowWaitingDialog(false).setObservable(observable)
                    .subscriber(new ApiSubscriber<ResponseEntity<QiniuBean>>(new SubscriberOnNextListener<ResponseEntity<QiniuBean>>() {
                        @Override
                        public void onNext(ResponseEntity<QiniuBean> responseEntity) {
                            // Caching the token lets later submits skip this request and go
                            // straight to the upload.
                            uploadToken = responseEntity.getData().getUptoken();
                            uploadPIc();
                        }
                    }));
        } else {
            progressDialog.dismiss();
            Toast.makeText(mContext, "请登录后上传", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }


    //七牛云上传文件
    private void uploadPIc() {
        // Obtains the Qiniu UploadManager from the application class for this round's puts.
        UploadManager uploadManager = App.initQiniu();
        // Each submit builds the entries afresh, so those of a failed submit are not sent again.
        commitJsonArray = new JSONArray();
        selectImageList.clear();
        // Flattening in item order, then image order, is what lets handleNetPic hand keys back by
        // simply walking the same order.
        for (OrderDetailBean.ChildBean child : orderChildren) {
            List<ImageItem> imageItemList = child.getImageItemList();
            selectImageList.addAll(imageItemList);
        }
        // With images, the entries are built only after all uploads return; without images they
        // are built right away.
        if (selectImageList.size() > 0) {
            //有图片,将图片上传到七牛云
            keyList.clear();
            count = 0;
            flagSize = selectImageList.size();
            // Captured by every callback of this round; incrementing uploadRound later invalidates
            // them all at once.
            final int round = ++uploadRound;
            for (int j = 0; j < selectImageList.size(); j++) {
                // A per-iteration copy the callback can capture, so each completion writes into
                // its own slot.
                int index = j;
                String filePath = selectImageList.get(j).path;
                // Reserves this image's slot so set(index, key) in the callback has a position to
                // fill.
                keyList.add("");
                // Each file is stored under a key made of the saved user id, the image's index and
                // the current time in milliseconds. For example, uid 12, index 1 and time 1234 give
                // "1211234".
                uploadManager.put(filePath, String.valueOf(Sp.getSp(mContext, "user").getInt("uid")) + index + String.valueOf(System.currentTimeMillis()), uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Stale completions from an abandoned or failed round stop here and touch
                        // no shared state.
                        if (round != uploadRound) {
                            return;
                        }
                        if (info.isOK()) {
                            keyList.set(index, key);
                            count++;
                            // Only the last success builds the entries, e.g. with 3 images the
                            // third completion makes count 3, equal to flagSize.
                            if (count == flagSize) {
                                Log.e("评价", "i:" + count);
                                handleNetPic();
                            }
                        } else {
                            Log.e("qiniu", "Upload Fail" + key + ",\r\n " + info + ",\r\n " + res);
                            Toast.makeText(mContext, "图片上传失败,请重试", Toast.LENGTH_SHORT).show();
                            keyList.clear();
                            // The round ends here: the other uploads of this submit no longer count,
                            // and the dialog goes so the user can submit again.
                            uploadRound++;
                            progressDialog.dismiss();
                        }
                    }
                }, null);

            }
        } else {
            // No uploads needed, so each item gets an entry with an empty pic array directly.
            for (OrderDetailBean.ChildBean child : orderChildren) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", child.getId());
                    jsonObject.put("evaluate", child.getStar());
                    String content = child.getInput();
                    if (TextUtils.isEmpty(content)) {
                        // Empty or null input is sent as an empty string so content is always
                        // present.
                        content = "";
                    }
                    jsonObject.put("content", content);
                    jsonObject.put("pic", new JSONArray());
                    commitJsonArray.put(jsonObject);
                    Log.e("评价", jsonObject.toString());
                    // True only on the last item, so the request is sent exactly once after the
                    // loop has added every entry.
                    if (commitJsonArray.length() == orderChildren.size()) {
                        Log.e("评价-jsonarray", commitJsonArray.toString());
                        commitData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 按顺序把上传得到的key分配回各个商品
    private void handleNetPic() {
        // Resets count so it can serve as the read position in keyList across all items.
        count = 0;
        for (OrderDetailBean.ChildBean child : orderChildren) {
            List<ImageItem> imageItemList = child.getImageItemList();
            ArrayList<String> keyPic = new ArrayList<>();
            if (imageItemList.size() > 0) {
                for (int j = 0; j < imageItemList.size(); j++) {
                    // Items take consecutive keys, e.g. items with 2, 0 and 1 images get keys 0–1,
                    // none, and key 2.
                    keyPic.add(keyList.get(count));
                    count++;
                }
                packageJsonObject(keyPic, child.getStar(), child.getInput(), child.getId());
            } else {
                // An item without images passes null, which packageJsonObject turns into an empty
                // pic array.
                packageJsonObject(null, child.getStar(), child.getInput(), child.getId());
            }
        }
    }

    private void packageJsonObject(ArrayList<String> keyPic, int star, String content, int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("evaluate", star);
            jsonObject.put("content", TextUtils.isEmpty(content) ? "" : content);
            // Keys are copied in order into the pic array, matching the order the images were
            // attached to this item.
            if (keyPic != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < keyPic.size(); i++) {
                    jsonArray.put(keyPic.get(i));
                }
                jsonObject.put("pic", jsonArray);
            } else {
                jsonObject.put("pic", new JSONArray());
            }
            commitJsonArray.put(jsonObject);
            Log.e("评价", jsonObject.toString());
            // Sends the request after the entry for the final item, e.g. the third call when the
            // order has three items.
            if (commitJsonArray.length() == orderChildren.size()) {
                Log.e("评价-jsonarray", commitJsonArray.toString());
                commitData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void commitData() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext)
                .build()
                .getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<Object>>
                observable = userApi.orderComment(Sp.getSp(mContext, "user").get("token"), oid, commitJsonArray.toString());
        RtHttp.with(mContext)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<ResponseEntity<Object>>(new SubscriberOnNextListener<ResponseEntity<Object>>() {
                    @Override
                    public void onNext(ResponseEntity<Object> responseEntity) {
                        // On success the progress dialog closes and the screen finishes, returning
                        // the user to the previous screen.
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "评价已提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }


    /**
     * Holds the most recent list returned by the picker or preview.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and preview return different result codes, which tell adding apart from
        // previewing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                List<ImageItem> imageItems = orderChildren.get(index).getImageItemList();
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New selections are appended to the tapped item's existing images.
                    imageItems.addAll(images);
                    evaluateAdapter.notifyDataSetChanged();
                }
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                List<ImageItem> imageItems = orderChildren.get(index).getImageItemList();
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview returns the full list left after deletions, so it replaces the
                    // item's images instead of adding to them.
                    imageItems.clear();
                    imageItems.addAll(images);
                    evaluateAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
