// Stand-in for the outside library VasSonic (com.tencent.sonic.sdk), which no registry serves.
package com.tencent.sonic.sdk;

/**
 * A page-preloading session. The project only declares one (it never creates one) and destroys it
 * when the page closes; this stand-in holds no resources, so there is nothing to release.
 */
public class SonicSession {

    public void destroy() {
    }
}
