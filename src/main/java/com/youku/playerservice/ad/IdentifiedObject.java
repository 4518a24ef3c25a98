/*
 * Abstract base that gives every instance a process-wide id drawn from one static AtomicLong
 * counter starting at 0.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdentifiedObject {
    private static AtomicLong sUniqueIdGenerator = new AtomicLong(0);

    /**
     * The initializer runs under both constructors, so an object rebuilt from a Parcel gets a new
     * id rather than one read from the parcel.
     */
    protected long mId = sUniqueIdGenerator.getAndIncrement();

    public IdentifiedObject() {
    }

    public IdentifiedObject(Parcel in) {
    }
}
