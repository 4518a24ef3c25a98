/*
 * Stores player services by name in a HashMap behind PlayerServiceRegistry. Calling setService
 * with an existing name replaces the previous service, and getService returns null for a name that
 * was never set.
 */
package com.youku.oneplayer;

import com.youku.kubus.Keep;
import com.youku.oneplayer.api.IPlayerService;
import com.youku.oneplayer.api.PlayerServiceRegistry;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DefaultPlayerServiceProvider implements PlayerServiceRegistry {

    private Map<String, IPlayerService> mServices = new HashMap<>();

    @Override
    public IPlayerService getService(String name) {
        return mServices.get(name);
    }

    @Override
    public void setService(String name, IPlayerService service) {
        mServices.put(name,service);
    }



}
