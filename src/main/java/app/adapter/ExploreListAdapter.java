/*
 * Feeds an explore list in a RecyclerView from ExploreItem objects, where each item's type string
 * selects one of four row kinds: a header, a group title, a search box, or a regular card with
 * title, badge and thumbnails. getItemViewType maps the type to a view type number,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it by
 * casting the holder back, so all three must agree on the mapping. Thumbnails load through Fresco
 * at one resize target computed in the constructor. The item list is shared by reference with the
 * caller and is refilled in place by updateItems.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ExploreFragment;
import com.appyet.fragment.ExploreFragment.ExploreItem;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;
import com.tradepointinv.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import common.Logger;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExploreListAdapter extends RecyclerView.Adapter {
    public ApplicationContext context;
    /**
     * Backing list of ExploreItem objects, held by reference; updateItems clears and refills this
     * same list object.
     */
    public List items;
    public int layoutRes;
    public ExploreFragment fragment;
    /**
     * Decode target for every thumbnail request, so Fresco downsizes images to about 150 dp square
     * instead of decoding them at full size.
     */
    public ResizeOptions thumbSize;
    /**
     * Title size in dp, applied on each bind: 13 on phones, 15 on tablets.
     */
    public int textSize;
    
    public ExploreListAdapter(ApplicationContext context, ExploreFragment fragment, List items, int layoutRes)
    {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.fragment = fragment;
        // 150 dp converted to pixels for this screen, used for both width and height.
        int thumbSizePx = DisplayUtils.dpToPx(context, 150f);
        this.thumbSize = new ResizeOptions(thumbSizePx, thumbSizePx);
        textSize = 13;
        if (context.getResources().getBoolean(R.bool.is_tablet))
   		{
   			// Tablets get a 20 percent larger title: 1.2f * 13 = 15.6, which the int cast
   			// truncates to 15.
   			textSize = (int)(1.2f * textSize);
   		}
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Builds the holder class that onBindViewHolder will later cast to for this view type.
    	if (viewType == 0)
    	{
    		// Header/Footer
	    	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_header_footer, parent, false);
	    	return new HeaderViewHolder(view); 
    	}
    	else if (viewType == 2)
    	{
    		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_home_list_group, parent, false);
    		// The tag beside a group title takes the theme accent color once, at creation, since
    		// group binds only set the text.
    		view.findViewById(R.id.group_title_tag).setBackgroundColor(context.themeManager.getAccentColor());
    		return new GroupViewHolder(view);
    	}
    	else if (viewType == 3)
    	{
    		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_home_list_search, parent, false);
    		return new SearchViewHolder(view);
    	}
    	else
    	{
	    	// Regular rows use the layout passed to the constructor, so the caller picks the card
	    	// style.
	    	View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
	    	ItemViewHolder itemViewHolder = new ItemViewHolder(view); 
	    	// These theme colors are set after the holder constructor's resource colors, so the
	    	// theme colors win.
	    	itemViewHolder.badgeView.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
	    	itemViewHolder.badgeView.setBadgeTextColor(context.themeManager.getBadgeTextColor());
	    	return itemViewHolder; 
    	}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	// Each branch casts the holder to the class onCreateViewHolder built for that view type,
    	// so these checks must match getItemViewType exactly; a null type falls through to the
    	// regular row.
    	ExploreItem item = (ExploreItem)items.get(position);
    	if (item.type != null && item.type.equals("_HEADER"))
    	{
    		// Header rows carry no data; the inflated layout is shown as is.
    		return;
    	}  
    	else if (item.type != null && item.type.equals("_GROUP"))
    	{
    		GroupViewHolder viewHolder = ((GroupViewHolder)holder);
    		viewHolder.titleView.setText(item.title);
    		
    		return;
    	}
    	else if (item.type != null && item.type.equals("_SEARCH"))
    	{
    		final SearchViewHolder viewHolder = ((SearchViewHolder)holder);    		
    		
	    	// In right-to-left layouts the clear icon moves to the left edge, the end side of the
	    	// text.
	    	if (context.isRtl())
	    		viewHolder.searchEditText.setClearIconLocation(ClearableEditText.Location.LEFT);
	    	else
	    		viewHolder.searchEditText.setClearIconLocation(ClearableEditText.Location.RIGHT);	 
    		
    		// Set on every bind, replacing the listener left on a recycled holder.
    		viewHolder.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
					// Only the keyboard's search action is handled: the keyboard is hidden and
					// true consumes the event; any other action returns false so default handling
					// continues.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);    
		        		im.hideSoftInputFromWindow(viewHolder.searchEditText.getWindowToken(), 0);
		        		
			        	return true;
			        }
			        return false;
				}
			});
    		// Clearing the text triggers no further action in this adapter.
    		viewHolder.searchEditText.setListener(new ClearableEditText.Listener() {
    			
    			@Override
    			public void didClearText() {
    			}
    		});
    		
    		return;
    	}
    	
    	ItemViewHolder viewHolder = (ItemViewHolder)holder;
    	
    	viewHolder.titleView.setText(item.title);
    	
    	// Colors are read from the theme manager on every bind, so a theme change shows on the
    	// next rebind.
    	if (context.themeManager.isDarkTheme())
    		viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
    	else
    		viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
    	
    	// The size is in dp units, so it follows screen density but not the user's font scale.
    	viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    	if (context.getResources().getBoolean(R.bool.is_tablet))
   		{
   			viewHolder.titleView.setTypeface(null, Typeface.BOLD);   			
   		}
    	
    	// A null badge hides the badge view without animation; the selection branch below then
    	// sets the badge text in both of its cases.
    	if (item.badge == null)
    		viewHolder.badgeView.hide(false);
    	else
    		viewHolder.badgeView.setBadgeText(item.badge);
    	
    	// Selected items show a check mark badge and the highlighted background; unselected ones
    	// get empty badge text and the normal background, so a recycled row keeps no earlier
    	// selection state.
    	if (item.selected)
    	{
    		viewHolder.badgeView.setBadgeText("√");    		
    		viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background_selected));
    	}    		    		
    	else
    	{
    		viewHolder.badgeView.setBadgeText("");    		
    		viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background));
    	}
    	
    	
    	// Thumb 
    	List imgRequestList = new ArrayList();
    	// Each URL becomes one Fresco request at the shared thumbSize; a URL that makes parsing or
    	// building throw, such as null, is logged and left out while the others still load.
    	if (item.thumbUrls != null && item.thumbUrls.size() > 0)
    	{
    		for (String url : item.thumbUrls)
    		{   			
		    	try {
		    	  	ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
		    	  			.setProgressiveRenderingEnabled(false)
		    	  			.setResizeOptions(thumbSize)
		    	  			.build();
		    	  	imgRequestList.add(imgRequest);
		    	} catch (Exception ex2) {
		    		Logger.logException(ex2);
		    	}
    		}
    	}
    	// toArray fills the presized array, giving the typed ImageRequest[] the Fresco builder
    	// takes.
    	ImageRequest[] array = new ImageRequest[imgRequestList.size()];
		array = (ImageRequest[]) imgRequestList.toArray(array);
    	
    	// Both branches set visibility because holders are recycled; with no request left no
    	// controller is built and the thumbnail is hidden.
    	if (array.length > 0)
    	{
    		// Fresco tries the requests in order and shows the first that loads, so later URLs act
    		// as fallbacks; false skips a cache-only pass first, and the old controller lets
    		// Fresco reuse it for this recycled view.
    		DraweeController controller = Fresco.newDraweeControllerBuilder().setFirstAvailableImageRequests(array, false)    				
    				.setAutoPlayAnimations(false)
    				.setOldController(viewHolder.thumbView.getController())
    				.build();
    		viewHolder.thumbView.setController(controller);
    		
    		viewHolder.thumbView.setVisibility(View.VISIBLE);
    	}
    	else
    		viewHolder.thumbView.setVisibility(View.GONE);
    	        
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }	
    
    /**
     * List.get throws for an out-of-range position; the cast assumes the list holds only
     * ExploreItem objects.
     */
    public ExploreItem getItem(int position) {
    	return (ExploreItem)items.get(position);
    }
    
    /**
     * Returns the live backing list; changes made through it bypass the adapter's notify calls.
     */
    public List getItems() {
    	return items;
    }
    
    @Override
    public int getItemViewType(int position)  {
    	// Maps "_HEADER" to 0, "_GROUP" to 2, "_SEARCH" to 3, and any other type, null included,
    	// to 1.
    	ExploreItem item = (ExploreItem)items.get(position);
    	if (item.type != null && item.type.equals("_HEADER"))
    	{
    		return 0;
    	}
    	else if (item.type != null && item.type.equals("_GROUP"))
    	{
    		return 2;
    	}
    	else if (item.type != null && item.type.equals("_SEARCH"))
    	{
    		return 3;
    	}
    	else
    	{
    		return 1;
    	}
    }
    
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        
        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.group_title); 
        }
    }
    
    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public ClearableEditText searchEditText;
        
        public SearchViewHolder(View itemView) {
            super(itemView);
            searchEditText = (ClearableEditText) itemView.findViewById(R.id.search_edittext); 
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView cardView;
        public RelativeLayout rootLayout;
        public TextView titleView;
        public TextView subtitleView;
        public SimpleDraweeView thumbView;
        public LinearLayout thumbWrap;
        public Badge badgeView;
        
        public ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (MaterialCardView) itemView.findViewById(R.id.card_view);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.home_item_root);
            titleView = (TextView) itemView.findViewById(R.id.home_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.home_item_subtitle);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.home_item_thumb);
            thumbWrap = (LinearLayout) itemView.findViewById(R.id.home_item_thumb_wrap);
            // The badge is a QBadgeView bound to the thumbnail wrapper, with no padding, 17 dp
            // text, no shadow and no offset from its gravity corner.
            badgeView = new QBadgeView(itemView.getContext()).setBadgePadding(0, true).setBadgeTextSize(17, true).setBadgeTextColor(itemView.getContext().getResources().getColor(R.color.explore_badge_text_color)).setBadgeBackgroundColor(itemView.getContext().getResources().getColor(R.color.explore_badge_bg_color)).setShowShadow(false).setGravityOffset(0, 0, true).bindTarget(thumbWrap);
            badgeView.setBadgeTextColor(itemView.getContext().getResources().getColor(R.color.explore_badge_text_color));
            badgeView.setBadgeBackgroundColor(itemView.getContext().getResources().getColor(R.color.explore_badge_bg_color));
        }
    }
    
    /**
     * Finds the row with indexOf, which compares with equals, and rebinds just that row; null or
     * unknown items are ignored. The item goes along as a payload, but only the two-argument bind
     * is overridden, so the whole row is rebound.
     */
    public void refreshItem(ExploreItem item)
    {
    	if (items != null && item != null)
    	{
    		int idx = items.indexOf(item);
    		if (idx >= 0)
    			notifyItemChanged(idx, item);
    	}
    }
    
    /**
     * The diff is calculated and dispatched while this.items still holds the old rows; only
     * afterwards is the list cleared and refilled, keeping the same list object.
     */
    public void updateItems(List items)
    {
    	ExploreDiffCallback diffCallback = new ExploreDiffCallback(items, this.items);
    	DiffUtil.DiffResult results = DiffUtil.calculateDiff(diffCallback);
        results.dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(items);
    }
}
