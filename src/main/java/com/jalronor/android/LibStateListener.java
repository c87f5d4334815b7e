/*
 * Callback for the end of one lib's processing, reporting success, failure or no download needed.
 */
package com.jalronor.android;

import com.jalronor.android.model.LibData;

interface LibStateListener {
    void onLibProcessed(LibData data);
}
