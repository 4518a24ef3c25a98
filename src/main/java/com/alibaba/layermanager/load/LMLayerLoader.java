/*
 * Wraps a URI or an already open stream in an LMInputStreamSource for a parser to read. Each load
 * call replaces the previous source, and getDataSource() returns null until one succeeds.
 */
package com.alibaba.layermanager.load;

import android.net.Uri;

import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.load.datasource.LMInputStreamSource;

import java.io.InputStream;

/**
 * 
 * 数据资源的载入
 * 
 * 
 */
public class LMLayerLoader implements ILMLoader {

    private LMInputStreamSource dataSource;

    @Override
    public void load(Uri fileUri) throws LMLayerConfigException {
        try {
            this.dataSource = new LMInputStreamSource(fileUri);
        } catch (Exception e) {
            throw new LMLayerConfigException(e.getMessage());
        }
    }

    @Override
    public void load(InputStream in) {
        this.dataSource = new LMInputStreamSource(in);
    }


    @Override
    public LMInputStreamSource getDataSource() {
        return dataSource;
    }


}
