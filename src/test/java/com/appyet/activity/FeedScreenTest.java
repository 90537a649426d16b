/*
 * Starts the feed screen with a LIST module and checks how the feed adapter binds each row. The
 * null first entry is expected to give a 56 dp spacer and the null third entry an ad slot. Item
 * rows show title, feed name and icon, relative date, star, podcast length and position, article
 * state, download ring and playing state. The test then empties and restores the adapter's feed
 * map, appends, removes and replaces items, and checks the rows after each idle.
 */
package com.appyet.activity;

import static com.appyet.Screens.row;
import static com.appyet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import adnetwork.AdView;
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import app.adapter.FeedItemAdapter;

import com.appyet.Screens;
import com.appyet.context.AppSettings;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Feed;
import com.appyet.data.FeedItem;
import com.appyet.data.Module;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadProgress;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.tradepointinv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {
    /**
     * The same string serves as the download id and as the podcast's enclosure link, which is what
     * ties the stored download to that row.
     */
    private static final String MEDIA_URL = "http://localhost:1/episode.mp3";

    private final ApplicationContext context = (ApplicationContext) RuntimeEnvironment.getApplication();
    private final Feed feed = new Feed();

    /**
     * Its module id 1 matches the module passed in start, and its id 10 is the key used when the
     * test puts it back into the adapter's feed map.
     */
    public FeedScreenTest() {
        feed.setFeedId(10L);
        feed.setModuleId(1L);
        feed.setTitle("Daily Markets");
        feed.setFavIcon("file:///feed-icon.png");
        feed.setIsShowPublisher(true);
        feed.setIsShowPubDate(true);
    }

    private FeedItem item(long id, String title) {
        FeedItem item = new FeedItem();
        item.setFeed(feed);
        item.setFeedItemId(id);
        item.setTitle(title);
        item.setSnippet("Snippet of " + title);
        return item;
    }

    /**
     * The module goes in its own extra, beside the screen name and the serialized item list.
     */
    private MainActivity start(ArrayList<FeedItem> items) {
        Module module = new Module();
        module.setModuleId(1L);
        module.setLayout("LIST");
        return Screens.start(Screens.intent("feed", items).putExtra("module", module));
    }

    @Test
    public void feedShowsSpacerAdAndItemRowsAndFollowsListChanges() throws Exception {
        // A download at 42.9 percent is written to the download index before the screen starts, so
        // the podcast row can find it; the ring is expected to show exactly 42.
        DownloadProgress progress = new DownloadProgress();
        progress.percentDownloaded = 42.9f;
        StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(context);
        new DefaultDownloadIndex(database).putDownload(new Download(
                new DownloadRequest.Builder(MEDIA_URL, Uri.parse(MEDIA_URL)).build(), Download.STATE_DOWNLOADING,
                0, 0, C.LENGTH_UNSET, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE, progress));
        database.close();

        FeedItem podcast = item(100, "Rates rise");
        podcast.setEnclosureLink(MEDIA_URL);
        podcast.setEnclosureType("audio/mpeg");
        // 125000 ms is 125 s, which formatDuration writes as 2:05. The position of 60000 and the
        // length of 125000 are expected as the progress bar's value and maximum.
        podcast.setEnclosureDuration(125000);
        podcast.setEnclosureCurrentPosition(60000L);
        podcast.setIsStar(true);
        podcast.setPubDate(new Date(System.currentTimeMillis() - 5 * 60 * 1000));
        podcast.setArticleStatus(FeedItem.ArticleStatusEnum.DownloadPending);
        FeedItem gallery = item(200, "Gallery");
        gallery.setThumbnail("http://localhost:1/a.jpg");
        gallery.setThumbnail1("http://localhost:1/b.jpg");
        gallery.setThumbnail2("http://localhost:1/c.jpg");
        FeedItem playing = item(300, "Now playing");
        // Marking item 300 as playing, with state 1, on the shared application context makes its
        // row show the playing indicator, hide pause and hide its thumbnail.
        context.playingFeedItemId = 300L;
        context.playingState = 1;
        MainActivity activity = start(new ArrayList<>(Arrays.asList(null, podcast, null, gallery, playing)));
        RecyclerView list = Screens.list(activity);
        FeedItemAdapter adapter = (FeedItemAdapter) list.getAdapter();
        // Expected sizes come from the screen density, so the checks hold under any density
        // qualifier.
        float density = activity.getResources().getDisplayMetrics().density;

        assertEquals(Math.round(56 * density), row(activity, 0).getHeight());

        View row = row(activity, 1);
        assertEquals("Rates rise", text(row, R.id.feeditem_item_title));
        assertEquals("Daily Markets", text(row, R.id.feeditem_item_subtitle));
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.feeditem_item_subtitle_icon)).getController());
        assertEquals("5 min. ago", text(row, R.id.feeditem_item_pubdate));
        assertEquals(View.VISIBLE, row.findViewById(R.id.feeditem_item_star).getVisibility());
        // getCreatedFromResId tells which resource the image came from; the audio status icon is
        // expected for an audio/mpeg enclosure.
        assertEquals(R.drawable.status_audio, shadowOf(((ImageView) row.findViewById(R.id.feeditem_item_podcast)).getDrawable()).getCreatedFromResId());
        assertEquals("2:05", text(row, R.id.feeditem_item_podcasttxt));
        assertEquals("2:05", text(row, R.id.feeditem_item_media_info_text));
        ProgressBar bar = row.findViewById(R.id.feeditem_item_progressbar);
        assertEquals(125000, bar.getMax());
        assertEquals(60000, bar.getProgress());
        assertEquals(View.VISIBLE, row.findViewById(R.id.feeditem_item_article).getVisibility());
        CircularProgressIndicator ring = row.findViewById(R.id.exo_media_player_download_progress);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(42, ring.getProgress(), 0);
        assertEquals(View.GONE, row.findViewById(R.id.exo_media_player_playing).getVisibility());

        View ad = ((ViewGroup) row(activity, 2).findViewById(R.id.ad_view_layout)).getChildAt(0);
        assertTrue(ad instanceof AdView);
        assertEquals(Math.round(320 * density), ad.getWidth());
        assertEquals(Math.round(100 * density), ad.getHeight());

        View card = row(activity, 3);
        assertNotNull(card.findViewById(R.id.feeditem_item_cardview));
        // The gallery item has three thumbnails and is expected to show as a card with its second
        // and third thumbnail views visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.feeditem_item_thumb1).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.feeditem_item_thumb2).getVisibility());

        // A feed that has left the map: the date hides and the card keeps its own thumbnail.
        adapter._feedsById.clear();
        // Emptying the map changes nothing on screen by itself, so positions 1 to 3 are rebound to
        // make the adapter read the empty map.
        adapter.notifyItemRangeChanged(1, 3);
        Screens.idle();
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.feeditem_item_pubdate).getVisibility());
        assertTrue(((SimpleDraweeView) row(activity, 3).findViewById(R.id.feeditem_item_thumb)).getController().toString().contains("a.jpg"));
        // The feed goes back in, so later binds find it again.
        adapter._feedsById.put(feed.getFeedId(), feed);

        // Row 4 may lie below the visible area, and row returns null for positions without a view,
        // so the list scrolls first.
        list.scrollToPosition(4);
        Screens.idle();
        View played = row(activity, 4);
        assertEquals(View.VISIBLE, played.findViewById(R.id.exo_media_player_playing).getVisibility());
        assertEquals(View.GONE, played.findViewById(R.id.exo_media_player_pause).getVisibility());
        assertEquals(View.GONE, played.findViewById(R.id.feeditem_item_thumb).getVisibility());

        // The two new items follow the first five, at positions 5 and 6, and the list scrolls so
        // both are laid out.
        adapter.appendItems(Arrays.asList(item(400, "Fourth"), item(500, "Fifth")));
        list.scrollToPosition(6);
        Screens.idle();
        assertEquals("Fourth", text(row(activity, 5), R.id.feeditem_item_title));
        assertEquals("Fifth", text(row(activity, 6), R.id.feeditem_item_title));

        adapter.removeItem(podcast);
        // After the removal, setItems leaves three entries, so position 3 has no row. Item 300
        // shows the title from the new list.
        adapter.setItems(Arrays.asList(null, item(300, "Now paused"), gallery));
        list.scrollToPosition(0);
        Screens.idle();
        assertEquals(3, adapter.getItemCount());
        assertEquals("Now paused", text(row(activity, 1), R.id.feeditem_item_title));
        assertNull(row(activity, 3));
    }

    @Test
    public void onlyTheRichDisplayStyleShowsSnippets() {
        for (AppSettings.DisplayStyle style : AppSettings.DisplayStyle.values()) {
            // commit writes the style at once, before the next activity starts, so each pass sees
            // the style just saved.
            context.getSharedPreferences(AppSettings.PREFERENCES, Context.MODE_PRIVATE).edit().putString("display_style", style.name()).commit();
            MainActivity activity = start(new ArrayList<>(Arrays.asList(null, item(100, "Rates rise"))));
            View snippet = row(activity, 1).findViewById(R.id.feeditem_item_snippet);
            // Only ClassicRich shows the snippet, but every style binds its text, so a hidden
            // snippet still holds it.
            assertEquals(style == AppSettings.DisplayStyle.ClassicRich ? View.VISIBLE : View.GONE, snippet.getVisibility());
            assertEquals("Snippet of Rates rise", text(row(activity, 1), R.id.feeditem_item_snippet));
        }
    }
}
