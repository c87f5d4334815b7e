/*
 * OptListView is a vertical picker panel that wraps a PickerListView and turns its focus, key,
 * click, selection and scroll events into calls on an OptListListener. setup sizes the panel and
 * derives centerOffset. setAdapter and setData fill the list. After that, D-pad keys go through
 * onKey, while clicks and touch scrolling go through onItemSelected. onItemSelected converts list
 * positions to adapter positions, stores selectedIndex, and posts the shared selectRunnable after
 * a delay. onFinishInflate must run before the list-related calls have any effect, because they
 * skip the list while it is null. setup must supply a listener before the key, click and scroll
 * handlers do anything.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.tv.R;
import com.jalronor.android.adapter.SelectableAdapter;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.PickerListView;

/**
 * List positions in pickerList are shifted by one against adapter positions. Position p in the
 * list is selectedIndex p - 1. Valid selections are clamped away from the first and last list
 * rows.
 */
public class OptListView extends MRCustomStateRelativelayout implements View.OnFocusChangeListener, View.OnKeyListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private PickerListView pickerList;
    private ImageView arrowImage;
    private TextView titleText;
    private TextView emptyText;
    private View focusIndicator;
    private View subtitleLayout;
    private View panelView;
    private SelectableAdapter adapter;
    /**
     * itemHeight and centerOffset are both zero until setup runs, and the touch snapping in
     * onScrollStateChanged depends on them.
     */
    private int itemHeight;
    private int centerOffset;
    private boolean reversed = false;
    /**
     * This is an adapter-space index. In touch mode it is the only record of the selection.
     */
    private int selectedIndex = 0;
    /**
     * The list type decides whether a click schedules a second scroll to the chosen row.
     */
    private OptListType listType;

    /**
     * Without a listener, the key, click and scroll-snap handlers do nothing beyond consuming
     * keys.
     */
    OptListListener listener;

    public OptListView(Context context) {
        super(context);
    }
    public OptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OptListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.isInEditMode())
            return;
        // The lookup result is used without a null check, so the layout must contain
        // listview_pickerlist. The other views are optional, and every use of them is
        // null-checked.
        pickerList = (PickerListView) this.findViewById(R.id.listview_pickerlist);
        pickerList.setOnFocusChangeListener(this);
        pickerList.setOnItemSelectedListener(this);
        pickerList.setOnKeyListener(this);
        pickerList.setOnItemClickListener(this);
        pickerList.setOnScrollListener(this);
        titleText = (TextView) this.findViewById(R.id.listview_title);
        focusIndicator = this.findViewById(R.id.listview_focusindicator);
        arrowImage = (ImageView) this.findViewById(R.id.listview_arrow);
        emptyText = (TextView) this.findViewById(R.id.listview_empty);
        subtitleLayout = this.findViewById(R.id.listview_subtitle);
        panelView = this.findViewById(R.id.listview_panel);
    }

    public final ImageView getArrowImage() {
        return arrowImage;
    }
    /**
     * A popupHeight of 0 or less keeps the default panel height and leaves the layout params
     * alone.
     */
    public final void setup(OptListListener menuListener, OptListType type, boolean verticalReversed, int popupHeight) {
        listType = type;
        listener = menuListener;
        reversed = verticalReversed;
        // The resource height is kept when popupHeight is not positive, so centerOffset is always
        // derived from some panel height.
        int defHeight = getContext().getResources().getDimensionPixelSize(R.dimen.listview_default_panel_height);
        if (popupHeight > 0) {
            defHeight = popupHeight;
            if (pickerList != null) {
                ViewGroup.LayoutParams lp = pickerList.getLayoutParams();
                if (lp != null) {
                    lp.height = defHeight;
                    pickerList.setLayoutParams(lp);
                }
            }
            if (panelView != null) {
                ViewGroup.LayoutParams lp = panelView.getLayoutParams();
                if (lp != null) {
                    lp.height = defHeight;
                    panelView.setLayoutParams(lp);
                }
            }
        }
        // The item height is read from resources on every call, whatever popupHeight is.
        itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.listitem_default_height);
        // Example: height 400, item 60 gives 170, which centers one item vertically.
        centerOffset = (defHeight - itemHeight) / 2;
        if (pickerList != null) {
            pickerList.setPaddingHeight(centerOffset);
        }
    }
    public final void setAdapter(SelectableAdapter adapter) {
        // The adapter is stored even without a list, so getAdapter and setData still work.
        this.adapter = adapter;
        if (pickerList != null) {
            pickerList.setAdapter(this.adapter);
        }
    }
    public final OptListType getListType() {
        return listType;
    }
    public final SelectableAdapter getAdapter() {
        return adapter;
    }
    public final void setData(Object data) {
        if (adapter != null) {
            adapter.setData(data);
            if(emptyText != null) {
                // The empty label is recomputed after every setData, so it follows the adapter's
                // latest contents.
                if(adapter.isEmpty())
                    emptyText.setVisibility(VISIBLE);
                else
                    emptyText.setVisibility(GONE);
            }
        }
    }
    public final int getSelectedPosition() {
        // ListView keeps no selection in touch mode, so the last stored index is used there.
        if (isInTouchMode()) {
            return selectedIndex;
        } else {
            // With no selection, the list reports INVALID_POSITION (-1), and this returns -2.
            return pickerList == null ? 0 : pickerList.getSelectedItemPosition() - 1;
        }
    }
    public final void setSelectedPosition(int position) {
        if (pickerList != null) {
            // selectedIndex is set before the list moves. If the list later reports that row
            // through onItemSelected, the equality check there sees no change, so a programmatic
            // selection posts no selection callback.
            selectedIndex = position;
            // The +1 converts the adapter position to a list position.
            pickerList.setSelection(selectedIndex + 1);
            if (adapter != null) {
                adapter.setSelectedPosition(selectedIndex);
            }
        }
    }
    public final Object getSelectedItem() {
        if (isInTouchMode()) {
            return adapter != null ? adapter.getItem(selectedIndex) : null;
        } else {
            return pickerList == null ? null : (Object) pickerList.getSelectedItem();
        }
    }
    public final void setTitle(String title) {
        // A null title leaves the text alone. The subtitle is only ever shown here and is never
        // hidden again.
        if(titleText != null && title != null) {
            titleText.setText(title);
            if(subtitleLayout != null)
                subtitleLayout.setVisibility(VISIBLE);
        }
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Editability and the focus indicator both follow focus on the inner list, not on this
        // container.
        if (adapter != null)
            adapter.setEditable(hasFocus);
        if(focusIndicator != null)
            focusIndicator.setVisibility(hasFocus ? VISIBLE : GONE);
    }
    @Override
    public final void setFocusState(boolean focused) {
        if (adapter != null) {
            adapter.setHighlight(focused);
        }
        // The arrow is computed after super.setFocusState, so isFocusState already returns the new
        // value.
        super.setFocusState(focused);
        if (arrowImage != null && listener != null) {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout, so nothing shifts
            // when it toggles.
            arrowImage.setVisibility(listener.acceptsAdapter(adapter) && isFocusState() ? VISIBLE : INVISIBLE);
        }
    }
    public final int getLayoutWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            return 0;
        }
        // This is the declared width, so it can be MATCH_PARENT or WRAP_CONTENT rather than a
        // measured pixel size.
        return lp.width;
    }
    public final int getArrowMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.listview_arrow_margin_right);
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any other key returns false, which lets the list handle up and down navigation itself.
        boolean handled = false;
        // All four keys are consumed on both down and up so the list never handles them itself.
        // Actions fire only on ACTION_UP.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
            handled = true;
            if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                // The reversed flag swaps the meaning of left and right.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !reversed) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && reversed)) {
                    // A pending selection callback is cancelled so it cannot fire after backing
                    // out.
                    removeCallbacks(selectRunnable);
                    listener.onPanelFocus(this);
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && reversed) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !reversed)) {
                    listener.onBackPressed(this);
                } else {
                    // Center and Enter both end up here, because left and right were already taken
                    // by the branches above.
                    listener.onItemSelected(this);
                }
            }
        }
        return handled;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // index is a list position. It is passed unchanged to setSelection and onItemSelected, and
        // onItemSelected does the minus-one conversion.
        if (pickerList != null && listener != null) {
            listener.onItemFocused(this);
            pickerList.setSelection(index);
            if (isInTouchMode()) {
                // In touch mode the list keeps no selection and may not report one, so the click
                // is fed straight into the selection path.
                onItemSelected(adapterView, view, index, id);
            }
            // These list types scroll the chosen row into place again 10 ms after the click.
            if(listType == OptListType.LiveChannel || listType == OptListType.LiveChannelOpts || listType == OptListType.SettingOpts)
                postDelayed(new ScrollToSelectedRunnable(this), 10);
        }
    }
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int index, long id) {
        // Only a real change starts the callback. It is debounced for 300 ms with the D-pad and 10
        // ms in touch mode.
        if (selectedIndex != index - 1) {
            // The index is stored right away, so getSelectedPosition in touch mode already returns
            // the new value before the delayed callback runs.
            selectedIndex = index - 1;
            if (adapter != null) {
                adapter.setSelectedPosition(selectedIndex);
            }
            // The pending post is removed before reposting. A quick run of changes therefore fires
            // only once, after the last change settles.
            removeCallbacks(selectRunnable);
            postDelayed(selectRunnable, isInTouchMode() ? 10 : 300);
        }
        // The arrow is refreshed on every call, even when the selection did not change.
        if (arrowImage != null && listener != null) {
            arrowImage.setVisibility(listener.acceptsAdapter(adapter) && isFocusState() ? VISIBLE : INVISIBLE);
        }
    }
    @Override
    public void onNothingSelected(AdapterView adapterView) { }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Snapping happens only in touch mode once scrolling has stopped. D-pad movement already
        // lands on whole rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isInTouchMode() && absListView != null && absListView.getChildCount() != 0 &&
                pickerList != null) {

            // snap to the item nearest to the center line
            int pos = absListView.getFirstVisiblePosition();
            // Child 0's top is negative when that row is partly scrolled off the top.
            int top = absListView.getChildAt(0).getTop();
            // Example: centerOffset 170, itemHeight 60, first position 3, child top -20. itemTop =
            // 290, offset = 310, and 310 / 60 = 5 with remainder 10, below half an item, so index
            // 6.
            int itemTop = pos == 0 ? 0 : centerOffset + (pos - 1) * itemHeight;
            int offset = itemTop - top;
            // An offset of zero or less maps to list row 1, which is adapter item 0.
            int index = offset > 0 ? (offset / itemHeight + 1 + ((offset % itemHeight) >= itemHeight / 2 ? 1 : 0)) : 1;
            // The index is clamped to 1..count-2, so the first and last list rows are never
            // selected.
            index = index <= 0 ? 1 : (index >= pickerList.getCount() - 1 ? pickerList.getCount() - 2 : index);
            if (listener != null) {
                pickerList.setSelection(index);
                // onItemSelected never reads its view arguments, so passing null is enough to run
                // the shared selection path.
                onItemSelected(null, null, index, 0);
            }
        }
    }
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int totalItemCount) { }

    /**
     * One instance is both posted and removed, so removeCallbacks in onKey and onItemSelected can
     * cancel any pending run of it.
     */
    private final Runnable selectRunnable = new SelectionRunnable(this);
}
