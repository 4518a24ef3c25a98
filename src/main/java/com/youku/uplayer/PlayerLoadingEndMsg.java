/*
 * Holds the cpu use, network speed and storage availability reported when loading ends; plain
 * getters read them, and each defaults to 0.
 */
package com.youku.uplayer;

/**
 * What the player reports when loading ends: cpu, network and storage figures.
 */
public class PlayerLoadingEndMsg {
    public double cpuTakeUP;
    public double networkBPS;
    public double storageAvailability;

    public double getCpuTakeUP() {
        return cpuTakeUP;
    }

    public double getNetworkBPS() {
        return networkBPS;
    }

    public double getStorageAvailability() {
        return storageAvailability;
    }
}
