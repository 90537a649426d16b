/*
 * Shows home-screen tiles in a RecyclerView, backed by a list of HomeItem objects. Items flagged
 * as headers get an empty header/footer row, and all others get a card with a title, a badge and a
 * thumbnail. The constructor keeps the caller's list by reference, and removeItem and replaceItems
 * change that same list object in place. onCreateViewHolder applies styling that doesn't depend on
 * the item, such as badge colours and thumbnail rounding. onBindViewHolder then fills in each
 * item's text, badge and images.
 */
package app.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.HomeFragment.HomeItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;
import com.tradepointinv.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import util.DisplayUtils;
import util.CacheUtils;
import common.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeTileAdapter extends RecyclerView.Adapter {
	public ApplicationContext context;
	/**
	 * Holds HomeItem instances. getItemCount treats null as empty, but getItem, getItemId,
	 * getItemViewType and onBindViewHolder index it without a null check.
	 */
	public List items;

	public int itemLayout;

	/**
	 * Decode target for every tile image: a square 144 dp wide, converted to pixels once at
	 * construction.
	 */
	public ResizeOptions thumbSize;
	public int textSize;

	/**
	 * Chooses which of the two header/footer layouts onCreateViewHolder inflates for type 0 rows.
	 */
	public boolean hasTabBar;

	public HomeTileAdapter(ApplicationContext applicationContext, List items, int itemLayout, boolean hasTabBar) {
		this.context = applicationContext;
		this.items = items;
		this.itemLayout = itemLayout;

		this.hasTabBar = hasTabBar;

		int thumbPixel = DisplayUtils.dpToPx(applicationContext, 144);
		this.thumbSize = new ResizeOptions(thumbPixel, thumbPixel);

		textSize = 13;
		if(context.getResources().getBoolean(R.bool.is_tablet)) {
			// Tablets scale the base size: 13 * 1.2 = 15.6, and the int cast truncates it to 15
			// dip.
			textSize = (int)(textSize*1.2f);
		}
	}

	public HomeItem getItem(int position) {
		return (HomeItem) items.get(position);
	}

	/**
	 * Removes the first element equal to homeItem. It reports the removal, then reports that the
	 * positions from index onward changed. A null list, a null item or an item not in the list
	 * leaves everything untouched.
	 */
	public void removeItem(HomeItem homeItem) {
		if (items == null || homeItem == null) return;
		int index = items.indexOf(homeItem);
		if (index >= 0) {
			items.remove(index);
			notifyItemRemoved(index);
			notifyItemRangeChanged(index, items.size());
		}
	}

	/**
	 * Diffs the new list against the current contents and dispatches the resulting change events.
	 * It then copies the new items into the existing list object instead of swapping the
	 * reference, so this.items must be non-null and mutable. The argument must not be this.items
	 * itself, because clear() runs before addAll().
	 */
	public void replaceItems(List items) {
		HomeDiffCallback diffCallback = new HomeDiffCallback(items, this.items);
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
		diffResult.dispatchUpdatesTo(this);
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getItemCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// Stable ids come from HomeItem.id. A null id at the first position maps to -1 and at the
		// last position to -2, so a leading and a trailing placeholder get ids distinct from each
		// other.
		if(position == 0 && ((HomeItem)items.get(position)).id == null)
			return -1L;
		if(position == items.size()-1 && ((HomeItem)items.get(position)).id == null)
			return -2L;
		return ((HomeItem)items.get(position)).id;
	}

	@Override
	public int getItemViewType(int position) {
		// Header items are view type 0 (header/footer layout); every other item is type 1 (card).
		if (((HomeItem)items.get(position)).isHeader)
			return 0;
		return 1;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		HomeItem item = (HomeItem)items.get(position);
		// Header rows have nothing to bind, so only card items are filled in.
		if (!item.isHeader) {
			CardViewHolder holder = (CardViewHolder) viewHolder;
			holder.titleView.setText(item.title);
			if (context.themeManager.isDarkTheme())
				holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
			else
				holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			if(context.getResources().getBoolean(R.bool.is_tablet)) {
				holder.titleView.setTypeface(null, Typeface.BOLD);
			}

			// Badge View
			if (item.badge == null)
				holder.thumbBackground.hide(false);
			else
				holder.thumbBackground.setBadgeText(item.badge);

			List localRequests = new ArrayList();
			List requests = new ArrayList();

			// Tile image
			if (!item.isHeader && item.imageUrls != null && item.imageUrls.size() > 0) {
				// Each URL becomes a request resized to thumbSize. A URL that throws while being
				// parsed or built is logged and skipped, and the remaining URLs are still tried in
				// their original order.
				for (String imageUrl : item.imageUrls) {
					try {
						Uri imageUri = Uri.parse(imageUrl);

						ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
								.setProgressiveRenderingEnabled(false)
								.setResizeOptions(thumbSize)
								.build();
						requests.add(request);

						if(CacheUtils.isCached(imageUri))
							localRequests.add(request);
					} catch (Exception ex) {
						Logger.error(ex);
					}
				}
			}

			// Empty when the item has no URLs or every one of them failed, and then the thumbnail
			// is hidden.
			ImageRequest[] systemRequestArray = (ImageRequest[]) requests.toArray(new ImageRequest[requests.size()]);
			if(systemRequestArray.length > 0) {
				// Fresco tries the requests in array order and displays the first one that yields
				// an image. The false flag skips a cache-only first pass. Handing over the
				// holder's previous controller lets a recycled view reuse it.
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setFirstAvailableImageRequests(systemRequestArray, false)
						.setAutoPlayAnimations(false)
						.setOldController(holder.thumbView.getController())
						.build();

				holder.thumbView.setController(controller);
				// Visibility has to be restored here, because a recycled holder may have been set
				// to GONE by an earlier item that had no images.
				holder.thumbView.setVisibility(View.VISIBLE);
			}
			else
			{
				// Hide Thumb if no image specified
				holder.thumbView.setVisibility(View.GONE);
			}
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 0 gets a bare HeaderViewHolder from one of two layouts, picked by hasTabBar. Any
		// other type gets a card inflated from itemLayout.
		if (viewType == 0) {
			// create a new view
			if (hasTabBar) {
				View itemLayoutView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.home_list_header_footer, parent, false);
				return new HeaderViewHolder(itemLayoutView);
			} else {
				View itemLayoutView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.home_list_header_footer_notabbar, parent, false);
				return new HeaderViewHolder(itemLayoutView);			}

		} else {
			// create a new view
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(this.itemLayout, parent, false);
			CardViewHolder holder = new CardViewHolder(itemLayoutView);
			// Badge colours come from the theme and are set once per holder at creation, not on
			// each bind.
			holder.thumbBackground.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
			holder.thumbBackground.setBadgeTextColor(context.themeManager.getBadgeTextColor());

			// A thumbnail shape setting of 1 makes the image a circle. Any other value gives
			// rounded corners with a 10 dp radius converted to pixels.
			RoundingParams roundingParams = RoundingParams.fromCornersRadius(0.0f);
			if(context.settings.getThumbnailShape() == 1) {
				roundingParams.setRoundAsCircle(true);
			} else {
				roundingParams.setCornersRadius(Float.valueOf(DisplayUtils.dpToPx(context, 10)));
			}
			// The overlay colour paints the area outside the rounded shape, so it is matched to
			// the dark or light background behind the card.
			if (context.themeManager.isDarkTheme())
				roundingParams.setOverlayColor(context.getResources().getColor(R.color.main_background_dark));
			else
				roundingParams.setOverlayColor(context.getResources().getColor(R.color.card_background_light));

			holder.thumbView.getHierarchy().setRoundingParams(roundingParams);
			return holder;
		}
	}

	/**
	 * Looks up the card's child views once, so binds don't search the layout again. It also
	 * attaches a badge to the thumbnail wrapper, with no shadow and zero offset.
	 */
	public static class CardViewHolder extends RecyclerView.ViewHolder {
		public MaterialCardView cardView;
		public TextView titleView;
		public TextView subtitleView;
		public SimpleDraweeView thumbView;
		public Badge thumbBackground;
		public LinearLayout thumbWrap;

		public CardViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			cardView = (MaterialCardView) itemLayoutView.findViewById(R.id.card_view);
			titleView = (TextView) itemLayoutView.findViewById(R.id.home_item_title);
			subtitleView = (TextView) itemLayoutView.findViewById(R.id.home_item_subtitle);
			thumbView = (SimpleDraweeView) itemLayoutView.findViewById(R.id.home_item_thumb);
			thumbWrap = (LinearLayout) itemLayoutView.findViewById(R.id.home_item_thumb_wrap);
			thumbBackground = new QBadgeView(itemLayoutView.getContext())
					.setShowShadow(false)
					.setGravityOffset(0, 0, true)
					.bindTarget(thumbWrap);
		}
	}

	/**
	 * Keeps no view references, since header rows are never bound.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public HeaderViewHolder(View itemLayoutView) {
			super(itemLayoutView);
		}
	}
}
