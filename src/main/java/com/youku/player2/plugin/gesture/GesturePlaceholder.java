/*
 * Empty package-private class that declares no fields or methods.
 */
package com.youku.player2.plugin.gesture;

class GesturePlaceholder {
}
