// Stand-in for the file uploader SDK (com.uploader), which no registry serves. It posts the task's file as multipart
// form data to the server that the `ez.server` setting names (path uploader/upload); without that setting there is
// no upload host and the task fails.
package com.uploader.export;

/** Receiver of a task's progress; the project registers one but reads nothing from it. */
public interface ITaskListener {
}
