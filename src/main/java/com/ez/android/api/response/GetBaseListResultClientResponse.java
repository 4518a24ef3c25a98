/*
 * Extends ResultClient with a payload bounded to IPagerResult, plus a second IPagerResult held
 * beside it through a plain getter and setter; it stays null until setCustomPagerData is called.
 */
package com.ez.android.api.response;

import com.ez.android.api.IPagerResult;
import com.ez.android.api.ResultClient;

public class GetBaseListResultClientResponse<DATA extends IPagerResult> extends ResultClient<DATA> {
    private IPagerResult customPagerData;

    public IPagerResult getCustomPagerData() {
        return customPagerData;
    }

    public void setCustomPagerData(IPagerResult customPagerData) {
        this.customPagerData = customPagerData;
    }
}
