/*
 * One feed item and its enclosure media. The private fields sit behind getters and setters. The
 * public fields are display state that the list sets while binding and that ItemsDiffCallback
 * compares. It is serializable, together with its Feed, so a list of items can travel in an
 * Intent's "items" extra and a fragment's arguments.
 */
package com.appyet.data;

import java.io.Serializable;
import java.util.Date;

public class FeedItem implements Serializable {

    /**
     * A null articleStatus is a third case the getter can return besides these two.
     */
    public enum ArticleStatusEnum {
        DownloadPending,
        DownloadCompleted
    }

    /**
     * MainActivity's feed screen calls getFeed().getFeedId() on each non-null row, so rows shown
     * there need a feed.
     */
    private Feed feed;
    private Long feedItemId;
    private String title;
    private String snippet;
    private String thumbnail;
    private String thumbnail1;
    private String thumbnail2;
    /**
     * No setter, so it stays null unless serialization restores it.
     */
    private String thumbnailMD5;
    private String enclosureLink;
    private String enclosureType;
    /**
     * Boxed, so null means unknown. ItemsDiffCallback compares these with Objects.equals, so two
     * nulls count as unchanged.
     */
    private Integer enclosureDuration;
    private Long enclosureCurrentPosition;
    private Date pubDate;
    /**
     * Primitive flags start false, so a new item is unread and not starred.
     */
    private boolean isRead;
    private boolean isStar;
    private ArticleStatusEnum articleStatus;

    /** Set from the player's state when the row is bound. */
    public boolean isPlaying;
    public int playState;
    /** The media's download state; -2 until it is looked up, -1 when there is no download. */
    public int DownloadState = -2;
    /**
     * A float compared with == in the diff, so any change rebinds the row.
     */
    public float PercentDownloaded;

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public Long getFeedItemId() {
        return feedItemId;
    }

    public void setFeedItemId(Long feedItemId) {
        this.feedItemId = feedItemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail1() {
        return thumbnail1;
    }

    public void setThumbnail1(String thumbnail1) {
        this.thumbnail1 = thumbnail1;
    }

    public String getThumbnail2() {
        return thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    public String getThumbnailMD5() {
        return thumbnailMD5;
    }

    public String getEnclosureLink() {
        return enclosureLink;
    }

    public void setEnclosureLink(String enclosureLink) {
        this.enclosureLink = enclosureLink;
    }

    public String getEnclosureType() {
        return enclosureType;
    }

    public void setEnclosureType(String enclosureType) {
        this.enclosureType = enclosureType;
    }

    public Integer getEnclosureDuration() {
        return enclosureDuration;
    }

    public void setEnclosureDuration(Integer enclosureDuration) {
        this.enclosureDuration = enclosureDuration;
    }

    public Long getEnclosureCurrentPosition() {
        return enclosureCurrentPosition;
    }

    public void setEnclosureCurrentPosition(Long enclosureCurrentPosition) {
        this.enclosureCurrentPosition = enclosureCurrentPosition;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsStar() {
        return isStar;
    }

    public void setIsStar(boolean isStar) {
        this.isStar = isStar;
    }

    public ArticleStatusEnum getArticleStatus() {
        return articleStatus;
    }

    public void setArticleStatus(ArticleStatusEnum articleStatus) {
        this.articleStatus = articleStatus;
    }

    /**
     * The enclosure's link, which is also the key of its download.
     */
    public String getMediaUrl() {
        // Gives the same value as getEnclosureLink, so looking up a download by this URL finds the
        // download of this enclosure.
        return enclosureLink;
    }
}
