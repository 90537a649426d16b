// Stand-in for the badge library that the home and explore rows use (not served by any
// registry): the badge interface, with only the members that the adapters call.
package nb;

import android.view.View;

public interface a_2 {
    /** Padding around the text, in dp when the flag is set, else in pixels. */
    a_2 z(float padding, boolean isDp);

    /** Text size, in dp when the flag is set, else in pixels. */
    a_2 h(float size, boolean isDp);

    /** Text colour. */
    a_2 a(int color);

    /** Background colour. */
    a_2 d(int color);

    /** Shadow under the badge. */
    a_2 g(boolean showShadow);

    /** Offset from the target's corner, in dp when the flag is set, else in pixels. */
    a_2 f(float offsetX, float offsetY, boolean isDp);

    /** Shows the badge on the target view. */
    a_2 b(View target);

    /** Shows this text; an empty text hides the badge. */
    void c(String text);

    /** Hides the badge. */
    void e(boolean animate);
}
