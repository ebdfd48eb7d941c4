// Stand-in for the Doodle library's cn.hzw.doodle.DoodleView: the picture scaled to fit with
// hand-written strokes over it (eraser strokes bring the picture back); save() renders both.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;

@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {
    private final Bitmap mBitmap;
    private final IDoodleListener mListener;
    // Strokes in bitmap coordinates, each with its own paint.
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private DoodleTouchDetector mTouchDetector;
    private DoodlePen mPen = DoodlePen.BRUSH;
    private DoodleShape mShape = DoodleShape.HAND_WRITE;
    private DoodleColor mColor = new DoodleColor(0xFF000000);
    private float mSize = 10f;
    private boolean mEditMode;
    private boolean mReady;
    // Fit-centre transform: view = bitmap * mScale + (mTx, mTy).
    private float mScale = 1f, mTx, mTy;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap.getConfig() == Bitmap.Config.HARDWARE
                ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap;
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mTx = (w - mBitmap.getWidth() * mScale) / 2;
        mTy = (h - mBitmap.getHeight() * mScale) / 2;
        if (!mReady && w > 0 && h > 0) {
            mReady = true;
            post(() -> mListener.onReady(this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTx, mTy);
        canvas.scale(mScale, mScale);
        render(canvas);
        canvas.restore();
    }

    private void render(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // Strokes go on their own layer so the eraser clears strokes only, not the picture.
        int count = canvas.saveLayer(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), null);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
        canvas.restoreToCount(count);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchDetector != null ? mTouchDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    void startStroke(float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The size is in screen pixels, so the stroke looks the same whatever the picture's scale.
        paint.setStrokeWidth(mSize / mScale);
        if (mPen == DoodlePen.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(mColor.getColor());
        }
        Path path = new Path();
        path.moveTo(toBitmapX(x), toBitmapY(y));
        path.lineTo(toBitmapX(x), toBitmapY(y));
        mPaths.add(path);
        mPaints.add(paint);
        invalidate();
    }

    void moveStroke(float x, float y) {
        if (!mPaths.isEmpty()) {
            mPaths.get(mPaths.size() - 1).lineTo(toBitmapX(x), toBitmapY(y));
            invalidate();
        }
    }

    private float toBitmapX(float x) {
        return (x - mTx) / mScale;
    }

    private float toBitmapY(float y) {
        return (y - mTy) / mScale;
    }

    /** Renders the picture and its strokes at the picture's size and hands it to onSaved. */
    @Override
    public void save() {
        Bitmap out = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        render(new Canvas(out));
        mListener.onSaved(this, out, this::invalidate);
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        mTouchDetector = detector;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setPen(DoodlePen pen) {
        mPen = pen;
    }

    /**
     * The shape is only stored in this stub, which draws every stroke free-hand, whereas the
     * library's DoodleView draws strokes in the chosen shape.
     */
    public void setShape(DoodleShape shape) {
        mShape = shape;
    }

    public void setColor(DoodleColor color) {
        mColor = color;
    }

    public void setSize(float size) {
        mSize = size;
    }
}
