/*
 * Sets up one shared network client whose requests carry signed headers and whose replies are
 * checked for server error codes. getService gets the lazily built singleton, asks the inherited
 * getRetrofit for a Retrofit instance, and lets Retrofit create the service proxy. The interceptor
 * stamps each outgoing request before it is sent. The error function turns a BaseBean reply with
 * an unaccepted code into a ServerException.
 */
package com.sollalor.network;

import com.sollalor.network.base.Constants;
import com.sollalor.network.base.NetworkApi;
import com.sollalor.network.beans.BaseBean;
import com.sollalor.network.errorhandler.ExceptionHandle;
import com.sollalor.network.utils.TecentUtil;

import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有请求地址相同的集合
 */

public class BaseNetworkApi extends NetworkApi {
    /**
     * Volatile so that a thread passing the unlocked null check never sees a half-built instance
     * published by another thread.
     */
    private volatile static BaseNetworkApi sInstance;

    //单例
    public static BaseNetworkApi getInstance(){
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (sInstance == null){
            synchronized (BaseNetworkApi.class) {
                if (sInstance == null){
                    sInstance = new BaseNetworkApi();
                }
            }
        }
        return sInstance;
    }

    public static <T> T getService(Class<T> service){
        return getInstance().getRetrofit(service).create(service);
    }

    //默认BaseUrl  可修改
    @Override
    public String getFormal() {
        return Constants.BASE_URL;
    }

    //默认BaseUrl  可修改
    @Override
    public String getTest() {
        return Constants.TEST_URL;
    }

    //普通的拦截器
    @Override
    protected Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Taken once, so the Authorization value is computed from exactly the string sent
                // in the Date header.
                String dateStr = TecentUtil.getTimeStr();
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // addHeader appends rather than replaces, so a header of the same name already on
                // the request stays alongside these.
                requestBuilder.addHeader("token","token");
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
               // Only BaseBean replies are inspected; a reply of any other type is returned
               // untouched.
               if (response instanceof BaseBean) {
                   final BaseBean baseBean = (BaseBean) response;
                   //和服务端约定好的返回码（1、116）以外的，抛异常
                   if (baseBean.code != 1 && baseBean.code != 116){
                       // Example: code 0 builds an exception carrying code 0, and a null message
                       // is stored as an empty string so handlers need no null check.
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
