// Stand-in for the mtop gateway SDK (mtopsdk), which no registry serves. No gateway is reachable from here: every request ends as a network error.
package mtopsdk.mtop.common;

/** Handle of an asynchronous request. */
public class ApiID {
    private volatile boolean cancelled;

    public void cancelApiCall() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
