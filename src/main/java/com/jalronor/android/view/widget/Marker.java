/*
 * Interface with no methods.
 */
package com.jalronor.android.view.widget;

public interface Marker {
}
