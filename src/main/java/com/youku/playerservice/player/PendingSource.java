/*
 * Pairs a source URL and a user agent with the BaseMediaPlayer they belong to.
 */
package com.youku.playerservice.player;

class PendingSource {
    final BaseMediaPlayer player;
    String url;
    String userAgent;
    
    public PendingSource(BaseMediaPlayer p, String url, String userAgent) {
        player = p;
        this.url = url;
        this.userAgent = userAgent;
    }
}
