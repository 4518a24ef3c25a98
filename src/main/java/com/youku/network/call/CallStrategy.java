/*
 * Lets a strategy bind to a call and see each response.
 */
package com.youku.network.call;

import com.youku.network.NetworkResponse;

public interface CallStrategy {
    void bindCall(com.youku.network.call.BaseCall call);

    void onResponse(NetworkResponse response);
}
