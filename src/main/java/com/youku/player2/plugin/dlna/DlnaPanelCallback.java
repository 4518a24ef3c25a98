/*
 * Empty callback type with no declared members.
 */
package com.youku.player2.plugin.dlna;

public interface DlnaPanelCallback {
}
