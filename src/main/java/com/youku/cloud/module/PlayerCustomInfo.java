/*
 * Plain holder of two int flags with getters and setters. ban starts at 0 and passless at 1, so a
 * fresh object is neither banned nor password-protected until a loader sets other values.
 */
package com.youku.cloud.module;

/**
 * The player's custom info for a video: ban 1 forbids playing and downloading it, passless 0
 * means it needs a password.
 */
public class PlayerCustomInfo {
    private int ban;
    private int passless = 1;

    public int getBan() {
        return ban;
    }

    public void setBan(int ban) {
        this.ban = ban;
    }

    public int getPassless() {
        return passless;
    }

    public void setPassless(int passless) {
        this.passless = passless;
    }
}
