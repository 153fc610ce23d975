package talsato.photoeditor.tigereditor;

import android.view.MotionEvent;

/**
 * Shared part of the gesture detectors: keeps the previous event and hands each move with the
 * same number of fingers to onMove, so that a finger going down or up causes no jump.
 */
abstract class PA_BaseGestureDetector {
    private MotionEvent prev;

    /** Feeds one touch event; true when the listener took the move. */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && prev != null
                && prev.getPointerCount() == event.getPointerCount()) {
            handled = onMove(prev, event);
        }
        if (prev != null) {
            prev.recycle();
        }
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        prev = ended ? null : MotionEvent.obtain(event);
        return handled;
    }

    /** One move from prev to curr, both with the same number of fingers. */
    abstract boolean onMove(MotionEvent prev, MotionEvent curr);
}
