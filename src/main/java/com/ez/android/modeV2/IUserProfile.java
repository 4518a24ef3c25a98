/*
 * Empty marker interface; implementers take on no methods.
 */
package com.ez.android.modeV2;

public interface IUserProfile {
}
