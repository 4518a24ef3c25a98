/*
 * Binds ResultClient to an ArrayList of UploadImageResult as its payload.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;
import com.ez.android.api.result.UploadImageResult;

import java.util.ArrayList;

public class UploadImageResultResponse extends ResultClient<ArrayList<UploadImageResult>> {
}
