/*
 * Wraps a caller's view in a RelativeLayout container and shows it in a focusable PopupWindow over
 * the activity's root view. The constructor picks layout rules for the view from the
 * PopupPosition. A container click releases the popup, while the anchor view gets a click listener
 * with an empty body. show() places the window at the bottom or centre of the screen. release()
 * dismisses the window and drops references, after which show() and applyAnimationStyle() do
 * nothing.
 */
package com.jalronor.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

import java.util.ArrayList;

public final class PopupAnchor {
    private Context context;
    private Callback callback;
    private RelativeLayout container;
    private View anchorView;
    private PopupWindow popupWindow;
    private PopupPosition position;
    private ArrayList items;
    private String title;
    private Object tag;
    private int fixedHeight;
    /**
     * Default margins in pixels. Bottom uses only the top margin; Center uses all four.
     */
    private int topMargin = 40;
    private int bottomMargin = 40;
    private int rightMargin = 20;
    private int leftMargin = 20;

    public PopupAnchor(Context context, View anchor, PopupPosition position) {
        this.context = context;
        // Inflated without attaching to a parent. A null result skips all setup below.
        this.container = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.popup_container, (ViewGroup)null, false);
        this.anchorView = anchor;
        this.position = position;
        this.fixedHeight = 0;
        // When the anchor or the container is null, no rules or listeners are set.
        if (anchorView != null && container != null) {
            // Every PopupPosition value has a branch below, so params stays null only when
            // position is null.
            RelativeLayout.LayoutParams params = null;

            if (this.position == PopupPosition.Bottom) {
                // fixedHeight is 0 here, so the height is WRAP_CONTENT and the 40 pixel top margin
                // applies. The view spans the full width and sits against the bottom.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        this.fixedHeight > 0 ? this.fixedHeight : RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (this.fixedHeight == 0) {
                    params.topMargin = this.topMargin;
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else if (this.position == PopupPosition.Center) {
                // Fills the parent minus its margins. On a 1080 pixel wide window, for example,
                // the view is 1080 - 20 - 20 = 1040 pixels wide.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = this.topMargin;
                params.bottomMargin = this.bottomMargin;
                params.rightMargin = this.rightMargin;
                params.leftMargin = this.leftMargin;
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (this.position == PopupPosition.Right) {
                // Wraps its content and aligns to the right edge.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            } else if (this.position == PopupPosition.CenterDropDownView) {
                // Wraps its content and is centred horizontally only, so it keeps the default top
                // position.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else if (this.position == PopupPosition.CenterWrapContent) {
                // Wraps its content and is centred both ways.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (this.position == PopupPosition.HeightWrapContentBottom) {
                // Full width and vertically centred inside a container whose window, below, wraps
                // its height.
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }

            container.addView(anchorView, params);
            // Clicks on the container outside the anchor view release the popup.
            container.setOnClickListener(new PopupDismissListener(this));
            anchorView.setOnClickListener(new PopupClickListener(this));
        }

        // The window is always full width. Its height fills the screen except for
        // HeightWrapContentBottom, which wraps the container.
        this.popupWindow = new PopupWindow(container, RelativeLayout.LayoutParams.MATCH_PARENT,
                this.position != PopupPosition.HeightWrapContentBottom ?
                        RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets a PopupWindow close on an outside touch or Back on older
        // Android versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so the popup receives key events such as Back.
        popupWindow.setFocusable(true);
    }

    public final View getContainer() {
        return container;
    }

    /**
     * The animation style takes effect the next time the popup is shown, and is skipped after
     * release().
     */
    public final void applyAnimationStyle() {
        if (this.popupWindow != null) {
            this.popupWindow.setAnimationStyle(R.style.AnimPopupWindow);
        }
    }

    public final void show() {
        if (this.popupWindow != null) {
            // context must be an Activity, or this cast throws ClassCastException. The popup is
            // anchored to the activity's root view.
            View contentView = ((Activity)context).findViewById(android.R.id.content).getRootView();
            // Both bottom positions show at bottom gravity; every other position is centred, with
            // zero offsets.
            if (this.position == PopupPosition.Bottom ||
                    this.position == PopupPosition.HeightWrapContentBottom) {
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            } else {
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Can be called more than once: the window is dismissed only while it is showing, and later
     * calls find popupWindow null. The container and position are kept.
     */
    public final void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        this.popupWindow = null;
        this.context = null;
        this.callback = null;
        this.items = null;
        this.title = null;
        this.anchorView = null;
        this.tag = null;
    }
}
