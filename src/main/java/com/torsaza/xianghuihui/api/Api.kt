/*
 * Declares the Retrofit service interface whose methods each make a POST to a relative path and
 * return an RxJava Observable of BaseBean wrapping a typed payload. All methods except splashImg
 * are @FormUrlEncoded, so their @Field arguments go out as form fields in the request body.
 * Several calls pass a token field along with their other arguments.
 */
package com.torsaza.xianghuihui.api

import com.torsaza.xianghuihui.bean.AreaBean
import com.torsaza.xianghuihui.bean.BiopsyBean
import com.torsaza.xianghuihui.bean.SplashBean
import com.torsaza.xianghuihui.bean.UserBean
import com.torsaza.xianghuihui.bean.VersionBean
import com.torsaza.xianghuihui.bean.WxRegBean
import com.sollalor.network.beans.BaseBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Api {

    @POST("index/index_view")
    fun splashImg(): Observable<BaseBean<SplashBean>>

    /**
     * The payload is typed Any, so callers get an untyped result.
     */
    @FormUrlEncoded
    @POST("mobile/user/user_login_verify")
    fun loginVerify(@Field("mobile") mobile: String): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("mobile/user/user_login")
    fun login(@Field("mobile") mobile: String, @Field("verify") verify: String, @Field("channel_code") channel_code: String): Observable<BaseBean<UserBean>>

    @FormUrlEncoded
    @POST("mobile/user/auto_login")
    fun autoLogin(@Field("token") token: String): Observable<BaseBean<UserBean>>

    @FormUrlEncoded
    @POST("mobile/user/wx_login")
    fun wxLogin(@Field("code") code: String, @Field("channel_code") channel_code: String): Observable<BaseBean<UserBean>>

    @FormUrlEncoded
    @POST("mobile/user/wx_is_reg")
    fun wxIsReg(@Field("code") code: String): Observable<BaseBean<WxRegBean>>

    @FormUrlEncoded
    @POST("mobile/user/wx_reg")
    fun wxReg(
        @Field("open_id") open_id: String,
        @Field("union_id") union_id: String,
        @Field("access_token") access_token: String,
        @Field("mobile") mobile: String,
        @Field("verify") verify: String,
        @Field("channel_code") channel_code: String,
        @Field("device_id") device_id: String?
    ): Observable<BaseBean<UserBean>>

    /**
     * The Int arguments are sent as their decimal text, for example version 12 becomes "12".
     */
    @FormUrlEncoded
    @POST("mobile/user/check_version")
    fun checkVersion(
        @Field("version") version: Int,
        @Field("type") type: Int
    ): Observable<BaseBean<VersionBean>>

    /**
     * The Kotlin parameter is named code but is sent as union_id. A null registration or type is
     * left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("mobile/user/wx_new_login")
    fun newWxLogin(
        @Field("union_id") code: String,
        @Field("registration") registration: String?,
        @Field("type") type: Int?
    ): Observable<BaseBean<UserBean>>

    @FormUrlEncoded
    @POST("mobile/basic/get_face_recognition_info")
    fun getFaceInfo(@Field("token") token: String): Observable<BaseBean<BiopsyBean>>

    /**
     * Unlike the login calls, this one returns a plain String payload.
     */
    @FormUrlEncoded
    @POST("mobile/basic/face_recognition_verify")
    fun sendFaceSuccess(@Field("token") token: String): Observable<BaseBean<String>>

    @FormUrlEncoded
    @POST("mobile/user/user_bind_wx")
    fun bindWx(@Field("token") token: String, @Field("code") code: String): Observable<BaseBean<UserBean>>


    @FormUrlEncoded
    @POST("mobile/user/user_bind_taobao")
    fun bindTb(
        @Field("token") token: String,
        @Field("taobao_id") taobao_id: String,
        @Field("taobao_user_nick") taobao_user_nick: String
    ): Observable<BaseBean<UserBean>>

    /**
     * The areaCode argument is sent under the field name area_code.
     */
    @FormUrlEncoded
    @POST("mobile/user/user_bind_area")
    fun bindArea(@Field("token") token: String, @Field("area_code") areaCode: String): Observable<BaseBean<AreaBean>>


    /**
     * Here areaCode is sent as pid, and the payload is a list of AreaBean rather than a single
     * record.
     */
    @FormUrlEncoded
    @POST("mobile/user/tx_city_list")
    fun getAreaList(
        @Field("token") token: String,
        @Field("pid") areaCode: String
    ): Observable<BaseBean<List<AreaBean>>>
}
