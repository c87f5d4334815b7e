/*
 * GridView that reports its column count on every API level and, on TV, counts itself as in touch
 * mode whenever it does not have focus.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

import com.belnovio.android.util.Utility;

import java.lang.reflect.Field;

public class MRGridView extends GridView {
    public MRGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getNumColumns() {
        int numColumns;
        // API 11 and later read the count through the normal getter.
        if (Build.VERSION.SDK_INT >= 11) {
            numColumns = super.getNumColumns();
        } else {
            // Older platforms have no public getter, so read GridView's private field.
            try {
                // The private field is looked up by name at runtime; if it cannot be found or
                // read, the stack trace is printed and 0 columns are returned.
                Field declaredField = GridView.class.getDeclaredField("mRequestedNumColumns");
                declaredField.setAccessible(true);
                numColumns = (Integer) declaredField.get(this);
            } catch (Exception e) {
                e.printStackTrace();
                numColumns = 0;
            }
        }
        return numColumns;
    }

    @Override
    public boolean isInTouchMode() {
        // On TV, an unfocused grid reports touch mode, so selection drawing behaves as it does in
        // touch mode until the grid gains focus; off TV, the framework value is used.
        return Utility.isTV() ? !hasFocus() : super.isInTouchMode();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
