/*
 * Filters analytics hits before they go to the default UT tracker. A hit whose playtrigger is "-1"
 * is not sent. For event ids 12002, 12003, 12008 and 12009, the keys named in the matching ignore
 * list are removed from the payload. The lists start empty and are filled by ConfigUpdateListener
 * after registerConfigListener has been called. InstanceHolder supplies the one shared instance.
 */
package com.youku.analytics.tracking;

import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HitFilter {
    /**
     * These lists are rewritten by ConfigUpdateListener while hits may read them; copy-on-write
     * lists let a hit iterate a stable snapshot meanwhile.
     */
    List<String> ignoreList12002 = new CopyOnWriteArrayList<>();
    List<String> ignoreList12003 = new CopyOnWriteArrayList<>();
    List<String> ignoreList12008 = new CopyOnWriteArrayList<>();
    List<String> ignoreList12009 = new CopyOnWriteArrayList<>();

    HitFilter() {
    }

    public static final HitFilter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each call registers a new listener, and every one of them rewrites this instance's lists.
     */
    public void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"youku_analytics_vv_config"}, new ConfigUpdateListener(this), false);
    }

    /**
     * Changes the given map in place, and any other id leaves it untouched; for example, id 12002
     * with the list [a] turns {a=1, b=2} into {b=2}.
     */
    public void removeIgnoredFields(int i, Map<String, String> map) {
        if (i == 12002) {
            removeKeys(map, this.ignoreList12002);
        } else if (i == 12003) {
            removeKeys(map, this.ignoreList12003);
        } else if (i == 12008) {
            removeKeys(map, this.ignoreList12008);
        } else if (i != 12009) {
        } else {
            removeKeys(map, this.ignoreList12009);
        }
    }

    private void removeKeys(Map<String, String> map, List<String> list) {
        for (String key : list) {
            map.remove(key);
        }
    }

    public void commitHit(String str, int i, String str2, String str3, String str4, Map<String, String> map) {
        // hits whose playtrigger is "-1" are dropped
        if (!map.containsKey("playtrigger") || !"-1".equalsIgnoreCase(map.get("playtrigger"))) {
            // Filters through the shared instance rather than this, so the singleton's lists apply
            // even when commitHit is called on another HitFilter.
            getInstance().removeIgnoredFields(i, map);
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(str, i, str2, str3, str4, map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * True for exactly the four ids that removeIgnoredFields acts on.
     */
    public boolean isFilteredEvent(int i) {
        return (i == 12002 || i == 12003 || i == 12008 || i == 12009) ? true : false;
    }
}
