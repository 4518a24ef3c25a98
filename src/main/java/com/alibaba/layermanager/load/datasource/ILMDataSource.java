/*
 * Generic source of layer config data. release frees whatever data() handed out.
 */
package com.alibaba.layermanager.load.datasource;

/**
 * Where a layer config comes from; the parser reads data() once and releases the source.
 */
public interface ILMDataSource<T> {
    T data();

    void release();
}
