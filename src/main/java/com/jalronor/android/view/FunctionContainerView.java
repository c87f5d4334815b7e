/*
 * Frames a row of FunctionItemView children inside an MRScrollView and reacts to page changes that
 * the scroll view reports through onPageChanged. It registers itself as the scroll view's index
 * listener after inflation. When focus is gained, it hides the selection indicator on the focused
 * item, on the item before it and on the last item.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.view.widget.IndexListener;
import com.jalronor.android.view.widget.MRScrollView;

public class FunctionContainerView extends RelativeLayout implements View.OnFocusChangeListener, IndexListener {
    private ImageView leftArrow;
    private LinearLayout itemContainer;
    private ImageView rightArrow;
    private MRScrollView scrollView;

    public FunctionContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FunctionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionContainerView(Context context) {
        super(context);
    }

    /**
     * The left arrow is shown from page 1 on. The right arrow is left unchanged while getScrollRange
     * is 0 or less, and is hidden once pageIndex reaches it.
     */
    @Override
    public final void onPageChanged(int pageIndex) {
        // Visibility 0 is VISIBLE and 4 is INVISIBLE, so a hidden arrow still keeps its space in
        // the layout.
        if (this.scrollView != null) {
            if (this.leftArrow != null) {
                this.leftArrow.setVisibility(pageIndex > 0 ? 0 : 4);
            }
            if (this.rightArrow != null) {
                int count = this.scrollView.getScrollRange();
                // With a scroll range of 3, page 2 shows the right arrow and page 3 hides it.
                if (count > 0) {
                    this.rightArrow.setVisibility(pageIndex >= count ? 4 : 0);
                }
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            // A missing scroll view leaves paging without this listener, and a missing container
            // makes onFocusChange do nothing.
            this.scrollView = (MRScrollView) findViewById(R.id.scroll_view);
            this.itemContainer = (LinearLayout) findViewById(R.id.scroll_container);
            if (this.scrollView != null) {
                this.scrollView.setIndexListener(this);
            }
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        int i = 0;
        // Runs only when focus is gained; losing focus leaves the indicators as they were.
        if (hasFocus && this.itemContainer != null) {
            int count = this.itemContainer.getChildCount();
            // If no child is focused, the scan ends with selectedPos 0, so the first item is
            // treated as focused.
            int selectedPos = 0;
            int j = 0;
            while (j < count) {
                if (this.itemContainer.getChildAt(j).isFocused()) {
                    selectedPos = j;
                    break;
                }
                j++;
            }
            // Hide the indicator of the last item and around the focused one.
            while (i < count) {
                // Every child of the container must be a FunctionItemView, or this cast throws.
                FunctionItemView item = (FunctionItemView) this.itemContainer.getChildAt(i);
                // With five items and item 2 focused, items 1, 2 and 4 hide their indicator while
                // items 0 and 3 show it.
                if (i == count - 1 || i == selectedPos || i == selectedPos - 1) {
                    item.setIndicatorVisible(false);
                } else {
                    item.setIndicatorVisible(true);
                }
                i++;
            }
        }
    }
}
