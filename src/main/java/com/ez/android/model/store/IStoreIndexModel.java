/*
 * Common type for the store index sections, dividers included; it declares no methods.
 */
package com.ez.android.model.store;

public interface IStoreIndexModel {

}
