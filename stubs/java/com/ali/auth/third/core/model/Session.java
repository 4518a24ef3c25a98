// Stand-in for the outside library Alibaba account SDK (com.ali.auth.third), which no registry serves.
package com.ali.auth.third.core.model;

/** A signed-in shopping account. */
public class Session {
    public String userid;
    public String nick;
    public String openId;
    public String topAccessToken;
    public String topAuthCode;
    public String ssoToken;
}
