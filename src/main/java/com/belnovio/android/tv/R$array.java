/*
 * Integer IDs of the ten array resources, which are the keys Android resource lookups take. They
 * run from 0x7F0B0000 (controlpanle_playdecode) to 0x7F0B0009 (setting_playliststyle), in an order
 * that differs from the order declared here.
 */
package com.belnovio.android.tv;

public final class R$array {
    public static final int audio = 2131427332;
    public static final int controlpanle_playdecode = 2131427328;
    public static final int controlpanle_playfasterspeed = 2131427329;
    public static final int open_close = 2131427333;
    public static final int province = 2131427334;
    public static final int setting_interval = 2131427330;
    public static final int setting_interval_seconds = 2131427331;
    public static final int setting_playliststyle = 2131427337;
    public static final int setting_videodefinition = 2131427336;
    public static final int videodefinition = 2131427335;
}
