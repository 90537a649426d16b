/*
 * Holds one MetadataSetting, whose IsAutoPlayGif flag starts false.
 */
package com.appyet.context;

/**
 * The app's configuration.
 */
public class Config {
    public MetadataSetting MetadataSetting = new MetadataSetting();

    public static class MetadataSetting {
        public boolean IsAutoPlayGif;
    }
}
