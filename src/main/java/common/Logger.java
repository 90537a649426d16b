package common;

import android.util.Log;

/**
 * The app's one logger: writes to android.util.Log under a single tag.
 */
public class Logger {
    public static final String TAG = "App";

    public static void logException(Throwable e) {
        Log.e(TAG, "Exception", e);
    }

    public static void error(Throwable e) {
        // String.valueOf gives the text "null" for a missing message rather than passing null.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
