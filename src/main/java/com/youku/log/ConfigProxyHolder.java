/*
 * Holds the one ConfigProxy, created when getInstance first touches this class.
 */
package com.youku.log;

class ConfigProxyHolder {
    static final ConfigProxy instance = new ConfigProxy();
}
