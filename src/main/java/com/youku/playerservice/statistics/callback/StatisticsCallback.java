package com.youku.playerservice.statistics.callback;

import java.util.Map;
import java.util.Set;

/**
 * 上报回调接口。
 */
public interface StatisticsCallback {

    /**
     * 注册各模块的维度。
     */
    void registerDimensions(Set<String> dimensions, Set<String> measures);

    /**
     * 提交各维度模块的值。
     * @param dimensionValues 维度值。
     * @param measureValues   度量值。
     */
    void commitValues(Map<String, String> dimensionValues, Map<String, Double> measureValues);

    /**
     * 提交公共参数。
     *
     * @param commonParams kv双键。
     */
    void commitCommonInfo(Map<String, String> commonParams);
}
