// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils.log;

/** Prints only at or above a minimum level. */
public class LevelPrinter extends LogPrinter {
    private final LogConfig.Level minLevel;

    LevelPrinter(LogConfig.Level minLevel) {
        this.minLevel = minLevel != null ? minLevel : LogConfig.Level.VERBOSE;
    }

    @Override
    protected boolean accepts(LogConfig.Level level) {
        return level.ordinal() >= minLevel.ordinal();
    }

    public static class Builder extends LogPrinter.Builder {
        private final LogConfig.Level level;

        public Builder(LogConfig.Level level) {
            this.level = level;
        }

        @Override
        public LogPrinter build() {
            return new LevelPrinter(level);
        }
    }
}
