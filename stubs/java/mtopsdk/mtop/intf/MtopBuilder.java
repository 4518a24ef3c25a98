// Stand-in for the mtop gateway SDK (mtopsdk), which no registry serves. No gateway is reachable from here: every request ends as a network error.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/** A request being built; sync and async calls answer "network error" since no gateway is reachable. */
public class MtopBuilder {
    final Mtop mtop;
    final IMTOPDataObject request;
    final String ttid;
    MethodEnum method = MethodEnum.GET;
    MtopListener listener;

    MtopBuilder(Mtop mtop, IMTOPDataObject request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopResponse syncRequest() {
        return new MtopResponse("ANDROID_SYS_NETWORK_ERROR", "网络错误", null);
    }

    public ApiID asyncRequest() {
        final ApiID id = new ApiID();
        final MtopListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!id.isCancelled() && l instanceof MtopCallback.MtopFinishListener) {
                    ((MtopCallback.MtopFinishListener) l).onFinished(new MtopFinishEvent(syncRequest()), null);
                }
            }
        });
        return id;
    }
}
