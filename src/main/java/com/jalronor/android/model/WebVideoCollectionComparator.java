/*
 * Orders WebVideoCollection items by their num field, lowest first when ascending is true and
 * highest first otherwise.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class WebVideoCollectionComparator implements Comparator {
    final boolean ascending;

    WebVideoCollectionComparator(boolean z) {
        this.ascending = z;
    }

    public final int compare(Object o1, Object o2) {
        WebVideoCollection a = (WebVideoCollection) o1;
        WebVideoCollection b = (WebVideoCollection) o2;
        // Uses explicit comparisons rather than subtraction. For nums 3 and 7, ascending returns
        // -1 and descending returns 1; equal nums return 0 either way.
        if (this.ascending) {
            if (a.num > b.num) {
                return 1;
            }
            if (a.num < b.num) {
                return -1;
            }
            return 0;
        } else if (a.num > b.num) {
            return -1;
        } else {
            if (a.num < b.num) {
                return 1;
            }
            return 0;
        }
    }
}
