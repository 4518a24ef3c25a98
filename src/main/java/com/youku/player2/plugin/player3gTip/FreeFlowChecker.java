/*
 * Keeps one shared instance that answers free-flow queries for each carrier plan. Every query
 * shown returns false and init does nothing, so every Play3gUtil free-flow check reports no free
 * flow.
 */
package com.youku.player2.plugin.player3gTip;

import android.app.Application;

public class FreeFlowChecker {

    private static final FreeFlowChecker INSTANCE = new FreeFlowChecker();

    public static FreeFlowChecker getInstance() {
        return INSTANCE;
    }

    public boolean isWoFreeFlow() {
        return false;
    }

    public boolean isChangshiFreeFlow() {
        return false;
    }

    public void init(Application application) {

    }

    public boolean isChinaUnicomFreeFlow() {
        return false;
    }

    public boolean isChinaMobileFreeFlow() {
        return false;
    }

    public boolean isChinaTelecomFreeFlow(){
        return false;
    }
}
