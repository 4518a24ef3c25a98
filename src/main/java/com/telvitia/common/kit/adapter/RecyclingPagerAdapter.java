package com.telvitia.common.kit.adapter;

/**
 * The recycling pager adapter under its telvitia name; see
 * {@link com.midatia.common.kit.adapter.RecyclingPagerAdapter}.
 */
public abstract class RecyclingPagerAdapter extends com.midatia.common.kit.adapter.RecyclingPagerAdapter {
}
