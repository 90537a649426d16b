// Stand-in for the badge library that the home and explore rows use (not served by any
// registry): the badge interface, with only the members that the adapters call.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** Padding around the text, in dp when the flag is set, else in pixels. */
    Badge setBadgePadding(float padding, boolean isDp);

    /** Text size, in dp when the flag is set, else in pixels. */
    Badge setBadgeTextSize(float size, boolean isDp);

    /** Text colour. */
    Badge setBadgeTextColor(int color);

    /** Background colour. */
    Badge setBadgeBackgroundColor(int color);

    /** Shadow under the badge. */
    Badge setShowShadow(boolean showShadow);

    /** Offset from the target's corner, in dp when the flag is set, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDp);

    /** Shows the badge on the target view. */
    Badge bindTarget(View target);

    /** Shows this text; an empty text hides the badge. */
    void setBadgeText(String text);

    /** Hides the badge. */
    void hide(boolean animate);
}
