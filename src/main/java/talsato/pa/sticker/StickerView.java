/*
 * Keeps the sticker's whole placement in one Matrix from bitmap to view coordinates. place()
 * resets it to a centring translation once there is a bitmap and a non-zero width, a drag posts
 * translations onto it, and the corner handle posts a scale and a rotation about the sticker's
 * current centre. corners() maps the bitmap's corners through that matrix, and the frame, the
 * handle hit tests and the centre used for turning all come from it. onTouchEvent picks a mode on
 * ACTION_DOWN, applies it on each ACTION_MOVE against the previous point, and reports delete,
 * raise and edit to the OperationListener.
 */
package talsato.pa.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker over the picture, centred at first. A drag on it moves it. In edit it shows a
 * frame, a delete handle at its top-left corner and a handle at its bottom-right corner that
 * scales and turns it about its centre. A touch that misses it is left to the views below.
 */
public class StickerView extends View {

    /**
     * Called from onTouchEvent: onDeleteClick for a touch on the delete handle in edit, onTop for
     * each touch down on the sticker body, and onEdit for such a touch while not in edit.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Chosen on ACTION_DOWN and applied on each ACTION_MOVE; under NONE a move only redraws.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until place() has centred the current bitmap; onDraw and onTouchEvent return at once
     * while it is false.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // 12 dp in pixels, used both to draw the handles and as the reach of near(); at a density
        // of 2 it is 24 px.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void SetStickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed lets place() re-centre a new bitmap, which drops earlier moves, scaling
        // and turns; if the view has no width yet, onSizeChanged does it later.
        placed = false;
        place();
        invalidate();
    }

    /** Centres the bitmap once the view has its size. */
    private void place() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // setTranslate replaces the whole matrix; e.g. a 100x60 bitmap in a 500x300 view goes
            // to (200, 120).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f,
                    (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Places a bitmap set before layout; once placed, a later resize does not re-centre it.
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // mapPoints rewrites the pairs in place, so pts goes in as bitmap corners and comes out in
        // view coordinates, same order.
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, wrapping from the bottom-left (6, 7) back to the
                // top-left (0, 1), so the frame closes and follows any turn.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // Straight-line distance against handleRadius, so the touch area matches the drawn circle.
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates keeps the rectangle test right after
        // scaling and turning.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // Midpoint of the top-left and bottom-right corners, which is the centre under any turn;
        // taken before this event changes the matrix.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tested before the scale handle and the body, so a touch here only reports the
                // delete; mode NONE keeps later moves from changing the sticker.
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onSticker(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onTop(this);
                        // The first touch on a sticker not in edit asks the listener to put it
                        // into edit; the same touch also starts a move.
                        if (!inEdit) {
                            operationListener.onEdit(this);
                        }
                    }
                } else {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not sent
                    // here, and lastX and lastY are left as they were.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // The handle stays under the finger: scale by the change of its distance from
                    // the centre and turn by the change of its angle about the centre.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // The atan2 difference can jump by about 360 degrees when the finger crosses
                    // the line left of the centre, which still turns the sticker to the same
                    // place.
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Uniform scale and rotation about the same centre commute, so their order
                    // does not matter; e.g. the handle going from 50 to 75 px out gives a scale of
                    // 1.5.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every handled event, including ACTION_DOWN, so the first move measures from
        // the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
