package com.jalronor.android.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Horizontal list for short lists (the index strip, topic navigation). Every adapter row is a
 * child, laid out left to right with spacing between them, so child i is position i. The list
 * scrolls with the view's scrollX: by setSelectionFromLeft, by DPAD LEFT/RIGHT (the selected
 * row and its neighbours are kept in view) and by dragging. A tap clicks the row under it, a
 * long press long-clicks it.
 */
public class MRHorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter = null;
    private final DataSetObserver dataObserver = new DataObserver();
    private boolean dataChanged = false;
    private int spacing = 0;
    private int selectedPosition = INVALID_POSITION;

    // What the next layout does with the scroll: nothing, put pendingPosition at pendingLeft,
    // or bring the selected row into view.
    private static final int SYNC_NONE = 0;
    private static final int SYNC_FROM_LEFT = 1;
    private static final int SYNC_REVEAL = 2;
    private int syncMode = SYNC_NONE;
    private int pendingPosition = 0;
    private int pendingLeft = 0;

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging = false;
    private boolean longPressed = false;
    private final LongPressCheck longPressRunnable = new LongPressCheck();

    public MRHorizontalListView(Context context) {
        this(context, null);
    }

    public MRHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Layout params for rows: width and height in pixels, or MATCH_PARENT / WRAP_CONTENT.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        selectedPosition = adapter != null && adapter.getCount() > 0 ? 0 : INVALID_POSITION;
        scrollTo(0, 0);
        syncMode = SYNC_NONE;
        dataChanged = true;
        // AdapterView keeps the list unfocusable while the adapter is empty.
        setFocusable(true);
        requestLayout();
        invalidate();
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    /**
     * Selects position and scrolls as little as needed to show it and its neighbours.
     */
    @Override
    public void setSelection(int position) {
        if (!selectPosition(position)) return;
        syncMode = SYNC_REVEAL;
        applySyncOrRequestLayout();
    }

    /**
     * Selects position and places its left edge x pixels from the list's left padding.
     */
    public final void setSelectionFromLeft(int position, int x) {
        if (!selectPosition(position)) return;
        syncMode = SYNC_FROM_LEFT;
        pendingPosition = selectedPosition;
        pendingLeft = x;
        applySyncOrRequestLayout();
    }

    @Override
    public View getSelectedView() {
        if (selectedPosition < 0 || selectedPosition >= getChildCount()) return null;
        return getChildAt(selectedPosition);
    }

    private boolean selectPosition(int position) {
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) return false;
        if (position < 0) position = 0;
        else if (position >= count) position = count - 1;
        selectedPosition = position;
        updateSelectedStates();
        return true;
    }

    private void updateSelectedStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = i == selectedPosition;
            if (child.isSelected() != selected) child.setSelected(selected);
        }
    }

    /**
     * Scrolls now when the rows are laid out, otherwise on the next layout.
     */
    private void applySyncOrRequestLayout() {
        if (dataChanged || isLayoutRequested() || selectedPosition >= getChildCount()) {
            requestLayout();
        } else {
            applySync();
        }
    }

    private void applySync() {
        int mode = syncMode;
        syncMode = SYNC_NONE;
        if (mode == SYNC_FROM_LEFT && pendingPosition < getChildCount()) {
            View child = getChildAt(pendingPosition);
            scrollTo(child.getLeft() - getPaddingLeft() - pendingLeft, 0);
        } else if (mode == SYNC_REVEAL) {
            reveal(selectedPosition);
        }
    }

    /**
     * Scrolls so that the row at position and, where they fit, the rows on both sides are
     * inside the padded area. The row itself wins when not everything fits.
     */
    private void reveal(int position) {
        if (position < 0 || position >= getChildCount()) return;
        int viewLeft = getScrollX() + getPaddingLeft();
        int viewRight = getScrollX() + getWidth() - getPaddingRight();
        View child = getChildAt(position);
        int wantLeft = position > 0 ? getChildAt(position - 1).getLeft() : child.getLeft();
        int wantRight = position + 1 < getChildCount() ? getChildAt(position + 1).getRight() : child.getRight();
        int dx = 0;
        if (wantRight > viewRight) dx = wantRight - viewRight;
        if (wantLeft < viewLeft + dx) dx = wantLeft - viewLeft;
        // Keep the row itself fully visible.
        if (child.getRight() > viewRight + dx) dx = child.getRight() - viewRight;
        if (child.getLeft() < viewLeft + dx) dx = child.getLeft() - viewLeft;
        if (dx != 0) scrollBy(dx, 0);
    }

    /**
     * Creates a child for every adapter row. Old children are handed back as convertView for
     * the same position.
     */
    private void fillChildren() {
        dataChanged = false;
        int oldCount = getChildCount();
        View[] old = new View[oldCount];
        for (int i = 0; i < oldCount; i++) old[i] = getChildAt(i);
        removeAllViewsInLayout();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < oldCount ? old[i] : null, this);
            if (child == null) child = new View(getContext());
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) params = generateDefaultLayoutParams();
            addViewInLayout(child, -1, params, true);
            child.setSelected(i == selectedPosition);
        }
        if (selectedPosition >= count) selectedPosition = count - 1;
        if (count > 0 && selectedPosition < 0) selectedPosition = 0;
        updateSelectedStates();
        // Like AdapterView, the list takes focus only while it has rows.
        if (isFocusable() != count > 0) setFocusable(count > 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) fillChildren();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            contentWidth += child.getMeasuredWidth() + (i > 0 ? spacing : 0);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataChanged) {
            // Data changed after the last measure; measure and lay out again.
            fillChildren();
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
        }
        if (syncMode != SYNC_NONE) applySync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = adapter != null ? adapter.getCount() : 0;
        if (count > 0 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            int target = selectedPosition + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
            // At either end the key is not consumed, so focus can leave the list.
            if (target >= 0 && target < count) {
                setSelection(target);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private int positionAt(float x, float y) {
        int px = (int) x + getScrollX();
        int py = (int) y + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (px >= child.getLeft() && px < child.getRight() && py >= child.getTop() && py < child.getBottom()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private void dragBy(float dx) {
        int maxScroll = 0;
        if (getChildCount() > 0) {
            maxScroll = Math.max(0, getChildAt(getChildCount() - 1).getRight() + getPaddingRight() - getWidth());
        }
        int target = Math.max(0, Math.min(maxScroll, getScrollX() + (int) dx));
        scrollTo(target, 0);
    }

    /**
     * Takes the gesture from a row once it moves sideways beyond the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return isClickable() || isLongClickable();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                longPressed = false;
                removeCallbacks(longPressRunnable);
                if (isLongClickable()) {
                    longPressRunnable.position = positionAt(event.getX(), event.getY());
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPressRunnable);
                    lastX = event.getX();
                }
                if (dragging) {
                    dragBy(lastX - event.getX());
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (!dragging && !longPressed) {
                    int position = positionAt(event.getX(), event.getY());
                    if (position != INVALID_POSITION && adapter != null) {
                        performItemClick(getChildAt(position), position, adapter.getItemId(position));
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                dragging = false;
                return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(longPressRunnable);
        super.onDetachedFromWindow();
    }

    private boolean performLongPress(int position) {
        if (position < 0 || position >= getChildCount() || adapter == null) return false;
        OnItemLongClickListener listener = getOnItemLongClickListener();
        View child = getChildAt(position);
        boolean handled = listener != null && listener.onItemLongClick(this, child, position, adapter.getItemId(position));
        if (handled) performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return handled;
    }

    private final class LongPressCheck implements Runnable {
        int position = INVALID_POSITION;

        @Override
        public void run() {
            if (!dragging && !dataChanged && performLongPress(position)) {
                longPressed = true;
            }
        }
    }

    private final class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    }
}
