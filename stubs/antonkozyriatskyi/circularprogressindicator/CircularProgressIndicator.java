// Stand-in for the circular progress indicator library (not served by any registry): a ring
// that keeps its progress out of 100 and draws it, animated when animation is enabled.
package antonkozyriatskyi.circularprogressindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double progress;
    private float drawnProgress;
    private boolean animationEnabled = true;

    /**
     * Unlike the library, this stub reads none of its XML attributes, so stroke width and colour
     * always start from these values.
     */
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLUE);
    }

    public double getProgress() {
        return progress;
    }

    public void setCurrentProgress(double currentProgress) {
        progress = currentProgress;
        if (animationEnabled) {
            ValueAnimator animator = ValueAnimator.ofFloat(drawnProgress, (float) currentProgress);
            animator.addUpdateListener(a -> {
                drawnProgress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            drawnProgress = (float) currentProgress;
            invalidate();
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Draws only the arc, with none of the centre text the library shows.
        canvas.drawArc(bounds, -90, 360 * drawnProgress / 100, false, paint);
    }
}
