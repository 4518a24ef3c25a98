/*
 * OkHttp interceptor that reruns the rest of the chain whenever it throws, up to maxRetries extra
 * attempts. Each retry is counted in retryCount, which OkHttpCall reports through getRetryCount.
 */
package com.youku.network.call;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class RetryInterceptor implements Interceptor
{
    private int maxRetries;
    /**
     * Never reset, so the limit is shared by every call made through the client that holds this
     * interceptor.
     */
    private int retryCount;
    final OkHttpCall call;
    
    public RetryInterceptor(final OkHttpCall okHttpCall, final int maxRetries) {
        this.call = okHttpCall;
        this.maxRetries = maxRetries;
    }
    
    @Override
    public Response intercept(final Chain chain) throws IOException {
        return this.proceedWithRetry(chain);
    }
    
    private Response proceedWithRetry(final Chain chain) throws IOException {
        Response proceed;
        try {
            proceed = chain.proceed(chain.request());
        }
        catch (Throwable t) {
            // With maxRetries 2, the first and second throws raise the count to 1 and 2 and retry;
            // the third throw is rethrown, for three attempts in total. A non-IOException
            // Throwable is wrapped so OkHttp sees an IOException.
            if (this.retryCount >= this.maxRetries) {
                if (t instanceof IOException) {
                    throw t;
                }
                throw new IOException("error:" + t.getMessage());
            }
            else {
                ++this.retryCount;
                // Each retry adds one stack frame, since retries are made recursively.
                proceed = this.proceedWithRetry(chain);
            }
        }
        return proceed;
    }
    
    public int getRetryCount() {
        return this.retryCount;
    }
}
