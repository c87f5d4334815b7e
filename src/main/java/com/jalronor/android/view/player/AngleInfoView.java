/*
 * Overlay layout with an icon and a text, made visible by show() and removed by hide(). The child
 * views and the hide task are found and built in onFinishInflate, outside edit mode. Until then,
 * and after detach, the setters do nothing. Each show() posts the hide task again for one second
 * later, so repeated calls push it back.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;

public class AngleInfoView extends RelativeLayout
{
    private ImageView iconView;
    private TextView textView;
    private Runnable hideTask;
    
    public AngleInfoView(Context context)
    {
        super(context);
        this.iconView = null;
        this.textView = null;
        this.hideTask = null;
    }
    
    public AngleInfoView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        this.iconView = null;
        this.textView = null;
        this.hideTask = null;
    }
    
    public AngleInfoView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        this.iconView = null;
        this.textView = null;
        this.hideTask = null;
    }
    
    public final void show()
    {
        boolean isShowing = this.getVisibility() == View.VISIBLE;
        if ( ! isShowing) this.setVisibility(View.VISIBLE);
        if (this.hideTask != null)
        {
            // Removing before posting keeps only one run of the hide task pending.
            this.removeCallbacks(this.hideTask);
            this.postDelayed(this.hideTask, 1000L);
            return;
        }
    }
    
    public final void setText(String text)
    {
        if (this.textView != null) this.textView.setText(text);
    }
    
    public final void setTextVisible(boolean visible)
    {
        if (this.textView != null) this.textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Hiding also hides the text, so setTextVisible(true) is needed to show it again.
     */
    public final void hide()
    {
        this.setVisibility(View.GONE);
        this.setTextVisible(false);
    }
    
    /**
     * Neither show() nor hide() restores the icon, and nothing in this class makes it visible
     * again.
     */
    public final void hideIcon()
    {
        if (this.iconView != null) this.iconView.setVisibility(View.GONE);
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        // Child references are dropped and the pending hide task is cancelled so it cannot run on
        // a detached view. After this, show() only sets visibility.
        this.iconView = null;
        this.textView = null;
        if (this.hideTask != null)
        {
            this.removeCallbacks(this.hideTask);
            this.hideTask = null;
        }
        this.removeAllViews();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onFinishInflate()
    {
        // In the layout editor the lookups and the hide task are skipped.
        if(!this.isInEditMode())
        {
            this.iconView = (ImageView)this.findViewById(R.id.angelinfo_icon);
            this.textView = (TextView)this.findViewById(R.id.angelinfo_text);
            this.hideTask = new HideTaskRunnable(this);
        }
        super.onFinishInflate();
    }
}
