/*
 * Values are read once, in load, from the private "settings" preferences file, and the getters
 * return those copies. Until load runs, the getters give null, 0, false and null. Changes made to
 * the preferences later are not seen until load runs again.
 */
package com.appyet.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences with defaults.
 */
public class AppSettings {
    public static final String PREFERENCES = "settings";

    public enum DisplayStyle {
        ClassicSimple,
        ClassicRich
    }

    public enum ImageSize {
        Small
    }

    private final Context context;
    private DisplayStyle displayStyle;
    private int thumbnailShape;
    private boolean darkTheme;
    private String thumbnailBaseUrl;

    public AppSettings(Context context) {
        this.context = context;
    }

    public void load() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // With no stored value this falls back to ClassicRich. A stored name that matches no
        // DisplayStyle makes valueOf throw IllegalArgumentException.
        displayStyle = DisplayStyle.valueOf(preferences.getString("display_style", DisplayStyle.ClassicRich.name()));
        // Defaults to 0, which falls under rounded corners, not round.
        thumbnailShape = preferences.getInt("thumbnail_shape", 0);
        darkTheme = preferences.getBoolean("dark_theme", false);
        thumbnailBaseUrl = preferences.getString("thumbnail_base_url", "");
    }

    public DisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    /**
     * 1 is round; anything else has rounded corners.
     */
    public int getThumbnailShape() {
        return thumbnailShape;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public String getThumbnailBaseUrl() {
        return thumbnailBaseUrl;
    }
}
