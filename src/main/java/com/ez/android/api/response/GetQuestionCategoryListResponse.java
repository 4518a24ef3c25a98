package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.modeV2.QuestionCategory;

import java.util.List;

/**
 * Response wrapper whose payload is the list of question categories.
 */
public class GetQuestionCategoryListResponse extends ResultClient<List<QuestionCategory>> {
}
