// Stand-in for the file uploader SDK (com.uploader), which no registry serves. It posts the task's file as multipart
// form data to the server that the `ez.server` setting names (path uploader/upload); without that setting there is
// no upload host and the task fails.
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final Context context;
    private final UploaderEnvironmentImpl environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl environment) {
        this.context = context;
        this.environment = environment;
    }
}
