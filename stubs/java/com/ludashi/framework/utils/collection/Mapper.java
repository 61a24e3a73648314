// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.collection;

public interface Mapper {
    Object map(Object o);
}
