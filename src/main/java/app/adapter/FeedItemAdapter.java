/*
 * Turns a list of feed items into RecyclerView rows, where null entries in the list become an
 * action-bar spacer at position 0 or an ad row anywhere else. getItemViewType picks an integer
 * type from the layout style string and from whether the item has all three thumbnails.
 * onCreateViewHolder turns that type into a spacer, an ad view, or the list or card layout, and
 * onBindViewHolder fills whichever of the holder's optional views that layout has. Playback,
 * download, theme and settings state are read from the shared application context at bind time, so
 * a row shows changes only after it is rebound. The item list is owned by the adapter, and
 * appendItems, removeItem, updateItem and setItems change it while sending RecyclerView
 * notifications.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import ads.AdManager;

import com.appyet.context.AppSettings;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Feed;
import com.appyet.data.FeedItem;
import com.appyet.data.Module;
import com.appyet.exoplayer.DownloadTracker;
import com.appyet.exoplayer.ExoDownLoadManger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.material.card.MaterialCardView;
import com.tradepointinv.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import common.DateFormatUtils;
import util.DisplayUtils;
import common.Logger;

public class FeedItemAdapter extends RecyclerView.Adapter {
    /**
     * Shown in a thumbnail view when building or attaching its image request throws inside
     * onBindViewHolder.
     */
    public static final Uri PLACEHOLDER_URI = Uri.parse("assets://html/pixel.webp");

    /**
     * Application-wide state read during binding: theme colours, settings, the playing item id and
     * state, the four ad loaders and the action bar position.
     */
    public ApplicationContext _context;
    /**
     * Read only in the constructor, where an exact "CARD_MAGAZINE" layout selects screen-sized
     * thumbnail decoding.
     */
    public Module _module;
    /**
     * The adapter's own list, filled by addAll so later changes to the caller's list are not seen.
     * Non-null entries are cast to FeedItem; a null entry is a placeholder row whose type
     * getItemViewType decides from its position.
     */
    public List _items;
    /**
     * Layout inflated for list view types (1, 17 to 28 and 31).
     */
    public final int _listLayoutId;
    /**
     * Layout inflated for card view types (2, 5 to 16 and 30); a value of -1 makes getItemViewType
     * never pick a card type.
     */
    public final int _cardLayoutId;
    /**
     * When true, 46 dp is added to both action-bar spacer heights in onCreateViewHolder.
     */
    public final boolean _hasExtraPadding;
    /**
     * Position compared with an ad row's position during binding; the ad at this position goes to
     * the fixed ad loaders instead of the rotating ones.
     */
    public final int _playingPosition;
    /**
     * Pixel height added on top of the action-bar spacer height, so the spacer clears whatever
     * sits over the top of the list.
     */
    public int _topInset;

    public int _strokeWidth;
    /**
     * 140 dp on tablets and 130 dp otherwise, converted to pixels once; at a density of 2.0 that
     * gives 280 or 260 px.
     */
    public final int _thumbnailSize;
    public final int _edgeMargin;

    /**
     * When true, binding sets only the title text and a read or unread colour, and skips subtitle,
     * snippet, date, download and theme styling. It also keeps the thumbnail visible for items
     * with no image data.
     */
    public boolean titleOnly;
    public boolean isCompact;
    public boolean selectionMode;
    /**
     * Feeds keyed by the id from feedItem.getFeed().getFeedId(). A missing entry gives a null
     * feed, which hides the subtitle, the publication date and the feed icons, and leaves the
     * thumbnail visible.
     */
    public final Hashtable _feedsById;
    /**
     * Modules keyed by a feed's module id; the match is passed to getFeedIconUrls when feed icon
     * URLs are built.
     */
    public final Hashtable _modulesById;
    /**
     * Compared exactly in getItemViewType, so it must be non-null whenever item rows exist. It is
     * also checked by prefix "CARD_MAGAZINE" for ad size and loader choice, and passed to
     * applyItemTheme.
     */
    public String _layoutStyle;

    /**
     * Decode size for every thumbnail request: a square of the shorter screen side for a
     * CARD_MAGAZINE module, or 140 dp otherwise.
     */
    public ResizeOptions _thumbnailResizeOptions;
    /**
     * Decode size for the small publisher icon beside the subtitle, 24 dp square.
     */
    public ResizeOptions _iconResizeOptions;

    /**
     * One holder class serves both list and card layouts. Each field holds the result of
     * findViewById, which is null when the inflated layout lacks that id, so binding null-checks
     * most of them before use.
     */
    public static class FeedItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public TextView snippet;
        public TextView pubDate;

        public TextView comments;
        public TextView podcastText;
        public ImageView starIcon;
        public ImageView podcastIcon;
        public LinearLayout podcastLayout;
        public ImageView articleIcon;
        public ProgressBar progressBar;
        public SimpleDraweeView thumb;
        public SimpleDraweeView thumbFirst;
        public SimpleDraweeView thumbSecond;
        public SimpleDraweeView subtitleIcon;
        public LinearLayout subtitleLayout;
        public LinearLayout content;
        public FrameLayout selectableItem;
        public MaterialCardView card;
        public RelativeLayout frame;

        public LinearLayout mediaInfo;
        public TextView mediaInfoText;
        public ImageView playingIcon;
        public ImageView pauseIcon;

        public RelativeLayout downloadWrap;
        public CircularProgressIndicator downloadProgress;
        public ImageView downloadIcon;
        public ImageView commentsIcon;
        public AnimationDrawable playingAnimation;

        public FeedItemViewHolder(View view) {
            super(view);

            downloadWrap = view.findViewById(R.id.exo_media_player_download_wrap);
            downloadProgress = view.findViewById(R.id.exo_media_player_download_progress);
            downloadIcon = view.findViewById(R.id.exo_media_player_download);
            mediaInfo = view.findViewById(R.id.feeditem_item_media_info);
            mediaInfoText = view.findViewById(R.id.feeditem_item_media_info_text);
            title = view.findViewById(R.id.feeditem_item_title);
            snippet = view.findViewById(R.id.feeditem_item_snippet);
            subtitle = view.findViewById(R.id.feeditem_item_subtitle);
            pubDate = view.findViewById(R.id.feeditem_item_pubdate);
            podcastText = view.findViewById(R.id.feeditem_item_podcasttxt);
            selectableItem = view.findViewById(R.id.selectableItem);
            starIcon = view.findViewById(R.id.feeditem_item_star);
            podcastIcon = view.findViewById(R.id.feeditem_item_podcast);
            articleIcon = view.findViewById(R.id.feeditem_item_article);
            progressBar = view.findViewById(R.id.feeditem_item_progressbar);
            thumb = view.findViewById(R.id.feeditem_item_thumb);
            thumbFirst = view.findViewById(R.id.feeditem_item_thumb1);
            thumbSecond = view.findViewById(R.id.feeditem_item_thumb2);
            content = view.findViewById(R.id.feeditem_item_content);
            podcastLayout= view.findViewById(R.id.feeditem_item_podcast_layout);
            comments = (TextView) view.findViewById(R.id.feeditem_item_comments);
            commentsIcon = (ImageView) view.findViewById(R.id.feeditem_item_comments_icon);
            subtitleIcon = (SimpleDraweeView) view.findViewById(R.id.feeditem_item_subtitle_icon);
            subtitleLayout = (LinearLayout) view.findViewById(R.id.feeditem_item_subtitle_layout);
            card = view.findViewById(R.id.feeditem_item_cardview);
            frame = view.findViewById(R.id.feeditem_item_frame);

            playingIcon = (ImageView) view.findViewById(R.id.exo_media_player_playing);
            // The playing icon's background must be an AnimationDrawable, or this cast throws when
            // the holder is created; binding starts and stops this animation to show playback.
            if (playingIcon != null) {
                playingAnimation = (AnimationDrawable) playingIcon.getBackground();
            }

            pauseIcon = (ImageView) view.findViewById(R.id.exo_media_player_pause);
        }
    }

    /**
     * Holds the empty spacer row; binding does nothing for its view types, -2 and -1.
     */
    public static class ActionBarViewHolder extends RecyclerView.ViewHolder {

        public ActionBarViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds an ad row. adLayout is the container handed to an ad loader on each bind, and adRoot
     * is looked up but not used in this adapter.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {


        public AdViewHolder(View view) {
            super(view);

            adLayout = view.findViewById(R.id.ad_view_layout);
            adRoot = view.findViewById(R.id.ad_root);
        }

        public RelativeLayout adLayout;
        public LinearLayout adRoot;
    }

    /**
     * Copies the items and precomputes every pixel size that binding needs, so no bind call has to
     * measure the screen. Settings are loaded here, before any bind reads getDisplayStyle.
     */
    public FeedItemAdapter(ApplicationContext applicationContext, List items, Module module, Hashtable feedsById, Hashtable modulesById, int listLayoutId, int cardLayoutId, int topInset, boolean titleOnly, boolean isCompact, String layoutStyle, boolean hasExtraPadding, int playingPosition) {
        _topInset = topInset;
        _hasExtraPadding = hasExtraPadding;
        _module = module;
        _feedsById = feedsById;
        _modulesById = modulesById;
        _items = new ArrayList<>();
        _items.addAll(items);
        _listLayoutId = listLayoutId;
        _cardLayoutId = cardLayoutId;

        this.titleOnly = titleOnly;
        this.isCompact = isCompact;
        _context = applicationContext;
        _layoutStyle = layoutStyle;
        _playingPosition = playingPosition;
        _strokeWidth = DisplayUtils.dpToPx(_context, 1);
        _context.settings.load();

        // Example: on a phone at density 3.0, 130 dp becomes 390 px; the cast to int truncates any
        // fraction.
        _thumbnailSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _context.getResources().getBoolean(R.bool.is_tablet) ? 140 : 130, _context.getResources().getDisplayMetrics());
        _edgeMargin = DisplayUtils.dpToPx(applicationContext, 12);

        // Real screen size in pixels from the default display; only the shorter side is used, so
        // the result is the same in portrait and landscape.
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        // Exact match only, unlike the prefix checks in onBindViewHolder. A 1080 x 2340 screen
        // gives 1080 x 1080 decoding, so one image can fill the full width of a magazine card.
        if (module != null && module.getLayout() != null && module.getLayout().equals("CARD_MAGAZINE")) {
            int size = (height < width) ? height : width;
            _thumbnailResizeOptions = new ResizeOptions(size, size);
        } else {
            // Any other module layout, or a null module, decodes thumbnails at 140 dp; at density
            // 2.0 that is 280 x 280 px.
            int size = DisplayUtils.dpToPx(_context, 140);
            _thumbnailResizeOptions = new ResizeOptions(size, size);
        }

        int size = DisplayUtils.dpToPx(_context, 24);
        _iconResizeOptions = new ResizeOptions(size, size);
    }

    /**
     * Adds the new items at the end and reports them as one inserted range. For example, 10
     * existing rows plus 5 new ones is reported as insertion at 10 with count 5. A null or empty
     * argument changes nothing and sends no notification.
     */
    public void appendItems(List items) {
        if (_items != null && items != null && items.size() > 0) {
            int oldSize = _items.size();
            _items.addAll(items);
            notifyItemRangeInserted(oldSize, items.size());
        }
    }

    /**
     * Returns the live internal list, not a copy; changes made through it skip RecyclerView
     * notifications, so the caller has to notify the adapter itself.
     */
    public List getItems() {
        return _items;
    }

    /**
     * Finds the item with indexOf, which uses equals, and removes the first match only. After the
     * removal notice, rows from that index onward are also marked changed, because their positions
     * moved down by one and ad rows compare their position with _playingPosition when bound.
     */
    public void removeItem(FeedItem item) {
        if (_items != null && item != null) {
            int index = _items.indexOf(item);
            if (index >= 0) {
                _items.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, _items.size());
            }
        }
    }

    /**
     * Only stores the flag; no rows are notified, so rows already on screen do not rebind because
     * of this call.
     */
    public void setSelectionMode(boolean selectMode) {
        selectionMode = selectMode;
    }

    /**
     * Returns null both for an out-of-range index and for a null placeholder entry;
     * getItemViewType depends on the second case to spot spacer and ad rows.
     */
    public FeedItem getItem(int index) {
        if (_items == null || index < 0 || index >= _items.size()) {
            return null;
        }
        return (FeedItem) _items.get(index);
    }

    /**
     * Only requests a rebind and never replaces the stored object. If an equal but different
     * instance is passed, the row is rebound from the instance already in the list, so the new
     * field values are not shown unless both share state. The item is passed as the change
     * payload.
     */
    public void updateItem(FeedItem item) {
        if (_items != null && item != null) {
            int index = _items.indexOf(item);
            if (index >= 0) {
                notifyItemChanged(index, item);
            }
        }
    }

    /**
     * Diffs the incoming list against the current contents with ItemsDiffCallback, dispatches the
     * resulting moves and changes, then refills the same list object. Because the object is kept,
     * a list returned earlier by getItems still reflects the adapter after this call.
     */
    public void setItems(List items) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemsDiffCallback(_context, items, _items));
        result.dispatchUpdatesTo(this);
        _items.clear();
        _items.addAll(items);
    }

    /**
     * Builds a holder for each view type. Types -2 and -1 give a spacer, 0 gives an ad, and the
     * other two groups inflate the list or card layout. The two groups of feed-item types here
     * must match the case labels in onBindViewHolder and the return values of getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Extra height in dp for both spacer types; it is added before the dp-to-pixel conversion.
        int inset = _hasExtraPadding ? 46 : 0;

        // Spacer used when the context's actionBarPosition is 2. It is 48 dp high, or 94 dp with
        // extra padding, plus _topInset pixels. At density 2.0 with no padding and a 50 px inset,
        // the height is 96 + 50 = 146 px, with a minimum height of 96 px.
        if (viewType == -2) {
            int actionbarSize = DisplayUtils.dpToPx(_context, 48 + inset);

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.actionbar_adapter_item, parent, false);
            v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionbarSize + _topInset));
            v.setMinimumHeight(actionbarSize);
            return new ActionBarViewHolder(v);
        } else if (viewType == -1) {
            // Spacer for every other action bar position. It is 56 dp high, or 102 dp with extra
            // padding; at density 2.0 that is 112 px plus _topInset.
            int actionbarSize = DisplayUtils.dpToPx(_context, 56 + inset);

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.actionbar_adapter_item, parent, false);
            v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionbarSize + _topInset));
            v.setMinimumHeight(actionbarSize);
            return new ActionBarViewHolder(v);
        } else if (viewType == 0) {
            // The ad view is created by AdManager and stays empty until binding hands its layout
            // to an ad loader.
            View v = AdManager.createAdView(this._context);
            AdViewHolder adViewHolder = new AdViewHolder(v);
            return adViewHolder;
        } else if (viewType == 1 ||
                viewType == 17 ||
                viewType == 18 ||
                viewType == 19 ||
                viewType == 20 ||
                viewType == 21 ||
                viewType == 22 ||
                viewType == 23 ||
                viewType == 24 ||
                viewType == 25 ||
                viewType == 26 ||
                viewType == 27 ||
                viewType == 28 ||
                viewType == 31) {
            // List types inflate _listLayoutId; the holder is shared with card types because the
            // layouts use the same view ids.
            View v = LayoutInflater.from(parent.getContext()).inflate(_listLayoutId, parent, false);
            FeedItemViewHolder holder = new FeedItemViewHolder(v);

            if (holder.progressBar != null) {
                // The progress tint is applied once per new holder; recycled holders keep it, so
                // binding never sets it again.
                holder.progressBar.getProgressDrawable().setColorFilter(_context.themeManager.getProgressColor(), PorterDuff.Mode.SRC_IN);
            }

            return holder;
        } else if (viewType == 2 ||
                viewType == 5 ||
                viewType == 6 ||
                viewType == 7 ||
                viewType == 8 ||
                viewType == 9 ||
                viewType == 10 ||
                viewType == 11 ||
                viewType == 12 ||
                viewType == 13 ||
                viewType == 14 ||
                viewType == 15 ||
                viewType == 16 ||
                viewType == 30) {
            // Card types inflate _cardLayoutId and get the same progress tint as list holders.
            View v = LayoutInflater.from(parent.getContext()).inflate(_cardLayoutId, parent, false);
            FeedItemViewHolder holder = new FeedItemViewHolder(v);

            if (holder.progressBar != null) {
                holder.progressBar.getProgressDrawable().setColorFilter(_context.themeManager.getProgressColor(), PorterDuff.Mode.SRC_IN);
            }

            return holder;
        } else {
            return null;
        }

    }

    /**
     * Fills a recycled holder for its view type. Ads choose a size and loader, and feed items are
     * bound through a long chain of independent steps. Those steps cover the playing state,
     * thumbnails, the extra thumbnail pair, the text, icons, download state, sizes and theme. Each
     * step sets visibility in both directions, because a recycled holder still shows whatever the
     * previous item left there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            // Spacer rows carry no data, so there is nothing to bind.
            case -2:
            case -1:
                break;
            case 0:
                // Magazine styles, matched by prefix so that the X2, X3 and FLAT variants count
                // too, get a RECTANGLE ad; all other styles get a LARGE_BANNER.
                AdViewHolder adViewHolder = (AdViewHolder)viewHolder;

                AdManager.AdSize adSize = AdManager.AdSize.LARGE_BANNER;

                if (_layoutStyle != null && _layoutStyle.startsWith("CARD_MAGAZINE")) {
                    adSize = AdManager.AdSize.RECTANGLE;
                }

                // The row whose position equals _playingPosition is served by the fixed loader for
                // its style, and every other ad row by the rotating loader. For example, with
                // _playingPosition 3, an ad at position 3 in a LIST style uses fixedListAdLoader.
                if (position == _playingPosition) {
                    if (_layoutStyle != null && _layoutStyle.startsWith("CARD_MAGAZINE")) {
                        _context.fixedMagazineAdLoader.show(adViewHolder.adLayout, adSize);
                    } else {
                        _context.fixedListAdLoader.show(adViewHolder.adLayout, adSize);
                    }
                } else {
                    if (_layoutStyle != null && _layoutStyle.startsWith("CARD_MAGAZINE")) {
                        _context.magazineAdLoader.show(adViewHolder.adLayout, adSize);
                    } else {
                        _context.listAdLoader.show(adViewHolder.adLayout, adSize);
                    }
                }

                break;
            // Every list and card type binds the same way, because differences between layouts
            // show up only as views that are missing or present in the holder.
            case 1:
            case 5:
            case 2:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 30:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 31:
                // Any exception from this point on is logged and ends binding for this row, so the
                // steps after the failing one keep the previous item's content.
                try {
                    FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder) viewHolder;
                    FeedItem feedItem = (FeedItem) _items.get(position);
                    // The feed may be null when the map lacks its id; later steps check for that.
                    // A null getFeed() throws here and is caught by the outer handler.
                    Feed feed = (Feed) _feedsById.get(feedItem.getFeed().getFeedId());

                    try {
                        // Marks the item itself as playing when its id equals the context's
                        // playingFeedItemId, and copies the playback state onto it. State 1 starts
                        // the animation and shows the accent-tinted playing icon; any other state
                        // shows the pause icon. A non-playing item stops the animation and hides
                        // both icons. A layout that has a playing icon is expected to have a pause
                        // icon as well.
                        if (feedItemViewHolder.playingIcon != null) {
                            if (feedItem.getFeedItemId() != null && feedItem.getFeedItemId().equals(_context.playingFeedItemId)) {
                                feedItem.isPlaying = true;
                                feedItem.playState = _context.playingState;
                            } else {
                                feedItem.isPlaying = false;
                            }

                            if (feedItem.isPlaying) {
                                if (_context.playingState == 1) {
                                    if (!feedItemViewHolder.playingAnimation.isRunning()) {
                                        feedItemViewHolder.playingAnimation.start();
                                    }

                                    feedItemViewHolder.playingIcon.setVisibility(View.VISIBLE);
                                    feedItemViewHolder.playingIcon.setBackgroundTintList(ColorStateList.valueOf(_context.themeManager.getAccentColor()));
                                    feedItemViewHolder.pauseIcon.setVisibility(View.GONE);
                                } else {
                                    feedItemViewHolder.playingIcon.setVisibility(View.GONE);
                                    feedItemViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (feedItemViewHolder.playingAnimation.isRunning()) {
                                    feedItemViewHolder.playingAnimation.stop();
                                }

                                feedItemViewHolder.playingIcon.setVisibility(View.GONE);
                                feedItemViewHolder.pauseIcon.setVisibility(View.GONE);
                            }

                        }

                        // When the feed is known and the item has neither an enclosure link nor a
                        // thumbnail MD5, the thumbnail is shown only in title-only mode or when
                        // the feed uses its module's default image. In every other case, including
                        // an unknown feed, it is shown.
                        if (feed != null && (feedItem.getEnclosureLink() == null && feedItem.getThumbnailMD5() == null && (feed.getFavIcon() == null || !feed.getFavIcon().startsWith("http") || feedItem.getEnclosureLink() == null))) {
                            if (titleOnly || feed.getIsModuleImageDefault()) {
                                feedItemViewHolder.thumb.setVisibility(View.VISIBLE);
                            } else {
                                feedItemViewHolder.thumb.setVisibility(View.GONE);
                            }
                        } else {
                            feedItemViewHolder.thumb.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        // On failure the thumbnail is hidden, which also skips the image loading
                        // below, because that step runs only for a visible thumbnail.
                        feedItemViewHolder.thumb.setVisibility(View.GONE);
                        Logger.error(ex);
                    }

                    ArrayList<String> urlSmall = null;

                    try {
                        // Requests are collected in priority order, the item's own http thumbnail
                        // first and then the feed's small icons. Fresco shows the first request in
                        // the array that loads, so the item image wins over feed icons whenever it
                        // can be fetched.
                        if (feedItemViewHolder.thumb != null && feedItemViewHolder.thumb.getVisibility() == View.VISIBLE) {
                            // get thumbnail image
                            List<ImageRequest> requests = new ArrayList<ImageRequest>();

                            if (feedItem.getThumbnail() != null && feedItem.getThumbnail().startsWith("http")) {
                                ImageRequestBuilder builder = ImageRequestBuilder
                                        .newBuilderWithSource(Uri.parse(feedItem.getThumbnail()))
                                        .setProgressiveRenderingEnabled(false)
                                        .setLocalThumbnailPreviewsEnabled(false)
                                        .setResizeOptions(_thumbnailResizeOptions);
                                ImageRequest request = builder.build();
                                requests.add(request);
                            }

                            // The icon URLs are kept in urlSmall so the subtitle icon below can
                            // reuse them instead of looking them up a second time. An unknown feed
                            // has no icons.
                            if (feed != null && feedItemViewHolder.thumb != null && feedItemViewHolder.thumb.getVisibility() == View.VISIBLE) {
                                // This stays null when the feed is unknown; the subtitle step then
                                // also finds it null and looks the URLs up itself.
                                urlSmall = _context.getFeedIconUrls((Module)_modulesById.get(feed.getModuleId()), feed, AppSettings.ImageSize.Small);
                            }

                            if (urlSmall != null) {
                                for (String url : urlSmall) {
                                    // Each icon request is built in its own try, so a failure with
                                    // one URL is logged and drops only that request.
                                    try {
                                        ImageRequestBuilder builder = ImageRequestBuilder
                                                .newBuilderWithSource(Uri.parse(url))
                                                .setProgressiveRenderingEnabled(false)
                                                .setResizeOptions(_thumbnailResizeOptions);
                                        ImageRequest request = builder.build();
                                        requests.add(request);
                                    } catch (Exception ex) {
                                        Logger.error(ex);
                                    }
                                }
                            }


                            if (feedItemViewHolder.thumb != null) {
                                // With no requests the controller is left as it was, so a recycled
                                // view keeps the previous item's image. The false argument lets
                                // Fresco try each request in full, not only from cache first. The
                                // old controller is handed over so Fresco can reuse it, and GIF
                                // autoplay follows the config flag.
                                if (requests.size() > 0) {
                                    DraweeController ctrl = Fresco
                                            .newDraweeControllerBuilder()
                                            .setFirstAvailableImageRequests(requests.toArray(new ImageRequest[requests.size()]), false)
                                            .setAutoPlayAnimations(_context.config.MetadataSetting.IsAutoPlayGif)
                                            .setOldController(feedItemViewHolder.thumb.getController())
                                            .build();
                                    feedItemViewHolder.thumb.setController(ctrl);
                                }
                            }

                        }
                    } catch (Exception ex) {
                        // If anything above throws, the thumbnail falls back to the placeholder
                        // image.
                        feedItemViewHolder.thumb.setImageURI(PLACEHOLDER_URI);
                        Logger.error(ex);
                    }

                    // The second and third thumbnails load only when both URLs are http. Each view
                    // is loaded in its own try with the same decode size and autoplay setting, so
                    // a failure in one leaves the other showing.
                    if (feedItem.getThumbnail1() != null && feedItem.getThumbnail1().startsWith("http") && feedItem.getThumbnail2() != null && feedItem.getThumbnail2().startsWith("http")) {

                        if (feedItemViewHolder.thumbFirst != null) {
                            try {
                                feedItemViewHolder.thumbFirst.setVisibility(View.VISIBLE);
                                ImageRequest[] requests = {
                                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(feedItem.getThumbnail1()))
                                                .setProgressiveRenderingEnabled(false)
                                                .setLocalThumbnailPreviewsEnabled(false)
                                                .setResizeOptions(_thumbnailResizeOptions)
                                                .build()
                                };

                                PipelineDraweeControllerBuilder ctrl = Fresco.newDraweeControllerBuilder()
                                        .setFirstAvailableImageRequests(requests)
                                        .setAutoPlayAnimations(_context.config.MetadataSetting.IsAutoPlayGif)
                                        .setOldController(feedItemViewHolder.thumbFirst.getController())
                                ;
                                feedItemViewHolder.thumbFirst.setController(ctrl.build());
                            } catch (Exception ex) {
                                feedItemViewHolder.thumbFirst.setImageURI(PLACEHOLDER_URI);
                                Logger.error(ex);
                            }
                        }

                        if (feedItemViewHolder.thumbSecond != null) {
                            try {
                                feedItemViewHolder.thumbSecond.setVisibility(View.VISIBLE);
                                ImageRequest[] requests = {
                                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(feedItem.getThumbnail2()))
                                                .setProgressiveRenderingEnabled(false)
                                                .setLocalThumbnailPreviewsEnabled(false)
                                                .setResizeOptions(_thumbnailResizeOptions)
                                                .build()
                                };

                                PipelineDraweeControllerBuilder ctrl = Fresco.newDraweeControllerBuilder()
                                        .setFirstAvailableImageRequests(requests)
                                        .setAutoPlayAnimations(_context.config.MetadataSetting.IsAutoPlayGif)
                                        .setOldController(feedItemViewHolder.thumbSecond.getController())
                                ;
                                feedItemViewHolder.thumbSecond.setController(ctrl.build());
                            } catch (Exception ex) {
                                feedItemViewHolder.thumbSecond.setImageURI(PLACEHOLDER_URI);
                                Logger.error(ex);
                            }
                        }

                    } else {

                        // Both extra thumbnail views are hidden only when the layout has both of
                        // them.
                        if (feedItemViewHolder.thumbFirst != null && feedItemViewHolder.thumbSecond != null) {
                            feedItemViewHolder.thumbFirst.setVisibility(View.GONE);
                            feedItemViewHolder.thumbSecond.setVisibility(View.GONE);
                        }

                    }

                    // Full bind for normal mode; the else branch further down covers title-only
                    // mode.
                    if (!titleOnly) {
                        if (feedItemViewHolder.title != null) {
                            feedItemViewHolder.title.setText(feedItem.getTitle());
                        }

                        if (feedItemViewHolder.subtitle != null) {
                            // The publisher line needs a known feed with a non-blank title and the
                            // feed's show-publisher flag; for example, a title of "  " hides it.
                            if (feed != null && feed.getTitle() != null && feed.getTitle().trim().length() != 0 && feed.getIsShowPublisher()) {
                                if (feedItemViewHolder.subtitleLayout != null) {
                                    feedItemViewHolder.subtitleLayout.setVisibility(View.VISIBLE);
                                }
                                feedItemViewHolder.subtitle.setVisibility(View.VISIBLE);
                                feedItemViewHolder.subtitle.setText(feed.getTitle());

                                if (feedItemViewHolder.subtitleIcon != null) {
                                    // get icons
                                    if (urlSmall == null) {
                                        urlSmall = _context.getFeedIconUrls((Module)_modulesById.get(feed.getModuleId()), feed, AppSettings.ImageSize.Small);
                                    }

                                    // Icon requests use the 24 dp decode size, and animation is
                                    // always off for them. If none could be built, the icon
                                    // becomes INVISIBLE and keeps its space in the row; if there
                                    // was no URL list at all, it becomes GONE.
                                    if (urlSmall != null) {
                                        List<ImageRequest> requests = new ArrayList<>();
                                        for (String url : urlSmall) {
                                            try {
                                                ImageRequestBuilder builder = ImageRequestBuilder
                                                        .newBuilderWithSource(Uri.parse(url))
                                                        .setProgressiveRenderingEnabled(false)
                                                        .setResizeOptions(_iconResizeOptions);
                                                ImageRequest request = builder.build();
                                                requests.add(request);
                                            } catch (Exception ex) {
                                                Logger.error(ex);
                                            }
                                        }

                                        if (requests.size() > 0) {
                                            DraweeController ctrl = Fresco
                                                    .newDraweeControllerBuilder()
                                                    .setFirstAvailableImageRequests(requests.toArray(new ImageRequest[requests.size()]), false)
                                                    .setAutoPlayAnimations(false)
                                                    .setOldController(feedItemViewHolder.subtitleIcon.getController())
                                                    .build();
                                            feedItemViewHolder.subtitleIcon.setController(ctrl);
                                            feedItemViewHolder.subtitleIcon.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            feedItemViewHolder.subtitleIcon.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (feedItemViewHolder.subtitleIcon != null) {
                                            feedItemViewHolder.subtitleIcon.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // Hides the whole subtitle layout when it exists, since that also
                                // hides the icon inside it; otherwise only the text view is
                                // hidden.
                                if (feedItemViewHolder.subtitleLayout != null) {
                                    feedItemViewHolder.subtitleLayout.setVisibility(View.GONE);
                                } else {
                                    feedItemViewHolder.subtitle.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A layout without a subtitle view still has its subtitle layout
                            // hidden.
                            if (feedItemViewHolder.subtitleLayout != null) {
                                feedItemViewHolder.subtitleLayout.setVisibility(View.GONE);
                            }
                        }

                        if (feedItemViewHolder.snippet != null) {
                            // Only the text is set here; the snippet's visibility is decided later
                            // from the display style.
                            feedItemViewHolder.snippet.setText(feedItem.getSnippet());
                        }

                        if (feedItemViewHolder.starIcon != null) {
                            // The star shows in the accent colour for starred items. The same
                            // check runs again after the title-only branch, so title-only rows get
                            // it as well.
                            if (feedItem.getIsStar()) {
                                feedItemViewHolder.starIcon.setVisibility(View.VISIBLE);
                                feedItemViewHolder.starIcon.setColorFilter(_context.themeManager.getAccentColor());
                            } else {
                                feedItemViewHolder.starIcon.setVisibility(View.GONE);
                            }
                        }

                        if (feedItemViewHolder.podcastIcon != null) {
                            // Any enclosure link shows the media icon: the movie icon when the
                            // enclosure type contains "video" in any letter case, and the audio
                            // icon otherwise. The enclosure type must be non-null whenever the
                            // link is set, because a null type throws and ends this row's bind.
                            if (feedItem.getEnclosureLink() != null) {
                                feedItemViewHolder.podcastIcon.setVisibility(View.VISIBLE);
                                if (feedItem.getEnclosureType().toLowerCase().contains("video")) {
                                    feedItemViewHolder.podcastIcon.setImageResource(R.drawable.status_movie);
                                } else {
                                    feedItemViewHolder.podcastIcon.setImageResource(R.drawable.status_audio);
                                }
                            } else {
                                feedItemViewHolder.podcastIcon.setVisibility(View.GONE);
                            }
                        }

                        // The bar's maximum is the enclosure duration when it is positive, and 1
                        // otherwise. A duration of 600 with a current position of 150 therefore
                        // shows a quarter filled. The bar appears only when a current position is
                        // stored.
                        if (feedItemViewHolder.progressBar != null) {
                            if (feedItem.getEnclosureLink() != null) {
                                if (feedItem.getEnclosureDuration() != null && feedItem.getEnclosureDuration() > 0) {
                                    feedItemViewHolder.progressBar.setMax(feedItem.getEnclosureDuration());
                                } else {
                                    feedItemViewHolder.progressBar.setMax(1);
                                }

                                if (feedItem.getEnclosureCurrentPosition() != null) {
                                    feedItemViewHolder.progressBar.setProgress(feedItem.getEnclosureCurrentPosition().intValue());
                                    feedItemViewHolder.progressBar.setVisibility(View.VISIBLE);
                                } else {
                                    feedItemViewHolder.progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                feedItemViewHolder.progressBar.setVisibility(View.GONE);
                            }
                        }

                        if (feedItem.getPubDate() == null) {
                            if (feedItemViewHolder.pubDate != null) {
                                // With no date the view becomes INVISIBLE and keeps its space; a
                                // feed that hides dates uses GONE below.
                                feedItemViewHolder.pubDate.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Relative time at minute resolution with abbreviated units, for
                            // example a date five minutes back reads as "5 min. ago" in English.
                            // Visibility follows the feed's show-pub-date flag, and an unknown feed
                            // hides the date.
                            CharSequence prettyDate = DateUtils.getRelativeTimeSpanString(feedItem.getPubDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                            // The text is set even when the date ends up hidden, so it is current
                            // if the feed's flag shows it on a later bind.
                            if (feedItemViewHolder.pubDate != null) {
                                feedItemViewHolder.pubDate.setText(prettyDate);

                                if (feed != null && feed.getIsShowPubDate()) {
                                    feedItemViewHolder.pubDate.setVisibility(View.VISIBLE);
                                } else {
                                    feedItemViewHolder.pubDate.setVisibility(View.GONE);
                                }
                            }
                        }

                        if (feedItemViewHolder.comments != null && feedItemViewHolder.commentsIcon != null) {
                            // Comment count and icon are always hidden by this adapter when both
                            // views exist.
                            feedItemViewHolder.comments.setVisibility(View.GONE);
                            feedItemViewHolder.commentsIcon.setVisibility(View.GONE);
                        }

                        if (feedItemViewHolder.downloadWrap != null) {
                            // -2: download state not looked up yet
                            if (feedItem.DownloadState == -2 ) {
                                // The lookup result is cached on the FeedItem: the ExoPlayer state
                                // and percentage when a download exists for the media URL, and -1
                                // when it does not. Later binds of the same object reuse these
                                // values without asking the tracker again, so whatever changes the
                                // download must also update DownloadState and PercentDownloaded.
                                DownloadTracker downloadTracker = ExoDownLoadManger.getSingle().getExoDownloadTracker();

                                Download download = null;
                                if (feedItem.getMediaUrl() != null && downloadTracker != null) {
                                    download = downloadTracker.getDownload(feedItem.getMediaUrl());
                                }

                                if (download != null) {
                                    feedItem.DownloadState = download.state;
                                    feedItem.PercentDownloaded = download.getPercentDownloaded();
                                } else {
                                    feedItem.DownloadState = -1;
                                }
                            }

                            // ExoPlayer download states are zero or greater, so any real download
                            // shows the controls, while -1 hides the wrapper, the icon and the
                            // ring.
                            if (feedItem.DownloadState >= 0) {
                                if (feedItem.DownloadState == Download.STATE_COMPLETED) {
                                    feedItemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline);
                                    feedItemViewHolder.downloadIcon.setColorFilter(_context.themeManager.getSecondaryColor());
                                    feedItemViewHolder.downloadProgress.setVisibility(View.GONE);
                                } else if (feedItem.DownloadState == Download.STATE_DOWNLOADING) {
                                    // The fraction is truncated, so 42.7 percent shows as 42. A
                                    // drop in progress is set without animation, a rise is
                                    // animated, and an equal value leaves the ring alone. At 0
                                    // percent the ring is hidden and the plain download icon is
                                    // shown.
                                    int progress = (int)feedItem.PercentDownloaded;
                                    if (feedItemViewHolder.downloadProgress.getProgress() > progress) {
                                        feedItemViewHolder.downloadProgress.setAnimationEnabled(false);
                                        feedItemViewHolder.downloadProgress.setCurrentProgress(progress);
                                    } else if (feedItemViewHolder.downloadProgress.getProgress() < progress) {
                                        feedItemViewHolder.downloadProgress.setAnimationEnabled(true);
                                        feedItemViewHolder.downloadProgress.setCurrentProgress(progress);
                                    }

                                    if (progress > 0) {
                                        // The progress colour is set only when the ring is made
                                        // visible, not on every progress update.
                                        if (feedItemViewHolder.downloadProgress.getVisibility() != View.VISIBLE) {
                                            feedItemViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                                            feedItemViewHolder.downloadProgress.setProgressColor(_context.themeManager.getAccentColor());
                                        }
                                        feedItemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline_down);
                                        feedItemViewHolder.downloadIcon.setColorFilter(_context.themeManager.getAccentColor());
                                    } else {
                                        if (feedItemViewHolder.downloadProgress.getVisibility() != View.GONE) {
                                            feedItemViewHolder.downloadProgress.setVisibility(View.GONE);
                                        }
                                        feedItemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline);
                                        feedItemViewHolder.downloadIcon.setColorFilter(_context.themeManager.getAccentColor());
                                    }
                                } else if (feedItem.DownloadState == Download.STATE_QUEUED) {
                                    // A queued download shows a clock icon with no ring.
                                    feedItemViewHolder.downloadIcon.setImageResource(R.drawable.clock_check_outline);
                                    feedItemViewHolder.downloadIcon.setColorFilter(_context.themeManager.getAccentColor());
                                    feedItemViewHolder.downloadProgress.setVisibility(View.GONE);
                                } else {
                                    // Any other state, such as failed or stopped, shows the plain
                                    // download icon in the accent colour with no ring.
                                    feedItemViewHolder.downloadIcon.setImageResource(R.drawable.arrow_down_circle_outline);
                                    feedItemViewHolder.downloadIcon.setColorFilter(_context.themeManager.getAccentColor());
                                    feedItemViewHolder.downloadProgress.setVisibility(View.GONE);
                                }

                                feedItemViewHolder.downloadIcon.setVisibility(View.VISIBLE);
                                feedItemViewHolder.downloadWrap.setVisibility(View.VISIBLE);
                            } else {
                                feedItemViewHolder.downloadWrap.setVisibility(View.GONE);
                                feedItemViewHolder.downloadIcon.setVisibility(View.GONE);
                                feedItemViewHolder.downloadProgress.setVisibility(View.GONE);
                            }
                        }

                        // Shows the formatted enclosure duration whenever a link exists; the
                        // duration is passed through as stored, null included.
                        if (feedItemViewHolder.podcastLayout != null && feedItemViewHolder.podcastText != null) {
                            if (feedItem.getEnclosureLink() != null) {
                                feedItemViewHolder.podcastLayout.setVisibility(View.VISIBLE);
                                feedItemViewHolder.podcastText.setText(DateFormatUtils.formatDuration(feedItem.getEnclosureDuration()));
                            } else {
                                feedItemViewHolder.podcastLayout.setVisibility(View.GONE);
                            }
                        }

                        // Tablets scale every text size by 1.2, so the 17 dp title becomes 20.4
                        // dp.
                        float fontMultiplier = _context.getResources().getBoolean(R.bool.is_tablet) ? 1.2f : 1f;

                        if (feedItemViewHolder.snippet != null) {
                            // ClassicSimple hides the snippet, ClassicRich shows it, and every
                            // other display style leaves it hidden.
                            if (_context.settings.getDisplayStyle() == AppSettings.DisplayStyle.ClassicSimple) {
                                feedItemViewHolder.snippet.setVisibility(View.GONE);
                            } else if (_context.settings.getDisplayStyle() == AppSettings.DisplayStyle.ClassicRich) {
                                feedItemViewHolder.snippet.setVisibility(View.VISIBLE);
                            } else if (_listLayoutId == R.layout.feeditem_list_item_classic_mg_card_light && (feedItem.getThumbnailMD5() != null || feedItemViewHolder.thumb.getVisibility() == View.VISIBLE)) {
                                feedItemViewHolder.snippet.setVisibility(View.GONE);
                            } else {
                                feedItemViewHolder.snippet.setVisibility(View.GONE);
                            }
                        }

                        if (feedItemViewHolder.articleIcon != null) {
                            // Only an article whose download is pending shows the red article
                            // icon; a completed download or any other status hides it.
                            if (feedItem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadCompleted) {
                                feedItemViewHolder.articleIcon.setVisibility(View.GONE);
                            } else if (feedItem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadPending) {
                                feedItemViewHolder.articleIcon.setImageResource(R.drawable.article_red);
                                feedItemViewHolder.articleIcon.setVisibility(View.VISIBLE);
                            } else {
                                feedItemViewHolder.articleIcon.setVisibility(View.GONE);
                            }
                        }

                        // Text sizes are applied only when the layout has a title view, and each
                        // other text view is checked separately.
                        if (feedItemViewHolder.title != null) {
                            feedItemViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  17 * fontMultiplier);
                            if (feedItemViewHolder.subtitle != null) {
                                feedItemViewHolder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  11 * fontMultiplier);
                            }
                            if (feedItemViewHolder.snippet != null) {
                                feedItemViewHolder.snippet.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  14 * fontMultiplier);
                            }
                            if (feedItemViewHolder.pubDate != null) {
                                feedItemViewHolder.pubDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  12 * fontMultiplier);
                            }
                            if (feedItemViewHolder.podcastText != null) {
                                feedItemViewHolder.podcastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  14 * fontMultiplier);
                            }
                        }

                        // The read flag and the views are passed to the theme manager for final
                        // styling; the three null arguments fill slots for views these holders do
                        // not have.
                        _context.themeManager.applyItemTheme(feedItem.getIsRead(), feedItemViewHolder.title, feedItemViewHolder.pubDate, feedItemViewHolder.snippet, feedItemViewHolder.podcastText, feedItemViewHolder.subtitle, null, null, null, feedItemViewHolder.card, feedItemViewHolder.frame, _layoutStyle);
                    } else {
                        // Title-only mode sets the title text directly, with one resource colour
                        // for unread items and another for read ones.
                        if (feedItemViewHolder.title != null) {
                            feedItemViewHolder.title.setText(feedItem.getTitle());
                            feedItemViewHolder.title.setVisibility(View.VISIBLE);

                            if (!feedItem.getIsRead()) {
                                feedItemViewHolder.title.setTextColor(_context.getResources().getColor(R.color.theme_dark_title));
                            } else {
                                feedItemViewHolder.title.setTextColor(_context.getResources().getColor(R.color.theme_dark_footer));
                            }
                        }
                    }

                    if (feedItemViewHolder.starIcon != null) {
                        if (feedItem.getIsStar()) {
                            feedItemViewHolder.starIcon.setVisibility(View.VISIBLE);
                            feedItemViewHolder.starIcon.setColorFilter(_context.themeManager.getAccentColor());
                        } else {
                            feedItemViewHolder.starIcon.setVisibility(View.GONE);
                        }
                    }

                    if (feedItemViewHolder.mediaInfo != null) {
                        // The media overlay needs an enclosure and a visible thumbnail, and shows
                        // the formatted duration only when that duration is positive. Layouts that
                        // have the overlay must also have its text view and a thumbnail.
                        if (feedItem.getEnclosureLink() != null && feedItemViewHolder.thumb.getVisibility() == View.VISIBLE) {
                            feedItemViewHolder.mediaInfo.setVisibility(View.VISIBLE);

                            if (feedItem.getEnclosureDuration() != null && feedItem.getEnclosureDuration() > 0) {
                                feedItemViewHolder.mediaInfoText.setVisibility(View.VISIBLE);
                                feedItemViewHolder.mediaInfoText.setText(DateFormatUtils.formatDuration(feedItem.getEnclosureDuration()));
                            } else {
                                feedItemViewHolder.mediaInfoText.setVisibility(View.GONE);
                            }
                        } else {
                            feedItemViewHolder.mediaInfo.setVisibility(View.GONE);
                        }
                    }
                }
                catch (Exception ex) {
                    // The error is logged and the row stays as far as it got, as described where
                    // this try begins.
                    Logger.error(ex);
                }
        }
    }

    /**
     * Counts every entry, including null placeholder entries for the spacer and ad rows.
     */
    @Override
    public int getItemCount() {
        if (_items == null) {
            return 0;
        } else {
            return _items.size();
        }
    }

    /**
     * Returns a feed-item type from the layout style and thumbnail data, or a placeholder type for
     * null entries. The 13 style names each map to one number in both branches, and an unknown
     * style gives 1 (list) or 2 (card). Card numbers are 5 to 16 and 30, and list numbers are 17
     * to 28 and 31.
     */
    @Override
    public int getItemViewType(int position) {
        FeedItem item = getItem(position);
        // An item goes to the card branch only when a card layout is set and its thumbnail,
        // thumbnail1 and thumbnail2 are all non-null. For example, in style "GRID" such an item is
        // type 15, while the same item without thumbnail2 is type 27.
        if (item != null) {
            // Items with all three thumbnails use the card layout, if one is set
            if (_cardLayoutId == -1 || item.getThumbnail() == null || item.getThumbnail1() == null || item.getThumbnail2() == null) {
                if (_layoutStyle.equals("LIST")) {
                    return 17;
                } else if (_layoutStyle.equals("LIST_RICH")) {
                    return 31;
                } else if (_layoutStyle.equals("CARD_LIST")) {
                    return 18;
                } else if (_layoutStyle.equals("CARD_FLAT")) {
                    return 19;
                } else if (_layoutStyle.equals("CARD_MAGAZINE")) {
                    return 20;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_FLAT")) {
                    return 21;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_X2")) {
                    return 22;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_FLAT_X2")) {
                    return 23;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_X3")) {
                    return 24;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_FLAT_X3")) {
                    return 25;
                } else if (_layoutStyle.equals("TILE")) {
                    return 26;
                } else if (_layoutStyle.equals("GRID")) {
                    return 27;
                } else if (_layoutStyle.equals("GRID_COMPACT")) {
                    return 28;
                } else {
                    return 1;
                }
            } else {
                if (_layoutStyle.equals("LIST")) {
                    return 5;
                } else if (_layoutStyle.equals("LIST_RICH")) {
                    return 30;
                } else if (_layoutStyle.equals("CARD_LIST")) {
                    return 6;
                } else if (_layoutStyle.equals("CARD_FLAT")) {
                    return 7;
                } else if (_layoutStyle.equals("CARD_MAGAZINE")) {
                    return 8;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_FLAT")) {
                    return 9;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_X2")) {
                    return 10;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_FLAT_X2")) {
                    return 11;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_X3")) {
                    return 12;
                } else if (_layoutStyle.equals("CARD_MAGAZINE_FLAT_X3")) {
                    return 13;
                } else if (_layoutStyle.equals("TILE")) {
                    return 14;
                } else if (_layoutStyle.equals("GRID")) {
                    return 15;
                } else if (_layoutStyle.equals("GRID_COMPACT")) {
                    return 16;
                } else {
                    return 2;
                }
            }
        } else {
            // Rows without an item: the action bar spacer at the top, ads elsewhere
            if (position == 0) {
                // A placeholder at position 0 is a spacer: -2, the 48 dp spacer, when
                // actionBarPosition is 2, and -1, the 56 dp spacer, otherwise.
                return _context.actionBarPosition == 2 ? -2 : -1;
            } else {
                // Every other placeholder position becomes an ad row, type 0.
                return 0;
            }
        }
    }
}
