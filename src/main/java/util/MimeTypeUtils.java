package util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeUtils {

    /**
     * The MIME type for the path's extension, or null when it has none or the type is unknown.
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "/a.b/README" has no extension.
        if (dot < 0 || dot < path.lastIndexOf('/'))
            return null;
        // Lowercased so that "JPG" is looked up as "jpg".
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
