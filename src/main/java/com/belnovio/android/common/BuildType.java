package com.belnovio.android.common;

/**
 * Kind of build. The ordinal is sent to the servers as the "bt" parameter, so the order is fixed.
 */
public enum BuildType {
    Official,
    Beta,
    Dev,
    WorldCup
}
