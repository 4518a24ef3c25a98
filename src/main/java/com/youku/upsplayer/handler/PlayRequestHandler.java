/*
 * Declares one operation that turns an UpsRequest into an ApiResponse2.
 */
package com.youku.upsplayer.handler;

import com.youku.upsplayer.request.ApiResponse2;
import com.youku.upsplayer.request.UpsRequest;

public interface PlayRequestHandler {

	ApiResponse2 resolve(UpsRequest request);
	
}
