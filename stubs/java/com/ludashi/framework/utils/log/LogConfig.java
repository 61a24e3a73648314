// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Global log setup: a tag and the printers LogUtil hands messages to. */
public final class LogConfig {
    public enum Level { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private static final List<LogPrinter.Builder> BUILDERS = new ArrayList<>();
    private static volatile String tag;
    private static volatile List<LogPrinter> printers = Collections.emptyList();
    private static volatile boolean started;

    private LogConfig() {
    }

    /** Clears the tag, builders and printers back to defaults. */
    public static synchronized void reset() {
        tag = null;
        BUILDERS.clear();
        printers = Collections.emptyList();
        started = false;
    }

    public static void setTag(String value) {
        tag = value;
    }

    public static synchronized void addPrinter(LogPrinter.Builder builder) {
        if (builder != null) {
            BUILDERS.add(builder);
        }
    }

    public static void addDefaultPrinter() {
        addPrinter(new LogPrinter.Builder());
    }

    /** Builds the printers from the added builders. */
    public static synchronized void apply() {
        List<LogPrinter> built = new ArrayList<>(BUILDERS.size());
        for (LogPrinter.Builder b : BUILDERS) {
            built.add(b.build());
        }
        printers = Collections.unmodifiableList(built);
    }

    public static void start() {
        started = true;
    }

    /** The configured tag, or null when none is set. */
    static String getTag() {
        return tag;
    }

    /** The applied printers once started; empty otherwise. */
    static List<LogPrinter> getPrinters() {
        return started ? printers : Collections.<LogPrinter>emptyList();
    }
}
