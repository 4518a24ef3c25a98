package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.modeV2.Forum;

/**
 * Response wrapper whose payload is a forum's detail.
 */
public class GetForumDetailResultResponse extends ResultClient<Forum> {
}
