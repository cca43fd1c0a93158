/*
 * Times each request by wall clock around chain.proceed and logs the elapsed milliseconds and the
 * response summary, then returns the response unchanged.
 */
package com.sollalor.network.commoninterceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Description: 记录请求耗时并打印响应的拦截器
 */

public class CommonResponseInterceptor implements Interceptor {

    private static final String TAG = "tyxNetWorkTime";

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();
        // If proceed throws, the exception propagates and nothing is logged for that call.
        Response response = chain.proceed(chain.request());
        long endTime = System.currentTimeMillis();
        long networkTime = endTime - startTime; //计算的请求时间
        //logger 打印
        Log.d(TAG, "requestTime="+networkTime);
        Log.d(TAG, response.toString());
        return response;
    }
}
