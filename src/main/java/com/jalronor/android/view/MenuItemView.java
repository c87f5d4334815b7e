/*
 * A focusable menu entry that reads an icon and a text resource id from its menuItemViewAttrs
 * attributes and applies them to its child icon and text views once inflated. Enabling or
 * disabling it passes the same state to both children.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.tv.R;

public class MenuItemView extends RelativeLayout {
    private int iconRes;
    private int textRes;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 is the icon and 1 is the text, with 0 meaning unset. In edit mode both
        // stay 0, so onFinishInflate has nothing to apply.
        if (!this.isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.menuItemViewAttrs);
            iconRes = array.getResourceId(0, 0);
            textRes = array.getResourceId(1, 0);
            array.recycle();
        }
        this.setFocusable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.isInEditMode())
            return;
        // Only positive ids are applied, and a missing child view is skipped rather than failing.
        if (iconRes > 0) {
            ImageView iconImage = (ImageView) this.findViewById(R.id.menuitem_icon);
            if (iconImage != null) {
                iconImage.setImageResource(iconRes);
            }
        }
        if (textRes > 0) {
            TextView textView = (TextView) this.findViewById(R.id.menuitem_text);
            if (textView != null) {
                textView.setText(textRes);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The children's enabled state follows the item's; either child may be absent.
        View icon = this.findViewById(R.id.menuitem_icon);
        if (icon != null) {
            icon.setEnabled(enabled);
        }
        View text = this.findViewById(R.id.menuitem_text);
        if (text != null) {
            text.setEnabled(enabled);
        }
    }
}
