/*
 * Shows media store items as a grid of image tiles under group headers. Each MediaStoreItem's own
 * type picks the row kind: 0 is a header showing the name, and any other value is a tile with a
 * name, a folder count and a thumbnail. A tile's thumbnail is tried from up to three sources in
 * order: the local file, the item's thumbnail URL when it is present, and a URL the application
 * context builds from the item name. Whenever a load reports back, the local file is copied into
 * the cache if it isn't cached yet. Fixed styling is applied when holders are created, and item
 * text and images on bind.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tradepointinv.R;

import util.CacheUtils;
import util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageAdapter extends RecyclerView.Adapter {
    public final ApplicationContext context;
    public final int itemLayout;
    /**
     * List of MediaStoreItem. getItem and getItemCount treat null as empty, but getItemViewType
     * and onBindViewHolder index it directly.
     */
    public List items;
    /**
     * Resize target for the two URL-based requests: a square 200 dp wide, converted to pixels.
     */
    public final ResizeOptions thumbSize;
    public final Size imageSize;


    public LocalImageAdapter(ApplicationContext applicationContext, List items, int itemLayout) {
        this.context = applicationContext;
        this.items = items;
        this.itemLayout = itemLayout;

        int thumbPixel = DisplayUtils.dpToPx(applicationContext, 200);
        this.thumbSize = new ResizeOptions(thumbPixel, thumbPixel);
        this.imageSize = new Size(thumbPixel, thumbPixel);
    }

    /**
     * Returns null rather than throwing when no list is set. An out-of-range position still throws
     * from List.get.
     */
    public MediaStoreItem getItem(int position) {
        if (this.items == null)
            return null;
        return (MediaStoreItem) this.items.get(position);
    }

    @Override
    public int getItemCount() {
        if (this.items == null)
            return 0;
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type value is used directly as the view type, so 0 must mean header in both
        // onCreateViewHolder and onBindViewHolder.
        return ((MediaStoreItem) this.items.get(position)).type;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header rows only get their title text. Every non-zero type is treated as an image tile.
        if (getItemViewType(position) == 0) {
            ((HeaderViewHolder)viewHolder).titleView.setText(((MediaStoreItem)items.get(position)).name);
        } else {
            final MediaStoreItem item = (MediaStoreItem) this.items.get(position);
            final ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // A present item shows its name and folder count. The else branch hides both, so a
            // recycled holder doesn't keep the previous item's labels.
            if (item != null) {
                holder.nameView.setText(item.name);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.folderCountView.setText(String.valueOf(item.folderCount));
                holder.folderCountView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.folderCountView.setVisibility(View.GONE);
            }
            // Both labels take the current theme's dark or light title colour on every bind.
            if (holder.nameView != null) {
                if (this.context.themeManager.isDarkTheme()) {
                    holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_title));
                    holder.folderCountView.setTextColor(this.context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_light_title));
                    holder.folderCountView.setTextColor(this.context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // Tile image
            List requests = new ArrayList();

            // Local Request
            final Uri fileUri = Uri.fromFile(new File(((MediaStoreItem) this.items.get(position)).path));
            // The local file request carries no resize options, unlike the two URL requests after
            // it.
            ImageRequest localRequest = ImageRequestBuilder.newBuilderWithSource(fileUri)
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
            // The name-derived URL is always added last, so it is only reached when every earlier
            // source fails to load.
            requests.add(imageRequest);

            // Image loading
            ImageRequest[] fileRequestArray = (ImageRequest[]) requests.toArray(new ImageRequest[requests.size()]);
            // Fresco walks the array from the first entry and shows the first image it can load.
            // The false flag skips a cache-only first pass. Passing the old controller lets a
            // recycled view reuse it.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(fileRequestArray, false)
                    .setAutoPlayAnimations(false)
                    .setOldController(holder.thumbView.getController())
                    .setImageOriginListener(new ImageOriginListener() {
                        // Runs on each load report, whether it succeeded or not and whichever
                        // source produced the image. It copies the local file into the cache path
                        // derived from the file URI string, but only when that URI is not cached
                        // yet.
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
        // A header gets its group bar tinted with the theme's group bar colour, once at creation.
        // Tiles are inflated from itemLayout.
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
            ImageViewHolder vh = new ImageViewHolder(itemLayoutView);

            // rounded corner
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
            // 10 dp converted to pixels, the same value HomeTileAdapter uses for non-1 thumbnail
            // shapes.
            roundingParams.setCornersRadius(Float.valueOf(DisplayUtils.dpToPx(context, 10)));
            // The overlay colour fills the area outside the rounded corners, matched to the dark
            // or light background.
            if (context.themeManager.isDarkTheme())
                roundingParams.setOverlayColor(context.getResources().getColor(R.color.main_background_dark));
            else
                roundingParams.setOverlayColor(context.getResources().getColor(R.color.card_background_light));
            vh.thumbView.getHierarchy().setRoundingParams(roundingParams);

            return vh;
        }
    }

    /**
     * Holds the tile's name, folder count and image views so each bind can reuse them.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public SimpleDraweeView thumbView;
        public TextView folderCountView;

        public ImageViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            nameView = (TextView) itemLayoutView.findViewById(R.id.media_file_name);
            folderCountView = (TextView) itemLayoutView.findViewById(R.id.media_folder_count);
            thumbView = (SimpleDraweeView)itemLayoutView.findViewById(R.id.media_file_image);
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
