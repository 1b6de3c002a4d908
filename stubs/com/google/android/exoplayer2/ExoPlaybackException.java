/*
 * Stand-in for the ExoPlayer 2.7 API, which is not served. Only the members the project calls.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
