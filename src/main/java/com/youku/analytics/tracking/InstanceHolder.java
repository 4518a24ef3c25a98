/*
 * Holds the shared HitFilter, created when this class is first loaded.
 */
package com.youku.analytics.tracking;

class InstanceHolder {
    static final HitFilter instance = new HitFilter();
}
