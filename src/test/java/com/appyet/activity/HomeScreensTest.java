/*
 * Covers the home, tiles, explore home and explore screens. Each starts MainActivity with a screen
 * name and an item list, where the type or isHeader field marks header, search, group and normal
 * rows. The tests check row text, thumbnails, the selection badge and background, group tag colors
 * and search. Changes records the notices an adapter sends when items are replaced or updated, so
 * a test can check that only the row that differs is rebound. badge and assertSelected read
 * selection from the thumb wrapper's TextView and the root's background color.
 */
package com.appyet.activity;

import static com.appyet.Screens.row;
import static com.appyet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ExploreHomeListAdapter;
import app.adapter.ExploreListAdapter;
import app.adapter.HomeTileAdapter;

import com.appyet.Screens;
import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ExploreFragment;
import com.appyet.fragment.ExploreHomeFragment;
import com.appyet.fragment.HomeFragment;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tradepointinv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** Counts the changes that an adapter announces. */
    static class Changes extends RecyclerView.AdapterDataObserver {
        /**
         * Each entry holds only the kind and start position, so the tests compare kinds and starts
         * but not counts.
         */
        List<String> seen = new ArrayList<>();

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            seen.add("changed " + positionStart);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            seen.add("inserted " + positionStart);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            seen.add("removed " + positionStart);
        }
    }

    /**
     * Returns the first TextView in the thumb wrapper, which the tests treat as the badge, or null
     * when the wrapper holds none.
     */
    private static TextView badge(View row) {
        ViewGroup wrap = row.findViewById(R.id.home_item_thumb_wrap);
        for (int i = 0; i < wrap.getChildCount(); i++) {
            if (wrap.getChildAt(i) instanceof TextView)
                return (TextView) wrap.getChildAt(i);
        }
        return null;
    }

    private static int background(View view) {
        // Works only for a plain color background; any other drawable throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * A selected row must show the check mark badge on the selected background. An unselected row
     * must hide the badge and use the normal background, even though the helpers give every item a
     * badge.
     */
    private static void assertSelected(View row, boolean selected) {
        TextView badge = badge(row);
        assertEquals(selected ? View.VISIBLE : View.GONE, badge.getVisibility());
        if (selected)
            assertEquals("√", badge.getText().toString());
        int color = selected ? R.color.home_item_background_selected : R.color.home_item_background;
        assertEquals(row.getResources().getColor(color), background(row.findViewById(R.id.home_item_root)));
    }

    private static HomeFragment.HomeItem home(String type, String title, boolean selected) {
        HomeFragment.HomeItem item = new HomeFragment.HomeItem();
        item.type = type;
        item.title = title;
        item.badge = "3";
        item.selected = selected;
        return item;
    }

    @Test
    public void homeShowsEachRowKindAndSearchesByTitle() {
        // The rows are header, search, group, then two feeds. Only Alpha News gets a thumbnail and
        // a subtitle, so Beta Sports is expected to hide both.
        ArrayList<HomeFragment.HomeItem> items = new ArrayList<>(Arrays.asList(
                home("_HEADER", null, false), home("_SEARCH", null, false), home("_GROUP", "News", false),
                home("feed", "Alpha News", false), home("feed", "Beta Sports", true)));
        items.get(3).thumbUrls = new ArrayList<>(Arrays.asList("file:///alpha.png"));
        items.get(3).subtitle = "Daily";
        MainActivity activity = Screens.start(Screens.intent("home", items));
        ApplicationContext context = (ApplicationContext) activity.getApplication();
        RecyclerView list = Screens.list(activity);

        assertEquals(Math.round(56 * activity.getResources().getDisplayMetrics().density), row(activity, 0).getHeight());
        assertEquals("News", text(row(activity, 2), R.id.group_title));
        // Home group tags take the theme's accent color, while explore home's take the primary
        // color.
        assertEquals(context.themeManager.getAccentColor(), background(row(activity, 2).findViewById(R.id.group_title_tag)));
        assertEquals("Alpha News", text(row(activity, 3), R.id.home_item_title));
        assertNotNull(((SimpleDraweeView) row(activity, 3).findViewById(R.id.home_item_thumb)).getController());
        assertEquals("Daily", text(row(activity, 3), R.id.home_item_subtitle));
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.home_item_subtitle).getVisibility());
        assertEquals(View.GONE, row(activity, 4).findViewById(R.id.home_item_subtitle).getVisibility());
        assertEquals(View.GONE, row(activity, 4).findViewById(R.id.home_item_thumb).getVisibility());
        assertSelected(row(activity, 3), false);
        assertSelected(row(activity, 4), true);

        ClearableEditText search = row(activity, 1).findViewById(R.id.search_edittext);
        // The query has spaces and capitals yet still finds Alpha News. The filtered list has
        // three rows with the match at position 2, so the group and Beta Sports rows are gone.
        search.setText(" ALPHA ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alpha News", text(row(activity, 2), R.id.home_item_title));

        long now = System.currentTimeMillis();
        // The field holds text and the icon sits on the right by default, so a lift two pixels
        // from the right edge hits it. Clearing is expected to bring back all five rows.
        search.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 2, search.getHeight() / 2f, 0));
        Screens.idle();
        assertEquals("", search.getText().toString());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void tilesShowTitlesAndBadgesAndFollowRemoveAndReplace() {
        HomeFragment.HomeItem header = home(null, null, false);
        // Header and footer both set isHeader; the adapter is expected to give them ids -1 and -2,
        // while content tiles keep their own ids 7 and 8.
        header.isHeader = true;
        HomeFragment.HomeItem first = home(null, "Markets", false);
        first.id = 7L;
        first.subtitle = "Weekly";
        first.badge = "12";
        first.imageUrls = new ArrayList<>(Arrays.asList("file:///markets.png"));
        HomeFragment.HomeItem second = home(null, "Funds", false);
        second.id = 8L;
        // A null badge is expected to hide the badge view, and a tile without imageUrls hides its
        // thumbnail.
        second.badge = null;
        HomeFragment.HomeItem footer = home(null, null, false);
        footer.isHeader = true;
        MainActivity activity = Screens.start(Screens.intent("tiles", new ArrayList<>(Arrays.asList(header, first, second, footer))));
        HomeTileAdapter adapter = (HomeTileAdapter) Screens.list(activity).getAdapter();

        assertEquals(Arrays.asList(-1L, 7L, 8L, -2L), Arrays.asList(adapter.getItemId(0), adapter.getItemId(1), adapter.getItemId(2), adapter.getItemId(3)));
        assertEquals("Markets", text(row(activity, 1), R.id.home_item_title));
        assertEquals("12", badge(row(activity, 1)).getText().toString());
        assertEquals(View.VISIBLE, badge(row(activity, 1)).getVisibility());
        assertEquals(View.GONE, badge(row(activity, 2)).getVisibility());
        SimpleDraweeView thumb = row(activity, 1).findViewById(R.id.home_item_thumb);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // The thumbnail's corner radius is expected at 10 dp, within half a pixel.
        assertEquals(10 * activity.getResources().getDisplayMetrics().density, thumb.getHierarchy().getRoundingParams().getCornersRadii()[0], 0.5);
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.home_item_thumb).getVisibility());

        adapter.removeItem(first);
        Screens.idle();
        assertEquals("Funds", text(row(activity, 1), R.id.home_item_title));

        // The observer is registered after the removal, so it sees only the replace calls.
        Changes changes = new Changes();
        adapter.registerAdapterDataObserver(changes);
        // Replacing with equal content sends no notice. Giving id 8 a new title then sends a
        // single change at position 1, so a matched id with new content counts as a change, not as
        // a removal and an insertion.
        adapter.replaceItems(new ArrayList<>(Arrays.asList(header, second, footer)));
        assertTrue(changes.seen.isEmpty());
        HomeFragment.HomeItem renamed = home(null, "Bonds", false);
        renamed.id = 8L;
        adapter.replaceItems(new ArrayList<>(Arrays.asList(header, renamed, footer)));
        Screens.idle();
        assertEquals(Arrays.asList("changed 1"), changes.seen);
        assertEquals("Bonds", text(row(activity, 1), R.id.home_item_title));
    }

    private static ExploreHomeFragment.HomeItem exploreHome(String type, String title, boolean selected) {
        ExploreHomeFragment.HomeItem item = new ExploreHomeFragment.HomeItem();
        item.type = type;
        item.title = title;
        item.selected = selected;
        return item;
    }

    @Test
    public void exploreHomeShowsGroupsAndSelectionAndReplacesChangedRows() {
        // Energy is selected and has a thumbnail; Metals has neither, so it shows the unselected
        // look and a hidden thumbnail.
        ArrayList<ExploreHomeFragment.HomeItem> items = new ArrayList<>(Arrays.asList(
                exploreHome("_HEADER", null, false), exploreHome("_GROUP", "Topics", false),
                exploreHome(null, "Energy", true), exploreHome(null, "Metals", false)));
        items.get(2).thumbnails = new ArrayList<>(Arrays.asList("file:///energy.png"));
        MainActivity activity = Screens.start(Screens.intent("explore_home", items));
        ApplicationContext context = (ApplicationContext) activity.getApplication();
        ExploreHomeListAdapter adapter = (ExploreHomeListAdapter) Screens.list(activity).getAdapter();

        assertEquals("Topics", text(row(activity, 1), R.id.group_title));
        assertEquals(context.themeManager.getPrimaryColor(), background(row(activity, 1).findViewById(R.id.group_title_tag)));
        assertEquals("Energy", text(row(activity, 2), R.id.home_item_title));
        assertSelected(row(activity, 2), true);
        assertSelected(row(activity, 3), false);
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.home_item_thumb).getVisibility());
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.home_item_thumb).getVisibility());

        Changes changes = new Changes();
        adapter.registerAdapterDataObserver(changes);
        ExploreHomeFragment.HomeItem metals = exploreHome(null, "Metals", true);
        // Only position 3 gets a new object, with Metals now selected; the other three entries are
        // the same objects, and one change at 3 is expected.
        adapter.replaceItems(new ArrayList<>(Arrays.asList(items.get(0), items.get(1), items.get(2), metals)));
        Screens.idle();
        assertEquals(Arrays.asList("changed 3"), changes.seen);
        assertSelected(row(activity, 3), true);
    }

    private static ExploreFragment.ExploreItem explore(String type, String title, boolean selected) {
        ExploreFragment.ExploreItem item = new ExploreFragment.ExploreItem();
        item.type = type;
        item.title = title;
        item.badge = "5";
        item.selected = selected;
        return item;
    }

    @Test
    public void exploreShowsRowKindsAndItsSearchKeepsEveryRow() {
        // On this screen the group comes before the search row, so search sits at position 2.
        ArrayList<ExploreFragment.ExploreItem> items = new ArrayList<>(Arrays.asList(
                explore("_HEADER", null, false), explore("_GROUP", "Regions", false), explore("_SEARCH", null, false),
                explore(null, "Asia", false), explore(null, "Europe", true)));
        items.get(3).thumbUrls = new ArrayList<>(Arrays.asList("file:///asia.png"));
        MainActivity activity = Screens.start(Screens.intent("explore", items));
        ExploreListAdapter adapter = (ExploreListAdapter) Screens.list(activity).getAdapter();

        assertEquals("Regions", text(row(activity, 1), R.id.group_title));
        assertEquals("Asia", text(row(activity, 3), R.id.home_item_title));
        assertSelected(row(activity, 3), false);
        assertSelected(row(activity, 4), true);
        assertEquals(View.VISIBLE, row(activity, 3).findViewById(R.id.home_item_thumb).getVisibility());
        assertEquals(View.GONE, row(activity, 4).findViewById(R.id.home_item_thumb).getVisibility());

        ClearableEditText search = row(activity, 2).findViewById(R.id.search_edittext);
        search.setText("asia");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        // Unlike home, explore's search keeps all five rows in the adapter.
        assertEquals(5, adapter.getItemCount());

        Changes changes = new Changes();
        adapter.registerAdapterDataObserver(changes);
        // The replacement has a new, selected Asia at position 3, and the rest are the same
        // objects, so one change there is expected and the row then shows as selected.
        adapter.updateItems(new ArrayList<>(Arrays.asList(items.get(0), items.get(1), items.get(2), explore(null, "Asia", true), items.get(4))));
        Screens.idle();
        assertEquals(Arrays.asList("changed 3"), changes.seen);
        assertSelected(row(activity, 3), true);
    }
}
