/*
 * Implementers supply a key string; Forum returns a one-letter key or null.
 */
package com.ez.android.model;

/**
 * 可以控制排序的实体类，比如Forum
 */
public interface ISortControl {
    String getSortKey();
}
