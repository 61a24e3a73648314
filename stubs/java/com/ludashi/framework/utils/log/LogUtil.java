// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.log;

import android.util.Log;

import java.util.List;

/** Logging front end; joins args with spaces and hands the line to the applied printers. */
public final class LogUtil {
    private static final String TRACE_TAG = "LogUtil";

    private LogUtil() {
    }

    public static void debug(String tag, Object... args) {
        emit(LogConfig.Level.DEBUG, tag, args);
    }

    public static void error(String tag, Object... args) {
        emit(LogConfig.Level.ERROR, tag, args);
    }

    public static void warn(String tag, Object... args) {
        emit(LogConfig.Level.WARN, tag, args);
    }

    /** Same as debug. */
    public static void log(String tag, Object... args) {
        emit(LogConfig.Level.DEBUG, tag, args);
    }

    public static void trace(Throwable t) {
        emit(LogConfig.Level.ERROR, TRACE_TAG, new Object[] {t});
    }

    private static void emit(LogConfig.Level level, String tag, Object[] args) {
        String safeTag = tag != null ? tag : TRACE_TAG;
        String message = join(args);
        List<LogPrinter> printers = LogConfig.getPrinters();
        if (printers.isEmpty()) {
            Log.println(LogPrinter.priority(level), safeTag, message);
            return;
        }
        for (LogPrinter p : printers) {
            if (p.accepts(level)) {
                p.print(level, safeTag, message);
            }
        }
    }

    private static String join(Object[] args) {
        if (args == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        return sb.toString();
    }
}
