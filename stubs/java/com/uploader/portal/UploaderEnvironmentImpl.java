// Stand-in for the file uploader SDK (com.uploader), which no registry serves. It posts the task's file as multipart
// form data to the server that the `ez.server` setting names (path uploader/upload); without that setting there is
// no upload host and the task fails.
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl {
    protected final Context context;

    public UploaderEnvironmentImpl(Context context) {
        this.context = context;
    }
}
