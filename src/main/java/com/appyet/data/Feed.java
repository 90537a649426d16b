/*
 * A feed as the app passes it around. It is serializable so that feed items holding it can travel
 * in Intent extras and fragment arguments. Its id, module id, title, icon and display flags sit in
 * fields behind getters and setters.
 */
package com.appyet.data;

import java.io.Serializable;

public class Feed implements Serializable {
    /**
     * Boxed, so it is null until set. MainActivity's feed screen keys a Hashtable by it.
     */
    private Long feedId;
    private Long moduleId;
    private String title;
    private String favIcon;
    private boolean isModuleImageDefault;
    private boolean isShowPublisher;
    private boolean isShowPubDate;

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    public Long getModuleId() {
        return moduleId;
    }

    public void setModuleId(Long moduleId) {
        this.moduleId = moduleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFavIcon() {
        return favIcon;
    }

    public void setFavIcon(String favIcon) {
        this.favIcon = favIcon;
    }

    /**
     * It has no setter, so it stays false unless serialization restores another value.
     */
    public boolean getIsModuleImageDefault() {
        return isModuleImageDefault;
    }

    public boolean getIsShowPublisher() {
        return isShowPublisher;
    }

    public void setIsShowPublisher(boolean isShowPublisher) {
        this.isShowPublisher = isShowPublisher;
    }

    public boolean getIsShowPubDate() {
        return isShowPubDate;
    }

    public void setIsShowPubDate(boolean isShowPubDate) {
        this.isShowPubDate = isShowPubDate;
    }
}
