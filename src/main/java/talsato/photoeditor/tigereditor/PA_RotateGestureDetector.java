package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the turn of the line between two fingers.
 */
public class PA_RotateGestureDetector extends PA_BaseGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(PA_RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private float rotationDegreesDelta;

    public PA_RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    /**
     * The turn since the last event in degrees, counter-clockwise on the screen (where y points
     * down) being positive.
     */
    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    @Override
    boolean onMove(MotionEvent prev, MotionEvent curr) {
        if (curr.getPointerCount() < 2) {
            return false;
        }
        float delta = angle(prev) - angle(curr);
        // Keeps the turn in -180..180 where the angle wraps round.
        rotationDegreesDelta = (delta + 540) % 360 - 180;
        return listener.onRotate(this);
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
