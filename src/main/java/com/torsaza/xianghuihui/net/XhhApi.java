package com.torsaza.xianghuihui.net;

import com.torsaza.xianghuihui.bean.VersionBean;
import com.torsaza.xianghuihui.bean.XhhUserBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Login and version calls of the web flow. The paths are those of the same calls in api/Api.kt;
 * callers always give a base URL without "mobile/" (addBaseUrl).
 */
public interface XhhApi {

    @FormUrlEncoded
    @POST("mobile/user/check_version")
    Observable<ResponseEntity<VersionBean>> checkVersion(@Field("version") int version, @Field("type") int type);

    @FormUrlEncoded
    @POST("mobile/user/auto_login")
    Observable<ResponseEntity<XhhUserBean>> autoLogin(@Field("token") String token);

    @FormUrlEncoded
    @POST("mobile/user/wx_login")
    Observable<ResponseEntity<XhhUserBean>> wxLogin(@Field("code") String code, @Field("channel_code") String channel_code);

    @FormUrlEncoded
    @POST("mobile/user/user_login")
    Observable<ResponseEntity<XhhUserBean>> login(@Field("mobile") String mobile, @Field("verify") String verify, @Field("channel_code") String channel_code);

    @FormUrlEncoded
    @POST("mobile/user/user_login_verify")
    Observable<ResponseEntity<Object>> loginVerify(@Field("mobile") String mobile);
}
