/*
 * Plain data holder; valid starts false and the other fields keep their default values.
 */
package com.youku.cloud.base;

public class LoadResult {
	public boolean valid = false;
	public int count;
	public String title;
	public String label;
}
