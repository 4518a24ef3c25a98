// Stand-in for the mtop gateway SDK (mtopsdk), which no registry serves. No gateway is reachable from here: every request ends as a network error.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;

import java.util.HashMap;
import java.util.Map;

/** One gateway client per instance id. */
public class Mtop {
    private static final Map<String, Mtop> instances = new HashMap<String, Mtop>();
    final Context context;
    final String instanceId;

    private Mtop(Context context, String instanceId) {
        this.context = context;
        this.instanceId = instanceId;
    }

    public static Mtop instance(Context context) {
        return instance(context, "INNER");
    }

    public static synchronized Mtop instance(Context context, String instanceId) {
        Mtop m = instances.get(instanceId);
        if (m == null) {
            m = new Mtop(context, instanceId);
            instances.put(instanceId, m);
        }
        return m;
    }

    public MtopBuilder build(IMTOPDataObject request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }
}
