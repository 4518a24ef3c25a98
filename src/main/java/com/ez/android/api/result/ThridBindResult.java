/*
 * Holds the two strings of a bind answer, logintype and username; both are null until their
 * setters run.
 */
package com.ez.android.api.result;



public class ThridBindResult {
    private String logintype;
    private String username;

    public ThridBindResult() {
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
