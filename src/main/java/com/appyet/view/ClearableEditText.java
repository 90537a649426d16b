/*
 * Keeps a clear icon on one edge of the field, left or right, and shows it only while the field
 * holds text. When a finger lifts over that icon, the field is emptied. The constructor registers
 * the view as its own touch listener and its own text watcher. Because of that, every text change,
 * including the one that clearing makes, runs updateClearIcon again and shows or hides the icon.
 * setClearIconLocation can move the icon at any time and redraws it at once.
 */
package com.appyet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tradepointinv.R;

/**
 * An EditText with a clear icon on one side, shown while there is text. A tap on the icon
 * empties the field and tells the listener.
 */
public class ClearableEditText extends EditText implements View.OnTouchListener, TextWatcher {

    public enum Location {
        LEFT,
        RIGHT
    }

    public interface Listener {
        void didClearText();
    }

    /**
     * One drawable serves both sides, and its bounds also give the hit width in onTouch, so
     * resizing it changes the tap area too.
     */
    private final Drawable clearIcon;
    private Location location = Location.RIGHT;
    private Listener listener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getResources().getDrawable(R.drawable.ic_clear, context.getTheme());
        // The icon is square, its side the text size in pixels cut to an int: a 42.7 px text size
        // gives a 42 by 42 icon. Bounds are needed because setCompoundDrawables draws each
        // drawable at its own bounds.
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        setOnTouchListener(this);
        addTextChangedListener(this);
        updateClearIcon();
    }

    public void setClearIconLocation(Location location) {
        this.location = location;
        updateClearIcon();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void updateClearIcon() {
        Drawable icon = length() > 0 ? clearIcon : null;
        // Only the chosen side receives the icon, and top and bottom are set to null, so any
        // compound drawables set elsewhere are replaced.
        setCompoundDrawables(location == Location.LEFT ? icon : null, null, location == Location.RIGHT ? icon : null, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false hands the event back to the EditText's own touch handling, so taps on
        // the text still move the cursor.
        if (length() == 0 || event.getAction() != MotionEvent.ACTION_UP)
            return false;
        int iconWidth = clearIcon.getBounds().width();
        // The hit test looks at x only: with the icon on the right, a width of 500, right padding
        // 10 and an icon 42 wide, a lift at any x above 448 counts.
        boolean onIcon = location == Location.LEFT
                ? event.getX() < getPaddingLeft() + iconWidth
                : event.getX() > getWidth() - getPaddingRight() - iconWidth;
        if (!onIcon)
            return false;
        setText("");
        if (listener != null)
            listener.didClearText();
        // Consuming the ACTION_UP keeps the view from also treating the lift as a normal tap.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
