/*
 * Builds one OkHttpClient lazily, with a 15 s connect timeout and 20 s read and write timeouts,
 * and returns it. When an interceptor is given, a new client is derived through newBuilder. The
 * derived client keeps those timeouts and shares the base client's connection pool and dispatcher.
 */
package com.midatia.common.api;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Shared OkHttp client of the Retrofit APIs. Clients made for an interceptor share the base
 * client's pool and dispatcher.
 */
public class OkHttpUtils {

    /**
     * Hook that sees every request of the clients made for it (headers, rewriting, logging).
     */
    public interface HttpInterceptor extends Interceptor {
    }

    /**
     * Held for the life of the process once base has run.
     */
    private static OkHttpClient sClient;

    /**
     * synchronized so that concurrent first calls build only one base client.
     */
    private static synchronized OkHttpClient base() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Returns the base client, or one that runs the interceptor first when it is not null.
     */
    public static OkHttpClient getInstance(HttpInterceptor interceptor) {
        if (interceptor == null) {
            return base();
        }
        // A new client is built on every call that passes an interceptor, so callers that need it
        // repeatedly should keep the returned client.
        return base().newBuilder().addInterceptor(interceptor).build();
    }
}
