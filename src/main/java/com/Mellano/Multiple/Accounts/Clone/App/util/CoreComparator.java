/*
 * Orders CpuCore values by their part string in descending order, because the right core's part is
 * compared against the left's.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import java.util.Comparator;

final class CoreComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        CpuCore first = (CpuCore) left;
        return ((CpuCore) right).part.compareTo(first.part);
    }

}
