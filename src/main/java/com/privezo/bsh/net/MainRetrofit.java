/*
 * Builds the OkHttp client and the Retrofit instance behind the service interfaces, and exposes
 * one proxy per interface. The constructor calls provideOkHttp, which builds the client and then
 * calls provideRetrofit, so the Retrofit always wraps the client just made. Client and Retrofit
 * are static, so each new instance replaces them for the whole process, while the service proxies
 * are instance fields.
 */
package com.privezo.bsh.net;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.commons.Constants;
import com.privezo.bsh.service.IIndexService;
import com.privezo.bsh.service.IUserService;
import com.privezo.bsh.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MainRetrofit {

    /**
     * Read once when the class loads; a new value reaches only Retrofit instances built by later
     * provideRetrofit calls.
     */
    public static String BASE_URL = Constants.getBaseUrl();
    public IUserService userService;
    public IIndexService indexService;

    private static Retrofit retrofit;
    private static OkHttpClient client;
    private static final int DEFAULT_TIMEOUT = 5;


    public MainRetrofit() {
        provideOkHttp();
        userService = retrofit.create(IUserService.class);
        indexService=retrofit.create(IIndexService.class);
    }

    public static void provideOkHttp() {
        HttpsUtils.SslParams sslParams = HttpsUtils.getSslSocketFactory();
        client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // 会话令牌不写入日志
                        if (message != null && message.startsWith("X-With-Token")) {
                            Logger.d("X-With-Token: ██");
                            return;
                        }
                        Logger.d(message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(getInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // Must follow the client assignment, because provideRetrofit reads the static client.
        provideRetrofit();
    }

    public static Interceptor getInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Header values are read on every request, so a changed session applies to the
                // next call. OkHttp's addHeader rejects null values, so a getter that returns null
                // makes the request throw.
                Request.Builder builder = chain.request().newBuilder()
                        .addHeader("X-With-Token", SystemUtils.getSession(App.getContext()))
                        .addHeader("clientID", SystemUtils.getMyUUID(App.getContext()))
                        .addHeader("registerID", SystemUtils.getRegisterId(App.getContext()))
                        .addHeader("clientV", SystemUtils.getVersionName(App.getContext()))
                        .addHeader("User-Agent", SystemUtils.getUserAgent(App.getContext()))
                        .addHeader("APP-SIGN", "MA")
                        .addHeader("HEADER-PLATFORM", "ANDROID")
                        .addHeader("deviceId", SystemUtils.getDeviceId());

                return chain.proceed(builder.build());

            }
        };
    }

    public static  Cache getCacheInstance(){
        File cacheFile = new File(App.getInstance().getCacheDir(), "cache");
        // 50 * 1024 * 1024 = 52,428,800 bytes, kept in a "cache" folder under the app cache
        // directory.
        return new Cache(cacheFile, 1024 * 1024 * 50); //50Mb 缓存的大小
    }


    public static void provideRetrofit() {
        // Scalars is registered first, so String return and body types are handled as plain text;
        // every other type, arrays included, falls through to Gson.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
    }

    public IUserService getIUserService() {
        return userService;
    }

    public IIndexService getIIndexService(){
        return indexService;
    }

}
