/*
 * Rebuilds a HitFilter's four ignore lists from the youku_analytics_vv_config Orange namespace
 * whenever that namespace changes. Each key from ignore12002 to ignore12009 holds a
 * comma-separated list of field names. For each key the listener clears the matching list and then
 * refills it, so a missing or empty value leaves that list empty. The callback's arguments are
 * used only for debug logging, and the values are read again through OrangeConfig.
 */
package com.youku.analytics.tracking;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.youku.nobelsdk.Utils.Utils;

import java.util.Map;

class ConfigUpdateListener implements OConfigListener {
    final HitFilter owner;

    ConfigUpdateListener(HitFilter hitFilter) {
        this.owner = hitFilter;
    }

    @Override
    public void onConfigUpdate(String str, Map<String, String> map) {
        try {
            String config = OrangeConfig.getInstance().getConfig("youku_analytics_vv_config", "ignore12002", "");
            // Clearing before refilling means a name dropped from the config stops being ignored;
            // for example, ignore12002 = "a,b" leaves the list as [a, b].
            this.owner.ignoreList12002.clear();
            if (!TextUtils.isEmpty(config)) {
                this.owner.ignoreList12002.addAll(Utils.split(config, ","));
            }
            String config2 = OrangeConfig.getInstance().getConfig("youku_analytics_vv_config", "ignore12003", "");
            this.owner.ignoreList12003.clear();
            if (!TextUtils.isEmpty(config2)) {
                this.owner.ignoreList12003.addAll(Utils.split(config2, ","));
            }
            String config3 = OrangeConfig.getInstance().getConfig("youku_analytics_vv_config", "ignore12008", "");
            this.owner.ignoreList12008.clear();
            if (!TextUtils.isEmpty(config3)) {
                this.owner.ignoreList12008.addAll(Utils.split(config3, ","));
            }
            String config4 = OrangeConfig.getInstance().getConfig("youku_analytics_vv_config", "ignore12009", "");
            this.owner.ignoreList12009.clear();
            if (!TextUtils.isEmpty(config4)) {
                this.owner.ignoreList12009.addAll(Utils.split(config4, ","));
            }
            if (AnalyticsLog.isDebugEnabled()) {
                AnalyticsLog.debug(str + "\n" + map.toString());
                AnalyticsLog.debug(OrangeConfig.getInstance().getConfigs("youku_analytics_vv_config").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
