// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.callback;

public interface Callback {
    Object call(Object result);
}
