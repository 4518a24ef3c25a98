package com.youku.oneplayer.api;

/**
 * 注册和获取播放器服务的接口
 */
public interface PlayerServiceRegistry {

    /**
     * 注册一个服务
     */
    void setService(String name, IPlayerService service);

    /**
     * 获取一个服务
     */
    IPlayerService getService(String name);
}
