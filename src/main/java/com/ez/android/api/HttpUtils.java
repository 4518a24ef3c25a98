/*
 * Creates Retrofit service interfaces against the app's host and adds one OkHttp interceptor to
 * each. The interceptor reads the server setting on every request, so a change applies to the next
 * call without rebuilding the service. It swaps only scheme, host and port and keeps the request's
 * path and query, so any path in the setting is ignored.
 */
package com.ez.android.api;

import com.midatia.common.api.OkHttpUtils;
import com.midatia.common.api.RetrofitUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the Retrofit APIs of the app. Every request of them passes an interceptor that, when the
 * system property {@value ApiHttpClient#SERVER_PROPERTY} is set, replaces its scheme, host and
 * port with that server (absolute @GET URLs included).
 */
public class HttpUtils {

    /** Base of {@link ApiService} when no other host is named. */
    public static final String API_BASE_URL = ApiHttpClient.HOST + "/";

    private static final OkHttpUtils.HttpInterceptor SERVER_INTERCEPTOR = new OkHttpUtils.HttpInterceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(ApiHttpClient.SERVER_PROPERTY);
            // A blank setting, or one that HttpUrl cannot parse, gives null and leaves the request
            // untouched.
            HttpUrl target = server == null || server.trim().length() == 0 ? null : HttpUrl.parse(server.trim());
            if (target != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    };

    public static <T> T createApi(String baseUrl, Class<T> clazz) {
        return RetrofitUtils.createApi(baseUrl, clazz, SERVER_INTERCEPTOR);
    }

    public static ApiService createApiService() {
        return createApi(API_BASE_URL, ApiService.class);
    }
}
