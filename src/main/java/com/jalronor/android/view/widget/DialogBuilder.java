/*
 * Builds dialogs from one inflated layout whose optional parts (title, message, text input, item
 * list, custom views, buttons) are made visible by the setters. The setters work on contentView
 * before any dialog exists. createDialog then wraps that view in a BackCancelDialog, stores it in
 * the dialog field and sizes its window. The listener classes in this package hold the builder and
 * read contentView and dialog at click time, so they act on whichever dialog was built last.
 * show(listener), create and buildDialog only build; the no-argument show() builds and also
 * displays.
 */
package com.jalronor.android.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.android.AppHelper;
import com.jalronor.android.R;

public final class DialogBuilder {
    /**
     * The last dialog built by createDialog, or null before that. Button, list and key listeners
     * dismiss through this field.
     */
    Dialog dialog;
    /**
     * Inflated once per builder and reused by every dialog it creates. All setters and listeners
     * work on this single view.
     */
    View contentView;
    private Context context;
    /**
     * Set in init to 80% of the shorter screen side. For example, a 1080x1920 screen gives
     * (int)(1080 * 0.8) = 864 in either orientation.
     */
    private int dialogWidth;
    /**
     * Zero keeps the window's own height; createDialog applies only positive values.
     */
    private int dialogHeight = 0;
    private View.OnClickListener closeListener;

    public DialogBuilder(Context context, int layoutResId) {
        init(context, layoutResId);
    }

    public DialogBuilder(Context context) {
        init(context, R.layout.dialog_list);
    }

    private void init(Context context, int layoutResId) {
        this.context = context;
        // Inflated without a parent, so the root's layout attributes are not applied here. The
        // window params are supplied later in createDialog.
        contentView = LayoutInflater.from(this.context).inflate(layoutResId, null);
        dialogWidth = (int)(Math.min(
                AppHelper.getScreenWidth(), AppHelper.getScreenHeight()) * 0.8);
    }

    /**
     * Builds a cancelable dialog but does not display it; the caller must call show() on the
     * returned Dialog.
     */
    public final Dialog show(View.OnClickListener cancelListener) {
        return createDialog(cancelListener, true);
    }

    /**
     * Same as show(listener): it builds the dialog without displaying it.
     */
    public final Dialog create(View.OnClickListener cancelListener) {
        return show(cancelListener);
    }

    /**
     * Same as show(listener): it builds the dialog without displaying it.
     */
    public final Dialog buildDialog(View.OnClickListener cancelListener) {
        return show(cancelListener);
    }

    /**
     * Builds with the listener from setCloseListener/setCancelListener and shows the dialog.
     */
    public final void show() {
        // closeListener starts as null, so without a prior setCloseListener, Back only closes the
        // dialog.
        show(closeListener).show();
    }

    /**
     * Stores the listener that Back runs (with a null view) for the no-argument show().
     */
    public final DialogBuilder setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    public final DialogBuilder setCancelListener(View.OnClickListener listener) {
        return setCloseListener(listener);
    }

    /**
     * Each call replaces the dialog field and sets the same content view into the new dialog.
     * Dismiss any earlier dialog from this builder before building again.
     */
    public final Dialog createDialog(View.OnClickListener cancelListener, boolean cancelable) {
        dialog = new BackCancelDialog(this, context, cancelable, cancelListener);
        // The key listener consumes the search key so it does not reach the dialog's default key
        // handling.
        dialog.setOnKeyListener(new MenuKeyListener(this));
        // The view is set twice: first plainly, then again below with the window's attributes
        // carrying the computed width.
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is always the 80% value. Height changes only when dialogHeight is positive;
        // otherwise the window keeps its current height attribute.
        params.width = dialogWidth;
        if (dialogHeight > 0) {
            params.height = dialogHeight;
        }
        dialog.setContentView(contentView, params);
        return dialog;
    }

    public final View getContentView() {
        return contentView;
    }

    /**
     * Shows the message and its enclosing dialog_content container. Both ids must exist in the
     * inflated layout, or the lookups return null and these calls fail.
     */
    public final DialogBuilder setMessage(int resid) {
        TextView messageView = (TextView)contentView.findViewById(R.id.dialog_message);
        messageView.setText(resid);
        messageView.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike the fixed-id setters, an id with no matching Button is ignored and the builder is
     * returned unchanged. A click runs the listener with the content view and then dismisses the
     * dialog.
     */
    public final DialogBuilder setButton(int whichButton, int resid, View.OnClickListener listener) {
        Button button = (Button)contentView.findViewById(whichButton);
        if (button != null) {
            button.setText(resid);
            button.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.dialog_button).setVisibility(View.VISIBLE);
            button.setOnClickListener(new DismissClickListener(this, listener));
        }
        return this;
    }

