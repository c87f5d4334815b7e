/*
 * Declares an empty interface, which adds a type but no methods.
 */
package com.belnovio.android.player;

public interface PlayerEventMarker {
}
