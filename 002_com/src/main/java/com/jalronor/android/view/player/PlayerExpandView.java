package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.jalronor.android.model.PlayItem;

/**
 * Host for the setting view. A touch-up fades the control bar out. hide() works only while no
 * setting view is held.
 */
public class PlayerExpandView extends RelativeLayout
{
    private PlayerController playerController;
    SettingView settingView;
    
    public PlayerExpandView(Context context)
    {
        super(context);
        this.settingView = null;
        this.playerController = null;
    }
    
    public PlayerExpandView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.settingView = null;
        this.playerController = null;
    }
    
    public PlayerExpandView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        this.settingView = null;
        this.playerController = null;
    }
    
    public static void noOp()
    {
    }
    
    public final void refreshItem(int which)
    {
        if (this.settingView != null) this.settingView.refreshItem(which);
    }
    
    public final void refreshItems(PlayItem playItem)
    {
        if (this.settingView != null) this.settingView.refreshItems(playItem);
    }
    
    public final void setPlayerController(PlayerController playerController)
    {
        this.playerController = playerController;
    }
    
    public final boolean isShowing()
    {
        return this.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Only without a setting view does this hide the view and send command 1020. Otherwise,
     * nothing happens.
     */
    public final void hide()
    {
        if (this.settingView == null)
        {
            this.setVisibility(View.GONE);
            if (this.playerController != null) this.playerController.sendCommand(1020, null);
            return;
        }
    }
    
    public final void updateItems(PlayItem currentPlay)
    {
        if (this.settingView != null) this.settingView.refreshItems(currentPlay);
    }
    
    public final boolean hasSettingView()
    {
        return this.settingView != null;
    }
    
    public final void fadeOut()
    {
        if (this.settingView != null)
        {
            this.settingView.clearAnimation();
            if (this.settingView != null)
            {
                // 100 ms fade to transparent. Fill-after keeps the bar invisible once the fade is
                // done, and the listener handles what follows.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(100L);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setAnimationListener(new ExpandViewHideListener(this));
                this.settingView.getControlBar().startAnimation(alphaAnimation);
                return;
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        this.playerController = null;
        // Any running animation on the setting view is stopped before the reference is dropped.
        if (this.settingView != null)
        {
            this.settingView.clearAnimation();
            this.settingView = null;
        }
        this.removeAllViews();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // Every touch is consumed, so touches never reach the views below. Only ACTION_UP acts.
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_UP:
                if (this.settingView != null) this.fadeOut();
                break;
            
            default:
                break;
        }
        return true;
    }
}
