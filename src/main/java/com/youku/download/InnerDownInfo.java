/*
 * Adds the segment list to a DownInfo; the list is stored as given, with no copy, and stays null
 * until setDownLoadItems is called.
 */
package com.youku.download;

import java.util.List;

/**
 * The downloader's own record of a download: the DownInfo plus its segments.
 */
public class InnerDownInfo extends DownInfo {
    private static final long serialVersionUID = 1L;

    private List<InnerDownItem> downLoadItems;

    public List<InnerDownItem> getDownLoadItems() { return downLoadItems; }
    public void setDownLoadItems(List<InnerDownItem> downLoadItems) { this.downLoadItems = downLoadItems; }
}
