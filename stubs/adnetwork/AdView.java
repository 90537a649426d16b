// Stand-in for the ad network's banner view: no ad SDK is used and nothing is requested. It is
// an empty box of the requested size, in dp, in the layout that an ad loader hands it.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private final int widthDp;
    private final int heightDp;

    public AdView(Context context, int widthDp, int heightDp) {
        super(context);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(widthDp * density), Math.round(heightDp * density));
    }
}
