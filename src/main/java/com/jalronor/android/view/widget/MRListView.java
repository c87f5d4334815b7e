/*
 * List wrapper that pairs an inner ListView with a separate indicator view. The indicator moves
 * over a limited number of row slots, so the selected row can sit at a slot inside the visible
 * window instead of always at the top. A delayed measuring task works out how many slots fit once
 * the view has a height. setSelection picks a slot and scrolls the list so the selected row lines
 * up with the indicator. The slot and selected position can be saved to and restored from a
 * ListScrollState.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belnovio.android.tv.R;
import com.belnovio.android.util.Utility;

public class MRListView extends RelativeLayout {
    protected BaseAdapter adapter = null;
    protected int itemCount = 0;
    /**
     * Row height in pixels. setupFooter sets it, and the indicator offsets and maxScrollIndex
     * depend on it.
     */
    protected int itemHeight = 0;
    View.OnKeyListener keyListener = null;
    Runnable measureRunnable = new MeasureRunnable(this);
    /**
     * Highest slot the indicator may occupy; it stays 3 until the view has been measured.
     */
    protected int maxScrollIndex = 3;
    public ListView listView = null;
    protected View indicatorView = null;
    /**
     * Adapter position last chosen by setSelection; getSelectedView and saveState read it.
     */
    public int selectedPosition = 0;
    /**
     * Set once maxScrollIndex has been computed, so later measure calls do nothing.
     */
    protected boolean sizeMeasured = false;
    /**
     * Slot the indicator currently occupies, counted in rows from the top of the view.
     */
    protected int scrollIndex = 0;

    public MRListView(Context context) {
        super(context);
    }

    public MRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clamps index to 0..maxScrollIndex and moves the indicator to index times itemHeight. Returns
     * true only when the slot changed, and does nothing if there is no indicator.
     */
    private boolean scrollToIndex(int index, boolean animate) {
        boolean scrolled = false;
        if (this.indicatorView != null) {
            if (index < 0) {
                index = 0;
            } else if (index > this.maxScrollIndex) {
                index = this.maxScrollIndex;
            }

            if (this.scrollIndex != index) {
                int oldIndex = this.scrollIndex;
                this.scrollIndex = index;
                // API 14 and later move the Y property, cancelling any running move first. Older
                // APIs use a TranslateAnimation from the old slot's offset with fillAfter, so the
                // indicator stays at the end position; a 0 duration makes the move immediate.
                if (Build.VERSION.SDK_INT >= 14) {
                    ViewPropertyAnimator animator = this.indicatorView.animate();
                    animator.cancel();
                    if (animate) {
                        animator.setDuration(150L);
                        animator.y((float) (this.scrollIndex * this.itemHeight));
                        animator.start();
                    } else {
                        this.indicatorView.setY((float) (this.scrollIndex * this.itemHeight));
                    }
                } else {
                    this.indicatorView.clearAnimation();
                    TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, (float) (oldIndex * this.itemHeight), (float) (this.scrollIndex * this.itemHeight));
                    animation.setFillAfter(true);
                    animation.setDuration(animate ? 150L : 0L);
                    this.indicatorView.startAnimation(animation);
                }
                scrolled = true;
            }
        }

        return scrolled;
    }

    /**
     * Lets other code in the package move the indicator with animation.
     */
    static boolean access$1200(MRListView view, int index) {
        return view.scrollToIndex(index, true);
    }

    // Once the view has a height, works out how many rows the indicator can move over.
    static void access$1400(MRListView view) {
        // While the height is still 0, the check retries every 100 ms. For example, a height of
        // 400 with 100-pixel rows gives maxScrollIndex 3.
        if (!view.sizeMeasured) {
            int height = view.getHeight();
            if (height == 0) {
                view.postDelayed(view.measureRunnable, 100L);
            } else {
                // itemHeight must already be non-zero from setupFooter, because integer division
                // by zero throws.
                view.maxScrollIndex = height / view.itemHeight - 1;
                view.sizeMeasured = true;
            }
        }
    }

    /**
     * Chooses an indicator slot for the target row and scrolls the list so that row sits at that
     * slot. It does nothing while itemCount is 0, and itemCount is only updated by
     * updateIndicator.
     */
    public final void setSelection(int position) {
        if (this.listView != null && this.itemCount != 0) {
            int target;
            // Positions at or past itemCount wrap to row 0; a negative position reaches the slot
            // logic and gets slot 0.
            if (position >= this.itemCount) {
                target = 0;
            } else {
                target = position;
            }

            // With 10 items, maxScrollIndex 3 and the current slot 2: target 5 keeps slot 2,
            // because 5+3-2 is less than 10 and 5-2 is not negative. Target 1 moves to slot 1,
            // because 1-2 is negative. Target 9 gives 3+9-10+1, which is slot 3, near the end of
            // the list.
            int index = Math.min(this.maxScrollIndex, this.itemCount - 1);
            if (target <= 0) {
                index = 0;
            } else if (target + index - this.scrollIndex >= this.itemCount) {
                index = index + target - this.itemCount + 1;
            } else if (target - this.scrollIndex < 0) {
                index = target;
            } else {
                index = this.scrollIndex;
            }

            // Slot 0 is used only for row 0, so any later row sits at slot 1 or below it.
            if (index == 0 && target > 0) {
                index = 1;
            }

            this.scrollToIndex(index, false);
            // The offset uses scrollIndex after the move; without an indicator, scrollIndex stays
            // unchanged, so the row is placed at the current slot.
            this.listView.setSelectionFromTop(target, this.scrollIndex * this.itemHeight);
            this.selectedPosition = target;
        }

    }

    /**
     * Records the row height and adds a non-selectable blank footer exactly one row tall to the
     * inner list.
     */
    protected final void setupFooter(int itemHeight, View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        this.itemHeight = itemHeight;
        if (this.listView != null) {
            View footer = LayoutInflater.from(this.getContext()).inflate(R.layout.pickerlist_blankview, (ViewGroup) null);
            footer.findViewById(R.id.mr_listview_footer).setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemHeight));
            this.listView.addFooterView(footer, (Object) null, false);
        }

    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (this.listView != null) {
            this.listView.setOnScrollListener(listener);
        }

    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (this.listView != null) {
            this.listView.setOnItemClickListener(listener);
        }

    }

    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }

    }

    /**
     * A null state resets to row 0. Otherwise the saved slot is restored first, so setSelection
     * starts from that slot when it places the saved row.
     */
    public final void restoreState(ListScrollState state) {
        if (state == null) {
            this.setSelection(0);
        } else {
            this.scrollToIndex(state.scrollIndex, false);
            this.setSelection(state.selectedPosition);
        }

    }

    public final Object getItem(int position) {
        return this.adapter != null ? this.adapter.getItem(position) : null;
    }

    /**
     * Finds the selected row's child by its offset from the first visible row; for example, first
     * visible 4 and selected 6 gives child 2. If that row is not laid out, it falls back to the
     * ListView's own selected view, which may be null.
     */
    public final View getSelectedView() {
        View view;
        if (this.listView == null) {
            view = null;
        } else {
            int firstVisiblePosition = this.listView.getFirstVisiblePosition();
            Utility.LogD("Debug", String.format("first=%d selectedPos=%d pos=%d", firstVisiblePosition, this.selectedPosition, this.listView.getSelectedItemPosition()));
            int childIndex = this.selectedPosition - firstVisiblePosition;
            if (childIndex >= 0 && childIndex < this.listView.getChildCount()) {
                view = this.listView.getChildAt(childIndex);
            } else {
                view = this.listView.getSelectedView();
            }
        }

        return view;
    }

    /**
     * Refreshes itemCount from the adapter and shows the indicator only on TV when there is at
     * least one item. Otherwise the indicator is hidden and any running animation on it is
     * cleared.
     */
    protected final void updateIndicator() {
        this.itemCount = this.getItemCount();
        if (!Utility.isTV() || this.indicatorView == null || this.itemCount <= 0) {
            if (this.indicatorView != null) {
                this.indicatorView.clearAnimation();
                this.indicatorView.setVisibility(View.GONE);
            }
        } else {
            this.indicatorView.setVisibility(View.VISIBLE);
        }

    }

    public final int getItemCount() {
        return this.adapter != null ? this.adapter.getCount() : 0;
    }

    public final void notifyDataChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Captures the selected row and the slot so restoreState can bring both back.
     */
    public final ListScrollState saveState() {
        ListScrollState state = new ListScrollState(this);
        state.selectedPosition = this.selectedPosition;
        state.scrollIndex = this.scrollIndex;
        return state;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Measuring starts 100 ms after the view is attached and repeats until a height is known.
        this.postDelayed(this.measureRunnable, 100L);
    }

    protected void onDetachedFromWindow() {
        // Removing the callback stops any pending measure retry once the view is detached.
        this.removeCallbacks(this.measureRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Looks up the indicator and inner list by id. The layout must contain the list, because
     * listView is used without a null check.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!this.isInEditMode()) {
            this.indicatorView = this.findViewById(R.id.mrlv_v_list_indicator);
            this.listView = (ListView) this.findViewById(R.id.mrlv_lv_list);
            this.listView.setSmoothScrollbarEnabled(true);
            this.listView.setOnKeyListener(new ListKeyListener(this));
        }

    }
}
