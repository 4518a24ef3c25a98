/*
 * Holds the one PlayerEgg, created the first time getInstance touches this class.
 */
package com.youku.log;

class PlayerEggHolder {
    static final PlayerEgg instance = new PlayerEgg();
}
