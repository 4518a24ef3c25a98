/*
 * Plain holder of an ad request's position, play session, video id and show id; toString prints
 * them under the short labels ps, vid and sid.
 */
package com.youku.playerservice.ad;

public class AdRequestParams {
    public int position;
    public int playSession;
    public String videoId;
    public String showId;

    @Override
    public String toString() {
        return "{" + "AdRequestParams:position = " + position + ",ps = " + playSession + ",vid = " + videoId + ",sid = " + showId + "}";
    }
}
