// Stand-in for the mtop gateway SDK (mtopsdk), which no registry serves. No gateway is reachable from here: every request ends as a network error.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    private final MtopResponse response;

    public MtopFinishEvent(MtopResponse response) {
        this.response = response;
    }

    public MtopResponse getMtopResponse() {
        return response;
    }
}
