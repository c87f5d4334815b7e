/*
 * Base activity that owns the ResultHandler used to post UI work, a full-screen loading popup
 * whose state defines isLoading, and a reusable menu popup. onCreate sets up shared services and
 * creates the handler last. onDestroy clears pending messages and nulls the handler, after which
 * the handler-based helpers do nothing. Key and touch events report the input mode and play key
 * sounds, and the menu key goes to onMenuPressed. When a root activity finishes, it also finishes
 * every other registered activity.
 */
package com.jalronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.ResultHandler;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.AppLifecycle;
import com.jalronor.android.JalroNorApp;
import com.jalronor.android.R;
import com.jalronor.android.SambaDialogProvider;
import com.jalronor.android.model.CurrentWebVideoObserver;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.ContentListener;
import com.jalronor.android.view.MenuView;
import com.jalronor.android.view.widget.PopupAnchor;
import com.jalronor.android.view.widget.PopupPosition;

import java.util.ArrayList;

public class MRBaseActivity extends Activity implements CurrentWebVideoObserver
{
    /**
     * Non-null and showing means loading; showLoading sets it and hideLoading clears it.
     */
    PopupWindow loadingPopup;

    /**
     * Set only at the very end of onDestroy; showMenu does nothing once it is true.
     */
    private boolean destroyed = false;

    private PopupAnchor menuWindow = null;
    /**
     * Inflated on the first showMenu call and reused after that, so a different layout passed
     * later is ignored.
     */
    private MenuView menuView = null;

    protected Toast toast;

    /**
     * Created at the end of onCreate and nulled in onDestroy; the callers in this class check it
     * for null.
     */
    public ResultHandler handler;

    /**
     * True when the launching intent's isRoot extra parses to 1; makes finish close the other
     * registered activities.
     */
    private boolean rootActivity = false;

