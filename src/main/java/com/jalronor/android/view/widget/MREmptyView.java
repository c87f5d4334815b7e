package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row that EmptyStateAdapter shows in place of items when its data is empty.
 */
public class MREmptyView extends RelativeLayout {
    public MREmptyView(Context context) {
        super(context);
    }

    public MREmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MREmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
