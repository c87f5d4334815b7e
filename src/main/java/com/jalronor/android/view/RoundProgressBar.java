/*
 * Draws a round progress indicator: a ring or disc in strokeColor, then a progressColor arc from
 * the top of the circle covering progress / maxProgress of a full turn. Colours, stroke width,
 * maximum and style come from roundProgressBarAttrs, with defaults of red, green, 5 px, 100 and
 * style 0. Nothing is drawn while showProgress is false, which is its initial value.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belnovio.android.tv.R;

public class RoundProgressBar extends View {
    private Paint paint = new Paint();

    private int strokeColor;
    private int progressColor;
    private float strokeWidth;
    private float progress;
    private float maxProgress;
    private int style;
    private boolean showProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.roundProgressBarAttrs);
        strokeColor = array.getColor(0, 0xFFFF0000);
        progressColor = array.getColor(1, 0xFF00FF00);
        strokeWidth = array.getDimension(2, 5);
        maxProgress = array.getFloat(3, 100);
        style = array.getInt(4, 0);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showProgress) {
            // Centre and radius come from the width alone: centre (w, w) with w half the width,
            // radius w - strokeWidth. For example, width 100 and stroke 5 give centre 50,50 and
            // radius 45.
            int width = getWidth() / 2;
            float strokeRadius = width - strokeWidth;
            paint.setColor(strokeColor);
            // Style 0 draws an outline and style 1 a filled disc; any other value keeps the
            // paint's previous style.
            switch (style) {
                case 0: // stroke
                    paint.setStyle(Paint.Style.STROKE);
                    break;
                case 1: // fill
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    break;
                default:
                    break;
            }
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(width, width, strokeRadius, paint);
            paint.setStrokeWidth(0);
            paint.setColor(progressColor);
            RectF oval = new RectF(width - strokeRadius, width - strokeRadius,
                    width + strokeRadius, width + strokeRadius);
            // Progress 25 of 100 sweeps 90 degrees. Any sweep between 0 and 5 is raised to 5, so
            // progress 1 of 100 (3.6 degrees) draws as 5.
            float sweep = 360 * progress / maxProgress;
            if (sweep > 0 && sweep < 5)
                sweep = 5;
            switch (style) {
                case 0: // stroke
                    paint.setStyle(Paint.Style.STROKE);
                    // Starting at -90 degrees puts the arc's start at the top. Style 0 draws an
                    // open arc, while style 1 includes the centre to draw a pie wedge and skips
                    // drawing when progress is 0.
                    canvas.drawArc(oval, -90, sweep, false, paint);
                    break;
                case 1: // fill
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    if(progress != 0)
                        canvas.drawArc(oval, -90, sweep, true, paint);
                    break;
                default:
                    break;
            }
        }
    }
}
