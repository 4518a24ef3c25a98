package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.modeV2.Answer;

/**
 * Response wrapper whose payload is an Answer.
 */
public class GetAnswerDetailResultResponse extends ResultClient<Answer> {
}
