/*
 * Holds a touch gesture's x and y offsets and its tracked pointer id, which is -1 until set.
 */
package com.youku.playerservice.player;

class GestureState {
    float offsetX;
    float offsetY;
    int pointerId = -1;
    
    GestureState() {
    }
}
