/*
 * Feeds the home list in a RecyclerView from HomeItem objects, where each item's type string
 * selects a header, a group title, a search box or a regular card with title, subtitle, badge and
 * thumbnails. getItemViewType, onCreateViewHolder and onBindViewHolder share one type-to-view
 * mapping, since binding casts the holder to the class created for that type. Light or dark colors
 * come from the isDark flag given at construction, and the header layout depends on showTabBar.
 * The search row sends queries to the owning HomeFragment, and updateItems refills the shared item
 * list after dispatching a DiffUtil result.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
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
import com.appyet.fragment.HomeFragment;
import com.appyet.fragment.HomeFragment.HomeItem;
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

public class HomeListAdapter extends RecyclerView.Adapter {
    public ApplicationContext context;
    /**
     * Backing list of HomeItem objects, held by reference; updateItems clears and refills this
     * same list object.
     */
    public List items;
    public int layoutRes;
    /**
     * Read on every bind to choose light or dark text colors; it is not re-read from the theme
     * manager.
     */
    public boolean isDark;
    /**
     * Receives search queries from the search row.
     */
    public HomeFragment fragment;
    /**
     * Decode target for thumbnails, about 150 dp square in pixels, so Fresco downsizes images
     * instead of decoding them at full size.
     */
    public ResizeOptions thumbSize;
    public int textSize;
    /**
     * Chooses which header layout is inflated.
     */
    public boolean showTabBar;
    
    public HomeListAdapter(ApplicationContext context, HomeFragment fragment, List items, int layoutRes, boolean showTabBar, boolean isDark)
    {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.isDark = isDark;
        this.fragment = fragment;
        this.showTabBar = showTabBar;
        int thumbSizePx = DisplayUtils.dpToPx(context, 150f);
        this.thumbSize = new ResizeOptions(thumbSizePx, thumbSizePx);
        textSize = 13;
        if (context.getResources().getBoolean(R.bool.is_tablet))
   		{
   			// Titles are 13 dp, or 15 on tablets: 1.2f * 13 = 15.6, truncated by the int cast.
   			textSize = (int)(1.2f * textSize);
   		}
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Each branch builds the holder class that onBindViewHolder will cast to for this view
    	// type.
    	if (viewType == 0)
    	{
    		// Header/Footer
    		int layoutId = R.layout.home_list_header_footer;
    		if (!showTabBar)
    			layoutId = R.layout.home_list_header_footer_notabbar;
    		View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    		return new HeaderViewHolder(view);
    	}
    	else if (viewType == 2)
    	{
    		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_home_list_group, parent, false);
    		// The group tag takes the theme accent color once at creation; binds only set the
    		// title text and its color.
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
	    	View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
	    	ItemViewHolder itemViewHolder = new ItemViewHolder(view);
	    	// Set after the holder constructor's resource colors, so the theme badge colors win.
	    	itemViewHolder.badgeView.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
	    	itemViewHolder.badgeView.setBadgeTextColor(context.themeManager.getBadgeTextColor());	    	
	    	return itemViewHolder; 
    	}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {    	    
    	
    	// Type checks mirror getItemViewType; a mismatch would make the holder casts below fail. A
    	// null type is a regular row.
    	HomeItem item = (HomeItem)items.get(position);
    	if (item.type != null && item.type.equals("_HEADER"))
    	{
    		return;
    	}  
    	else if (item.type != null && item.type.equals("_GROUP"))
    	{
    		GroupViewHolder viewHolder = ((GroupViewHolder)holder);
    		viewHolder.titleView.setText(item.title);
    		
    		// Group titles follow isDark like regular titles.
    		if (isDark)
    	    	viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
    		else
    			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
    	    	       	    	
    		return;
    	}
    	else if (item.type != null && item.type.equals("_SEARCH"))
    	{
    		final SearchViewHolder viewHolder = ((SearchViewHolder)holder);    		
    		
	    	// In right-to-left layouts the clear icon moves to the left, the end side of the text.
	    	if (context.isRtl())
	    		viewHolder.searchEditText.setClearIconLocation(ClearableEditText.Location.LEFT);
	    	else
	    		viewHolder.searchEditText.setClearIconLocation(ClearableEditText.Location.RIGHT);	    	
    		
    		// Set on every bind, replacing the listener left on a recycled holder.
    		viewHolder.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
					// On the keyboard's search action the trimmed text goes to the fragment, then
					// the keyboard is hidden and true consumes the event; other actions return
					// false so default handling continues.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			           	fragment.search(arg0.getText().toString().trim());
			           	
			        	InputMethodManager im = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);    
		        		im.hideSoftInputFromWindow(viewHolder.searchEditText.getWindowToken(), 0);
		        		
			        	return true;
			        }
			        return false;
				}
			});
    		// Clearing the field sends null to the fragment rather than the empty text.
    		viewHolder.searchEditText.setListener(new ClearableEditText.Listener() {
    			
    			@Override
    			public void didClearText() {
    				fragment.search(null);
    			}
    		});
    		
    		// Search text color follows isDark as well.
    		if (isDark)
    			viewHolder.searchEditText.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
    		else
    			viewHolder.searchEditText.setTextColor(context.getResources().getColor(R.color.theme_light_title));
    		
    		return;
    	}
    	 
    	// Only regular rows reach here, so the holder is the ItemViewHolder built for view type 1.
    	ItemViewHolder viewHolder = (ItemViewHolder)holder;  
    	
    	viewHolder.titleView.setText(item.title);
    	
    	if (isDark)
    	{
    		viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
    		viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
    	}
    	else
    	{
    		viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
    		viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
    	}
    	
    	// The size is in dp units, so it follows screen density but not the user's font scale.
    	viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    	if (context.getResources().getBoolean(R.bool.is_tablet))
   		{
   			viewHolder.titleView.setTypeface(null, Typeface.BOLD);   			
   		}
    	// isEmpty covers both null and empty subtitles; both branches set visibility because a
    	// recycled holder may carry the previous row's state.
    	if (TextUtils.isEmpty(item.subtitle))
    	{
    		viewHolder.subtitleView.setVisibility(View.GONE);    		
    	}
    	else
    	{
    		viewHolder.subtitleView.setVisibility(View.VISIBLE);
    		viewHolder.subtitleView.setText(item.subtitle);
    	}
    	
    	// The selection branch below runs after this one: selected items get a check mark and
    	// unselected ones hide the badge, so the final badge depends on selection alone.
    	if (item.badge == null)
    		viewHolder.badgeView.hide(false);
    	else
    		viewHolder.badgeView.setBadgeText(item.badge);
    	
    	// Selected rows also get the highlighted background; unselected ones reset to the normal
    	// background so recycling leaves no stale highlight.
    	if (item.selected) {
    		viewHolder.badgeView.setBadgeText("√");
    		viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background_selected));
    	}
    	else {
    		viewHolder.badgeView.hide(false);
    		viewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background));
    	}    	
    	
    	// Thumb 
    	List imgRequestList = new ArrayList();
    	// Each URL becomes a Fresco request at thumbSize; one that throws while parsing or
    	// building, such as a null URL, is logged and skipped while the rest still load.
    	if (item.thumbUrls != null && item.thumbUrls.size() > 0)
    	{
    		for (String thumbUrl : item.thumbUrls)
    		{
		    	try {
		    	  	ImageRequest imgRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbUrl))   	
		    	  			.setProgressiveRenderingEnabled(false)
		    	  			.setResizeOptions(thumbSize)
		    	  			.build();
		    	  	imgRequestList.add(imgRequest);
		    	} catch (Exception ex2) {
		    		Logger.logException(ex2);
		    	}
    		}
    	}
    	// toArray fills the presized typed array that the Fresco builder expects.
    	ImageRequest[] array = new ImageRequest[imgRequestList.size()];
		array = (ImageRequest[]) imgRequestList.toArray(array);
    	   	
    	// With no usable URL, no controller is built and the thumbnail view is hidden.
    	if (array.length > 0)
    	{
    		// Fresco shows the first request that loads, in list order, so later URLs act as
    		// fallbacks; false skips a cache-only pass first, and the old controller is reused for
    		// the recycled view.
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
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }    
    
    /**
     * List.get throws for an out-of-range position; the cast assumes only HomeItem objects are
     * stored.
     */
    public HomeItem getItem(int position) {        
    	return (HomeItem)items.get(position);
    }
    
    @Override
    public int getItemViewType(int position)  {
    	// Maps "_HEADER" to 0, "_GROUP" to 2, "_SEARCH" to 3, and every other type, null included,
    	// to 1.
    	HomeItem item = (HomeItem)items.get(position);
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
    
    /**
     * Header rows bind nothing, so the holder keeps no views.
     */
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

    /**
     * Caches a regular row's views once per holder; the badge is drawn over the thumbnail wrapper.
     */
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
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.home_item_root);
            cardView = (MaterialCardView) itemView.findViewById(R.id.card_view);
            titleView = (TextView) itemView.findViewById(R.id.home_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.home_item_subtitle);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.home_item_thumb);
            thumbWrap = (LinearLayout) itemView.findViewById(R.id.home_item_thumb_wrap);
            // QBadgeView with no padding, 17 dp text, no shadow and no gravity offset, bound to
            // thumbWrap; onCreateViewHolder then replaces its colors with the theme's.
            badgeView = new QBadgeView(itemView.getContext()).setBadgePadding(0, true).setBadgeTextSize(17, true).setBadgeTextColor(itemView.getContext().getResources().getColor(R.color.explore_badge_text_color)).setBadgeBackgroundColor(itemView.getContext().getResources().getColor(R.color.explore_badge_bg_color)).setShowShadow(false).setGravityOffset(0, 0, true).bindTarget(thumbWrap);
        }
    }
    
    /**
     * Finds the row with indexOf, which compares with equals, and rebinds it; null or unknown
     * items do nothing. Only the two-argument bind is overridden, so the payload still leads to a
     * full rebind.
     */
    public void refreshItem(HomeItem item)
    {
    	if (items != null && item != null)
    	{
    		int idx = items.indexOf(item);
    		if (idx >= 0)
    			notifyItemChanged(idx, item);
    	}
    }
    
    /**
     * The diff is calculated and dispatched while this.items still holds the old rows; only then
     * is the list cleared and refilled, keeping the same list object so holders of it see the new
     * contents.
     */
    public void updateItems(List items)
    {
    	HomeDiffCallback diffCallback = new HomeDiffCallback(items, this.items);
    	DiffUtil.DiffResult results = DiffUtil.calculateDiff(diffCallback);
        results.dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(items);
    }
}
