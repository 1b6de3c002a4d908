/*
 * Stand-in for the ExoPlayer 2.7 API, which is not served. Only the members the project calls.
 */
package com.google.android.exoplayer2;

/** The periods of what the player plays: none, or the one stream. */
public final class Timeline {
    private final boolean empty;

    Timeline(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }

    public Period getPeriod(int periodIndex, Period period) {
        return period;
    }

    public static final class Period {
        /** The one stream's period starts its window. */
        public long getPositionInWindowMs() {
            return 0;
        }
    }
}
