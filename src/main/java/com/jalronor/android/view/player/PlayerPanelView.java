package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;

/**
 * The player's control panel (layout player_panel): the title bar (TopView,
 * R.id.player_panel_top), the bottom bar with the progress or the live channel info (BottomView,
 * R.id.player_panel_bottom), and the container the option menus open in (R.id.player_panel_menu,
 * handled by OptMenuManager: the settings menu and the live channel menu).
 *
 * The bars hide by themselves AUTO_HIDE_DELAY ms after the last show or key, unless the progress
 * is being dragged; "notify_playerpanelview_canceldismiss" stops that timer and
 * "notify_playerpanelview_resetdismiss" starts it again. isShowing() counts an open menu as
 * showing.
 */
public class PlayerPanelView extends RelativeLayout implements MRObserver
{
    private static final long AUTO_HIDE_DELAY = 5000L;
    private static final long HIDE_ANIMATION_DURATION = 300L;

    TopView topPanel;
    BottomView bottomPanel;
    private RelativeLayout menuContainer;
    private OptMenuManager menuManager;
    private PlayerController controller;
    private PlayItem playItem;
    private Runnable hideTask;

    public PlayerPanelView(Context context)
    {
        super(context);
        this.hideTask = new PanelHideTask(this);
    }

    public PlayerPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.hideTask = new PanelHideTask(this);
    }

    public PlayerPanelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.hideTask = new PanelHideTask(this);
    }

    /**
     * Called when a live channel starts; the panel needs no preparation for it (the bottom bar
     * switches to channel info in setPlayItem).
     */
    public static void onLiveChannel()
    {
    }

    private static boolean isBarShown(View bar)
    {
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }

    private static void showBar(View bar)
    {
        if (bar != null)
        {
            bar.clearAnimation();
            bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the bar out; the listener sets it GONE at the end and calls onPanelHidden.
     */
    private static void hideBar(View bar, Animation.AnimationListener listener)
    {
        if (!isBarShown(bar))
            return;
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(HIDE_ANIMATION_DURATION);
        fade.setAnimationListener(listener);
        bar.startAnimation(fade);
    }

    public final void setController(PlayerController controller)
    {
        this.controller = controller;
        if (this.bottomPanel != null)
            this.bottomPanel.setController(controller);
        if (this.menuContainer != null)
            this.menuManager = new OptMenuManager(controller, this.menuContainer);
    }

    public final void setPlayItem(PlayItem playItem)
    {
        this.playItem = playItem;
        if (playItem == null)
            return;
        if (this.topPanel != null)
            this.topPanel.setTitle(playItem.getTitle());
        if (this.bottomPanel != null)
            this.bottomPanel.setPlayItem(playItem);
        if (this.menuManager != null)
            this.menuManager.refreshSettingsMenu();
    }

    /** A new player: the old progress no longer applies. */
    public final void onPlayerCreated()
    {
        if (this.bottomPanel != null)
            this.bottomPanel.clearProgress();
    }

    /** Playback is ready: the progress gets the duration; an open settings menu is refreshed. */
    public final void onPlayItemReady(PlayItem playItem)
    {
        if (playItem != null && playItem != this.playItem)
            this.setPlayItem(playItem);
        if (this.bottomPanel != null)
            this.bottomPanel.initProgress();
        if (this.menuManager != null)
            this.menuManager.refreshSettingsMenu();
    }

    /** The player closed. */
    public final void reset()
    {
        if (this.bottomPanel != null)
            this.bottomPanel.clearProgress();
    }

    public final PlayerProgressView getProgressView()
    {
        return this.bottomPanel != null ? this.bottomPanel.getProgressView() : null;
    }

    public final void show()
    {
        showBar(this.topPanel);
        showBar(this.bottomPanel);
        this.resetAutoHide();
    }

    /** Closes an open menu and hides the bars. */
    public final void hide()
    {
        if (this.isPopupShown())
            this.hidePopup();
        this.removeCallbacks(this.hideTask);
        hideBar(this.topPanel, new TopPanelAnimationListener(this));
        hideBar(this.bottomPanel, new BottomPanelAnimationListener(this));
    }

    /**
     * The auto-hide (PanelHideTask): hides the bars, not an open menu. While the progress is
     * dragged the timer starts over instead.
     */
    final void hidePanel()
    {
        this.removeCallbacks(this.hideTask);
        if (this.bottomPanel != null && this.bottomPanel.isProgressDragging())
        {
            this.resetAutoHide();
            return;
        }
        hideBar(this.topPanel, new TopPanelAnimationListener(this));
        hideBar(this.bottomPanel, new BottomPanelAnimationListener(this));
    }

    /** One bar finished hiding; once both are gone no auto-hide is left to run. */
    final void onPanelHidden()
    {
        if (!isBarShown(this.topPanel) && !isBarShown(this.bottomPanel))
            this.removeCallbacks(this.hideTask);
    }

    public final boolean isShowing()
    {
        return isBarShown(this.topPanel) || isBarShown(this.bottomPanel) || this.isMenuShown();
    }

    /** Starts the auto-hide timer again while a bar is on screen. */
    public final void resetAutoHide()
    {
        this.removeCallbacks(this.hideTask);
        if (isBarShown(this.topPanel) || isBarShown(this.bottomPanel))
            this.postDelayed(this.hideTask, AUTO_HIDE_DELAY);
    }

    /** The settings menu (menu key, right edge tap). */
    public final void showMenu()
    {
        if (this.menuManager == null || this.controller == null || this.controller.getPlayItem() == null)
            return;
        this.menuManager.showSettingsMenu();
    }

    /**
     * The channel list of a live channel (OK key, tap). Other items have their episode list in the
     * settings menu.
     */
    public final void showList(boolean animation)
    {
        if (this.menuManager == null || this.controller == null)
            return;
        if (this.controller.getPlayItem() instanceof LiveChannel)
            this.menuManager.showLiveMenu(animation);
    }

    public final boolean isMenuShown()
    {
        return this.menuManager != null && this.menuManager.isMenuShowing();
    }

    public final boolean isPopupShown()
    {
        return this.isMenuShown();
    }

    public final void hidePopup()
    {
        if (this.menuManager != null)
            this.menuManager.hideMenu(null, true);
    }

    /** Seek keys for the progress (left/right, and the touch drag steps). */
    public final void handleKey(int keyCode, int action)
    {
        if (this.bottomPanel != null)
            this.bottomPanel.handleSeekKey(keyCode, action);
        this.resetAutoHide();
    }

    @Override
    public void notify(String name, Object sender, Object param)
    {
        if (name.equals("notify_playerpanelview_canceldismiss"))
            this.removeCallbacks(this.hideTask);
        else if (name.equals("notify_playerpanelview_resetdismiss"))
            this.resetAutoHide();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!this.isInEditMode())
        {
            ObserverManager.getInstance().addObserver("notify_playerpanelview_canceldismiss", this);
            ObserverManager.getInstance().addObserver("notify_playerpanelview_resetdismiss", this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        ObserverManager.getInstance().removeObserver(this);
        this.removeCallbacks(this.hideTask);
        if (this.menuManager != null)
        {
            this.menuManager.hideMenu(null, false);
            this.menuManager = null;
        }
        this.topPanel = null;
        this.bottomPanel = null;
        this.menuContainer = null;
        this.controller = null;
        this.playItem = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        if (!this.isInEditMode())
        {
            this.topPanel = (TopView)this.findViewById(R.id.player_panel_top);
            this.bottomPanel = (BottomView)this.findViewById(R.id.player_panel_bottom);
            this.menuContainer = (RelativeLayout)this.findViewById(R.id.player_panel_menu);
            // The bars take their own touches, so taps on them do not reach the gesture handling
            // of the controller below.
            if (this.topPanel != null)
            {
                this.topPanel.setOnClickListener(new PanelTopClickListener(this));
                this.topPanel.setOnLongClickListener(new PanelTopLongClickListener(this));
            }
            if (this.bottomPanel != null)
            {
                this.bottomPanel.setOnClickListener(new PanelBottomClickListener(this));
                this.bottomPanel.setOnLongClickListener(new PanelBottomLongClickListener(this));
            }
        }
        super.onFinishInflate();
    }
}
