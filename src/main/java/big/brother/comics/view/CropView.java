/*
 * Draws the wave bitmap between two handle circles, shades what lies outside the chosen span, and
 * maps touches to fractions of the track. The track runs from radius to width minus radius, so at
 * fraction 0 or 1 a handle's circle is still wholly inside the view. Each move reports
 * whole-millisecond times to the listener, but only after setListener gives a positive duration;
 * until then, drags move the handles without reporting.
 */
package big.brother.comics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wave picture with two draggable handles that choose a start and end time of the audio.
 */
public class CropView extends View {

    public interface Listener {
        void onUpdateTime(int startTime, int endTime);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dst = new Rect();
    /**
     * 8 dp in pixels, e.g. 22 px at density 2.75; it sets the circle size, the line width and the
     * track's inset.
     */
    private final float radius;
    private Bitmap wave;
    private Listener listener;
    private int duration;
    /**
     * Handle positions as fractions of the track, start < end.
     */
    private float start = 0f, end = 1f;
    /**
     * 0 none, 1 start handle, 2 end handle.
     */
    private int dragging;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setCropMusicResource(int resId) {
        wave = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setListener(int durationMs, Listener listener) {
        // A negative duration becomes 0, which turns reporting off.
        this.duration = Math.max(durationMs, 0);
        this.listener = listener;
    }

    /**
     * Redraws at the current size (called once the view is laid out).
     */
    public void refreshView() {
        invalidate();
    }

    private float trackWidth() {
        // At least 1, so onTouchEvent never divides by zero when the view is narrower than two
        // radii.
        return Math.max(getWidth() - 2 * radius, 1);
    }

    private float xOf(float fraction) {
        return radius + fraction * trackWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Before layout nothing is drawn.
        if (w == 0 || h == 0) return;
        float sx = xOf(start), ex = xOf(end);
        if (wave != null) {
            // The bitmap is stretched to fill the track exactly.
            dst.set((int) radius, 0, (int) (w - radius), h);
            canvas.drawBitmap(wave, null, dst, null);
        }
        // shade what lies outside the selection
        paint.setColor(0x99000000);
        canvas.drawRect(radius, 0, sx, h, paint);
        canvas.drawRect(ex, 0, w - radius, h, paint);
        paint.setColor(Color.parseColor("#7B29F7"));
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(sx, 0, sx, h, paint);
        canvas.drawLine(ex, 0, ex, h, paint);
        canvas.drawCircle(sx, h / 2f, radius, paint);
        canvas.drawCircle(ex, h / 2f, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is clamped to 0..1: e.g. width 400 and radius 20 give a track of 360, so x =
        // 200 maps to (200 - 20) / 360 = 0.5.
        float f = Math.min(Math.max((event.getX() - radius) / trackWidth(), 0f), 1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer handle follows the finger
                dragging = Math.abs(f - start) <= Math.abs(f - end) ? 1 : 2;
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                move(f);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the dragged handle, keeping at least one millisecond (and a tiny width) between the two.
     */
    private void move(float f) {
        // E.g. 500 ms gives a gap of 0.002; 5000 ms would give 0.0002, which the 0.001 floor
        // raises.
        float gap = duration > 0 ? Math.max(1f / duration, 0.001f) : 0.001f;
        if (dragging == 1) start = Math.min(f, end - gap);
        else if (dragging == 2) end = Math.max(f, start + gap);
        // end - gap can fall below 0 when end is near 0, so both ends are clamped again.
        start = Math.max(start, 0f);
        end = Math.min(end, 1f);
        invalidate();
        if (listener != null && duration > 0) {
            // E.g. duration 10000, start 0.25 and end 0.2501 give s = 2500 and e = max(2501, 2501)
            // = 2501; capping s at duration - 1 keeps s < e ≤ duration.
            int s = Math.min((int) (start * duration), duration - 1);
            int e = Math.min(Math.max((int) (end * duration), s + 1), duration);
            listener.onUpdateTime(s, e);
        }
    }
}
