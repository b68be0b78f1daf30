/*
 * Builds and caches three Retrofit instances, one per base URL from EndPoints, each on its own
 * OkHttpClient with 600-second read and connect timeouts. Each getter builds its instance on the
 * first call and returns that same one afterwards. All three parse bodies with Gson and accept
 * RxJava2 return types, so an interface created from any of them may declare Call or Observable
 * methods.
 */
package com.talbezo.customer.web_service.retrofit;

import com.talbezo.customer.custType.EndPoints;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Each stays null until its own getter first runs, and nothing here clears it, so later calls
     * reuse the first built client.
     */
    private static Retrofit retrofit, retrofit2, retrofit3;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // 600 seconds is ten minutes, so a slow server call can hold its thread that long
            // before the timeout fails it.
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .readTimeout(600, TimeUnit.SECONDS)
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .build();
            // Retrofit resolves each relative path in the interface against this base URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(EndPoints.BASE_URL)
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClient2() {

        if (retrofit2 == null) {
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .readTimeout(600, TimeUnit.SECONDS)
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .build();
            retrofit2 = new Retrofit.Builder()
                    .baseUrl(EndPoints.BASE_URL2)
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit2;
    }

    public static Retrofit getClient3() {
        if (retrofit3 == null) {
            OkHttpClient okClient = new OkHttpClient.Builder()
                    .readTimeout(600, TimeUnit.SECONDS)
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .build();
            retrofit3 = new Retrofit.Builder()
                    .baseUrl(EndPoints.BASE_URL3)
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit3;
    }

}
