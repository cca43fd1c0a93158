package com.sollalor.network.base;

import com.sollalor.network.commoninterceptor.CommonResponseInterceptor;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.sollalor.network.errorhandler.ExceptionHandle;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the network APIs (BaseNetworkApi, ZpdNetworkApi): Retrofit with Gson and RxJava 2 on the
 * subclass's base URL (getTest() when the app reports debug, else getFormal()) and its
 * interceptor. Call init once from the Application.
 */
public abstract class NetworkApi {

    private static INetworkRequiredInfo iNetworkRequiredInfo;

    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private OkHttpClient okHttpClient;

    public static void init(INetworkRequiredInfo networkRequiredInfo) {
        iNetworkRequiredInfo = networkRequiredInfo;
    }

    public abstract String getFormal();

    public abstract String getTest();

    protected abstract Interceptor getInterceptor();

    /** Turns a response the app treats as an error into an exception. */
    protected abstract <T> Function<T, T> getAppErrorHandler();

    public synchronized <T> Retrofit getRetrofit(Class<T> service) {
        String baseUrl = serverUrl(iNetworkRequiredInfo != null && iNetworkRequiredInfo.isDebug() ? getTest() : getFormal());
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(getInterceptor())
                    .addInterceptor(new CommonResponseInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Subscribes observer to the request: it runs on the io scheduler, the observer hears on the
     * main thread, responses go through getAppErrorHandler, and every error reaches onError as an
     * ExceptionHandle.ServerException (whose message is never null). What compose returns needs
     * no subscriber.
     */
    public <T> ObservableTransformer<T, T> applySchedulers(final Observer<T> observer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(NetworkApi.this.<T>getAppErrorHandler())
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
                            @Override
                            public ObservableSource<T> apply(Throwable e) {
                                return Observable.error(ExceptionHandle.handleException(e));
                            }
                        });
                observable.subscribe(observer);
                return observable;
            }
        };
    }

    /**
     * With the system property server.url set (e.g. http://127.0.0.1:8866), its scheme, host and
     * port replace those of url and the path of url stays. Unset, url is returned as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    /**
     * The Qiniu upload zone: with server.url set, a fixed zone at its host and port (uploads go to that server);
     * unset, zone is returned as it is.
     */
    public static Zone uploadZone(Zone zone) {
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return zone;
        }
        HttpUrl target = HttpUrl.get(server);
        return new FixedZone(new String[]{target.host() + ":" + target.port()});
    }
}
