// Stand-in for the mtop gateway SDK (mtopsdk), which no registry serves. No gateway is reachable from here: every request ends as a network error.
package mtopsdk.mtop.domain;

/** Answer of a request: a return code ("SUCCESS" or an error code) with its message and body. */
public class MtopResponse {
    private final String retCode;
    private final String retMsg;
    private final byte[] bytedata;

    public MtopResponse(String retCode, String retMsg, byte[] bytedata) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.bytedata = bytedata;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    public boolean isNetworkError() {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode);
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_") && !isSessionInvalid();
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return "FAIL_SYS_HSF_THROWN_EXCEPTION".equals(retCode);
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_") && !isNetworkError();
    }
}
