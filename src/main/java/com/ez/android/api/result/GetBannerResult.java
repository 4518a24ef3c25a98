/*
 * Wraps the Banner list of one answer. The list is stored and returned as the same object, and it
 * stays null until setItems is called.
 */
package com.ez.android.api.result;

import com.ez.android.modeV2.Banner;
import java.util.List;

public class GetBannerResult {
    private List<Banner> items;

    public GetBannerResult() {
    }

    public List<Banner> getItems() {
        return items;
    }

    public void setItems(List<Banner> items) {
        this.items = items;
    }

}
