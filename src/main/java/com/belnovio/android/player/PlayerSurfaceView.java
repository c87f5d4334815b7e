/*
 * Forwards SurfaceView lifecycle callbacks to a BasePlayer as OnSurfaceChange calls. Creation
 * reports size 0x0, changes report the real size, and destruction passes a null holder before the
 * Surface is released.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class PlayerSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private BasePlayer player;
	public PlayerSurfaceView(Context context, BasePlayer player) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		this.player = player;
	}

	public SurfaceHolder holder;

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (player != null) {
			player.OnSurfaceChange(holder, width, height);
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.OnSurfaceChange(holder, 0, 0);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.OnSurfaceChange(null, 0, 0);
		}
		if (holder != null) {
			Surface s = holder.getSurface();
			if (s != null) {
				if (Build.VERSION.SDK_INT >= 14) {
					s.release();
				}
			}
		}
	}
	
	/**
	 * After this call, every callback skips the player, so a discarded player gets no more surface
	 * events.
	 */
	public final void clearPlayer(){
		this.player = null;
	}
}
