/*
 * Wraps the Entry list of one answer; the list stays null until setItems is called and is returned
 * as the same object.
 */
package com.ez.android.api.result;

import com.ez.android.modeV2.Entry;
import java.util.List;

public class GetEntryResult {
    private List<Entry> items;

    public GetEntryResult() {
    }

    public List<Entry> getItems() {
        return items;
    }

    public void setItems(List<Entry> items) {
        this.items = items;
    }

}
