/*
 * Screen that shows a topic grid and moves two arrow images as the user steps through it with the
 * D-pad. Data arrives through the AsyncRequest callbacks, which post a list update and then a data
 * applier to the UI thread. Key handling keeps a current position and a pair of offsets: each step
 * posts a TopicScrollRunnable through the base activity's handler, and a change of direction
 * cancels pending posts and restores the saved offsets. Pause locks the image loader and saves the
 * grid's pending state; resume then refreshes the adapter.
 */
package com.jalronor.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.BitmapHelper;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.TopicAdapter;
import com.jalronor.android.model.TopicData;
import com.jalronor.android.model.WebVideo;

import java.io.File;
import java.util.ArrayList;

public class TopicContentListActivity extends MRBaseActivity implements AsyncRequest
{
    ImageView leftArrow;
    ImageView rightArrow;
    TopicAdapter adapter;
    /**
     * Direction of the last left or right key; only those two keys change it.
     */
    private boolean movingRight = false;
    /**
     * Set in onCreate; gates the arrow animation and the scroll steps by API level.
     */
    int sdkVersion;
    /**
     * Size of one step; while it is 0, keys go straight to the default handling.
     */
    int scrollStep = 0;
    /**
     * Index of the focused topic; key handling keeps it between 1 and item count minus 2.
     */
    int currentPosition = 0;
    private int targetOffset = 0;
    private int currentOffset = 0;
    /**
     * Offsets restored when the direction changes.
     */
    int savedTarget = 0;
    int savedOffset = 0;
    /**
     * -1 means no state was captured; it is set in onPause and read and reset in onResume.
     */
    private int savedState = -1;

    /**
     * Slides an arrow to the offset over 800 ms on a decelerating curve. It runs only on API 14
     * and up and only for a view with a tag, which loadIcon sets once an icon is drawn; any error
     * from the animator is swallowed.
     */
    static void animateArrow(TopicContentListActivity activity, ImageView view, float offset)
    {
        if(activity.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null && view.getTag() != null)
        {
            try
            {
                ViewPropertyAnimator animator = view.animate();
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(800L);
                animator.translationX(offset);
                animator.start();
            }
            catch(Throwable t)
            {
                // the animation is optional, failures are ignored
            }
        }
    }

    static void loadIcon(TopicContentListActivity activity, String iconUrl, ImageView view)
    {
        if(view == null)
            return;

        // The view is blanked and its tag cleared first, so an empty URL, an empty path or a file
        // that fails to decode leaves a transparent, untagged view that animateArrow skips.
        view.setImageResource(R.color.color_transparent);
        view.setTag(null);
        if(Utility.stringIsEmpty(iconUrl))
            return;

        String iconPath = WebVideo.getIconPath(iconUrl);
        if(Utility.stringIsEmpty(iconPath))
            return;

        if(new File(iconPath).exists())
        {
            Bitmap bitmap = BitmapHelper.decodeFile(iconPath);
            if(bitmap != null)
            {
                view.setImageBitmap(bitmap);
                ((BitmapDrawable) view.getDrawable()).setAntiAlias(true);
                // the tag marks a view that holds a loaded icon
                view.setTag(Integer.valueOf(1));
            }
        }
        else
        {
            // the icon is not cached yet, fetch it in the background
            Utility.runInBackgroundAsync(new TopicImageLoader(activity, iconUrl, iconPath, view));
        }
    }

    /**
     * Sets the position back to 1, the lowest value key handling allows, and returns it.
     */
    static int resetCurrentPosition(TopicContentListActivity activity)
    {
        activity.currentPosition = 1;
        return 1;
    }

