/*
 * Robolectric tests of the media, images and videos list screens. Each test builds three items
 * backed by files in a temporary folder, starts MainActivity through Screens with them, and checks
 * the text and views of the bound rows. Row 0 is a fileless header item, and rows 1 and 2 are
 * PNG-backed items whose second category each test chooses. Every test ends by checking that a
 * row's file is copied into the CacheUtils cache once, and not copied again on a rebind.
 */
package com.appyet.activity;

import static com.appyet.Screens.row;
import static com.appyet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.appyet.Screens;
import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tradepointinv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import util.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds an item whose folderCount is the length of its name, so "city.png" gives 8, and whose
     * path lies in the temporary folder.
     */
    private MediaStoreItem item(int type, String name, long duration, String category) throws Exception {
        MediaStoreItem item = new MediaStoreItem();
        item.type = type;
        item.name = name;
        item.duration = duration;
        item.folderCount = name.length();
        item.category = category;
        item.path = new File(folder.getRoot(), name).getPath();
        // Type 0, used here for the header row, gets no file; other types get a real 8x8 PNG so
        // that image loading and the cache copy have bytes to read.
        if (type != 0) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(item.path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return item;
    }

    private MainActivity start(String screen, String secondCategory) throws Exception {
        ArrayList<MediaStoreItem> items = new ArrayList<>();
        items.add(item(0, "Camera", 0, null));
        items.add(item(1, "beach.png", 65000, "Local.Video"));
        items.add(item(1, "city.png", 3725000, secondCategory));
        MainActivity activity = Screens.start(Screens.intent(screen, items));
        // Checking the header title and that row 1 has a controller makes sure the list has bound
        // before any test asserts on it.
        assertEquals("Camera", text(row(activity, 0), R.id.group_ba_title));
        assertNotNull(((SimpleDraweeView) row(activity, 1).findViewById(R.id.media_file_image)).getController());
        return activity;
    }

    /**
     * Once Fresco has loaded the row's file, it is copied into the cache; a second bind copies
     * nothing.
     */
    private void assertCachedOnce(MainActivity activity, int position) throws Exception {
        // Positions 1 and 2 map to the two files that start adds.
        File source = new File(folder.getRoot(), position == 1 ? "beach.png" : "city.png");
        File cached = new File(CacheUtils.getCachePath(Uri.fromFile(source).toString()));
        // Waits until the copy has the source's length, then overwrites it with a marker so that
        // any later copy would be seen.
        Screens.waitFor(() -> cached.length() == source.length());
        Files.write(cached.toPath(), "kept".getBytes());

        // Rebinds the row, then lets the main looper run for about 300 ms so a second copy has
        // time to happen before the marker is checked.
        Screens.list(activity).getAdapter().notifyItemChanged(position);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
        assertEquals("kept", new String(Files.readAllBytes(cached.toPath())));
    }

    @Test
    public void mediaScreenShowsNamesAndDurationsAndCachesEachFile() throws Exception {
        MainActivity activity = start("media", "Local.Audio");
        ApplicationContext context = (ApplicationContext) activity.getApplication();
        View header = row(activity, 0);
        assertEquals(context.themeManager.getGroupBarColor(), ((ColorDrawable) header.findViewById(R.id.group_bar_tag).getBackground()).getColor());

        assertEquals("beach.png", text(row(activity, 1), R.id.media_file_name));
        // 65000 ms shows as 1:05 and 3725000 ms, one hour, two minutes and five seconds, as
        // 1:02:05.
        assertEquals("1:05", text(row(activity, 1), R.id.media_folder_duration));
        assertEquals("1:02:05", text(row(activity, 2), R.id.media_folder_duration));
        assertCachedOnce(activity, 1);
    }

    @Test
    public void imagesScreenShowsFolderCounts() throws Exception {
        MainActivity activity = start("images", "Local.Image");
        assertEquals("city.png", text(row(activity, 2), R.id.media_file_name));
        // Expects 8, the length of "city.png", which item stores as folderCount.
        assertEquals("8", text(row(activity, 2), R.id.media_folder_count));
        assertCachedOnce(activity, 2);
    }

    @Test
    public void videosScreenShowsTheDurationBoxOnlyForLocalVideos() throws Exception {
        MainActivity activity = start("videos", "Local.Audio");
        View video = row(activity, 1);
        // Row 1 is Local.Video, so its name is hidden and its duration box shows; row 2 is
        // Local.Audio, so its box stays hidden.
        assertEquals(View.GONE, video.findViewById(R.id.media_file_name).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.media_info).getVisibility());
        assertEquals("1:05", text(video, R.id.media_info_text));
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.media_info).getVisibility());
        assertCachedOnce(activity, 1);
    }
}
