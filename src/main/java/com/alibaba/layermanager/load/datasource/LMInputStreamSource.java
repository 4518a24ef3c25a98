/*
 * Wraps one InputStream as a layer config source. data() hands out the stream itself, and after
 * release it returns null.
 */
package com.alibaba.layermanager.load.datasource;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A layer config read from a stream, or from the file a file Uri names.
 */
public class LMInputStreamSource implements ILMDataSource<InputStream> {

    private InputStream in;

    public LMInputStreamSource(InputStream in) {
        this.in = in;
    }

    public LMInputStreamSource(Uri fileUri) throws FileNotFoundException {
        // Only the Uri's path is used, so it must name a local file. A missing file throws
        // FileNotFoundException here.
        this.in = new FileInputStream(fileUri.getPath());
    }

    @Override
    public InputStream data() {
        return in;
    }

    @Override
    public void release() {
        if (in != null) {
            try {
                // A failed close is ignored, and the reference is still cleared, so a second
                // release does nothing.
                in.close();
            } catch (IOException e) {
                // ignore
            }
            in = null;
        }
    }
}
