// Stand-in for the badge library's view (not served by any registry): a TextView that is added
// to its target and shows the badge text in the colours that are set.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {

    public QBadgeView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    private float px(float value, boolean isDp) {
        return isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) : value;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDp) {
        int p = (int) px(padding, isDp);
        setPadding(p, p, p, p);
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size, isDp));
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        setShadowLayer(showShadow ? 2 : 0, 0, showShadow ? 1 : 0, Color.GRAY);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDp) {
        setTranslationX(px(offsetX, isDp));
        setTranslationY(px(offsetY, isDp));
        return this;
    }

    @Override
    public Badge bindTarget(View target) {
        // Unlike the library, which wraps any view in a container, this stub needs a ViewGroup
        // target and adds itself as a child.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        ((ViewGroup) target).addView(this);
        return this;
    }

    @Override
    public void setBadgeText(String text) {
        setText(text);
        setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void hide(boolean animate) {
        // Ignores animate, which the library honours.
        setVisibility(GONE);
    }
}
