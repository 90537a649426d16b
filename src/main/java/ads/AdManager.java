package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tradepointinv.R;

public class AdManager {

    /**
     * Ad sizes in dp.
     */
    public enum AdSize {
        /**
         * Width and height are in dp, and AdLoader passes them unchanged to AdView.
         */
        LARGE_BANNER(320, 100),
        RECTANGLE(300, 250);

        public final int width;
        public final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The view of an ad row: ad_root holding ad_view_layout, which an AdLoader fills.
     */
    public static View createAdView(Context context) {
        // With a null parent, the root's layout params are ignored until the view is added to a
        // parent.
        return LayoutInflater.from(context).inflate(R.layout.ad_view, null);
    }
}
