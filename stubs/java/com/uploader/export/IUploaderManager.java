// Stand-in for the file uploader SDK (com.uploader), which no registry serves. It posts the task's file as multipart
// form data to the server that the `ez.server` setting names (path uploader/upload); without that setting there is
// no upload host and the task fails.
package com.uploader.export;

import android.content.Context;
import android.os.Handler;

public interface IUploaderManager {
    boolean isInitialized();

    boolean initialize(Context context, IUploaderDependency dependency);

    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
