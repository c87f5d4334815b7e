/*
 * Callback type for views that can be told to perform their action.
 */
package com.jalronor.android.view;

public interface ControlView {
    void onAction();
}
