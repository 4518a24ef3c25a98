/*
 * Creates a RequestDispatcher for a given PlayVideoInfo.
 */
package com.youku.playerservice;

/**
 * 请求工厂
 */
public interface RequestFactory {

    RequestDispatcher create(PlayVideoInfo playVideoInfo);
}
