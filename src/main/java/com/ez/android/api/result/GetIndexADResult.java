/*
 * Holds the ad block of the index response: an ADV object that carries two lists of IndexADItem,
 * one under indexpopup and one under indexfloat. Either list may be null, as the field example
 * shows for indexpopup.
 */
package com.ez.android.api.result;

import com.ez.android.modeV2.IndexADItem;

import java.util.List;

public class GetIndexADResult {

    /**
     * adv : {"indexpopup":null }
     */

    private ADV adv;

    public ADV getAdv() {
        return adv;
    }

    public void setAdv(ADV adv) {
        this.adv = adv;
    }

    /**
     * Nested holder for the two ad lists. Each getter returns the stored list itself, or null when
     * the response had none.
     */
    public static class ADV {

        /**
         * indexpopup : null
         */

        private List<IndexADItem> indexpopup;
        private List<IndexADItem> indexfloat;

        public List<IndexADItem> getIndexpopup() {
            return indexpopup;
        }

        public void setIndexpopup(List<IndexADItem> indexpopup) {
            this.indexpopup = indexpopup;
        }

        public List<IndexADItem> getIndexfloat() {
            return indexfloat;
        }

        public void setIndexfloat(List<IndexADItem> indexfloat) {
            this.indexfloat = indexfloat;
        }
    }
}
