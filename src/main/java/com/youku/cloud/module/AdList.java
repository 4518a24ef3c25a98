/*
 * Serializable holder whose only field is the list of ads.
 */
package com.youku.cloud.module;

import java.io.Serializable;
import java.util.List;

/**
 * The ad answer: its ads in play order.
 */
public class AdList implements Serializable {
    public List<AdItem> VAL;
}
