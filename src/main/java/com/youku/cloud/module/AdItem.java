/*
 * Plain holder of one ad's fields, public and named as in the ad answer; Serializable so a whole
 * AdList can be serialized.
 */
package com.youku.cloud.module;

import java.io.Serializable;

/**
 * One ad of an ad answer: RS media url, RST media type, CU click url, CUM click-monitor url,
 * VSC "true" when the ad can be skipped.
 */
public class AdItem implements Serializable {
    public String RS;
    public String RST;
    public String CU;
    public String CUM;
    public String VSC;
}
