/*
 * Describes one loaded page of items of type D, with counts, page sizes and load flags.
 */
package com.ez.android.api;

import java.util.List;

public interface IPagerResult<D> {
	
	public List<D> getLoadItems();
	
	public long getAllCount();
	
	public int getPageSize();
	
	public int getLoadPageSize();
	
	public boolean isLoadEmpty();
	
	public boolean isLoaded();
	
}
