/*
 * ScrollView that reports its vertical scroll offset to an IndexListener on each computeScroll and
 * offers a cached scroll range for its first child.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MRScrollView extends ScrollView {
    private int cachedRange;
    private IndexListener indexListener;

    public MRScrollView(Context context) {
        super(context);
        this.cachedRange = 0;
    }

    public MRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cachedRange = 0;
    }

    public MRScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cachedRange = 0;
    }

    /**
     * Range is the first child's height minus this view's height, e.g. 1800 - 1080 = 720; once
     * positive it is cached and returned from then on, even if the content later grows. When
     * either height is 0 the stored value (0 at first) is returned, and a zero or negative range
     * is worked out again on the next call.
     */
    public final int getScrollRange() {
        if (cachedRange > 0)
            return cachedRange;

        int height = this.getHeight();
        if (this.getChildCount() > 0) {
            int childHeight = this.getChildAt(0).getHeight();
            if ((height != 0) && (childHeight != 0)) {
                this.cachedRange = (childHeight - height);
            }
        }

        return cachedRange;
    }

    public final void setIndexListener(IndexListener listener) {
        this.indexListener = listener;
    }

    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    /**
     * Called as the view draws; the listener gets the offset in pixels before super advances the
     * scroller, and hears nothing until setIndexListener is called.
     */
    public void computeScroll() {
        if (this.indexListener != null)
            indexListener.onPageChanged(this.computeVerticalScrollOffset());
        super.computeScroll();
    }

    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    protected int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
