package com.Mellano.Multiple.Accounts.Clone.App.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ListDeduplicator {


    /**
     * Removes duplicates in place, using equals and hashCode, and leaves each value at the
     * position of its last occurrence. For example, [a, b, a, c] becomes [b, a, c]. Each repeat
     * costs a linear remove from the result list.
     */
    public static void deduplicateKeepLast(List list) {
        Set<Object> seen = new HashSet<>();

        List<Object> result = new ArrayList<>();

        for (Object item : list) {
            if (seen.add(item)) {
                result.add(item);
            } else {
                result.remove(item);
                result.add(item);
            }
        }

        list.clear();
        list.addAll(result);
    }
}
