/*
 * Sets up a second shared network client with a fixed base address and a stricter reply check. It
 * signs requests like BaseNetworkApi but adds no token header. getService builds the singleton on
 * first use and has Retrofit create a proxy from the inherited getRetrofit result. Each outgoing
 * request is stamped by the interceptor, and the error function accepts a BaseBean reply only when
 * its code is 1.
 */
package com.sollalor.network;

import com.sollalor.network.base.NetworkApi;
import com.sollalor.network.beans.BaseBean;
import com.sollalor.network.errorhandler.ExceptionHandle;
import com.sollalor.network.utils.TecentUtil;

import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ZpdNetworkApi extends NetworkApi {

    /**
     * Volatile for the double-checked locking in getInstance; without it another thread could see
     * a reference to an object not yet fully built.
     */
    private static volatile ZpdNetworkApi sInstance;

    //单例
    public static ZpdNetworkApi getInstance(){
        if (sInstance == null){
            synchronized (ZpdNetworkApi.class) {
                if (sInstance == null){
                    sInstance = new ZpdNetworkApi();
                }
            }
        }
        return sInstance;
    }

    public static <T> T getService(Class<T> service){
        return getInstance().getRetrofit(service).create(service);
    }

    @Override
    public String getFormal() {
        return "https://203.0.113.10:8102/mobile/";
    }

    @Override
    public String getTest() {
        // Same address as getFormal, so both modes reach the same server.
        return "https://203.0.113.10:8102/mobile/";
    }

    //普通的拦截器
    @Override
    protected Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // One timestamp feeds both headers, so the signature matches the sent Date.
                String dateStr = TecentUtil.getTimeStr();
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("Authorization", TecentUtil.getAuthorization(dateStr));
                requestBuilder.addHeader("Date", dateStr);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    @Override
    protected <T> Function<T, T> getAppErrorHandler() {
        return new Function<T, T>() {
            @Override
            public T apply(T response) throws Exception {
                if (response instanceof BaseBean) {
                    final BaseBean baseBean = (BaseBean) response;
                    //和服务端约定好的返回非1，为抛异常的
                    if (baseBean.code != 1){
                        ExceptionHandle.ServerException exception = new ExceptionHandle.ServerException();
                        exception.code = baseBean.code;
                        exception.message = baseBean.message != null ? baseBean.message : "";
                        throw exception;
                    }
                }
                return response;
            }
        };
    }
}
