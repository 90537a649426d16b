/*
 * Shows media store items as a list of group headers and media tiles. An item with type 0 becomes
 * a header showing its name; any other type becomes a tile with a name, a formatted duration and a
 * thumbnail. The thumbnail comes from the first of up to three sources that loads: the local file,
 * the item's thumbnail URL when it is not empty, and a URL the application context builds from the
 * item name. All three requests share one resize target. After a load reports back, the local file
 * is copied into the cache if it isn't cached yet.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tradepointinv.R;

import util.CacheUtils;
import common.DateFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaAdapter extends RecyclerView.Adapter {
    public final ApplicationContext context;
    public final int itemLayout;
    public List items;

    /**
     * A raw 200 by 200 pixel target, not converted from dp. All three thumbnail requests share it.
     */
    public final ResizeOptions thumbSize;

    public LocalMediaAdapter(ApplicationContext applicationContext, List items, int itemLayout) {
        this.context = applicationContext;
        this.items = items;
        this.itemLayout = itemLayout;

        this.thumbSize = new ResizeOptions(200, 200);
    }

    /**
     * Returns null when no list is set; otherwise List.get still throws for a position out of
     * range.
     */
    public MediaStoreItem getItem(int position) {
        if (items == null)
            return null;
        return (MediaStoreItem) items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is used directly as the view type; 0 means header everywhere in this
        // adapter.
        return ((MediaStoreItem) this.items.get(position)).type;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Header rows only receive their title; every non-zero type is bound as a media tile.
        if (getItemViewType(position) == 0) {
            ((HeaderViewHolder)viewHolder).titleView.setText(((MediaStoreItem)items.get(position)).name);
        } else {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final MediaStoreItem item = (MediaStoreItem) items.get(position);
            // A present item shows its name and its duration formatted by DateFormatUtils. The
            // else branch hides both, so a recycled holder drops the previous item's text.
            if (item != null) {
                holder.nameView.setText(item.name);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.durationView.setText(DateFormatUtils.formatDuration(item.duration));
                holder.durationView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
            }
            // Name and duration take the current theme's dark or light title colour on every bind.
            if (holder.nameView != null) {
                if (this.context.themeManager.isDarkTheme()) {
                    holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_title));
                    holder.durationView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_light_title));
                    holder.durationView.setTextColor(this.context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // Tile image
            List requests = new ArrayList();

            // Local Request
            final Uri fileUri = Uri.fromFile(new File(((MediaStoreItem) this.items.get(position)).path));
            // Unlike in LocalImageAdapter, the local file request here is resized to thumbSize
            // too.
            ImageRequest localRequest = ImageRequestBuilder.newBuilderWithSource(fileUri)
                    .setResizeOptions(thumbSize)
                    .build();
            requests.add(localRequest);

            // Thumbnail URL request
            if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                ImageRequest networkRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUrl))
                        .setResizeOptions(thumbSize)
                        .build();
                requests.add(networkRequest);
            }

            // Another source to try to find
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(context.getThumbnailUrl(item.name)))
                    .setResizeOptions(thumbSize)
                    .build();
            requests.add(imageRequest);

            // Image loading
            ImageRequest[] fileRequestArray = (ImageRequest[]) requests.toArray(new ImageRequest[requests.size()]);
            // Fresco tries the requests in array order and shows the first image that loads. The
            // false flag skips a cache-only first pass. Passing the old controller lets a rebound
            // view reuse it.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(fileRequestArray, false)
                    .setAutoPlayAnimations(false)
                    .setOldController(holder.thumbView.getController())
                    .setImageOriginListener(new ImageOriginListener() {
                        // Runs on every load report, successful or not, from any of the sources.
                        // It copies the local file into the cache path derived from its URI
                        // string, but only if that URI is not cached yet.
                        @Override
                        public void onImageLoaded(String id, int origin, boolean successful, String producer) {
                            // If item not available in cache, copy it from local storage to cache
                            if (!CacheUtils.isCached(fileUri))
                                CacheUtils.copyToCache(CacheUtils.getCachePath(fileUri.toString()), fileUri.toString());
                        }
                    })
                    .build();
            holder.thumbView.setController(controller);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header holder gets its group bar coloured from the theme once at creation; tiles come
        // from itemLayout.
        if (viewType == 0) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_local_header, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(itemLayoutView);
            itemLayoutView.findViewById(R.id.group_bar_tag).setBackgroundColor(this.context.themeManager.getGroupBarColor());
            return vh;
        } else {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(this.itemLayout, parent, false);
            // No rounding parameters are set on this thumbnail, so it keeps whatever the inflated
            // layout defines.
            ItemViewHolder vh = new ItemViewHolder(itemLayoutView);
            return vh;
        }
    }

    /**
     * Holds the name, image and duration views of a media tile for reuse across binds.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public SimpleDraweeView thumbView;
        public TextView durationView;

        public ItemViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            nameView = (TextView) itemLayoutView.findViewById(R.id.media_file_name);
            thumbView = (SimpleDraweeView)itemLayoutView.findViewById(R.id.media_file_image);
            durationView = (TextView) itemLayoutView.findViewById(R.id.media_folder_duration);
        }
    }

    /**
     * Holds the title view of the group header layout.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = (TextView) itemLayoutView.findViewById(R.id.group_ba_title);
        }
    }
}
