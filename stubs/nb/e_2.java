// Stand-in for the badge library's view (not served by any registry): a TextView that is added
// to its target and shows the badge text in the colours that are set.
package nb;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class e_2 extends TextView implements a_2 {

    public e_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    private float px(float value, boolean isDp) {
        return isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) : value;
    }

    @Override
    public a_2 z(float padding, boolean isDp) {
        int p = (int) px(padding, isDp);
        setPadding(p, p, p, p);
        return this;
    }

    @Override
    public a_2 h(float size, boolean isDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size, isDp));
        return this;
    }

    @Override
    public a_2 a(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public a_2 d(int color) {
        setBackgroundColor(color);
        return this;
    }

    @Override
    public a_2 g(boolean showShadow) {
        setShadowLayer(showShadow ? 2 : 0, 0, showShadow ? 1 : 0, Color.GRAY);
        return this;
    }

    @Override
    public a_2 f(float offsetX, float offsetY, boolean isDp) {
        setTranslationX(px(offsetX, isDp));
        setTranslationY(px(offsetY, isDp));
        return this;
    }

    @Override
    public a_2 b(View target) {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        ((ViewGroup) target).addView(this);
        return this;
    }

    @Override
    public void c(String text) {
        setText(text);
        setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void e(boolean animate) {
        setVisibility(GONE);
    }
}
