package com.appyet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would (README's start command, not part of the test run): opens
 * MainActivity on -Dscreen (default files) and -Dfolder, lets the images load, prints each row's
 * texts and saves a screenshot to -Dscreenshot (default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // The screen defaults to files. No items are passed, so the intent's "items" extra is
        // null.
        Intent intent = new Intent(Screens.intent(System.getProperty("screen", "files"), null));
        if (System.getProperty("folder") != null)
            intent.putExtra("folder", System.getProperty("folder"));
        MainActivity activity = Screens.start(intent);
        // Fifty rounds of 20 ms, about one second, give Fresco's threads time while the main
        // looper runs their callbacks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            Screens.idle();
        }

        RecyclerView list = Screens.list(activity);
        // Only rows the RecyclerView has laid out are its children, so rows off screen are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            System.out.println("row " + i + ": " + String.join(" | ", texts));
        }

        View window = activity.getWindow().getDecorView();
        // The decor view has its size only after setup has laid it out, and the bitmap takes that
        // size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco's fade-in starts at the first draw: draw again once the clock has moved on.
        window.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory. Its folder must exist, or
        // FileOutputStream throws FileNotFoundException.
        String path = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
