package com.appyet.exoplayer;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadIndex;

import common.Logger;

import java.io.IOException;

/**
 * Reads the state of media downloads from ExoPlayer's download index, keyed by media URL.
 */
public class DownloadTracker {
    private final DownloadIndex downloadIndex;

    public DownloadTracker(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    /**
     * The download of this URL, or null when there is none.
     */
    public Download getDownload(String url) {
        try {
            // The index's download ID is the media URL, as FeedItem.getMediaUrl gives it.
            return downloadIndex.getDownload(url);
        } catch (IOException e) {
            // A read failure is logged and then reported as no download, so callers cannot tell
            // the two apart.
            Logger.logException(e);
            return null;
        }
    }
}
