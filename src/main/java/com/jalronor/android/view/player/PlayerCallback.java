/*
 * Callback contract for a player: it reports state changes, passes messages, sets the play item
 * and rendering surface, and releases resources.
 */
package com.jalronor.android.view.player;

import android.os.Message;
import android.view.SurfaceView;

import com.jalronor.android.model.PlayItem;

public interface PlayerCallback {
    void onStateChanged(PlayerState state);
    void release();
    void sendMessage(Message msg);
    void setPlayItem(PlayItem item);
    void setSurface(SurfaceView surface);
}
