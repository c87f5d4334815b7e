/*
 * Shows a horizontal strip of index items with a highlight window (contentView) that slides over
 * the selected slot, plus a tip view that shows while the selected item is a user-added device.
 * setItems builds the adapter once from two inflated slot views and records totalCount.
 * setSelectedIndex chooses a window slot, calls moveWindow to place contentView at windowIndex *
 * itemWidth + leftPadding, then scrolls the list so the selection lines up under it. addItem and
 * removeItem keep currentIndex on the previously current item and post selectRunnable 200 ms
 * later. onFinishInflate reads the dimensions and child views that every other method relies on,
 * and each animation has an SDK 14+ ViewPropertyAnimator branch and an older TranslateAnimation
 * branch.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.net.share.SambaDevice;
import com.belnovio.android.tv.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.IndexItemAdapter;
import com.jalronor.android.model.IndexItem;
import com.jalronor.android.view.widget.MRAlertDialog;
import com.jalronor.android.view.widget.MRHorizontalListView;

import java.util.ArrayList;

public class IndexListView extends RelativeLayout {
    /**
     * The sliding highlight window, found in onFinishInflate; while it is null, moveWindow does
     * nothing and returns false.
     */
    View contentView = null;
    MRHorizontalListView listView = null;
    /**
     * Slot of the window inside the visible strip; moveWindow keeps it within 0..visibleCount.
     */
    int windowIndex = 0;
    /**
     * Stays 2 until measureItemWidth computes it from the real layout.
     */
    int visibleCount = 2;
    int itemWidth = 0;
    /**
     * Data index of the selection; adapter.toListPosition converts it to a list position before
     * any list call.
     */
    int currentIndex = 0;
    int totalCount = 0;
    IndexItemAdapter adapter = null;
    boolean layoutReady = false;
    int leftPadding = 0;
    AdapterView.OnItemClickListener itemClickListener = null;
    TextView tipView;
    int tipOffset;
    /**
     * Last tip state applied; moveWindow only starts a show or hide when the wanted state differs
     * from it.
     */
    private boolean tipShown = false;

    public IndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexListView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Long click is wired only off TV, the same rule setOnItemClickListener uses.
        if(listView != null && !Utility.isTV()) {
            listView.setOnItemLongClickListener(new LongClickListener(this));
        }
        postDelayed(new InitRunnable(this), 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Clamps index to 0..visibleCount (with visibleCount 3, an index of 5 becomes 3), updates the
     * tip for selectIndex, then shifts the window. Returns true only when windowIndex actually
     * changed.
     */
    final boolean moveWindow(int index, boolean animate, int selectIndex) {
        if(contentView == null) return false;
        if(index < 0) index = 0;
        else if(index > visibleCount) index = visibleCount;
        // The tip is only touched while the window is visible; tipShown is then left alone, so a
        // later call still applies the change.
        if(contentView.getVisibility() == VISIBLE && tipView != null) {
            boolean toShow = isUserAddedAt(selectIndex);
            if(toShow != tipShown) {
                tipShown = toShow;
                // A delayed show posted by an earlier call is cancelled so it cannot reveal the
                // tip after this change.
                if(hideRunnable != null) {
                    tipView.removeCallbacks(hideRunnable);
                    hideRunnable = null;
                }
                if(Build.VERSION.SDK_INT >= 14) {
                    ViewPropertyAnimator tipAnim = tipView.animate();
                    // The listener is cleared before cancel so that cancelling a running hide does
                    // not fire its TipHideListener.
                    tipAnim.setListener(null);
                    tipAnim.cancel();
                    // Showing is deferred 150 ms through ShowTipRunnable; hiding slides the tip to
                    // y = tipOffset over 150 ms, and TipHideListener runs at the end.
                    if (animate) {
                        if (toShow) {
                            hideRunnable = new ShowTipRunnable(this, tipAnim);
                            tipView.postDelayed(hideRunnable, 150);
                        } else {
                            tipAnim.setDuration(150);
                            tipAnim.y(tipOffset);
                            tipAnim.setListener(new TipHideListener(this));
                            tipAnim.start();
                        }
                    } else {
                        // Without animation the tip jumps straight to its final state: visible at
                        // y 0, or gone at y tipOffset.
                        tipView.setVisibility(toShow ? VISIBLE : GONE);
                        tipView.setY(toShow ? 0 : tipOffset);
                    }
                } else {
                    // Older platforms: the running animation's listener is detached before
                    // clearAnimation, so clearing it triggers no callback.
                    Animation anim = tipView.getAnimation();
                    if(anim != null) {
                        anim.setAnimationListener(null);
                    }
                    tipView.clearAnimation();
                    if(animate) {
                        if(toShow) {
                            hideRunnable = new TipShowRunnable(this);
                            tipView.postDelayed(hideRunnable, 150);
                        } else {
                            // The hide animation runs from -tipOffset to 0 and fillAfter keeps the
                            // end position.
                            anim = new TranslateAnimation(0, 0, -tipOffset, 0);
                            anim.setFillAfter(true);
                            anim.setDuration(150);
                            anim.setAnimationListener(new TipAnimationListener(this));
                            tipView.startAnimation(anim);
                        }
                    } else if(tipView != null) {
                        if(toShow) {
                            tipView.setVisibility(VISIBLE);
                            anim = new TranslateAnimation(0, 0, 0, -tipOffset);
                        } else {
                            tipView.setVisibility(GONE);
                            anim = new TranslateAnimation(0, 0, -tipOffset, 0);
                        }
                        // A zero-length animation with fillAfter moves the tip to its end position
                        // at once.
                        anim.setFillAfter(true);
                        anim.setDuration(0);
                        tipView.startAnimation(anim);
                    }
                }
            }
        }
        // Target x is windowIndex * itemWidth + leftPadding; for example, itemWidth 200,
        // leftPadding 40 and windowIndex 2 give 440.
        if(windowIndex != index) {
            int oldWindow = windowIndex;
            windowIndex = index;
            if (Build.VERSION.SDK_INT >= 14) {
                ViewPropertyAnimator anim = contentView.animate();
                anim.cancel();
                if(animate) {
                    anim.setDuration(150);
                    anim.x(windowIndex * itemWidth + leftPadding);
                    anim.start();
                } else
                    contentView.setX(windowIndex * itemWidth + leftPadding);
            } else {
                // The older branch translates from the old slot offset to the new one, without
                // leftPadding; fillAfter holds the result, and the duration is 0 when no animation
                // is wanted.
                contentView.clearAnimation();
                Animation anim = new TranslateAnimation(oldWindow * itemWidth, windowIndex * itemWidth, 0, 0);
                anim.setFillAfter(true);
                anim.setDuration(animate ? 150 : 0);
                contentView.startAnimation(anim);
            }
            return true;
        }
        return false;
    }

    boolean handleItemLongClick() {
        // Returns true when the current item is user-added and the window is shown, consuming the
        // long click even when no dialog opens because the device is not a SambaDevice.
        boolean tipVisible = contentView != null && contentView.getVisibility() == VISIBLE && tipView != null
                && isUserAddedAt(currentIndex);
        if (tipVisible) {
            IndexItem item = getCurrentItem();
            // the dialog is only offered for a user-added Samba device
            if (item != null && item.device != null && item.device instanceof SambaDevice) {
                new MRAlertDialog(Utility.getCurrentContext(), R.layout.dialog_simple_layout).setContentText(R.string.samba_removedevice)
                        .setLeftButton(R.string.cancel, null).setRightButton(R.string.ok, new DeleteClickListener(this, item))
                        .setOnCloseListener((View.OnClickListener) null).show();
            }
        }
        return tipVisible;
    }

    boolean moveWindowAnimated(int index, int selectIndex) {
        return moveWindow(index, true, selectIndex);
    }

    /**
     * itemWidth is taken from the list's second child. visibleCount = (width - leftPadding) /
     * itemWidth - 1, so width 1280, leftPadding 80 and child width 200 give 1200 / 200 - 1 = 5.
     * Once layoutReady is set, later calls do nothing.
     */
    void measureItemWidth() {
        if (!layoutReady) {
            int width = getWidth();
            int childWidth = 0;
            if (listView != null && listView.getChildCount() > 1) {
                childWidth = listView.getChildAt(1).getWidth();
            }
            if (width != 0 && childWidth != 0) {
                itemWidth = childWidth;
                visibleCount = (width - leftPadding) / itemWidth - 1;
                layoutReady = true;
            } else {
                // not laid out yet, try again later
                postDelayed(new LayoutRetryRunnable(this), 100);
            }
        }
    }

    void startScroll(int index, int target) {
        removeCallbacks(scrollRunnable);
        // The offset moves by the pixel distance between the old and new selection, one itemWidth
        // per index.
        scrollOffset += (index - currentIndex) * itemWidth;
        // the scroll is split into steps of equal length
        frameDelay = 200 / frameCount;
        // With frameCount 20, frameDelay is 10, so a target 200 px past scrollOffset gives 20. Any
        // distance under frameDelay rounds to 0 and goes straight to stopRunnable.
        scrollRemaining = (target - scrollOffset) / frameDelay;
        if (scrollRemaining == 0) {
            removeCallbacks(stopRunnable);
            post(stopRunnable);
        } else {
            post(scrollRunnable);
        }
    }

    private boolean isUserAddedAt(int index) {
        // Returns false when the position has no item or the item has no device.
        IndexItem pathItem = getItem(adapter.toListPosition(index));
        return pathItem != null && pathItem.device != null && pathItem.device.isUserAddDevice();
    }

    final IndexItem getCurrentItem() {
        return getItem(adapter.toListPosition(currentIndex));
    }

    public final int getItemCount() {
        // Counts data items only; the result is 0 before setItems.
        return adapter != null ? adapter.getDataCount() : 0;
    }

    public final void setSelectedIndex(int index) {
        // Clamps past-the-end indexes to the last item.
        if (index >= totalCount) {
            index = totalCount - 1;
        }
        if (listView != null && adapter != null) {
            // Picks the window slot. Index 0 pins it to slot 0. Near the end it is pushed right:
            // with totalCount 10, visibleCount 3, windowIndex 1 and index 9, 9 + 3 - 1 >= 10 gives
            // slot 3 + 9 - 10 + 1 = 3. An index left of the window moves the window to that index;
            // otherwise the window stays put.
            int delta = Math.min(visibleCount, totalCount - 1);
            int targetWindow;
            if (index <= 0)
                targetWindow = 0;
            else if (index + delta - windowIndex >= totalCount)
                targetWindow = delta + index - totalCount  + 1;
            else if (index - windowIndex < 0)
                targetWindow = index;
            else
                targetWindow = windowIndex;
            moveWindow(targetWindow, false, index);
            // Uses the window position after moveWindow, which may have clamped it, so the
            // selected item is drawn under the window; startScroll later adjusts this offset.
            scrollOffset = windowIndex * itemWidth + leftPadding;
            listView.setSelectionFromLeft(adapter.toListPosition(index), scrollOffset);
            currentIndex = index;
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // The listener is stored even on TV, where it is not attached to the list.
        itemClickListener = listener;
        if(listView != null && !Utility.isTV())
            listView.setOnItemClickListener(itemClickListener);
    }

    public final void addItem(IndexItem item) {
        if(adapter != null) {
            // The current item is captured before the insert so currentIndex can follow it to its
            // new position. If indexOfItem cannot find it, currentIndex keeps its old value.
            IndexItem oldItem = getCurrentItem();
            adapter.addItem(item);
            int index = adapter.indexOfItem(oldItem);
            if(index >= 0) currentIndex = index;
            // Removing the pending post first means a burst of changes within 200 ms leads to a
            // single selection pass.
            removeCallbacks(selectRunnable);
            postDelayed(selectRunnable, 200);
        }
    }

    public final void setItems(ArrayList items) {
        if(adapter == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The adapter is created once from two slot views, the first leftPadding wide and the
            // second itemWidth wide, both filling the height. itemWidth here is the dimension read
            // in onFinishInflate unless measureItemWidth has already replaced it.
            View slot = inflater.inflate(R.layout.item_indexlist, null);
            slot.findViewById(R.id.indexlist_item_root).setLayoutParams(new LinearLayout.LayoutParams(leftPadding, ViewGroup.LayoutParams.MATCH_PARENT));
            View slot2 = inflater.inflate(R.layout.item_indexlist, null);
            slot2.findViewById(R.id.indexlist_item_root).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter = new IndexItemAdapter(slot, slot2);
            if (listView != null)
                listView.setAdapter(adapter);
        }
        adapter.setItems(items);
        totalCount = getItemCount();
        // On TV, the window is made visible once items are set.
        if(Utility.isTV() && contentView != null)
            contentView.setVisibility(VISIBLE);
    }

    public final IndexItemAdapter getAdapter() {
        return adapter;
    }

    public final IndexItem getItem(int index) {
        return adapter != null ? (IndexItem) adapter.getItem(index) : null;
    }

    public final void removeItem(IndexItem item) {
        if(adapter != null) {
            IndexItem oldItem = getCurrentItem();
            // Same bookkeeping as addItem. If the removed item was the current one, it cannot be
            // found afterwards and currentIndex is left unchanged.
            adapter.removeItem(item);
            int index = adapter.indexOfItem(oldItem);
            if(index >= 0) currentIndex = index;
            removeCallbacks(selectRunnable);
            postDelayed(selectRunnable, 200);
        }
    }

    /**
     * Redraws the list after the item at index changed; the whole strip is refreshed.
     */
    public final void refreshAt(int index) {
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final int indexOf(IndexItem item) {
        // Returns -1 when there is no adapter.
        return adapter != null ? adapter.indexOfItem(item) : -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode nothing is looked up, so all sizes stay 0 and the view references stay
        // null.
        if(isInEditMode())
            return;
        itemWidth = getResources().getDimensionPixelSize(R.dimen.indexlist_item_width);
        leftPadding = getResources().getDimensionPixelSize(R.dimen.indexlist_container_left_padding);
        contentView = findViewById(R.id.indexlist_content);
        tipView = (TextView) findViewById(R.id.indexlist_tip);
        // tipOffset is read only when a tip view exists; otherwise it stays 0.
        if(tipView != null) {
            tipOffset = getResources().getDimensionPixelOffset(R.dimen.indexlist_tip_height);
        }
        listView = (MRHorizontalListView) findViewById(R.id.indexlist_list);
        listView.setOnKeyListener(new KeyListener(this));
    }

    /**
     * Pixel x at which setSelectedIndex last placed the selection; startScroll moves it and
     * measures the remaining distance from it.
     */
    int scrollOffset = 0;
    int scrollRemaining = 0;
    int frameDelay = 0;
    int frameCount = 20;

    /**
     * Holds whichever delayed tip runnable moveWindow posted last, so the next tip change can
     * cancel it.
     */
    private Runnable hideRunnable;

    /**
     * Each runnable is a single reused instance, which lets removeCallbacks cancel an earlier post
     * of the same one.
     */
    private Runnable selectRunnable = new SelectRunnable(this);

    Runnable scrollRunnable = new ScrollRunnable(this);

    Runnable stopRunnable = new StopRunnable(this);
}
