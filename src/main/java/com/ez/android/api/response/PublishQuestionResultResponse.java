package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.PublishQuestionResult;

/**
 * Response wrapper whose payload is a PublishQuestionResult.
 */
public class PublishQuestionResultResponse extends ResultClient<PublishQuestionResult> {
}
