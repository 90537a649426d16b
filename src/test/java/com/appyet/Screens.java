/*
 * Shared by the screen tests: intent names the screen and attaches an optional serializable item
 * list, and start builds and shows MainActivity, then drains the main looper. list, row and text
 * read rows from the RecyclerView that is the content view's first child. Posted work and layout
 * run only when the main looper is drained, so tests call idle after each change before reading
 * rows.
 */
package com.appyet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity on a screen, as the app is started, and reads its rows.
 */
public class Screens {

    public static Intent intent(String screen, Serializable items) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("screen", screen)
                .putExtra("items", items);
    }

    public static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static RecyclerView list(MainActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static View row(MainActivity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        // Null when no view is laid out for that position, for example past the end of the list or
        // off screen; tests use this to check that a row is gone.
        return holder == null ? null : holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper while Fresco's threads work, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart, for about two seconds in all. It then asserts, so a
        // condition that never holds fails the test instead of hanging it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
