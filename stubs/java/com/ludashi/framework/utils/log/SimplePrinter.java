// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.log;

import android.util.Log;

/** Prints under the configured tag, prefixing the caller's tag; no level filtering. */
public class SimplePrinter extends LogPrinter {
    @Override
    protected void print(LogConfig.Level level, String tag, String message) {
        String main = LogConfig.getTag();
        Log.println(priority(level), main != null ? main : tag, "[" + tag + "] " + message);
    }

    public static class Builder extends LogPrinter.Builder {
        public Builder() {
        }

        @Override
        public LogPrinter build() {
            return new SimplePrinter();
        }
    }
}
