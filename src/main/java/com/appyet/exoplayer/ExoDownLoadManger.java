/*
 * Keeps one shared holder of the download tracker. getSingle creates it on first use under the
 * class lock. init, called once from the application's onCreate, builds the tracker over
 * ExoPlayer's download index in the app's database.
 */
package com.appyet.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;

public class ExoDownLoadManger {
    private static ExoDownLoadManger single;
    private DownloadTracker exoDownloadTracker;

    public static synchronized ExoDownLoadManger getSingle() {
        if (single == null)
            single = new ExoDownLoadManger();
        return single;
    }

    /**
     * Opens the download index in the app's database; called when the app starts.
     */
    public void init(Context context) {
        exoDownloadTracker = new DownloadTracker(new DefaultDownloadIndex(new StandaloneDatabaseProvider(context)));
    }

    public DownloadTracker getExoDownloadTracker() {
        // Null until init has run.
        return exoDownloadTracker;
    }
}
