/*
 * Checks small shared rules under Robolectric: where duration text gains its hour field, dp
 * rounding on an hdpi screen, copying local files into the cache, MIME lookup by extension, and
 * the feed icon URL list.
 */
package com.appyet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.appyet.context.AppSettings;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Feed;

import common.DateFormatUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import util.CacheUtils;
import util.DisplayUtils;
import util.MimeTypeUtils;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ApplicationContext context = (ApplicationContext) RuntimeEnvironment.getApplication();

    @Test
    public void durationsGainAnHourFieldFromOneHourOn() {
        // 3599999 ms is 3599 s, so hours is 0 and the text is 59:59; one millisecond more reaches
        // 3600 s and adds the hour field.
        assertEquals("59:59", DateFormatUtils.formatDuration(3599999));
        assertEquals("1:00:00", DateFormatUtils.formatDuration(3600000));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsToTheNearestPixel() {
        // hdpi has density 1.5, so 1 dp gives 1.5, which rounds up to 2, and 10 dp gives exactly
        // 15.
        assertEquals(2, DisplayUtils.dpToPx(context, 1));
        assertEquals(15, DisplayUtils.dpToPx(context, 10));
    }

    @Test
    public void cacheCopiesLocalFilesAndSkipsMissingOnes() throws Exception {
        File missing = new File(folder.getRoot(), "missing.png");
        Uri missingUri = Uri.fromFile(missing);
        // Copying a file that does not exist throws inside copyToCache, which logs the exception,
        // so the call returns normally and no cache file appears.
        CacheUtils.copyToCache(CacheUtils.getCachePath(missingUri.toString()), missingUri.toString());
        assertFalse(CacheUtils.isCached(missingUri));

        File photo = folder.newFile("photo 1.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Uri.fromFile percent-encodes the space, and getCachePath turns the URI's colon, slashes
        // and percent sign into underscores, while copyToCache decodes the path back to read the
        // real file.
        Uri uri = Uri.fromFile(photo);
        assertFalse(CacheUtils.isCached(uri));
        CacheUtils.copyToCache(CacheUtils.getCachePath(uri.toString()), uri.toString());
        assertTrue(CacheUtils.isCached(uri));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(CacheUtils.getCachePath(uri.toString())).toPath()));
    }

    @Test
    public void mimeTypesComeFromTheFileExtensionOnly() {
        // The extension is lower-cased before lookup, so JPG maps like jpg; in the second path the
        // only dot lies in a folder name before the last slash, so there is no extension.
        assertEquals("image/jpeg", MimeTypeUtils.getMimeType("/sdcard/DCIM/PHOTO 1.JPG"));
        assertNull(MimeTypeUtils.getMimeType("/sdcard/my.music/README"));
        assertNull(MimeTypeUtils.getMimeType("/sdcard/notes.unknownext"));
    }

    @Test
    public void feedIconUrlsAreTheFeedsIconOrNull() {
        Feed feed = new Feed();
        // With no favicon set, the result is null, not an empty list.
        assertNull(context.getFeedIconUrls(null, feed, AppSettings.ImageSize.Small));
        feed.setFavIcon("file:///icon.png");
        assertEquals(Arrays.asList("file:///icon.png"), context.getFeedIconUrls(null, feed, AppSettings.ImageSize.Small));
    }
}
