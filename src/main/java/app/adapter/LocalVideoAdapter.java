/*
 * Shows media store items as thumbnail tiles under group headers. An item's type picks the row: 0
 * is a header with the item's name, and any other value is a tile. A tile's name view is always
 * hidden. The tile's duration strip appears only for items whose category is exactly
 * "Local.Video". Each thumbnail comes from the first of up to three sources that loads, all
 * resized to one target: the local file, the item's thumbnail URL when it is present, and a URL
 * the application context builds from the item name. When a load reports back, the local file is
 * copied into the cache if it isn't cached yet.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class LocalVideoAdapter extends RecyclerView.Adapter {
    public final ApplicationContext context;
    public final int itemLayout;
    public List items;
    /**
     * A raw 200 by 200 pixel target, not converted from dp. Every thumbnail request uses it.
     */
    public final ResizeOptions thumbSize;

    public LocalVideoAdapter(ApplicationContext applicationContext, List items, int itemLayout) {
        this.context = applicationContext;
        this.items = items;
        this.itemLayout = itemLayout;
        this.thumbSize = new ResizeOptions(200, 200);
    }

    /**
     * Returns null when no list is set; an out-of-range position still throws from List.get.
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
        // The item's type field doubles as the view type, with 0 reserved for headers.
        return ((MediaStoreItem) this.items.get(position)).type;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Headers only get their title text; any non-zero type is bound as a tile.
        if (getItemViewType(position) == 0) {
            ((HeaderViewHolder) viewHolder).titleView.setText(((MediaStoreItem) items.get(position)).name);
        } else {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            final MediaStoreItem item = (MediaStoreItem) items.get(position);
            // The name text is set, but the view is always hidden on tiles. The duration strip is
            // shown only when the category equals "Local.Video", and hidden for any other category
            // so a recycled holder shows no stale duration.
            if (item != null) {
                holder.nameView.setText(item.name);
                holder.nameView.setVisibility(View.GONE);
                // equals is called on the category, so a non-null item must also have a non-null
                // category.
                if (item.category.equals("Local.Video")) {
                    holder.infoView.setText(DateFormatUtils.formatDuration(item.duration));
                    holder.infoView.setVisibility(View.VISIBLE);
                    holder.infoLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.infoView.setVisibility(View.GONE);
                    holder.infoLayout.setVisibility(View.GONE);
                }
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.GONE);
            }
            // Only the name view is recoloured here; the info text keeps the colour from its
            // layout.
            if (holder.nameView != null) {
                if (this.context.themeManager.isDarkTheme()) {
                    holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_light_title));
                }
            }
            // Tile image
            List requests = new ArrayList();

            // Local Request
            final Uri fileUri = Uri.fromFile(new File(((MediaStoreItem) this.items.get(position)).path));
            // The local file is the first source tried and is resized like the other two.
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
            // Fresco tries the requests in array order and displays the first one that loads. The
            // false flag skips a cache-only first pass. Passing the old controller lets a recycled
            // view reuse it.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(fileRequestArray, false)
                    .setAutoPlayAnimations(false)
                    .setOldController(holder.thumbView.getController())
                    .setImageOriginListener(new ImageOriginListener() {
                        // Runs on each load report, whether or not it succeeded and whichever
                        // source served it. It copies the local file into the cache path derived
                        // from its URI string, but only when that URI isn't cached yet.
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
        // Header holders get the theme's group bar colour once at creation, and tiles are inflated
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
            // No rounding is applied to this thumbnail, so its shape comes from the inflated
            // layout.
            VideoViewHolder vh = new VideoViewHolder(itemLayoutView);
            return vh;
        }
    }

    /**
     * Holds the tile's views. infoLayout wraps infoView, and binding always shows or hides the two
     * together.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public SimpleDraweeView thumbView;
        public TextView infoView;
        public LinearLayout infoLayout;

        public VideoViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            nameView = (TextView) itemLayoutView.findViewById(R.id.media_file_name);
            thumbView = (SimpleDraweeView)itemLayoutView.findViewById(R.id.media_file_image);
            infoView = (TextView) itemLayoutView.findViewById(R.id.media_info_text);
            infoLayout = (LinearLayout) itemLayoutView.findViewById(R.id.media_info);
        }
    }

    /**
     * Holds the title view of the shared group header layout.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = (TextView) itemLayoutView.findViewById(R.id.group_ba_title);
        }
    }
}
