/*
 * Delayed step that focuses a dialog's edit field and then asks the input method manager to show
 * the soft keyboard for that view.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask
    implements Runnable
{

    public final void run()
    {
        view.requestFocus();
        ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 2);
    }

    final ShowAuthDialogTask parent;
    final View view;

    ShowSoftInputTask(ShowAuthDialogTask showauthdialogtask, View view1)
    {
        parent = showauthdialogtask;
        view = view1;
    }
}
