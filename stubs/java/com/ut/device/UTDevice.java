// Stand-in for the Alibaba UT device-id SDK (com.ut.device.UTDevice).
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The device's utdid: 24 characters, made once per install and kept in preferences.
 */
public class UTDevice {
    private static final String PREFS = "ut_device";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = sp.getString("utdid", null);
        if (utdid == null) {
            UUID uuid = UUID.randomUUID();
            ByteBuffer buffer = ByteBuffer.allocate(18);
            buffer.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).putShort((short) 0);
            utdid = Base64.encodeToString(buffer.array(), Base64.NO_WRAP | Base64.URL_SAFE);
            sp.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