    /**
     * Covers the whole screen with a popup built from loading_popup, with an endlessly spinning
     * icon. It touches views, so it must run on the main thread, which showLoadingSafely arranges.
     * If showing throws, the exception is printed and loadingPopup stays set but not showing, so
     * isLoading reports false.
     */
    private void showLoading()
    {
        View parent = findViewById(android.R.id.content).getRootView();

        if (parent == null)
        {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        View popView = inflater.inflate(R.layout.loading_popup, null, false);
        loadingPopup = new PopupWindow(parent, AppHelper.getScreenWidth(), AppHelper.getScreenHeight());
        loadingPopup.setContentView(popView);

        try {
            loadingPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            popView.findViewById(R.id.popup_loading_icon).startAnimation(anim);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reached from ActivityUpdater; showLoading stays private because PlayerActivity declares its own.
    static void refreshActivity(MRBaseActivity a) { a.showLoading(); }

    /**
     * delay is fixed at 100, so with a handler DialogDismisser is posted to run 100 ms later;
     * without one, as after onDestroy, the popup is hidden at once. Nothing happens when not
     * loading.
     */
    public void refreshLoadingState() {
        if (isLoading()) {
            int delay = 100;
            if (delay > 0L && handler != null)
                handler.postDelayed(new DialogDismisser(this), delay);
            else
                hideLoading();
        }
    }

    public final void sendDelayedMessage(int what, long delay)
    {
        if (handler != null)
            handler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Replaces any open menu window. The reused menuView is first detached from its old parent,
     * because an Android view can have only one parent. visibles[i] sets the visibility of panel
     * i, and null leaves the panels as they were. The window gets a transparent background, and
     * the menu takes focus for key navigation.
     */
    protected final void showMenu(int layout, ContentListener onmenuItemClick, Boolean[] visibles)
    {
        if (menuWindow != null) {
            menuWindow.release();
        }
        menuWindow = null;
        if (!destroyed) {
            if (menuView == null)
                menuView = (MenuView)LayoutInflater.from(this).inflate(layout, null);
            else if (menuView.getParent() != null) {
                ViewGroup parent = (ViewGroup)menuView.getParent();
                parent.removeView(menuView);
            }
            menuView.setKeyHandler(onmenuItemClick);
            if (visibles != null) {
                for (int i = 0; i < visibles.length; i++) {
                    menuView.setPanelVisible(i, visibles[i].booleanValue());
                }
            }
            menuWindow = new PopupAnchor(this, menuView, PopupPosition.HeightWrapContentBottom);
            menuWindow.applyAnimationStyle();
            menuWindow.getContainer().setBackgroundColor(0);
            menuWindow.show();
            menuView.requestFocus();
        }
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Wraps the result in a message with what = 4 and sends it to the handler; dropped when there
     * is no handler.
     */
    public final void sendMessage(Object result) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts ToastShower with the text and duration to run 100 ms later.
     */
    public final void postDelayedCallback(String message, int duration) {
        if (handler != null)
            handler.postDelayed(new ToastShower(this, message, duration), 100L);
    }

    /**
     * A menu key release closes the menu and is consumed; all other events return false.
     */
    public final boolean onKeyEvent(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            hideMenu();
            return true;
        }

        return false;
    }

    public final void postEmptyMessage(int what) {
        if (handler != null)
            handler.sendEmptyMessage(what);
    }

    public void onMenuPressed()
    {
    }

    public final boolean isActivityDestroyed() {
        return destroyed;
    }

    protected final void hideMenu()
    {
        if (menuWindow != null) {
            menuWindow.release();
        }
        menuWindow = null;
    }

    /**
     * Plays the key sound on each key press and marks D-pad keys as non-touch input before normal
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ((JalroNorApp)getApplication()).getAppDelegate().playKeySound(event.getKeyCode());
        }
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
            || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
            || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            Utility.onTouchORKeyEvent(false);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each touch marks the input mode as touch before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Utility.onTouchORKeyEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Skips when finishing or already loading. Off the main thread it posts ActivityUpdater to the
     * front of the handler queue, ahead of work already queued; on the main thread it shows the
     * popup at once.
     */
    public final void showLoadingSafely() {
        if (isFinishing())
            return;
        if (isLoading())
            return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (handler != null)
                handler.postAtFrontOfQueue(new ActivityUpdater(this));
        }
        else
            showLoading();
    }

    /**
     * Dismisses and forgets the popup; an exception from dismiss is ignored and leaves
     * loadingPopup set.
     */
    public final void hideLoading() {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
                loadingPopup = null;
            }
        }
        catch(Exception e)
        {
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // rootActivity is cleared first, so a repeated finish does not run the loop again. The
        // registry is copied; this activity and non-activity contexts are skipped, and only
        // activities not already finishing are finished.
        if (rootActivity) {
            rootActivity = false;
            ArrayList<Context> contextList = new ArrayList<Context>(Utility.getContextList());

            for (Context context: contextList) {
                if (context == this)
                    continue;
                if (!(context instanceof Activity))
                    continue;
                Activity activity = (Activity)context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public final boolean isLoading() {
        return (loadingPopup != null) && (loadingPopup.isShowing());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reports the content view's touch mode to Utility once the window is attached.
        View view = findViewById(android.R.id.content);
        if (view != null)
            Utility.isViewInTouchMode(view.isInTouchMode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The shared provider is created only when unset, but initSambaSupport runs for every
        // activity created.
        if (BaseContentProvider.Default == null)
            BaseContentProvider.Default = new SambaDialogProvider();
        ((SambaDialogProvider)BaseContentProvider.Default).initSambaSupport(this);

        Utility.addContext(this);
        this.getWindow().setBackgroundDrawable(null);
        ((JalroNorApp)this.getApplication()).getAppDelegate().setEnabled(AppSettings.getConfigBoolean("config_keytone", true));
        AppLifecycle.onCreated(this);
        super.onCreate(savedInstanceState);
        if ((Build.VERSION.SDK_INT >= 11) && (com.appstyle.ui.theme.ThemeSupport.isAvailable()))
        {
            this.setTheme(R.style.Theme_Transparent);
            com.appstyle.ui.theme.ThemeWindow.apply(getWindow());
        }
        Intent i = this.getIntent();
        if (i != null && i.getExtras() != null)
        {
            // Only an isRoot extra that Utility.parseInt reads as 1 marks the root.
            this.rootActivity = (Utility.parseInt(i.getExtras().get("isRoot")) == 1);
        }

        // Created last, so the handler is still null during the earlier steps of onCreate.
        this.handler = new ActivityHandler(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void onCurrentWebVideoChanged(int interval) {
    }

    @Override
    protected void onDestroy() {
        Utility.removeContext(this);

        if (handler != null) {
            // A null token removes every pending callback and message, so posted runnables do not
            // run after destroy; with handler null, the guarded helpers become no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        hideLoading();

        if (menuWindow != null) {
            menuWindow.release();
            menuWindow = null;
        }
        menuView = null;

        super.onDestroy();

        destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A menu key release goes to onMenuPressed and is consumed; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            onMenuPressed();
            return true;
        }
        else
        	return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause()
    {
    	AppLifecycle.onPause(this);
        // The web video observer is unregistered here and registered again in onResume; failures
        // in either are ignored.
        try {
        	WebVideoContext.shareInstance.unregisterObserver(this);
        } catch (Exception e) {
        }
        super.onPause();
        AnalyticsHelper.onPause(this);
    }

    @Override
    protected void onResume()
    {
        try {
        	WebVideoContext.shareInstance.registerObserver(this);
        } catch (Exception e) {
        }
        super.onResume();
        AnalyticsHelper.onResume(this);
        AppLifecycle.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
