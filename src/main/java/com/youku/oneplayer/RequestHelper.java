/*
 * Sends a request event over the player's event bus and returns the response body when the code is
 * 200, otherwise null, including when the call throws. The request is released in a finally block
 * after either outcome.
 */
package com.youku.oneplayer;

import com.youku.kubus.Event;
import com.youku.kubus.Response;

public class RequestHelper {

    public static Object sendRequest(PlayerContext playerContext, Event request) {
        try {
            Response response = playerContext.getEventBus().request(request);
            if (response.code == 200){
                return response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerContext.getEventBus().release(request);
        }
        return null;
    }

}
