/*
 * Orders playlist names as strings, case-insensitively, using the collation rules of the device's
 * default locale.
 */
package com.jalronor.android.model;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class PlayListNameComparator implements Comparator {
    final PlayList playList;

    PlayListNameComparator(PlayList p) {
        this.playList = p;
    }

    public final int compare(Object o1, Object o2) {
        String key1 = (String) o1;
        String key2 = (String) o2;
        // TextUtils.isEmpty is true for null or empty strings, so either kind of key makes the
        // result -1 without any comparison.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return -1;
        }
        return Collator.getInstance(Locale.getDefault()).compare(key1.toLowerCase(), key2.toLowerCase());
    }
}
