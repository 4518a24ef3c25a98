/*
 * Starts ServerTaskService with ACTION_PUBLIC_THREAD and the entity parcelled under the key that
 * onStartCommand reads to publish the post.
 */
package com.ez.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ez.android.model.EZPublishEntity;

public class ServerTaskUtils {
    public static void publicPost(Context context, EZPublishEntity entity) {
        Intent intent = new Intent(ServerTaskService.ACTION_PUBLIC_THREAD);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ServerTaskService.BUNDLE_PUBLIC_THREAD_TASK, entity);
        intent.putExtras(bundle);

        // Android 5.0 and later reject implicit service intents, and naming this app's package
        // meets that rule.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
}
