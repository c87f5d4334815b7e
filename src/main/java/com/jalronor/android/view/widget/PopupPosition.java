/*
 * Placement choices that PopupAnchor maps to layout rules and to bottom or centre gravity.
 */
package com.jalronor.android.view.widget;

public enum PopupPosition {
    Bottom,
    Center,
    Right,
    CenterDropDownView,
    CenterWrapContent,
    HeightWrapContentBottom
}
