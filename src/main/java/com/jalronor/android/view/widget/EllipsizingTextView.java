package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that cuts multi-line text to maxLines and ends the last line with an ellipsis. The
 * full text is kept, so a width change cuts it again.
 */
public class EllipsizingTextView extends TextView {
    private static final String ELLIPSIS = "\u2026";
    // No initializers: TextView's constructor already calls setText and setMaxLines, and field
    // initializers would run after it and wipe those values.
    private CharSequence fullText;
    private int maxLines;
    private boolean stale;
    private boolean cutting;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        stale = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text set from outside replaces the full text; the cut text set below does not.
        if (!cutting) {
            fullText = text;
            stale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stale) {
            cutText();
        }
        super.onDraw(canvas);
    }

    private void cutText() {
        stale = false;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxLines <= 0 || width <= 0 || fullText == null) {
            return;
        }
        String working = fullText.toString();
        Layout layout = createLayout(working, width);
        if (layout.getLineCount() > maxLines) {
            // Start from the end of the last allowed line, then drop characters until the text
            // with the ellipsis fits. E.g. 7 lines allowed: cut after line 7, then trim.
            working = working.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            while (working.length() > 0 && createLayout(working + ELLIPSIS, width).getLineCount() > maxLines) {
                working = working.substring(0, working.length() - 1).trim();
            }
            working = working + ELLIPSIS;
        }
        if (!working.contentEquals(getText())) {
            cutting = true;
            try {
                setText(working);
            } finally {
                cutting = false;
            }
        }
    }

    private Layout createLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
