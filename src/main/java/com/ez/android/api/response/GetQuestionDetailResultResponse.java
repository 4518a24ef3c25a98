package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.modeV2.Question;

/**
 * Response wrapper whose payload is a Question.
 */
public class GetQuestionDetailResultResponse extends ResultClient<Question> {
}
