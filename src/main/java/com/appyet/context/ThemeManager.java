package com.appyet.context;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.tradepointinv.R;

/**
 * The app's colours, for the dark or light theme that the settings choose.
 */
public class ThemeManager {
    private final ApplicationContext context;

    public ThemeManager(ApplicationContext context) {
        this.context = context;
    }

    public boolean isDarkTheme() {
        // Read on every call, so newly loaded settings apply at the next colour lookup without
        // rebuilding this object.
        return context.settings.isDarkTheme();
    }

    private int color(int id) {
        // Resolved from the resource alone, without passing a theme.
        return context.getResources().getColor(id);
    }

    public int getAccentColor() {
        return color(R.color.colorAccent);
    }

    public int getPrimaryColor() {
        return color(R.color.colorPrimary);
    }

    public int getSecondaryColor() {
        return color(R.color.colorSecondary);
    }

    public int getGroupBarColor() {
        return color(R.color.group_bar);
    }

    public int getBadgeBackgroundColor() {
        return color(R.color.badge_background);
    }

    public int getBadgeTextColor() {
        return color(R.color.badge_text);
    }

    public int getProgressColor() {
        return color(R.color.progress);
    }

    /**
     * Colours a feed row: the title in the theme's title colour, dimmed to the footer colour once
     * read, the other texts in the footer colour, and the card or frame in the theme's background.
     */
    public void applyItemTheme(boolean isRead, TextView title, TextView pubDate, TextView snippet, TextView podcastText, TextView subtitle, TextView extra1, TextView extra2, TextView extra3, MaterialCardView card, RelativeLayout frame, String layoutStyle) {
        boolean dark = isDarkTheme();
        // Read rows use the footer colour for the title too, so a read title matches the row's
        // other texts.
        int footer = color(dark ? R.color.theme_dark_footer : R.color.theme_light_footer);
        if (title != null)
            title.setTextColor(isRead ? footer : color(dark ? R.color.theme_dark_title : R.color.theme_light_title));
        // Any of these views may be null for layouts that lack them; null ones are skipped.
        for (TextView text : new TextView[]{pubDate, snippet, podcastText, subtitle, extra1, extra2, extra3}) {
            if (text != null)
                text.setTextColor(footer);
        }
        // Dark rows take the main background colour and light rows the card colour. The card and
        // the frame always get the same one.
        int background = color(dark ? R.color.main_background_dark : R.color.card_background_light);
        if (card != null)
            card.setCardBackgroundColor(background);
        if (frame != null)
            frame.setBackgroundColor(background);
    }
}
