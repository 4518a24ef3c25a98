/*
 * Queries the player over the kubus EventBus about embedded stream ads. It asks whether a position
 * lies inside one, what the real position is, and what the adv number value is. Each method sends
 * a synchronous request and releases the event in finally, so the event is freed on success, on a
 * non-200 code and on an exception alike. A non-200 response or any thrown exception, including a
 * null body that fails to unbox, returns a default value instead of propagating.
 */
package com.youku.player2.plugin.embeddedad;

import android.util.Log;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Response;

import java.util.HashMap;
import java.util.Map;

public class EmbeddedStreamAdUtil {

    /**
     * Returns true only when the player answers with code 200 and a true body, and every failure
     * path yields false.
     */
    public static boolean isPlayingEmbeddedStreamAd(EventBus eventBus, int currentPosition) {
        Event event = new Event("kubus://player/request/is_playing_embedded_stream_ad");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPosition", currentPosition);
        boolean isAd = false;

        Response response = null;
        try {
            response = eventBus.request(event, params);
            if (response.code != 200) {
                return false;
            }
            isAd = (Boolean) response.body;
            return isAd;
        } catch (Exception e) {
            Log.e("EmbeddedStreamAdUtil", e.getMessage());
            return false;
        } finally {
            eventBus.release(event);
        }

    }

    /**
     * Asks the player to map currentPosition to its real position, given whether an embedded ad is
     * playing. On failure the input comes back unchanged, so passing 30000 returns 30000.
     */
    public static int getRealPosition(EventBus eventBus, int currentPosition, boolean isEmbeddedStreamAd) {
        Event event = new Event("kubus://player/request/get_real_position");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPosition", currentPosition);
        params.put("is_embedded_stream_ad", isEmbeddedStreamAd);

        Response response = null;
        try {
            response = eventBus.request(event, params);
            if (response.code != 200) {
                return currentPosition;
            }
            return (Integer) response.body;
        } catch (Exception e) {
            Log.e("EmbeddedStreamAdUtil", e.getMessage());
            return currentPosition;
        } finally {
            eventBus.release(event);
        }
    }

    /**
     * Sends a request with no parameters and returns the integer body, or 0 on a non-200 code or
     * an exception.
     */
    public static int getAdvNumber(EventBus eventBus) {
        Event event = new Event("kubus://player/request/get_adv_number");
        Response response = null;
        try {
            response = eventBus.request(event);
            if (response.code != 200) {
                return 0;
            }
            int seekPos = (Integer) response.body;
            return seekPos;
        } catch (Exception e) {
            Log.e("EmbeddedStreamAdUtil", e.getMessage());
            return 0;
        } finally {
            eventBus.release(event);
        }
    }

}
