/*
 * Mutable holder for one player message: a what code, two integer arguments and an untyped
 * payload, all set by the constructor.
 */
package com.youku.playerservice;

public class PlayerMessage {
    public Object payload;
    public int what, arg1, arg2;

    public PlayerMessage(int what, int arg1, int arg2, Object payload) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.payload = payload;
    }
}
