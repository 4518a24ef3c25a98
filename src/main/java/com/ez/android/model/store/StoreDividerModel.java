/*
 * Carries no data; StoreIndex.parser inserts one between consecutive entries.
 */
package com.ez.android.model.store;

public class StoreDividerModel implements IStoreIndexModel {

}
