/*
 * Orders File objects by last-modified time, oldest first, for sorting lists of files.
 */
package com.youku.httpcommunication;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator
{
    @Override
    public int compare(final Object o, final Object o2) {
        // Arguments that are not File objects throw ClassCastException here.
        return this.compareLastModified((File)o, (File)o2);
    }
    
    public int compareLastModified(final File file, final File file2) {
        // Compares the long values directly, with no int subtraction; times 5 and 9 return -1, so
        // the older file sorts first.
        if (file.lastModified() > file2.lastModified()) {
            return 1;
        }
        if (file.lastModified() == file2.lastModified()) {
            return 0;
        }
        return -1;
    }
}
