/*
 * Posted by DialogBuilder.setInput to run 50 ms after setup. It focuses the edit text and asks the
 * input method manager to show the soft keyboard for it.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
    final EditText editText;
    final DialogBuilder builder;
    ShowKeyboardRunnable(DialogBuilder builder, EditText editText) {
        this.builder = builder;
        this.editText = editText;
    }
    @Override
    public void run() {
        editText.requestFocus();
        InputMethodManager imm = ((InputMethodManager)editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // SHOW_FORCED asks for the keyboard even though the user has not tapped the field.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
