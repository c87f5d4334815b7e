package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.jalronor.android.model.PlayItem;

/**
 * Expanded area over the player (R.id.player_expand, gone in the layout). In this version the
 * player's settings are the menus of OptMenuManager and nothing puts content into this view, so
 * contentView stays null: the view is never active, and the item calls below have nothing to
 * refresh. With content, a touch-up fades it out and slides it away (ExpandViewHideListener,
 * ExpandViewRemoveListener), and the view hides once it is gone.
 */
public class PlayerExpandView extends RelativeLayout
{
    private PlayerController playerController;
    View contentView;
    
    public PlayerExpandView(Context context)
    {
        super(context);
        this.contentView = null;
        this.playerController = null;
    }
    
    public PlayerExpandView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.contentView = null;
        this.playerController = null;
    }
    
    public PlayerExpandView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        this.contentView = null;
        this.playerController = null;
    }
    
    public static void noOp()
    {
    }

    /**
     * Frame-step loading (message 316); the expanded area shows nothing for it.
     */
    public static void onFrameStepLoading()
    {
    }
    
    /**
     * Refreshes the function item with this tag in the content; there is no content here.
     */
    public final void updateItem(int which)
    {
    }
    
    /**
     * A new item; the content has nothing to refresh for it.
     */
    public final void setPlayItem(PlayItem playItem)
    {
    }
    
    /**
     * The item is playing; the content has nothing to refresh for it.
     */
    public final void onPlayItemReady(PlayItem playItem)
    {
    }
    
    public final void setController(PlayerController playerController)
    {
        this.playerController = playerController;
    }
    
    public final boolean isShowing()
    {
        return this.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Only without content does this hide the view and send command 1020 (resume). Otherwise,
     * nothing happens.
     */
    public final void hide()
    {
        if (this.contentView == null)
        {
            this.setVisibility(View.GONE);
            if (this.playerController != null) this.playerController.sendCommand(1020, null);
            return;
        }
    }
    
    /**
     * True while content is shown; keys then go to the content instead of the controller.
     */
    public final boolean isActive()
    {
        return this.contentView != null;
    }

    /**
     * The content has slid out and was removed (ExpandViewRemoveListener).
     */
    final void onHidden()
    {
        this.hide();
    }
    
    public final void fadeOut()
    {
        if (this.contentView != null)
        {
            this.contentView.clearAnimation();
            // 100 ms fade to transparent. Fill-after keeps the content invisible once the fade is
            // done, and the listener handles what follows.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(100L);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new ExpandViewHideListener(this));
            this.contentView.startAnimation(alphaAnimation);
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        this.playerController = null;
        // Any running animation on the content is stopped before the reference is dropped.
        if (this.contentView != null)
        {
            this.contentView.clearAnimation();
            this.contentView = null;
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
                if (this.contentView != null) this.fadeOut();
                break;
            
            default:
                break;
        }
        return true;
    }
}
