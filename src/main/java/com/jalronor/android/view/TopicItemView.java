/*
 * Tile in the home topic row that shows a title, zooms when selected and handles its own clicks.
 * bindData stores the item as the tag and hides the title when the name is empty. A click whose
 * tag holds market app data logs an analytics event, looks up the package info and posts a
 * MarketClickRunnable, which opens the matching dialog. Detach clears the animation, the child
 * views and the title and icon references, so bindData no longer updates a title after that.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.MarketItemData;
import com.jalronor.android.model.TopicItemData;

public class TopicItemView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView iconView;

    public TopicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicItemView(Context context) {
        super(context);
    }

    public final ImageView getIconView() {
        return iconView;
    }

    /**
     * Null items are ignored. The tag set here is what onClick later inspects.
     */
    public final void bindData(TopicItemData item) {
        if (item == null) {
            return;
        }
        setTag(item);
        if (titleView != null) {
            if (Utility.stringIsEmpty(item.name)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.name);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Only tags holding MarketItemData trigger anything. Other or missing tags make the click
        // a no-op.
        Object object = v.getTag();
        if (object != null && object instanceof MarketItemData) {
            MarketItemData item = (MarketItemData) object;
            Context context = getContext();
            AnalyticsHelper.onEvent(context, "MarketApp_Click", item.name);
            // A null result makes MarketClickRunnable choose the download dialog instead of the
            // open dialog.
            PackageInfo info = Utility.getPackageInfo(context, item.packageName);
            // Posting rather than running directly opens the dialog after this click dispatch
            // returns.
            post(new MarketClickRunnable(this, info, context, item));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        titleView = null;
        iconView = null;
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            titleView = (TextView) findViewById(R.id.index_side_comingsoon_title);
            iconView = (ImageView) findViewById(R.id.index_side_comingsoon_icon);
            // The listener is set only outside edit mode, so layout previews never respond to
            // clicks.
            setOnClickListener(this);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        clearAnimation();
        // API 14 and above use ViewPropertyAnimator. Older devices fall back to a ScaleAnimation
        // pivoted on the centre.
        if (Build.VERSION.SDK_INT >= 14) {
            ViewPropertyAnimator animator = animate();
            animator.setDuration(30);
            // Selecting scales the tile to 112% in 30 ms, and deselecting returns it to 100%.
            if (selected) {
                animator.scaleX(1.12f);
                animator.scaleY(1.12f);
            } else {
                animator.scaleX(1f);
                animator.scaleY(1f);
            }
            animator.start();
        } else {
            ScaleAnimation scaleAnimation = null;
            if (selected) {
                // A pivot of 0.5 relative to self keeps the zoom centred. Fill-after holds the end
                // scale, because a view animation does not change the view's own properties.
                scaleAnimation = new ScaleAnimation(1f, 1.12f, 1f, 1.12f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                scaleAnimation = new ScaleAnimation(1.12f, 1f, 1.12f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            scaleAnimation.setDuration(30);
            scaleAnimation.setFillAfter(true);
            startAnimation(scaleAnimation);
        }
    }
}
