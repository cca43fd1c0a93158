/*
 * Shows and edits the signed-in user's avatar, nickname and gender, reading cached values from the
 * "user" Sp store and sending changes to the server. onCreate fills the views through valueView
 * and fetches an upload token in the background. The nickname and gender dialogs call
 * commitUserInfo directly. A picked avatar is first uploaded with the Qiniu UploadManager, and the
 * returned key is then committed as the head. Each successful commit writes the server's nickname,
 * head and sex back into the store and re-runs valueView.
 */
package com.torsaza.xianghuihui.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torsaza.xianghuihui.LoginActivity;
import com.torsaza.xianghuihui.R;
import com.torsaza.xianghuihui.base.BaseActivity;
import com.torsaza.xianghuihui.bean.QiniuBean;
import com.torsaza.xianghuihui.bean.UpdateUserINfoBean;
import com.torsaza.xianghuihui.net.ApiSubscriber;
import com.torsaza.xianghuihui.net.Novate;
import com.torsaza.xianghuihui.net.ResponseEntity;
import com.torsaza.xianghuihui.net.RtHttp;
import com.torsaza.xianghuihui.net.SubscriberOnNextListener;
import com.torsaza.xianghuihui.net.UserApi;
import com.torsaza.xianghuihui.util.GlideHelper;
import com.torsaza.xianghuihui.util.Sp;
import com.torsaza.xianghuihui.view.CustomToolBar;
import com.qiniu.android.common.AutoZone;
import com.sollalor.network.base.NetworkApi;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.api_avator_iv)
    CircleImageView apiAvatorIv;
    @BindView(R.id.api_nick_tv)
    TextView apiNickTv;
    @BindView(R.id.api_gender_tv)
    TextView apiGenderTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Matched in onActivityResult to recognise the avatar pick.
     */
    private static final int REQUEST_CODE_SELEC_AVATOR = 101;
    private String avator;
    private Context mContext;
    /**
     * Empty until getUploadToken's request succeeds; an avatar picked while it is still empty
     * takes the retry branch in onActivityResult instead of uploading.
     */
    private String uploadToken;
    /**
     * Gender code shared by both dialogs: 0 is shown as female, 1 as male, anything else as unset.
     * 2 is the unset default until valueView loads the stored sex.
     */
    private int gender = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        mContext = this;
        CustomToolBar toolBar = new CustomToolBar(this,toolbar);
        toolBar.setToolbarTitle(getString(R.string.person_info));
        toolBar.setLeftBack();
        toolBar.setBottomLineVisibility(View.VISIBLE);
        Sp usersp = Sp.getSp(mContext,"user");
        valueView(usersp);
        // Fetched now so the token is usually ready by the time an avatar is picked; a null stored
        // token sends the user to login instead.
        getUploadToken(usersp.get("token"));
    }

    /**
     * Redraws the labels from the store and also reloads the gender field, so it must run again
     * after each store update to keep field and labels in step.
     */
    private void valueView(Sp usersp) {
        // An empty head leaves the layout's default avatar in place.
        if (!TextUtils.isEmpty(usersp.get("head"))){
            GlideHelper.setDefaultAvatorImage(mContext,usersp.get("head"),apiAvatorIv);
        }
        gender = usersp.getInt("sex");
        if (gender == 0){
            apiGenderTv.setText("女");
        }else if (gender == 1){
            apiGenderTv.setText("男");
        }else {
            apiGenderTv.setText("未设置");
        }

        String nick = usersp.get("nick");
        if (TextUtils.isEmpty(nick)){
            apiNickTv.setText("未设置");
        }else {
            apiNickTv.setText(nick);
        }
    }

    @OnClick({R.id.api_avator_layout, R.id.api_gender_layout,R.id.api_nick_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.api_avator_layout:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Single-selection mode, so onActivityResult can take the first returned item as
                // the avatar.
                ImagePicker.getInstance().setMultiMode(false);
                startActivityForResult(intent, REQUEST_CODE_SELEC_AVATOR);
                break;
            case R.id.api_gender_layout:
                showGenderSelectDialog();
                break;
            case R.id.api_nick_layout:
                showNameDialog();
                break;
        }
    }

    private void showNameDialog() {
        // Commits only a non-empty nickname of 2 to 10 characters, together with an empty head (so
        // no head goes in the request) and the current gender. The length check in onPositive
        // repeats the inputRange limit.
        new MaterialDialog.Builder(mContext)
                .inputRange(2,10)
                .content("请输入昵称(2-10位)")
               .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .positiveText(getString(R.string.save))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String nickInput = dialog.getInputEditText().getText().toString();
                        if (!TextUtils.isEmpty(nickInput) && nickInput.length()>=2&&nickInput.length()<=10){
                            commitUserInfo("",nickInput,gender);
                            // Reached only for valid input, after the request has been started.
                            dialog.dismiss();
                        }
                    }
                })
                .negativeText(getString(R.string.cancle))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    //提交信息至服务器
    private void commitUserInfo(String head,String nick,int gender) {
        // The form carries the login token, the head only when it is non-empty, and sex reduced to
        // "0", "1" or "2"; any other code, such as 5, is sent as "2". The nickname travels as a
        // separate argument, with null sent as an empty string.
        Map<String,String> map = new HashMap<>();
        map.put("token",Sp.getSp(mContext,"user").get("token"));
        if (!TextUtils.isEmpty(head)){
            map.put("head",head);
        }
        if (gender == 1){
            map.put("sex","1");
        }else if (gender == 0){
            map.put("sex","0");
        }else {
            map.put("sex","2");
        }
        // A new Retrofit instance and UserApi proxy are built on every call.
        Retrofit retrofit = new Novate.NetworkApiBuilder(mContext).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<UpdateUserINfoBean>> observable = userApi.updateUserInfo(map,nick==null?"":nick);
        RtHttp.with(mContext).setObservable(observable).subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<ResponseEntity<UpdateUserINfoBean>>() {
            @Override
            public void onNext(ResponseEntity<UpdateUserINfoBean> responseEntity) {
                // The reply, not the values sent, becomes the stored profile; because sex is
                // stored as returned, valueView below also resets the gender field from it.
                UpdateUserINfoBean data = responseEntity.getData();
                Sp user = Sp.getSp(mContext, "user");
                user.put("nick",data.getNickname())
                        .put("head",data.getHead())
                        .putInt("sex",data.getSex());
                //更新界面信息
                valueView(user);
                Toast.makeText(mContext, "更新成功", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void showGenderSelectDialog() {
        new MaterialDialog.Builder(mContext)
                .title("请选择性别")
                .items(R.array.genderarray)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which){
                            case 0:
                                gender = 1;
                                break;
                            case 1:
                                gender = 0;
                                break;
                        }
                        commitUserInfo("",Sp.getSp(mContext,"user").get("nick"),gender);
                        return true;
                    }
                })
                .positiveText(getString(R.string.sure))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker's result code is handled; any other result code is ignored
        // silently. With that code, a null intent or a different request code shows the no-data
        // toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if (data != null && requestCode == REQUEST_CODE_SELEC_AVATOR){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size()>0){
                    // The local file is previewed before uploading, so after a failed upload the
                    // preview stays while the store keeps the old head.
                    GlideHelper.setDefaultAvatorImage(mContext,images.get(0).path,apiAvatorIv);
                    if (!TextUtils.isEmpty(uploadToken)){
                        Configuration config = new Configuration.Builder()
                                .zone(NetworkApi.uploadZone(AutoZone.autoZone)).build();
                        UploadManager uploadManager = new UploadManager(config);
                        // The key is "avator" plus the whole seconds of the current time plus the
                        // stored mobile; at 1234567 ms with mobile 555, 1234567/1000 = 1234 gives
                        // "avator1234555".
                        uploadManager.put(images.get(0).path, "avator"+String.valueOf(System.currentTimeMillis()/1000)+Sp.getSp(mContext, "user").get("mobile"), uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // On success the key becomes the head, and the stored nickname and
                                // sex are sent with it. On failure a new token is requested so a
                                // later pick can retry.
                                if (info.isOK()){
                                    Log.e("qiniu", "Upload Success" + key);
                                    avator = key;
                                    commitUserInfo(key,Sp.getSp(mContext,"user").get("nick"),Sp.getSp(mContext, "user").getInt("sex"));
                                }else {
                                    Log.e("qiniu", "Upload Fail" + info.toString());
                                    Toast.makeText( PersonInfoActivity.this, "头像上传失败,请重试", Toast.LENGTH_SHORT).show();
                                    getUploadToken(Sp.getSp(mContext,"user").get("token"));
                                }
                            }
                        },null);
                    }else {
                        // No token yet: one is requested so a later pick can upload.
                        Toast.makeText(this, "头像上传失败,请重试", Toast.LENGTH_SHORT).show();
                        getUploadToken(Sp.getSp(mContext,"user").get("token"));
                    }
                }
            }else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null token means no signed-in user: a login prompt is shown and LoginActivity opens.
     * Otherwise the token is fetched without the waiting dialog, and uploadToken is set from the
     * reply.
     */
    private void getUploadToken(String token) {
        if (token != null){
            Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
            UserApi userApi = retrofit.create(UserApi.class);
            Observable<ResponseEntity<QiniuBean>> observable = userApi.getQiniu(token);
            RtHttp.with(this).setShowWaitingDialog(false).setObservable(observable).subscriber(new ApiSubscriber<ResponseEntity<QiniuBean>>(new SubscriberOnNextListener<ResponseEntity<QiniuBean>>() {
                @Override
                public void onNext(ResponseEntity<QiniuBean> responseEntity) {
                    uploadToken = responseEntity.getData().getUptoken();
                }
            }));
        }else {
            Toast.makeText(this, "请登录后上传", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }
}
