/*
 * Interface with no methods. PopupAnchor keeps a field of this type, which release() clears.
 */
package com.jalronor.android.view.widget;

public interface Callback {
}
