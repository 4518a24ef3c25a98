/*
 * Text span that turns underlining off on the paint it draws with.
 */
package com.ez.android.activity;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setUnderlineText(false);
  }
}
