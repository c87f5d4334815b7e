/*
 * Shows a row with a title and a current value taken from FunctionItemData, and lets the user step
 * through the data's values with left and right buttons or the D-pad left and right keys. Stepping
 * only changes the displayed value. The listener receives the tag and current value through
 * notifyValue on a center or Enter key up, or through notifyCurrentValue. Releasing left or right
 * schedules repeatRunnable after 200 ms, and detaching drops the listener, the data and the child
 * views.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.widget.MRTextView;

public class FunctionItemView extends RelativeLayout {
    View leftButton;
    /**
     * Posted by onKeyUp 200 ms after a left or right key is released, and cancelled by the next
     * key down or up, so only the latest release can fire it.
     */
    final Runnable repeatRunnable = new RepeatKeyRunnable(this);
    final Handler handler = new Handler();
    FunctionValueListener listener = null;
    FunctionItemData data;
    private MRTextView titleView;
    private MRTextView valueView;
    View rightButton;
    private View selectionView;

    public FunctionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FunctionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionItemView(Context context) {
        super(context);
    }

    final void selectNext() {
        // Needs a listener and at least two values, so an item with one value or none never
        // changes; the value text is refreshed from the data after the step.
        if (this.data != null && this.listener != null && this.data.getCount() >= 2) {
            this.data.toNext();
            if (this.valueView != null) {
                this.valueView.setText(this.data.getCurrentName());
            }
        }
    }

    final void selectPrev() {
        if (this.data != null && this.listener != null && this.data.getCount() >= 2) {
            this.data.toPrev();
            if (this.valueView != null) {
                this.valueView.setText(this.data.getCurrentName());
            }
        }
    }

    final void notifyValue() {
        // Fires only when the data has no values (count 0 or less); items with two or more values
        // report through notifyCurrentValue instead.
        if (this.data != null && this.listener != null && this.data.getCount() <= 0) {
            this.listener.onItemAction(this.data.tag, this.data.getCurrentValue());
        }
    }

    static void notifyCurrentValue(FunctionItemView view) {
        // Requires two or more values, so an item with exactly one value is reported by neither
        // method.
        if (view.data != null && view.listener != null && view.data.getCount() >= 2) {
            view.listener.onItemAction(view.data.tag, view.data.getCurrentValue());
        }
    }

    public final void bindData(FunctionItemData bindData) {
        int i = 0;
        this.data = bindData;
        if (this.data != null) {
            setTag(Integer.valueOf(this.data.tag));
            if (this.titleView != null) {
                this.titleView.setText(this.data.title);
            }
            if (this.valueView != null) {
                // The value text and both buttons are VISIBLE (0) when the data has values and
                // INVISIBLE (4) otherwise, so the row keeps its layout either way.
                this.valueView.setVisibility(this.data.getCount() > 0 ? 0 : 4);
                this.valueView.setText(bindData.getCurrentName());
            }
            if (this.leftButton != null) {
                this.leftButton.setVisibility(this.data.getCount() > 0 ? 0 : 4);
            }
            if (this.rightButton != null) {
                View view = this.rightButton;
                if (this.data.getCount() <= 0) {
                    i = 4;
                }
                view.setVisibility(i);
            }
        }
    }

    public final void setListener(FunctionValueListener listener) {
        this.listener = listener;
    }

    public final void setIndicatorVisible(boolean visible) {
        if (this.selectionView != null) {
            // Hiding uses 8, GONE, so the selection view gives up its space, unlike the INVISIBLE
            // used for the buttons.
            this.selectionView.setVisibility(visible ? 0 : 8);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once every reference is dropped, later left and right key events fall through to the
        // superclass, and bindData updates only the data and the tag, because the child views are
        // not looked up again.
        this.listener = null;
        this.titleView = null;
        this.valueView = null;
        this.leftButton = null;
        this.rightButton = null;
        this.selectionView = null;
        this.data = null;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            this.titleView = (MRTextView) findViewById(R.id.title);
            this.valueView = (MRTextView) findViewById(R.id.value);
            this.leftButton = findViewById(R.id.left_button);
            this.selectionView = findViewById(R.id.selection);
            // One listener instance, built with this view, is shared by the row itself and both
            // buttons.
            FunctionItemClickListener clickListener = new FunctionItemClickListener(this);
            if (this.leftButton != null) {
                this.leftButton.setOnClickListener(clickListener);
            }
            this.rightButton = findViewById(R.id.right_button);
            if (this.rightButton != null) {
                this.rightButton.setOnClickListener(clickListener);
            }
            setOnClickListener(clickListener);
        }
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Mirrors focus into the selected state, so focusing the row also selects it and losing
        // focus deselects it.
        setSelected(gainFocus);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 21 is DPAD_LEFT and 22 is DPAD_RIGHT. A pending repeat is cancelled before the
        // button is pressed and the value is stepped, and the key is consumed even when the view
        // is disabled, as long as the button exists.
        if (keyCode == 21 && this.leftButton != null) {
            if (isEnabled()) {
                this.handler.removeCallbacks(this.repeatRunnable);
                this.leftButton.setPressed(true);
                selectPrev();
            }
            return true;
        } else if (keyCode != 22 || this.rightButton == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (isEnabled()) {
                this.handler.removeCallbacks(this.repeatRunnable);
                this.rightButton.setPressed(true);
                selectNext();
            }
            return true;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == 21 && this.leftButton != null) {
            if (isEnabled()) {
                this.handler.removeCallbacks(this.repeatRunnable);
                // On release the button is unpressed and repeatRunnable is posted for 200 ms
                // later, replacing any pending run.
                this.handler.postDelayed(this.repeatRunnable, 200);
                this.leftButton.setPressed(false);
            }
            return true;
        } else if (keyCode == 22 && this.rightButton != null) {
            if (isEnabled()) {
                this.handler.removeCallbacks(this.repeatRunnable);
                this.handler.postDelayed(this.repeatRunnable, 200);
                this.rightButton.setPressed(false);
            }
            return true;
        } else if (keyCode == 23 || keyCode == 66) {
            if (isEnabled()) {
                notifyValue();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
