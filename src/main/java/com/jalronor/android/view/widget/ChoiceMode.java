/*
 * Three list selection modes: no selection, one item, or several items.
 */
package com.jalronor.android.view.widget;

public enum ChoiceMode {
    NONE,
    SINGLE,
    MULTIPLE
}
