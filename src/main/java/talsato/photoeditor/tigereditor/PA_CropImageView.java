package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * The picture of the cut-out editor, which PA_CropActivity drives through its fields. In crop mode
 * a finger traces the outline; in edit mode a stroke restores (draw) or wipes the pixels of
 * cropped; in zoom mode a pinch scales and a drag moves the picture. While a finger is down in
 * crop or edit mode, previewTray shows the picture magnified about it.
 */
public class PA_CropImageView extends ImageView {
    public DisplayMetrics metrics;
    /** Paint of the brush circle that PA_CropActivity draws on fakeCircle, and of the outline. */
    public Paint circlePaint;
    /** The outline in view coordinates, drawn while tracing; realPath is it in bitmap ones. */
    public Path path, realPath;
    /** Every stroke since the cut (feathering redraws them) and those undo can still take back. */
    public ArrayList<PA_MyPath> allPath, vector;
    public Bitmap source, cropped, undoBitmap, fakeCircle;
    /** Draws into cropped. */
    public Canvas realCanvas;
    public ImageView prView, fakePointer;
    public RelativeLayout previewTray;
    public boolean crop, edit, draw, enableZoom;
    /** First point of the outline, in view coordinates. */
    public PointF startCrop;
    /** Bounds of the outline in bitmap coordinates. */
    public float xMin, xMax, yMin, yMax;
    /** Brush diameter on the screen, in pixels: brush_seek_bar's starting progress. */
    public int brushSize = 40;
    public int featherValue;
    /** The stroke being drawn. */
    public PA_MyPath myPath;

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PA_CropImageView(Context context) {
        super(context);
        setUp(context);
    }

    public PA_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        setScaleType(ScaleType.MATRIX);
        metrics = context.getResources().getDisplayMetrics();
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * metrics.density);
        path = new Path();
        realPath = new Path();
        allPath = new ArrayList<>();
        vector = new ArrayList<>();
        myPath = new PA_MyPath(new Path(), new Paint());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** After a picture loads: fits it to the view and clears the outline and the strokes. */
    public void init(Context context) {
        fitScreen();
        path.reset();
        realPath.reset();
        startCrop = null;
        allPath.clear();
        vector.clear();
        myPath = new PA_MyPath(new Path(), new Paint());
        changeShader();
    }

    /** The matrix that fits the whole picture in the view. */
    public void fitScreen() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitScreen();
    }

    /** Sets the paint of the coming stroke: source's pixels with draw, transparency without. */
    public void changeShader() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (draw) {
            if (source != null) {
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        myPath.paint = paint;
        updateBrush();
    }

    /** Gives the coming stroke brushSize screen pixels at the current zoom. */
    public void updateBrush() {
        myPath.paint.setStrokeWidth(brushSize / matrix.mapRadius(1));
    }

    /** The state after the cut, which undo goes back to. */
    public void initUndo() {
        undoBitmap = cropped.copy(Bitmap.Config.ARGB_8888, true);
        vector.clear();
    }

    /** Takes back the last stroke: cropped is rebuilt from undoBitmap and the strokes left. */
    public void undo() {
        if (vector.isEmpty()) {
            return;
        }
        allPath.remove(vector.remove(vector.size() - 1));
        cropped = undoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        realCanvas = new Canvas(cropped);
        for (PA_MyPath p : vector) {
            realCanvas.drawPath(p.path, p.paint);
        }
        setImageBitmap(cropped);
        prView.setImageBitmap(cropped);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crop) {
            canvas.drawPath(path, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (enableZoom) {
            scaleDetector.onTouchEvent(event);
            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                    && !scaleDetector.isInProgress()) {
                matrix.postTranslate(x - lastX, y - lastY);
                setImageMatrix(matrix);
            }
            lastX = x;
            lastY = y;
            return true;
        }
        if (!crop && !edit) {
            return false;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (crop) {
                    path.reset();
                    realPath.reset();
                    path.moveTo(x, y);
                    realPath.moveTo(p[0], p[1]);
                    startCrop = new PointF(x, y);
                    xMin = xMax = p[0];
                    yMin = yMax = p[1];
                } else {
                    updateBrush();
                    myPath.path.moveTo(p[0], p[1]);
                }
                prView.setImageBitmap(crop ? source : cropped);
                previewTray.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (crop) {
                    path.lineTo(x, y);
                    realPath.lineTo(p[0], p[1]);
                    xMin = Math.min(xMin, p[0]);
                    xMax = Math.max(xMax, p[0]);
                    yMin = Math.min(yMin, p[1]);
                    yMax = Math.max(yMax, p[1]);
                } else {
                    myPath.path.lineTo(p[0], p[1]);
                    realCanvas.drawPath(myPath.path, myPath.paint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (edit) {
                    vector.add(myPath);
                    allPath.add(myPath);
                    myPath = new PA_MyPath(new Path(), new Paint(myPath.paint));
                }
                previewTray.setVisibility(View.INVISIBLE);
                invalidate();
                return true;
        }
        magnify(p[0], p[1]);
        invalidate();
        return true;
    }

    /** Shows the picture in prView at twice the view's zoom, centred on the bitmap point (bx, by). */
    private void magnify(float bx, float by) {
        float zoom = 2 * matrix.mapRadius(1);
        Matrix m = new Matrix();
        m.setScale(zoom, zoom);
        m.postTranslate(prView.getWidth() / 2f - bx * zoom, prView.getHeight() / 2f - by * zoom);
        prView.setImageMatrix(m);
        prView.invalidate();
    }
}
