package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of layout player_music: what PlayerView shows over the empty video area while the media
 * has no video. Its content comes from the layout.
 */
public class MusicView extends RelativeLayout
{
    public MusicView(Context context)
    {
        super(context);
    }

    public MusicView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MusicView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
