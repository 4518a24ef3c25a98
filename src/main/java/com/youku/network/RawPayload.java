/*
 * Carries a payload as a text field and a byte field, both public and initially null.
 */
package com.youku.network;

public class RawPayload {
    public String text;
    public byte[] bytes;

    public RawPayload() {

    }
}
