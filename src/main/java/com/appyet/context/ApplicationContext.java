package com.appyet.context;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import ads.AdLoader;

import com.appyet.data.Feed;
import com.appyet.data.Module;
import com.appyet.exoplayer.ExoDownLoadManger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import util.CacheUtils;

import java.io.File;
import java.util.ArrayList;

public class ApplicationContext extends Application {
    public AppSettings settings;
    public ThemeManager themeManager;
    public Config config;
    /** 2 when the action bar takes its taller position. */
    public int actionBarPosition;
    /** The feed item that the player is playing, and its state (1 playing). */
    public Long playingFeedItemId;
    public int playingState;

    public AdLoader fixedMagazineAdLoader;
    public AdLoader fixedListAdLoader;
    public AdLoader magazineAdLoader;
    public AdLoader listAdLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // ThemeManager reads these settings on every colour call, so they must be loaded before
        // any colour is asked for.
        settings = new AppSettings(this);
        settings.load();
        themeManager = new ThemeManager(this);
        config = new Config();
        fixedMagazineAdLoader = new AdLoader();
        fixedListAdLoader = new AdLoader();
        magazineAdLoader = new AdLoader();
        listAdLoader = new AdLoader();
        // CacheUtils resolves every cache path against this folder, so it must be set before any
        // cache call.
        CacheUtils.cacheDir = new File(getCacheDir(), "media");
        // Until this runs, getExoDownloadTracker returns null.
        ExoDownLoadManger.getSingle().init(this);

        // Fresco without its native code: Java memory chunks and the platform's decoders.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setDownsampleEnabled(true);
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, builder.build(), null, false);
    }

    /**
     * The URL of a thumbnail by name, under the base URL that the settings hold.
     */
    public String getThumbnailUrl(String name) {
        // Uri.encode escapes the name, so "a b/c" becomes "a%20b%2Fc". The base is joined as it
        // is, so it must end with its own separator.
        return settings.getThumbnailBaseUrl() + Uri.encode(name);
    }

    public boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The feed's icon URLs, or null when it has no icon.
     */
    public ArrayList<String> getFeedIconUrls(Module module, Feed feed, AppSettings.ImageSize imageSize) {
        // A null or empty icon gives null, not an empty list. The module and image size never
        // change the result.
        if (feed == null || TextUtils.isEmpty(feed.getFavIcon()))
            return null;
        ArrayList<String> urls = new ArrayList<>();
        urls.add(feed.getFavIcon());
        return urls;
    }
}
