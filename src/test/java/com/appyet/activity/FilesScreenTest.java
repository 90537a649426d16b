/*
 * Fills a temporary folder with files of chosen sizes, opens the files screen on it, and checks
 * each row's name, size text, date and icon. It then deletes a file from its row menu and checks
 * the list after the deletion. The names are chosen so that the expected row order is
 * alphabetical. A second test pins down where each size unit begins.
 */
package com.appyet.activity;

import static com.appyet.Screens.row;
import static com.appyet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.appyet.Screens;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tradepointinv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class FilesScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String name, long size) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without the test writing the bytes, since only the
            // length matters here.
            out.setLength(size);
        }
        return file;
    }

    private MainActivity startOnFolder() {
        return Screens.start(new Intent(Screens.intent("files", null)).putExtra("folder", folder.getRoot().getPath()));
    }

    @Test
    public void listsFilesAndDeletesOneFromItsContextMenu() throws IOException {
        File audio = file("a song.mp3", 512);
        file("b.png", 1536);
        file("c.txt", 5400000);
        MainActivity activity = startOnFolder();

        View first = row(activity, 0);
        assertEquals("a song.mp3", text(first, R.id.title));
        // 1536 bytes is 1.5 KB, and 5400000 bytes is about 5.15 MB in units of 1024, shown as 5.1
        // MB.
        assertEquals("512 B", text(first, R.id.size));
        assertFalse(text(first, R.id.modified).isEmpty());
        ImageView audioIcon = first.findViewById(R.id.icon);
        assertEquals(R.drawable.ic_audio, shadowOf(audioIcon.getDrawable()).getCreatedFromResId());

        View second = row(activity, 1);
        assertEquals("1.5 KB", text(second, R.id.size));
        // The image file is expected to get a preview through a drawee controller instead of a
        // fixed icon.
        assertNotNull(((SimpleDraweeView) second.findViewById(R.id.icon)).getController());

        View third = row(activity, 2);
        assertEquals("5.1 MB", text(third, R.id.size));
        ImageView fileIcon = third.findViewById(R.id.icon);
        assertEquals(R.drawable.ic_insert_drive_file_grey600_24dp, shadowOf(fileIcon.getDrawable()).getCreatedFromResId());
        // The generic file icon is expected to carry a tint as a color filter.
        assertNotNull(fileIcon.getColorFilter());

        // The row's context button opens a PopupMenu. The shadow returns the latest one, and
        // firing the listener for its first item is expected to delete the file.
        first.findViewById(R.id.context).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Screens.idle();

        assertFalse(audio.exists());
        // The list shrinks to two rows, the remaining files move up, and position 2 has no view.
        assertEquals(2, Screens.list(activity).getAdapter().getItemCount());
        assertEquals("b.png", text(row(activity, 0), R.id.title));
        assertNull(row(activity, 2));
    }

    @Test
    public void sizeUnitsChangeOnlyPastTheirThresholds() throws IOException {
        // 1024 bytes stays 1024 B and 1048576 bytes stays 1024 KB, while one byte more becomes 1
        // MB. A unit is used only when the size is strictly above its threshold, and a whole value
        // shows without decimals.
        file("a.bin", 1024);
        file("b.bin", 1024 * 1024);
        file("c.bin", 1024 * 1024 + 1);
        MainActivity activity = startOnFolder();

        assertEquals("1024 B", text(row(activity, 0), R.id.size));
        assertEquals("1024 KB", text(row(activity, 1), R.id.size));
        assertEquals("1 MB", text(row(activity, 2), R.id.size));
    }
}
