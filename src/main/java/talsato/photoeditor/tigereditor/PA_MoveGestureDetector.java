/*
 * Turns each pair of successive touch events into the mean move of all fingers, stores it in one
 * reused PointF, and returns whatever the listener returns.
 */
package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus (the mean point) of the fingers on the screen.
 */
public class PA_MoveGestureDetector extends PA_BaseGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(PA_MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();

    public PA_MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    /** How far the focus moved since the last event. */
    public PointF getFocusDelta() {
        return focusDelta;
    }

    @Override
    boolean onMove(MotionEvent prev, MotionEvent curr) {
        int n = curr.getPointerCount();
        float dx = 0, dy = 0;
        for (int i = 0; i < n; i++) {
            dx += curr.getX(i) - prev.getX(i);
            dy += curr.getY(i) - prev.getY(i);
        }
        // The per-finger moves are summed by pointer index and divided by the count. For example,
        // fingers moving (+10, 0) and (+20, 4) give (15, 2). prev must have at least as many
        // pointers as curr.
        focusDelta.set(dx / n, dy / n);
        return listener.onMove(this);
    }
}
