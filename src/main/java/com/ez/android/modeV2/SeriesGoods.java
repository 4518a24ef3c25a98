/*
 * Plain holder for one goods entry in a series, with an id, name, thumb and price range.
 */
package com.ez.android.modeV2;



public class SeriesGoods {
    private int id;
    private String name;
    private String thumb;
    /**
     * Kept as one string as set and not split into bounds, so a caller needing numbers must parse
     * it.
     */
    private String priceRange;

    public SeriesGoods() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

}
