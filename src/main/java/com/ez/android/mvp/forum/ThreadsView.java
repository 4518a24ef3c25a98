/*
 * View callbacks for the forum thread list: the loaded forum detail and the result of a favorite
 * toggle.
 */
package com.ez.android.mvp.forum;

import com.ez.android.base.mvp.MBaseView;
import com.ez.android.modeV2.Forum;

public interface ThreadsView extends MBaseView {
    void executeOnLoadDetail(Forum forum);

    void executeFavoriteDone(int favorite);
}
