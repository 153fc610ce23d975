package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows two fingers moving up or down together.
 */
public class PA_ShoveGestureDetector extends PA_BaseGestureDetector {

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(PA_ShoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnShoveGestureListener listener;
    private float shovePixelsDelta;

    public PA_ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        this.listener = listener;
    }

    /** The vertical move of the two fingers since the last event, down being positive. */
    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }

    @Override
    boolean onMove(MotionEvent prev, MotionEvent curr) {
        if (curr.getPointerCount() != 2) {
            return false;
        }
        float dy0 = curr.getY(0) - prev.getY(0);
        float dy1 = curr.getY(1) - prev.getY(1);
        // Fingers moving apart or in opposite ways are a pinch or a turn, not a shove.
        if (dy0 * dy1 <= 0) {
            return false;
        }
        shovePixelsDelta = (dy0 + dy1) / 2;
        return listener.onShove(this);
    }
}
