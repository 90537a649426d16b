package app.adapter;

import android.net.Uri;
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.tradepointinv.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter3 extends RecyclerView.Adapter {
    public ApplicationContext ctx;
    public List<ExploreHomeFragment.HomeItem> items;
    public int layoutId;
    public ResizeOptions thumbSize;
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
        public com.facebook.drawee.view.SimpleDraweeView thumb;

        public ItemViewHolder(View view) {
            super(view);
            this.root = (RelativeLayout) view.findViewById(R.id.home_item_root);
            this.title = (TextView) view.findViewById(R.id.home_item_title);
            this.thumb = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) view.findViewById(R.id.home_item_thumb_wrap);

            // The badge is attached to thumbWrap, so the thumbnail wrapper must exist in every
            // item layout passed as layoutId.
            this.badge = new QBadgeView(view.getContext())
                    .setBadgePadding(0.0f, true)
                    .setBadgeTextSize(17.0f, true)
                    .setBadgeTextColor(view.getContext().getResources().getColor(R.color.explore_badge_text_color))
                    .setBadgeBackgroundColor(view.getContext().getResources().getColor(R.color.explore_badge_bg_color))
                    .setShowShadow(false)
                    .setGravityOffset(0.0f, 0.0f, true)
                    .bindTarget(this.thumbWrap);
            this.badge.setBadgeText("√");
            this.badge.setBadgeTextColor(view.getContext().getResources().getColor(R.color.explore_badge_text_color));
            this.badge.setBadgeBackgroundColor(view.getContext().getResources().getColor(R.color.explore_badge_bg_color));
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public HomeListAdapter3(ApplicationContext ctx, List<ExploreHomeFragment.HomeItem> list, int layoutId) {
        this.ctx = ctx;
        this.items = list;
        this.layoutId = layoutId;
        // Thumbnails are requested at a 150 dp square, converted to pixels once per adapter.
        int thumbPx = util.DisplayUtils.dpToPx(ctx, 150.0f);
        this.thumbSize = new ResizeOptions(thumbPx, thumbPx);
        this.textSize = 13;
        if (ctx.getResources().getBoolean(R.bool.is_tablet)) {
            // 13 * 1.2 = 15.6, truncated to 15 sp on tablets.
            this.textSize = (int) (((float) 13) * 1.2f);
        }
    }

    public ExploreHomeFragment.HomeItem getItem(int i) {
        return (ExploreHomeFragment.HomeItem) this.items.get(i);
    }

    public List<ExploreHomeFragment.HomeItem> getItems() {
        // This returns the live list, not a copy. Changes made through it do not notify the
        // adapter.
        return this.items;
    }

    public void refreshItem(ExploreHomeFragment.HomeItem item) {
        List<ExploreHomeFragment.HomeItem> list = this.items;
        if (list != null && item != null) {
            int indexOf = list.indexOf(item);
            if (indexOf >= 0) {
                // Only the first row equal to item is refreshed, and the item is passed as the
                // change payload. A null list, a null item or an item not in the list is a no-op.
                notifyItemChanged(indexOf, item);
            }
        }
    }

    public void replaceItems(List<ExploreHomeFragment.HomeItem> list) {
        // The diff is computed while this.items still holds the old rows, and the list is replaced
        // only afterwards. this.items must be non-null and mutable, and list must not be
        // this.items itself, or clear() would empty both.
        DiffUtil.calculateDiff(new HomeItemDiffCallback(list, this.items)).dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public int getItemCount() {
        List<ExploreHomeFragment.HomeItem> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    // View types: 0 = header, 1 = regular item, 2 = group title
    @Override
    public int getItemViewType(int i) {
        // A null type counts as a regular item. onBindViewHolder must apply the same checks in the
        // same order so each holder is cast to the class created for its type.
        ExploreHomeFragment.HomeItem item = (ExploreHomeFragment.HomeItem) this.items.get(i);
        String str = item.type;
        if (str != null && str.equals("_HEADER")) {
            return 0;
        }
        String str2 = item.type;
        if (str2 == null || !str2.equals("_GROUP")) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ExploreHomeFragment.HomeItem item = (ExploreHomeFragment.HomeItem) this.items.get(i);
        String str = item.type;
        // Header rows have nothing to bind.
        if (str != null && str.equals("_HEADER")) {
            return;
        }
        String str2 = item.type;
        if (str2 == null || !str2.equals("_GROUP")) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.title.setText(item.title);
            if (this.ctx.themeManager.isDarkTheme()) {
                itemViewHolder.title.setTextColor(this.ctx.getResources().getColor(R.color.theme_dark_title));
            } else {
                itemViewHolder.title.setTextColor(this.ctx.getResources().getColor(R.color.theme_light_title));
            }
            // Unit 1 is TypedValue.COMPLEX_UNIT_SP.
            itemViewHolder.title.setTextSize(1, (float) this.textSize);
            if (this.ctx.getResources().getBoolean(R.bool.is_tablet)) {
                // Style 1 is Typeface.BOLD.
                itemViewHolder.title.setTypeface(null, 1);
            }
            // Holders are recycled, so both branches set the badge and the background to keep a
            // previous row's state from showing.
            if (item.selected) {
                itemViewHolder.badge.setBadgeText("√");
                itemViewHolder.root.setBackgroundColor(this.ctx.getResources().getColor(R.color.home_item_background_selected));
            } else {
                itemViewHolder.badge.hide(false);
                itemViewHolder.root.setBackgroundColor(this.ctx.getResources().getColor(R.color.home_item_background));
            }
            ArrayList arrayList = new ArrayList();
            List<String> list = item.thumbnails;
            if (list != null && list.size() > 0) {
                for (String str3 : (List<String>) item.thumbnails) {
                    try {
                        arrayList.add(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(str3)).setProgressiveRenderingEnabled(false).setResizeOptions(this.thumbSize).build());
                    } catch (Exception e) {
                        common.Logger.logException(e);
                    }
                }
            }
            com.facebook.imagepipeline.request.ImageRequest[] requests = (com.facebook.imagepipeline.request.ImageRequest[]) arrayList.toArray(new com.facebook.imagepipeline.request.ImageRequest[arrayList.size()]);
            if (requests.length > 0) {
                // The view's current controller is passed to the builder before build().
                DraweeController controller = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(requests, false)).setAutoPlayAnimations(false)).setOldController(itemViewHolder.thumb.getController())).build();
                itemViewHolder.thumb.setController(controller);
                // Visibility 0 is View.VISIBLE.
                itemViewHolder.thumb.setVisibility(0);
            } else {
                // Visibility 8 is View.GONE.
                itemViewHolder.thumb.setVisibility(8);
            }
        } else {
            ((GroupViewHolder) viewHolder).title.setText(item.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_list_header_footer, viewGroup, false));
        }
        if (i == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_home_list_group, viewGroup, false);
            // The group tag color is applied once, when the holder is created, not on each bind.
            view.findViewById(R.id.group_title_tag).setBackgroundColor(this.ctx.themeManager.getPrimaryColor());
            return new GroupViewHolder(view);
        }
        // Any view type other than 0 or 2 gets the caller-supplied item layout.
        ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false));
        // These theme colors replace the resource colors set in the ItemViewHolder constructor.
        itemViewHolder.badge.setBadgeBackgroundColor(this.ctx.themeManager.getBadgeBackgroundColor());
        itemViewHolder.badge.setBadgeTextColor(this.ctx.themeManager.getBadgeTextColor());
        return itemViewHolder;
    }
}
