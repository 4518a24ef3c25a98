// Stand-in for the Alibaba UT analytics SDK (com.ut.mini): what an app tells the SDK of itself.
package com.ut.mini;

public interface IUTApplication {
    String getUTAppVersion();

    String getUTChannel();
}
