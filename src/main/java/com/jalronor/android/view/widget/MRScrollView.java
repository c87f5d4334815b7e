package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset to an IndexListener.
 */
public class MRScrollView extends ScrollView {
    private int cachedRange;
    private IndexListener indexListener;

    public MRScrollView(Context paramContext) {
        super(paramContext);
        this.cachedRange = 0;
    }

    public MRScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.cachedRange = 0;
    }

    public MRScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.cachedRange = 0;
    }

    /**
     * The range is the child's height minus this view's height, e.g. 1800 - 600 = 1200. Once the
     * range is positive it is cached and never recomputed. It is 0 before layout or with no child.
     * A non-positive result is recomputed on the next call.
     */
    public final int getScrollRange() {
        if (cachedRange > 0)
            return cachedRange;

        int i = this.getHeight();
        if (this.getChildCount() > 0) {
            int j = this.getChildAt(0).getHeight();
            if ((i != 0) && (j != 0)) {
                this.cachedRange = (j - i);
            }
        }

        return cachedRange;
    }

    public final void setIndexListener(IndexListener paramIndexListener) {
        this.indexListener = paramIndexListener;
    }

    public boolean arrowScroll(int paramInt) {
        return super.arrowScroll(paramInt);
    }

    public void computeScroll() {
        // This runs on every frame of a scroll animation, so the listener sees each intermediate
        // offset, not just the final one.
        if (this.indexListener != null)
            indexListener.onPageChanged(this.computeVerticalScrollOffset());
        super.computeScroll();
    }

    protected int computeScrollDeltaToGetChildRectOnScreen(Rect paramRect) {
        return super.computeScrollDeltaToGetChildRectOnScreen(paramRect);
    }

    protected int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    protected void onOverScrolled(int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2) {
        super.onOverScrolled(paramInt1, paramInt2, paramBoolean1, paramBoolean2);
    }

    public void scrollTo(int paramInt1, int paramInt2) {
        super.scrollTo(paramInt1, paramInt2);
    }
}
