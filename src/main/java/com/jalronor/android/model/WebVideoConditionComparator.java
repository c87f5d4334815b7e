/*
 * Orders WebVideoCondition entries by conditionIndex, lowest first when ascending is true and
 * highest first when it is false.
 */
package com.jalronor.android.model;

import java.util.Comparator;

final class WebVideoConditionComparator implements Comparator {
    final boolean ascending;

    WebVideoConditionComparator(boolean z) {
        this.ascending = z;
    }

    public final int compare(Object o1, Object o2) {
        WebVideoCondition a = (WebVideoCondition) o1;
        WebVideoCondition b = (WebVideoCondition) o2;
        // For conditionIndex values 1 and 4, ascending yields -1 so 1 sorts first, while
        // descending yields 1 so 4 sorts first; equal indexes give 0.
        if (this.ascending) {
            if (a.conditionIndex > b.conditionIndex) {
                return 1;
            }
            if (a.conditionIndex < b.conditionIndex) {
                return -1;
            }
            return 0;
        } else if (a.conditionIndex > b.conditionIndex) {
            return -1;
        } else {
            if (a.conditionIndex < b.conditionIndex) {
                return 1;
            }
            return 0;
        }
    }
}
