/*
 * onCreate reads the Intent's extras and takes one of two paths. On the first, it builds an
 * adapter and shows it in the plain list from createList. On the second, it hands the rows to a
 * fragment as its "items" argument, and the fragment builds its own list through createList.
 * Fragments are added only on first creation; after a restart the fragment manager brings them
 * back. File rows come from listing a folder. Feed rows come with lookup tables of their feeds and
 * module.
 */
package com.appyet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FeedItemAdapter;
import app.adapter.FileListAdapter;
import app.adapter.HomeTileAdapter;
import app.adapter.LocalImageAdapter;
import app.adapter.LocalMediaAdapter;
import app.adapter.LocalVideoAdapter;

import com.appyet.context.ApplicationContext;
import com.appyet.data.Feed;
import com.appyet.data.FeedItem;
import com.appyet.data.Module;
import com.appyet.fragment.ExploreFragment;
import com.appyet.fragment.ExploreHomeFragment;
import com.appyet.fragment.HomeFragment;
import com.tradepointinv.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The app's start: shows the list screen that the Intent's "screen" extra names, with the rows
 * of its "items" extra, or for "files" (and with no extras) the files of the "folder" extra or
 * of the app's files folder.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationContext context = (ApplicationContext) getApplication();
        Intent intent = getIntent();
        // A missing extra means the files screen, and so does any name the switch doesn't list,
        // through its default branch.
        String screen = intent.hasExtra("screen") ? intent.getStringExtra("screen") : "files";
        List items = (List) intent.getSerializableExtra("items");
        // Without an items extra, screens start with an empty list. This matters because the
        // fragments copy the list with the ArrayList constructor, which needs a non-null list.
        if (items == null)
            items = new ArrayList();

        RecyclerView.Adapter adapter = null;
        Fragment fragment = null;
        switch (screen) {
            case "media":
                adapter = new LocalMediaAdapter(context, items, R.layout.media_local_item);
                break;
            case "images":
                adapter = new LocalImageAdapter(context, items, R.layout.media_local_item);
                break;
            case "videos":
                adapter = new LocalVideoAdapter(context, items, R.layout.media_local_item);
                break;
            case "tiles":
                adapter = new HomeTileAdapter(context, items, R.layout.home_list_item, false);
                // Stable ids keep row views across updates only when the adapter gives each row
                // its own id through getItemId.
                adapter.setHasStableIds(true);
                break;
            case "feed":
                adapter = createFeedAdapter(context, items, (Module) intent.getSerializableExtra("module"));
                break;
            case "home":
                fragment = new HomeFragment();
                break;
            case "explore_home":
                fragment = new ExploreHomeFragment();
                break;
            case "explore":
                fragment = new ExploreFragment();
                break;
            default:
                // A null folder extra lists the app's own files folder.
                adapter = createFileAdapter(context, intent.getStringExtra("folder"));
        }

        // Adapter screens are rebuilt on every creation, including after a restart.
        if (fragment == null) {
            setContentView(createList(this, adapter));
        } else if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The cast holds because the list either came out of the Intent as a Serializable or
            // is the ArrayList made above.
            arguments.putSerializable("items", (Serializable) items);
            fragment.setArguments(arguments);
            // commitNow puts the fragment into the activity's content area before onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    /**
     * A vertical list on the theme's background.
     */
    public static RecyclerView createList(Context context, RecyclerView.Adapter adapter) {
        // The theme manager hangs off the application object. The theme picks either the dark main
        // background or the light card background.
        ApplicationContext applicationContext = (ApplicationContext) context.getApplicationContext();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(context.getResources().getColor(applicationContext.themeManager.isDarkTheme() ? R.color.main_background_dark : R.color.card_background_light));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * The folder's files by name; each row's context button opens a menu that deletes the file.
     */
    private FileListAdapter createFileAdapter(ApplicationContext context, String folder) {
        // Only plain files are listed, not folders. listFiles gives null when the folder doesn't
        // exist or can't be read, and the check below turns that into an empty list.
        File[] files = (folder != null ? new File(folder) : getFilesDir()).listFiles(File::isFile);
        List<File> rows = new ArrayList<>();
        if (files != null) {
            // File compares by path, so within one folder this sorts by name. The comparison is
            // case sensitive on Android, so "B.txt" comes before "a.txt".
            Arrays.sort(files);
            rows.addAll(Arrays.asList(files));
        }
        final FileListAdapter adapter = new FileListAdapter(context, rows, R.layout.file_list_item);
        adapter.setClickListener((position, v) -> {
            PopupMenu menu = new PopupMenu(this, v);
            menu.getMenu().add(R.string.delete);
            menu.setOnMenuItemClickListener(menuItem -> {
                // The file is looked up when the menu item is clicked, using the position from
                // when the menu opened. The row goes only if the delete worked; a failed delete
                // leaves it in place.
                File file = adapter.getItem(position);
                if (file.delete())
                    adapter.removeItem(file);
                return true;
            });
            menu.show();
        });
        return adapter;
    }

    /**
     * The module's feed items; null rows are the action bar spacer (first) and ads.
     */
    private FeedItemAdapter createFeedAdapter(ApplicationContext context, List items, Module module) {
        Hashtable feedsById = new Hashtable();
        // Null rows carry no feed and are skipped. Each other row is cast to FeedItem, and rows of
        // the same feed collapse into one entry keyed by feed id.
        for (Object row : items) {
            if (row != null) {
                Feed feed = ((FeedItem) row).getFeed();
                feedsById.put(feed.getFeedId(), feed);
            }
        }
        Hashtable modulesById = new Hashtable();
        // The module is indexed only when it has an id, since a Hashtable takes no null keys.
        if (module != null && module.getModuleId() != null)
            modulesById.put(module.getModuleId(), module);
        // With no module, or a module with no layout, rows use the "LIST" style.
        String layoutStyle = module != null && module.getLayout() != null ? module.getLayout() : "LIST";
        return new FeedItemAdapter(context, items, module, feedsById, modulesById, R.layout.feeditem_list_item_classic_mg_card_light, R.layout.feeditem_card_item, 0, false, false, layoutStyle, false, -1);
    }
}
