/*
 * Extends ResultClient as a raw type, giving no payload type argument.
 */
package com.ez.android.api.response;

import com.ez.android.api.ResultClient;

public class EmptyResultClientResponse extends ResultClient {
}
