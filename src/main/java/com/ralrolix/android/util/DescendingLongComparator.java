/*
 * Orders Long values from largest to smallest; compare(5, 9) returns 1, so 9 sorts first.
 */
package com.ralrolix.android.util;

import java.util.Comparator;

final class DescendingLongComparator implements Comparator<Long> {
    @Override
    public int compare(Long lhs, Long rhs) {
        if (rhs > lhs) {
            return 1;
        } else if (rhs < lhs) {
            return -1;
        } else {
            return 0;
        }
    }
}
