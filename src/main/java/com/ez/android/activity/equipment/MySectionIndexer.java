/*
 * Turns per-section item counts into start positions once, in the constructor, then answers both
 * SectionIndexer lookups from that table: a section's start by direct index and a position's
 * section by binary search.
 */
package com.ez.android.activity.equipment;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Maps list positions to alphabetic sections from the item count of each section; the sections
 * follow one another in the list in the given order.
 */
public class MySectionIndexer implements SectionIndexer {

    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public MySectionIndexer(String[] sections, int[] counts) {
        if (sections == null || counts == null || sections.length != counts.length) {
            throw new IllegalArgumentException("sections and counts must have the same length");
        }
        mSections = sections;
        // Running sum: counts {2,0,3} give starts {0,2,2} and mCount 5.
        mPositions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the last item, or negative, belong to no section.
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions, position);
        if (index < 0) {
            // No exact match: -index-1 is the insertion point and the section before it holds the
            // position; position 3 with starts {0,2,2} has insertion point 3, so section 2.
            return -index - 2;
        }
        // Empty sections share a start position; the last of them holds the item.
        while (index + 1 < mPositions.length && mPositions[index + 1] == position) {
            index++;
        }
        return index;
    }
}
