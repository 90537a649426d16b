/*
 * Feeds a RecyclerView with home-screen entries of three kinds, picking the row kind from each
 * entry's type string: a header row that shows no data, a group title row, and a selectable item
 * row with a title, a check badge and a thumbnail. The constructor fixes a thumbnail decode size
 * and a text size that every later bind reuses. getItemViewType and onBindViewHolder apply the
 * same type test, so the holder cast in each bind matches the holder onCreateViewHolder built for
 * that view type. The adapter keeps and mutates the very list it was given, so callers share it.
 */
package app.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ExploreHomeFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tradepointinv.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import common.Logger;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploreHomeListAdapter extends RecyclerView.Adapter {
    public ApplicationContext ctx;
    public List<ExploreHomeFragment.HomeItem> items;
    public int layoutId;
    /**
     * Square decode size for every thumbnail request, 150dp converted to pixels once in the
     * constructor.
     */
    public ResizeOptions thumbSize;
    /**
     * Title size in sp: 13 on phones and 15 on tablets, because 13 * 1.2 = 15.6 is truncated to 15
     * by the int cast.
     */
    public int textSize;

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public GroupViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.group_title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public Badge badge;
        public RelativeLayout root;
        public TextView title;
        public LinearLayout thumbWrap;
        public SimpleDraweeView thumb;

        public ItemViewHolder(View view) {
            super(view);
            this.root = (RelativeLayout) view.findViewById(R.id.home_item_root);
            this.title = (TextView) view.findViewById(R.id.home_item_title);
            this.thumb = (SimpleDraweeView) view.findViewById(R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) view.findViewById(R.id.home_item_thumb_wrap);

            // The badge is attached to the thumbnail wrapper with zero padding and offset and no
            // shadow, so it sits over the thumbnail area.
            this.badge = new QBadgeView(view.getContext())
                    .setBadgePadding(0.0f, true)
                    .setBadgeTextSize(17.0f, true)
                    .setBadgeTextColor(view.getContext().getResources().getColor(R.color.explore_badge_text_color))
                    .setBadgeBackgroundColor(view.getContext().getResources().getColor(R.color.explore_badge_bg_color))
                    .setShowShadow(false)
                    .setGravityOffset(0.0f, 0.0f, true)
                    .bindTarget(this.thumbWrap);
            this.badge.setBadgeText("√");
            // These resource colours are replaced by the theme's badge colours right after
            // onCreateViewHolder builds the holder.
            this.badge.setBadgeTextColor(view.getContext().getResources().getColor(R.color.explore_badge_text_color));
            this.badge.setBadgeBackgroundColor(view.getContext().getResources().getColor(R.color.explore_badge_bg_color));
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public ExploreHomeListAdapter(ApplicationContext ctx, List<ExploreHomeFragment.HomeItem> list, int layoutId) {
        this.ctx = ctx;
        this.items = list;
        this.layoutId = layoutId;
        int thumbPx = DisplayUtils.dpToPx(ctx, 150.0f);
        this.thumbSize = new ResizeOptions(thumbPx, thumbPx);
        this.textSize = 13;
        if (ctx.getResources().getBoolean(R.bool.is_tablet)) {
            this.textSize = (int) (13 * 1.2f);
        }
    }

    /**
     * No bounds check; an out-of-range position throws from List.get.
     */
    public ExploreHomeFragment.HomeItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes reach the adapter without any
     * notify call.
     */
    public List<ExploreHomeFragment.HomeItem> getItems() {
        return this.items;
    }

    /**
     * indexOf matches by equals and finds the first equal entry; null input or an absent item does
     * nothing. The item goes in as a payload, but only the two-argument bind is overridden, so the
     * row is fully rebound.
     */
    public void refreshItem(ExploreHomeFragment.HomeItem item) {
        if (this.items != null && item != null) {
            int index = this.items.indexOf(item);
            if (index >= 0) {
                notifyItemChanged(index, item);
            }
        }
    }

    public void replaceItems(List<ExploreHomeFragment.HomeItem> list) {
        // The diff is computed and dispatched while the old contents are still in place; clear and
        // addAll then need the list from the constructor to be non-null and mutable.
        DiffUtil.calculateDiff(new HomeItemDiffCallback(list, this.items)).dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks for a type or a bind.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    // View types: 0 = header, 1 = regular item, 2 = group title
    @Override
    public int getItemViewType(int position) {
        // Only the exact strings "_HEADER" and "_GROUP" pick a special row; null or any other
        // type, e.g. "news", returns 1.
        ExploreHomeFragment.HomeItem item = this.items.get(position);
        if (item.type != null && item.type.equals("_HEADER")) {
            return 0;
        }
        if (item.type == null || !item.type.equals("_GROUP")) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExploreHomeFragment.HomeItem item = this.items.get(position);
        // Header rows carry no data to bind.
        if (item.type != null && item.type.equals("_HEADER")) {
            return;
        }
        if (item.type == null || !item.type.equals("_GROUP")) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.title.setText(item.title);
            // The colour is set on every bind because a recycled holder may still show another
            // row's state.
            if (this.ctx.themeManager.isDarkTheme()) {
                itemViewHolder.title.setTextColor(this.ctx.getResources().getColor(R.color.theme_dark_title));
            } else {
                itemViewHolder.title.setTextColor(this.ctx.getResources().getColor(R.color.theme_light_title));
            }
            itemViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
            // The tablet flag is fixed for a configuration, so every holder gets the same typeface
            // on each bind.
            if (this.ctx.getResources().getBoolean(R.bool.is_tablet)) {
                itemViewHolder.title.setTypeface(null, Typeface.BOLD);
            }
            // Both branches set the background so a recycled holder does not keep the previous
            // row's selection colour.
            if (item.selected) {
                itemViewHolder.badge.setBadgeText("√");
                itemViewHolder.root.setBackgroundColor(this.ctx.getResources().getColor(R.color.home_item_background_selected));
            } else {
                itemViewHolder.badge.hide(false);
                itemViewHolder.root.setBackgroundColor(this.ctx.getResources().getColor(R.color.home_item_background));
            }
            List<ImageRequest> requestList = new ArrayList<>();
            if (item.thumbnails != null && item.thumbnails.size() > 0) {
                for (String thumbnail : item.thumbnails) {
                    // A thumbnail string that fails to build a request is logged and skipped, so
                    // one bad entry does not drop the others.
                    try {
                        requestList.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnail)).setProgressiveRenderingEnabled(false).setResizeOptions(this.thumbSize).build());
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
            ImageRequest[] requests = requestList.toArray(new ImageRequest[requestList.size()]);
            if (requests.length > 0) {
                // Fresco shows the first of the requests, in list order, that can be loaded, e.g.
                // with three URLs it falls back to the second when the first is unavailable;
                // passing the old controller lets it be reused.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests, false).setAutoPlayAnimations(false).setOldController(itemViewHolder.thumb.getController()).build();
                itemViewHolder.thumb.setController(controller);
                itemViewHolder.thumb.setVisibility(View.VISIBLE);
            } else {
                // With no usable thumbnail the image view is removed from the layout rather than
                // left blank.
                itemViewHolder.thumb.setVisibility(View.GONE);
            }
        } else {
            ((GroupViewHolder) viewHolder).title.setText(item.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_header_footer, parent, false));
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_home_list_group, parent, false);
            // The group tag strip gets the theme's primary colour once, at creation, not on each
            // bind.
            view.findViewById(R.id.group_title_tag).setBackgroundColor(this.ctx.themeManager.getPrimaryColor());
            return new GroupViewHolder(view);
        }
        // Regular rows use the layout id from the constructor, which must contain every id that
        // ItemViewHolder looks up.
        ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
        // Theme badge colours replace the resource colours that the holder constructor applied.
        itemViewHolder.badge.setBadgeBackgroundColor(this.ctx.themeManager.getBadgeBackgroundColor());
        itemViewHolder.badge.setBadgeTextColor(this.ctx.themeManager.getBadgeTextColor());
        return itemViewHolder;
    }
}
