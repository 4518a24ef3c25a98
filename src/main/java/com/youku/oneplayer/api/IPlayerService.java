package com.youku.oneplayer.api;

import com.youku.kubus.ServiceAnnotation;

/**
 * 播放器模块之间调用服务的标记接口
 */
@ServiceAnnotation
public interface IPlayerService {

}
