package com.appyet.entity.mediastore;

import java.io.Serializable;

/**
 * One row of the local media lists. A type of 0 is a group header.
 */
public class MediaStoreItem implements Serializable {
    /**
     * The class is Serializable, so every field added here must be Serializable too.
     */
    public int type;
    public String name;
    public String path;
    public String thumbnailUrl;
    public long duration;
    public int folderCount;
    public String category;
}
