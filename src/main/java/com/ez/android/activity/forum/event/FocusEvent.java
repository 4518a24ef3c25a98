/*
 * Event object that bundles an EditText, its position and a header flag. All three are fixed in
 * the constructor and read back through getters; editPosition is returned by getEditPosition.
 */
package com.ez.android.activity.forum.event;

import android.widget.EditText;

public class FocusEvent {
	private EditText editText;
	private int editPosition;
	private boolean isHeader;

	public FocusEvent(EditText editText, int position, boolean isHeader) {
		this.editText = editText;
		this.editPosition = position;
		this.isHeader = isHeader;
	}

	public int getEditPosition() {
		return editPosition;
	}

	public EditText getFocusEditView() {
		return editText;
	}

	public boolean isHeader() {
		return isHeader;
	}
}
