// Stand-in for the Alibaba Security Guard SDK (com.alibaba.wireless.security.open): only the members the player calls.
package com.alibaba.wireless.security.open;

import android.content.Context;

/**
 * The device's security component. None is installed here, so encryption is refused with an
 * exception, which the callers catch.
 */
public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public StaticDataEncryptComponent getStaticDataEncryptComp() {
        return new StaticDataEncryptComponent();
    }

    public static class StaticDataEncryptComponent {
        public String staticSafeEncrypt(int mode, String text, String keyIndex, String authCode) throws Exception {
            throw new Exception("security guard not available");
        }
    }
}
