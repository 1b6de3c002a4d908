/*
 * Stand-in for the ExoPlayer 2.7 API, which is not served. Only the members the project calls.
 */
package com.google.android.exoplayer2;

public final class Format {
    public final int bitrate;
    public final float frameRate;

    public Format(int bitrate, float frameRate) {
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }
}