    /**
     * Moves both offsets one step and posts a TopicScrollRunnable with them 200 ms later. Moving
     * right subtracts and moving left adds. The current offset moves half a step with integer
     * division, so with scrollStep 101 from 0 and 0, a right step gives current -50 and target
     * -101. Nothing happens below API 12 or without a handler.
     */
    private void scheduleArrowScroll()
    {
        if(sdkVersion < Build.VERSION_CODES.HONEYCOMB_MR1)
            return;
        if(handler == null) return;

        if(this.movingRight)
        {
            currentOffset -= scrollStep / 2;
            targetOffset -=  scrollStep;
        }
        else
        {
            currentOffset += scrollStep / 2;
            targetOffset +=  scrollStep;
        }

        handler.postDelayed(new TopicScrollRunnable(this, targetOffset, currentOffset), 200);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;

        // The body runs once inside do-while(false), so break jumps straight to the return.
        do{
            if (scrollStep == 0 || adapter == null || adapter.getCount() == 0)
            {
                ret = super.dispatchKeyEvent(event);
                break;
            }

            boolean moving = this.movingRight;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                this.movingRight = true;
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                this.movingRight = false;
            }

            // This check runs on both key down and key up. On a change of direction, all handler
            // posts are cancelled, arrow animations are cleared and the offsets roll back to the
            // saved pair.
            if(this.movingRight != moving)
            {
                if (handler != null)
                {
                	handler.removeCallbacksAndMessages(null);
                }
                if (rightArrow != null)
                {
                    rightArrow.clearAnimation();
                }
                if (leftArrow != null)
                {
                    leftArrow.clearAnimation();
                }
                currentOffset = savedOffset;
                targetOffset = savedTarget;
            }

            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    // At an edge, break leaves ret true, so the key is consumed and never reaches
                    // super. With 10 items, left stops at position 1 and right stops at 8.
                    if(currentPosition <= 1) break;
                    currentPosition--;
                    scheduleArrowScroll();
                }
                else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if(currentPosition >= adapter.getCount() - 2) break;
                    currentPosition++;
                    scheduleArrowScroll();
                }
            }

            ret = super.dispatchKeyEvent(event);
        }while(false);

        return ret;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if(handler != null)
        {
            // Setup is posted instead of run directly, so it runs after this attach call returns.
            handler.post(new TopicListSetupRunnable(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic_list);
        sdkVersion = Build.VERSION.SDK_INT;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(adapter != null)
        {
            // The adapter is released and dropped, and the arrows lose their animations and
            // references.
            adapter.release();
            adapter = null;
        }
        if(this.leftArrow != null)
            this.leftArrow.clearAnimation();
        this.leftArrow = null;
        if(this.rightArrow != null)
            this.rightArrow.clearAnimation();
        this.rightArrow = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(this.adapter != null && this.adapter.getCount() > 0)
        {
            // The loader stays locked while the screen is paused, and the grid's pending state is
            // saved for onResume.
            ImageLoader.getInstance().lock();
            this.savedState = ImageLoader.getInstance().getPendingState(findViewById(R.id.topic_gridview));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(this.adapter != null && this.adapter.getCount() > 0)
        {
            // The last argument is true only when onPause captured state 0; with no capture,
            // savedState is -1 and false is passed.
            AppHelper.refreshAdapter(this.adapter, 8, this.savedState == 0);
        }
        // Reset so a later resume without a matching pause does not reuse old state.
        this.savedState = -1;
    }

    @Override
    public void RequestComplete(Object sender, Object res) {
        // Responses that arrive after the activity is destroyed are dropped.
        if(this.isActivityDestroyed()) return;

        if(res != null)
        {
            TopicData topicData = (TopicData)res;
            ArrayList items = topicData.getTopicItemData();
            refreshLoadingState();
            // The item list is posted before the full topic data.
            Utility.runInUIThread(new TopicListUpdater(this, items));
            Utility.runInUIThread(new TopicDataApplier(this, topicData));
        }
        else
        {
            // A null result is handled as an error with code 0 and no message.
            this.RequestError(sender, 0, null);
        }
    }

    @Override
    public void RequestError(Object sender, int error, String data) {
        if(this.isActivityDestroyed()) return;

        refreshLoadingState();
        AppHelper.isNoticeCode(error);
    }



}
