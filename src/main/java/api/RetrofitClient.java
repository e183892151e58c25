/*
 * Builds a single shared Retrofit configuration on an OkHttp client that has 30-second timeouts
 * and runs AuthInterceptor on every request. createService hands out API proxies from that
 * configuration. getBaseUrl picks the server in this order: the young.api system property, then
 * the test host when server debugging is on, then the production host. resetBaseUrl re-reads that
 * choice for services created afterwards.
 */
package api;

import app.util.DebugLog;
import app.util.UserPrefs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit客户端
 */
public class RetrofitClient {

    private static Retrofit.Builder retrofitBuilder;

    static {

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logger sees each
        // request before AuthInterceptor adds the Authorization header and request_ts.
        if(DebugLog.enabled){
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpBuilder.addInterceptor(loggingInterceptor);
        }
        httpBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new AuthInterceptor())
                .retryOnConnectionFailure(true);

        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(RetrofitClient.getBaseUrl())
                .client(httpBuilder.build());
    }

    /**
     * Each call builds a new Retrofit from the shared builder, so a resetBaseUrl takes effect for
     * later services while proxies created earlier keep their old URL.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofitBuilder.build().create(serviceClass);
    }

    /**
     * 获取服务器基本URL
     */
    public static String getBaseUrl() {
        // Read during static initialisation and again on each resetBaseUrl. The young.api setting
        // (e.g. http://127.0.0.1:PORT/) points the app at a server on this machine.
        String setting = System.getProperty("young.api");
        if (setting != null && setting.length() > 0) {
            return setting;
        } else if (UserPrefs.isServerDebug()) {
            return "https://test.api.videoapp.example";
        } else {
            return "https://api.videoapp.example";
        }
    }

    public static void resetBaseUrl(){
        retrofitBuilder.baseUrl(getBaseUrl());
    }
}
