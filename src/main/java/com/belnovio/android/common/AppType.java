package com.belnovio.android.common;

/**
 * Which app of the family is running; its name is sent in stats and in callbacks to other apps.
 */
public enum AppType {
    JalroNor,
    BelnoVioTV
}
