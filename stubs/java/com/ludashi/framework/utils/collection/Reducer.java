// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.collection;

public interface Reducer {
    Object reduce(Object item, Object current);
}
