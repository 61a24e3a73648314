// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.log;

import android.util.Log;

/** Writes a line to android.util.Log under the caller's tag, at any level. */
public class LogPrinter {
    protected boolean accepts(LogConfig.Level level) {
        return true;
    }

    protected void print(LogConfig.Level level, String tag, String message) {
        Log.println(priority(level), tag, message);
    }

    static int priority(LogConfig.Level level) {
        switch (level) {
            case VERBOSE:
                return Log.VERBOSE;
            case INFO:
                return Log.INFO;
            case WARN:
                return Log.WARN;
            case ERROR:
                return Log.ERROR;
            default:
                return Log.DEBUG;
        }
    }

    public static class Builder {
        public Builder() {
        }

        public LogPrinter build() {
            return new LogPrinter();
        }
    }
}
