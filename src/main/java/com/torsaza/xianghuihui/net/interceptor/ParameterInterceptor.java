/*
 * Intercepts each outgoing OkHttp request and, for POST requests with a form or multipart body,
 * rebuilds the body with a millisecond timestamp and an MD5 sign appended after the caller's own
 * fields. The sign hashes the full request URL, the same timestamp string and a fixed salt, so the
 * receiver can recompute it from what arrives. Multipart bodies also carry the shared AppUser
 * token, first reset to an empty string when null. The possibly rebuilt request is then passed on
 * down the chain.
 */
package com.torsaza.xianghuihui.net.interceptor;

import com.torsaza.xianghuihui.net.AppUser;
import com.torsaza.xianghuihui.util.Utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ParameterInterceptor implements Interceptor {
    @Override

    //拦截所有请求，添加时间戳和签名参数
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // Defaults to the original, so GET requests and POST bodies of any other type go out
        // unchanged.
        Request request = originalRequest;
        //对于POST请求表单提交添加时间戳参数
        if (originalRequest.method().equals("POST")) {
            if (originalRequest.body() instanceof FormBody) {//表单请求
                // FormBody is immutable, so a fresh builder is filled with copies of the existing
                // fields before the new ones are appended.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) originalRequest.body();
                //把原来的参数添加到新的构造器
                for (int i = 0; i < formBody.size(); i++) {
                    // Names and values are already URL-encoded, and addEncoded keeps them from
                    // being encoded a second time.
                    bodyBuilder.addEncoded(formBody.encodedName(i),
                            formBody.encodedValue(i));
                }
                if (AppUser.getInstance().getApp_token() == null) {
                    AppUser.getInstance().setApp_token("");
                }
                // One timestamp value is both sent and hashed, so the server sees the exact string
                // that went into the sign.
                String time_stamp = String.valueOf(System.currentTimeMillis());

                try {//动态添加时间戳和签名参数
                    // For URL U and timestamp T the hashed text is U, then T, then the salt,
                    // joined with no separators; U includes any query string.
                    formBody = bodyBuilder
                            .addEncoded("time_stamp", time_stamp)
                            .addEncoded("sign", Utils.md5(originalRequest.url().toString()
                                    + time_stamp + "YOUR_SIGN_SALT"))
                            .build();
                } catch (Exception e) {
                    // If building fails, formBody still refers to the original body, and the
                    // request is rebuilt with the caller's fields only.
                    e.printStackTrace();
                }
                request = originalRequest.newBuilder().post(formBody).build();
            } else if (originalRequest.body() instanceof MultipartBody) {//带有文件的表单
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                MultipartBody multipartBody = (MultipartBody) originalRequest.body();
                // Gives the app_token part below a non-null value to wrap.
                if (AppUser.getInstance().getApp_token() == null) {
                    AppUser.getInstance().setApp_token("");
                }
                for (int i = 0; i < multipartBody.size(); i++) {
                    bodyBuilder.addPart(multipartBody.part(i));
                }
                try {
                    //原有的参数添加完了，再追加自己的参数。
                    //将时间戳参数添加到表单
                    String time_stamp = String.valueOf(System.currentTimeMillis());
                    String app_token = AppUser.getInstance().getApp_token();
                    String sign = Utils.md5(originalRequest.url().toString() + time_stamp + "YOUR_SIGN_SALT");
                    RequestBody timeStampBody = RequestBody.create(MediaType.parse("multipart/form-data"), time_stamp);
                    RequestBody signBody = RequestBody.create(MediaType.parse("multipart/form-data"), sign);
                    RequestBody appTokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), app_token);
                    // Each part carries its own Content-Disposition header naming the field, with
                    // the value sent as binary.
                    MultipartBody.Part timeStampPart = MultipartBody.Part.create(Headers.of(
                            "Content-Disposition",
                            "form-data; name=\"time_stamp\"",
                            "Content-Transfer-Encoding", "binary"),
                            timeStampBody);
                    MultipartBody.Part signPart = MultipartBody.Part.create(Headers.of(
                            "Content-Disposition",
                            "form-data; name=\"sign\"",
                            "Content-Transfer-Encoding", "binary"),
                            signBody);
                    MultipartBody.Part appTokenPart = MultipartBody.Part.create(Headers.of(
                            "Content-Disposition",
                            "form-data; name=\"app_token\"",
                            "Content-Transfer-Encoding", "binary"),
                            appTokenBody);
                    // Appended after the copied parts, in the order time_stamp, app_token, sign.
                    bodyBuilder.addPart(timeStampPart)
                            .addPart(appTokenPart)
                            .addPart(signPart);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                //必须设置FORM表单类型
                bodyBuilder.setType(MultipartBody.FORM);
                // Without the FORM type set just above, a new builder would default to
                // multipart/mixed; the built body also gets the builder's own newly generated
                // boundary.
                multipartBody = bodyBuilder.build();
                request = originalRequest.newBuilder().post(multipartBody).build();
            }
        }

        return chain.proceed(request);
    }
}
