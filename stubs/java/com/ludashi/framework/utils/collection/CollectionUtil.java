// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.collection;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** True when the collection is null or empty. */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
