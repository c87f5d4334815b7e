/*
 * Full-screen splash container that drives startup ad display. start arms a 2-second fallback and
 * an 8-second finish timeout on the main handler, then launches the background fetch. The helper
 * runnables share this view's package-private fields for timing, mode, ad data and listener. They
 * check attached, so work that arrives after detach is dropped. Detach cancels the four posted
 * runnables and releases the image, the container and the video ad.
 */
package com.jalronor.android.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnovio.android.ad.action.AdImageItem;
import com.belnovio.android.util.Utility;
import com.jalronor.android.splash.SplashAdManager;

import org.json.JSONObject;

/**
 * 启动加载的View
 */
public class SplashView extends FrameLayout {
    private long startTime = 0;
    long adFetchTime = 0;
    long adReadyTime = 0;
    /**
     * Set when an ad actually becomes visible. Zero means nothing was shown, so no duration is
     * reported.
     */
    long imageShowTime = 0;
    long dismissTime = 0;
    boolean adStarted = false;

    AdImageItem adInfo = null;
    /**
     * Stays -1 until the image path sets 0. SplashAdCallback sets 3 once a video ad shows.
     */
    int adMode = -1;
    String logUrl = null;
    ImageView adImageView = null;
    private FrameLayout adContainer = null;
    JSONObject adConfig = null;

    SplashCallback listener = null;
    boolean attached = true;
    /**
     * ShowAdRunnable acts only while this is false, then sets it true.
     */
    boolean canFinish = true;
    SplashAdManager videoAd = null;
    private Runnable finishRunnable = new FinishRunnable(this);
    Runnable fallbackRunnable = new FallbackLoadRunnable(this);
    Runnable dismissRunnable = new DismissRunnable(this);
    private Runnable showRunnable = new ShowAdRunnable(this);

    private SplashView(Context context) {
        super(context);

    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();

    }

    /**
     * Returns null when either argument is null. Otherwise the new view is added to fill the
     * parent, and it still needs start to begin.
     */
    public static SplashView create(Activity activity, ViewGroup parentView) {
        if (parentView == null || activity == null) {
            return null;
        }
        SplashView splashView = new SplashView(activity);
        parentView.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return splashView;
    }


    /**
     * A restart first clears adStarted and removes every pending runnable, so timeouts from an
     * earlier start cannot fire.
     */
    public final void start(SplashCallback listener) {
        adStarted = false;
        this.listener = listener;
        Utility.getMainHandler().removeCallbacks(fallbackRunnable);
        Utility.getMainHandler().removeCallbacks(finishRunnable);
        Utility.getMainHandler().removeCallbacks(showRunnable);
        Utility.getMainHandler().removeCallbacks(dismissRunnable);
        // After 2 s the fallback continues with whatever data is present. At 8 s finishRunnable
        // ends the splash while it is still attached.
        Utility.getMainHandler().postDelayed(fallbackRunnable, 2000);
        Utility.getMainHandler().postDelayed(finishRunnable, 8000);
        startTime = System.currentTimeMillis();
        Utility.runInBackground(new AdFetchRunnable(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        Utility.getMainHandler().removeCallbacks(fallbackRunnable);
        Utility.getMainHandler().removeCallbacks(finishRunnable);
        Utility.getMainHandler().removeCallbacks(showRunnable);
        Utility.getMainHandler().removeCallbacks(dismissRunnable);
        // attached is cleared before resources are released, so background callbacks that check it
        // stop touching the view.
        attached = false;
        adConfig = null;
        if (adImageView != null) {
            adImageView.setImageDrawable(null);
            adImageView = null;
        }
        if (adContainer != null) {
            adContainer.setBackgroundResource(0);
            adContainer = null;
        }
        if (videoAd != null) {
            videoAd.release();
            videoAd = null;
        }
        super.onDetachedFromWindow();

    }

}
