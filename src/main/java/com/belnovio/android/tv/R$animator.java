/*
 * Resource IDs for three animator entries, consecutive from 0x7F050000.
 */
package com.belnovio.android.tv;

public final class R$animator {
    public static final int music_playing = 2131034112;
    public static final int net_test = 2131034113;
    public static final int popup_loading = 2131034114;
}
