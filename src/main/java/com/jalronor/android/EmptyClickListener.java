/*
 * Click handler whose onClick does nothing, so clicks routed to it have no effect.
 */
package com.jalronor.android;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener() {}

    @Override
    public final void onClick(View v) {
    }
}
