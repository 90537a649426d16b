package ads;

import android.widget.RelativeLayout;

import adnetwork.AdView;

/**
 * Puts the ad network's view of the requested size into an ad row's layout.
 */
public class AdLoader {

    public void show(RelativeLayout layout, AdManager.AdSize adSize) {
        // Clearing first means each call leaves exactly one ad view in the layout.
        layout.removeAllViews();
        layout.addView(new AdView(layout.getContext(), adSize.width, adSize.height));
    }
}
