/*
 * Custom view where the user erases by finger strokes. onDraw paints the shared
 * BitmapHandler.bitmapPhoto centred, clears every recorded stroke with a CLEAR paint, then draws
 * the sketch bitmap given to setBitmap with DST_ATOP. The result keeps photo colour where photo
 * pixels remain and shows the sketch where strokes cleared them, with the sketch's own alpha.
 * onTouchEvent builds each stroke as a Path and stores it with the width current when the finger
 * lifts, and setStrokeWidth changes that width. getBitmap renders the same composite into a new
 * bitmap.
 */
package com.galtedor.sketchme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PhotoEraserView extends View {
    private Paint paintXfer, paintErase;
    private Bitmap mBitmapInverted;


    public PhotoEraserView(Context context) {
        super(context);
        init();
    }

    public PhotoEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PhotoEraserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public PhotoEraserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    private void init() {
        if (paintErase == null) {
            paintErase = new Paint();
            paintErase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paintErase.setStyle(Paint.Style.STROKE);
            // Field initializers run before the constructor body, so strokeWidth is already 10
            // when init is called.
            paintErase.setStrokeWidth(strokeWidth);
            paintErase.setAntiAlias(true);
            paintErase.setStrokeCap(Paint.Cap.ROUND);
            paintErase.setStrokeJoin(Paint.Join.ROUND);
            // pathInfos has no initializer, so this assignment is not overwritten afterwards.
            pathInfos = new ArrayList<ErasePathInfo>();
        }

        if (paintXfer == null) {
            paintXfer = new Paint();
            paintXfer.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        }

        // A software layer gives the view its own offscreen pixels. CLEAR then makes pixels
        // transparent inside the view, and DST_ATOP composites against the photo drawn there.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private List<ErasePathInfo> pathInfos;


    private int strokeWidth = 10;

    @Override
    protected void onDraw(Canvas canvas) {
        int l, t;
        if (BitmapHandler.bitmapPhoto != null) {
            // Centres the bitmap: a 1080-wide view and a 720-wide bitmap give l = 180. A bitmap
            // larger than the view gets a negative offset and is clipped.
            l = (getWidth() - BitmapHandler.bitmapPhoto.getWidth()) / 2;
            t = (getHeight() - BitmapHandler.bitmapPhoto.getHeight()) / 2;
            canvas.drawBitmap(BitmapHandler.bitmapPhoto, l, t, null);
        }

        // Strokes are in view coordinates, the same space as the centred bitmaps, and each is
        // drawn with the width it had when finished.
        for (ErasePathInfo p : pathInfos) {
            paintErase.setStrokeWidth(p.getStrokeSize());
            canvas.drawPath(p.getPath(), paintErase);
        }
        // The stroke still in progress is drawn too, so erasing shows while the finger moves.
        if (path != null) {
            paintErase.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paintErase);
        }

        if (mBitmapInverted != null) {
            l = (getWidth() - mBitmapInverted.getWidth()) / 2;
            t = (getHeight() - mBitmapInverted.getHeight()) / 2;
            // Must come after the erase strokes, because DST_ATOP uses the photo pixels left on
            // the canvas; cleared areas take the sketch's colour.
            canvas.drawBitmap(mBitmapInverted, l, t, paintXfer);
        }

        super.onDraw(canvas);

    }

    Path path = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true after ACTION_DOWN keeps the MOVE and UP events of that gesture coming to
        // this view.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    ErasePathInfo erasePathInfo = new ErasePathInfo();
                    erasePathInfo.setPath(path);
                    erasePathInfo.setStrokeSize(strokeWidth);
                    // Width is stored per stroke, so moving the slider later does not change
                    // finished strokes.
                    pathInfos.add(erasePathInfo);
                    path = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    private class ErasePathInfo {
        public ErasePathInfo() {
            path = new Path();
        }

        private Path path;
        private int strokeSize;

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public int getStrokeSize() {
            return strokeSize;
        }

        public void setStrokeSize(int strokeSize) {
            this.strokeSize = strokeSize;
        }

    }

    public void setStrokeWidth(int progress) {
        strokeWidth = progress;
        // A width of 0, the slider's minimum, makes Paint draw a one-pixel hairline.
        paintErase.setStrokeWidth(strokeWidth);

    }

    public Bitmap getBitmap() {
        // Uses the current view size, so the view must be laid out; a zero width or height makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // draw runs onDraw on this canvas, so the result has the same photo, cleared strokes and
        // sketch as the screen.
        draw(c);
        return b;
    }


    public void setBitmap(Bitmap result) {
        // Only the sketch layer is stored here. onDraw reads the base photo from BitmapHandler on
        // each draw.
        mBitmapInverted = result;
        invalidate();
    }
}
