/*
 * Lets a feed list update in place. A row is rebound when its read or star flag, download state or
 * progress, texts, thumbnails, date, playback duration or position, or article status changes.
 */
package app.adapter;

import com.appyet.context.ApplicationContext;
import com.appyet.data.FeedItem;

import java.util.List;
import java.util.Objects;

/**
 * Feed rows: the same item by feed item id, the same contents when what the row shows is equal.
 */
public class ItemsDiffCallback extends ListDiffCallback<FeedItem> {

    public ItemsDiffCallback(ApplicationContext context, List newList, List oldList) {
        super(newList, oldList);
    }

    @Override
    protected boolean isSameItem(FeedItem oldItem, FeedItem newItem) {
        // Objects.equals treats two null ids as equal, so all items without an id count as the
        // same item.
        return Objects.equals(oldItem.getFeedItemId(), newItem.getFeedItemId());
    }

    @Override
    protected boolean isSameContents(FeedItem oldItem, FeedItem newItem) {
        // DownloadState and PercentDownloaded are public fields set while binding. Because they
        // are compared here, a progress step such as 40.0 to 40.5 rebinds just that row.
        return oldItem.getIsRead() == newItem.getIsRead()
                && oldItem.getIsStar() == newItem.getIsStar()
                && oldItem.DownloadState == newItem.DownloadState
                && oldItem.PercentDownloaded == newItem.PercentDownloaded
                && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                && Objects.equals(oldItem.getSnippet(), newItem.getSnippet())
                && Objects.equals(oldItem.getThumbnail(), newItem.getThumbnail())
                && Objects.equals(oldItem.getThumbnail1(), newItem.getThumbnail1())
                && Objects.equals(oldItem.getThumbnail2(), newItem.getThumbnail2())
                && Objects.equals(oldItem.getPubDate(), newItem.getPubDate())
                && Objects.equals(oldItem.getEnclosureDuration(), newItem.getEnclosureDuration())
                && Objects.equals(oldItem.getEnclosureCurrentPosition(), newItem.getEnclosureCurrentPosition())
                && oldItem.getArticleStatus() == newItem.getArticleStatus();
    }
}
