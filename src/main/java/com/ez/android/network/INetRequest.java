/*
 * Declares the callbacks for a network request's start, finish, redirect, failure and byte
 * progress.
 */
package com.ez.android.network;

public interface INetRequest {
    void    requestStart();
    void    requestFinished();
    void    requestRedirected();
    void    requestFailed();
    void    onProgress(long downLoadBytes,long totalBytes);
}
