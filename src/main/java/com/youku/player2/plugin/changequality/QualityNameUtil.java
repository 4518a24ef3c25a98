/*
 * Deprecated pass-through that returns the name QualityMapping gives for a quality code.
 */
package com.youku.player2.plugin.changequality;

import com.youku.playerservice.util.QualityMapping;

@Deprecated
public class QualityNameUtil {
    /**
     * 获取清晰度名字
     */
    @Deprecated
    public static String getQualityName(int quality) {
        return QualityMapping.getQualityName(quality);
    }
}
