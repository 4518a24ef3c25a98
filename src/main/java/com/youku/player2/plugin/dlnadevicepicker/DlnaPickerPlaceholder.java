/*
 * Empty class with no members or behavior.
 */
package com.youku.player2.plugin.dlnadevicepicker;

public class DlnaPickerPlaceholder{

}
