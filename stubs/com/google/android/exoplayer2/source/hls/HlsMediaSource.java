/*
 * Stand-in for the ExoPlayer 2.7 API, which is not served. Only the members the project calls.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** An HLS stream: its duration is the sum of its media playlist's #EXTINF segment durations. */
public final class HlsMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private HlsMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public long loadDurationMs() throws IOException {
        double seconds = 0;
        try (BufferedReader playlist = new BufferedReader(new InputStreamReader(dataSourceFactory.createDataSource().open(uri), "UTF-8"))) {
            String line = playlist.readLine();
            if (line == null || !line.startsWith("#EXTM3U")) {
                throw new IOException("not an HLS playlist: " + uri);
            }
            // Only the #EXTINF lines of this one playlist are summed, so a master playlist gives 0
            // here; ExoPlayer instead follows a master playlist to a variant's media playlist.
            while ((line = playlist.readLine()) != null) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                }
            }
        }
        return (long) (seconds * 1000);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(dataSourceFactory, uri);
        }
    }
}
