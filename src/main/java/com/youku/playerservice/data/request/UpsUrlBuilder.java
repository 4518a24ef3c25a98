/*
 * Builds the UPS request URL for a video. In mode 0 it assembles an http URL from the stored host,
 * the video id, the extra query string and fixed client parameters. In any other mode it returns
 * the caller's domain unchanged.
 */
package com.youku.playerservice.data.request;

public class UpsUrlBuilder {

    private String host;

    private int mode;

    private String extraQuery;

    private String appKey;

    public String getHost() {
        return host;
    }

    public String getAppKey() {
        return appKey;
    }

    public String buildUpsUrl(String interDomain,String vid){
        if(this.mode == 0 ){
            StringBuilder builder = new StringBuilder();
            builder.append("http://");
            if (this.host != null) {
                builder.append(this.host);
            } else {
                builder.append(host);
            }
            builder.append("/ups/get.json?vid=").append(vid).append("&").append(this.extraQuery).append("&client_ip=192.168.1.1&utid=JTdyEbCIRwcCAWoLIhkAX9rF&client_ts=1494663722");
            return builder.toString();
        }else {
            return interDomain;
        }
    }
}
