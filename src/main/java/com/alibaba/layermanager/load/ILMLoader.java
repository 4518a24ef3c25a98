/*
 * Contract for loading layer configuration from a URI or an open stream and exposing the resulting
 * data source to a parser.
 */
package com.alibaba.layermanager.load;

import android.net.Uri;

import com.alibaba.layermanager.exception.LMLayerConfigException;
import com.alibaba.layermanager.load.datasource.ILMDataSource;

import java.io.InputStream;

public interface ILMLoader{

    void load(Uri fileUri) throws LMLayerConfigException;

    void load(InputStream in);

    ILMDataSource<?> getDataSource();


}
