package com.youku.httpcommunication;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

class ConfigListener implements OrangeConfigListenerV1
{
    final NetworkHelper$1 helper;
    
    ConfigListener(final NetworkHelper$1 helper) {
        this.helper = helper;
    }
    
    // Reloads the ACCS whitelist from Orange, falling back to the current items joined by commas.
    @Override
    public void onConfigUpdate(final String s, final boolean b) {
        // Both listener arguments are ignored; every update refetches the key. If Orange returns
        // nothing, the default rebuilds the array from whitelistItems, so an empty config still
        // yields at least one element after split.
        AccsWhitelist.whitelist = OrangeConfig.getInstance().getConfig("arch_common_config", "accs_whitelist", TextUtils.join(",", AccsWhitelist.whitelistItems)).split(",");
    }
}