    /**
     * Always uses dialog_button1. A click hands the content view to the listener, then dismisses
     * the dialog.
     */
    public final DialogBuilder setPositiveButton(int resid, View.OnClickListener listener) {
        Button button = (Button)contentView.findViewById(R.id.dialog_button1);
        button.setText(resid);
        button.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_button).setVisibility(View.VISIBLE);
        button.setOnClickListener(new ConfirmClickListener(this, listener));
        return this;
    }

    /**
     * Views are appended, so each call adds another child to dialog_layout_custom. This is the
     * same container that setTitle and setTitleText reveal.
     */
    public final DialogBuilder addCustomView(View view) {
        LinearLayout container = (LinearLayout)contentView.findViewById(R.id.dialog_layout_custom);
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Same as setMessage but takes a string instead of a resource id.
     */
    public final DialogBuilder setMessageText(String text) {
        TextView messageView = (TextView)contentView.findViewById(R.id.dialog_message);
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * oldText must not be null, because its length places the cursor at the end of the text. The
     * input type is text with the URI variation. The keyboard request is posted on the EditText 50
     * ms later through ShowKeyboardRunnable.
     */
    public final DialogBuilder setInput(String oldText, InputFilter[] filters) {
        EditText editText = (EditText)contentView.findViewById(R.id.dialog_edittext);
        editText.setVisibility(View.VISIBLE);
        editText.setText(oldText);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        editText.setFilters(filters);
        editText.setSelection(oldText.length());
        editText.postDelayed(new ShowKeyboardRunnable(this, editText), 50);
        return this;
    }

    /**
     * Both selection paths pass the item position, with a null DialogInterface, to the listener
     * and then dismiss. A tap goes through ListItemClickListener; releasing DPAD center or Enter
     * goes through ListEnterKeyListener.
     */
    public final DialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
        ListView listView = (ListView)contentView.findViewById(R.id.dialog_listview);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.list_item_dialog, items));
        // A cache color hint of 0 is transparent, so the list does not paint a solid color behind
        // rows while scrolling.
        listView.setCacheColorHint(0);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setOnKeyListener(new ListEnterKeyListener(this, listView, listener));
        listView.setOnItemClickListener(new ListItemClickListener(this, listener));
        return this;
    }

    /**
     * Reveals the title together with the dialog_layout_custom container, the same container that
     * addCustomView fills.
     */
    public final DialogBuilder setTitle(int resid) {
        TextView titleView = (TextView)contentView.findViewById(R.id.dialog_title);
        titleView.setText(resid);
        titleView.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_layout_custom).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Like setButton, but the listener runs through ButtonClickListener, so the dialog stays open
     * after the click.
     */
    public final DialogBuilder setButtonKeepOpen(int whichButton, int resid, View.OnClickListener listener) {
        Button button = (Button)contentView.findViewById(whichButton);
        if (button != null) {
            button.setText(resid);
            button.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.dialog_button).setVisibility(View.VISIBLE);
            button.setOnClickListener(new ButtonClickListener(this, listener));
        }
        return this;
    }

    /**
     * Always uses dialog_button2 and dismisses the dialog after the listener runs.
     */
    public final DialogBuilder setNegativeButton(int resid, View.OnClickListener listener) {
        Button button = (Button)contentView.findViewById(R.id.dialog_button2);
        button.setText(resid);
        button.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_button).setVisibility(View.VISIBLE);
        button.setOnClickListener(new CancelClickListener(this, listener));
        return this;
    }

    /**
     * The text is always R.string.ok (both callers submit with it), and a click does not dismiss.
     */
    public final DialogBuilder setNeutralButton(View.OnClickListener listener) {
        // Shares dialog_button2 with setNegativeButton. Whichever of the two setters runs last
        // decides that button's text and click behaviour.
        Button button = (Button)contentView.findViewById(R.id.dialog_button2);
        button.setText(R.string.ok);
        button.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_button).setVisibility(View.VISIBLE);
        button.setOnClickListener(new NeutralClickListener(this, listener));
        return this;
    }

    public final DialogBuilder setTitleText(String text) {
        TextView titleView = (TextView)contentView.findViewById(R.id.dialog_title);
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.dialog_layout_custom).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Does nothing before createDialog has run. An IllegalArgumentException from dismiss is
     * ignored.
     */
    public final void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Looks up a view by id in the shared content view, for example to read the edit text after a
     * click.
     */
    public final View findView(int id) {
        return contentView.findViewById(id);
    }
}
