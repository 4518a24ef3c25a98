/*
 * Builds Retrofit API proxies and plain-text or file request bodies for multipart uploads.
 * createApi keeps one Retrofit per base URL in a static map, each using Gson conversion, RxJava
 * call adapters and the OkHttp client from OkHttpUtils.
 */
package com.midatia.common.api;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Keyed by the exact baseUrl string passed to createApi; entries are never removed.
     */
    private static HashMap<String, Retrofit> singletons = new HashMap<>();

    /**
     * The interceptor only counts when no Retrofit is cached yet for baseUrl; later calls with the
     * same URL reuse the client built on the first call.
     */
    public static <T> T createApi(String baseUrl, Class<T> clazz, OkHttpUtils.HttpInterceptor interceptor) {
        Retrofit retrofit = singletons.get(baseUrl);
        if (retrofit == null || !retrofit.baseUrl()
                .url()
                .toString()
                .equals(baseUrl)) {
            synchronized (RetrofitUtils.class) {
                // A Retrofit is built only when none was found in the map; a cached one whose
                // normalized URL differs from baseUrl is used as it is.
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(OkHttpUtils.getInstance(interceptor))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                    singletons.put(baseUrl, retrofit);
                }
            }
        }
        return retrofit.create(clazz);
    }

    public static RequestBody createRequestBody(Object value) {
        // value + "" sends the string "null" for a null value.
        return RequestBody.create(MediaType.parse("text/plain;"), value + "");
    }

    public static RequestBody createRequestBody(File file) {
        return RequestBody.create(MediaType.parse("image/*;"), file);
    }

    public static RequestBody createRequestBodyGBK(Object value) {
        return RequestBody.create(MediaType.parse("text/plain;charset=gbk"), value + "");
    }

    public static RequestBody createRequestBody(String charSet, Object value) {
        // For example, charSet "utf-8" gives the media type "text/plain; charset=utf-8".
        return RequestBody.create(MediaType.parse("text/plain; charset=" + charSet), value + "");
    }
}
