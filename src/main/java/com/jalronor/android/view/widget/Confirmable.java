/*
 * Implementers report through isConfirmed whether they are in a confirmed state.
 */
package com.jalronor.android.view.widget;

public interface Confirmable {
    boolean isConfirmed();
}
