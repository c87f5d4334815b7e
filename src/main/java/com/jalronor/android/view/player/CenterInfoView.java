/*
 * Center overlay of the player, with an icon, a center text, a primary text and left and right
 * texts. showLoading sets the active flag and spins a busy icon; showDefault and dismiss clear the
 * flag. The text setters write only while the view is active. A pinned play or pause icon keeps
 * the overlay up: dismiss then leaves it visible until hideInfo, or clearPinned followed by
 * dismiss, lifts the pin. Unpinned icon calls show the paused default when the controller is not
 * ready, and otherwise reschedule the hide runnable for two seconds later.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;

public class CenterInfoView extends LinearLayout
{
    /**
     * Set by a pinned icon call. Cleared by clearPinned, hideInfo and the not-ready branch of
     * updateIcon.
     */
    boolean pinned;
    IPlayerController controller;
    private TextView centerText;
    private ImageView iconView;
    private TextView primaryText;
    private View infoLayout;
    private TextView leftText;
    private TextView rightText;
    /**
     * True from showLoading until showDefault or dismiss, and it gates every text setter.
     */
    private boolean active;
    private Runnable hideRunnable;
    
    public CenterInfoView(Context context)
    {
        super(context);
        this.centerText = null;
        this.iconView = null;
        this.primaryText = null;
        this.infoLayout = null;
        this.leftText = null;
        this.rightText = null;
        this.controller = null;
        // The hide runnable is built in the constructor, so it exists even in edit mode. Detach
        // sets it to null, after which unpinned calls skip the scheduling.
        this.hideRunnable = new CenterInfoRunnable(this);
    }
    
    public CenterInfoView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.centerText = null;
        this.iconView = null;
        this.primaryText = null;
        this.infoLayout = null;
        this.leftText = null;
        this.rightText = null;
        this.controller = null;
        this.hideRunnable = new CenterInfoRunnable(this);
    }
    
    /**
     * Does nothing without the icon view. A pinned call stops any spin, sets the image and clears
     * the texts. An unpinned call never changes the image.
     */
    private void updateIcon(int imageResource, boolean pinned)
    {
        if (this.iconView != null)
        {
            if (pinned)
            {
                this.pinned = true;
                this.setVisibility(View.VISIBLE);
                this.iconView.clearAnimation();
                this.iconView.setImageResource(imageResource);
                this.clearTexts();
                return;
            }
            // Unpinned calls need a controller set through setController beforehand.
            if ( ! this.controller.isReady())
            {
                this.pinned = false;
                this.showDefault();
                return;
            }
            if (this.hideRunnable != null)
            {
                // Removing and then posting keeps one pending hide, two seconds after the latest
                // call.
                this.removeCallbacks(this.hideRunnable);
                this.postDelayed(this.hideRunnable, 2000L);
                return;
            }
        }
    }
    
    private void clearTexts()
    {
        if (this.leftText != null) this.leftText.setText("");
        if (this.rightText != null) this.rightText.setText("");
        if (this.primaryText != null) this.primaryText.setText("");
        if (this.centerText != null) this.centerText.setText("");
    }
    
    public final void dismiss()
    {
        Utility.LogD("SystemPlayer", "CenterView dismiss called");
        // A pinned overlay stays visible with its texts; only the active flag drops.
        this.active = false;
        if (!this.pinned)
        {
            this.setVisibility(View.GONE);
            if (this.iconView != null) this.iconView.clearAnimation();
            this.clearTexts();
        }
    }
    
    public final void setController(IPlayerController controller)
    {
        this.controller = controller;
    }
    
    public final void setPrimaryText(String text)
    {
        if (this.primaryText != null && this.active) this.primaryText.setText(text);
    }
    
    public final void setLeftRightText(String leftText, String rightText)
    {
        // The center text is cleared even when the view is inactive. The left and right texts are
        // written only when the view is active and the info layout exists.
        if (this.centerText != null) this.centerText.setText("");
        if (this.infoLayout != null && this.leftText != null && this.rightText != null && this.active)
        {
            this.leftText.setText(leftText);
            this.rightText.setText(rightText);
        }
    }
    
    public final void showPlayIcon(boolean pinned)
    {
        this.updateIcon(R.drawable.icon_indicate_play, pinned);
    }
    
    /**
     * Leaves the overlay visible and inactive, with the pause image and empty texts, so text
     * setters are ignored until showLoading.
     */
    public final void showDefault()
    {
        this.active = false;
        this.setVisibility(View.VISIBLE);
        if (this.iconView != null)
        {
            this.iconView.clearAnimation();
            this.iconView.setImageResource(R.drawable.icon_pause);
        }
        this.clearTexts();
    }
    
    public final void setCenterText(String text)
    {
        // Left and right texts are cleared whether or not the view is active.
        if (this.leftText != null) this.leftText.setText("");
        if (this.rightText != null) this.rightText.setText("");
        if (this.centerText != null && this.active) this.centerText.setText(text);
    }
    
    public final void showPauseIcon(boolean pinned)
    {
        this.updateIcon(R.drawable.icon_indicate_pause, pinned);
    }
    
    public final void showLoading()
    {
        // A call made while already active is ignored, so the spin animation is not restarted.
        if ( ! this.active)
        {
            this.active = true;
            this.setVisibility(View.VISIBLE);
            if (this.iconView != null)
            {
                this.iconView.setImageResource(R.drawable.player_msg_busy);
                Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.player_indicator_busy);
                animation.setInterpolator(new LinearInterpolator());
                // -1 is Animation.INFINITE, so the busy icon spins until clearAnimation.
                animation.setRepeatCount(-1);
                this.iconView.startAnimation(animation);
                return;
            }
        }
    }
    
    /**
     * Only lifts the pin; visibility stays as it is until dismiss.
     */
    public final void clearPinned()
    {
        this.pinned = false;
    }

    /**
     * Takes the overlay away even when pinned.
     */
    public final void hideInfo()
    {
        this.pinned = false;
        this.dismiss();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // Detach drops the children and cancels the pending hide. After it, icon and text updates
        // are skipped because their views are gone.
        this.controller = null;
        this.centerText = null;
        if (this.iconView != null)
        {
            this.iconView.clearAnimation();
            this.iconView = null;
        }
        this.primaryText = null;
        this.infoLayout = null;
        this.leftText = null;
        this.rightText = null;
        if (this.hideRunnable != null)
        {
            this.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }
        this.removeAllViews();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onFinishInflate()
    {
        // In the layout editor the child lookups are skipped and every child stays null.
        if(!this.isInEditMode())
        {
            this.centerText = (TextView)this.findViewById(R.id.center_view_text);
            this.iconView = (ImageView)this.findViewById(R.id.center_view_icon);
            this.primaryText = (TextView)this.findViewById(R.id.center_view_primary_text);
            this.infoLayout = this.findViewById(R.id.center_view_infotext);
            this.leftText = (TextView)this.findViewById(R.id.center_view_info_lefttext);
            this.rightText = (TextView)this.findViewById(R.id.center_view_info_righttext);
        }
        super.onFinishInflate();
    }
}
