/*
 * Lets a view holder say whether it may be dragged.
 */
package com.midatia.common.recycler.dragdropswipe;

/** 
 * Control draggable
 * 
 */
public interface IDraggableControl {
	boolean isDraggable();
}
