/*
 * An empty subclass; all its behaviour comes from the social library's share callback activity.
 */
package com.ez.android;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

}
