/*
 * Integer resource IDs for two animations, 0x7F040000 and the next entry.
 */
package com.belnovio.android.tv;

public final class R$anim {
    public static final int menupopin_anim = 2130968576;
    public static final int menupopout_anim = 2130968577;
}
