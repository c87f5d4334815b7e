/*
 * Resource IDs of three raw files, entries 0x7F060000 to 0x7F060002.
 */
package com.belnovio.android.tv;

public final class R$raw {
    public static final int main = 2131099648;
    public static final int smb = 2131099649;
    public static final int webvideo = 2131099650;
}
