/*
 * Robolectric tests for the cut-out screen that PA_ImageCutActivity opens with an imageUri extra,
 * here on a 100x100 two-colour PNG. Strokes are written in bitmap points and mapped to view
 * points, and the crop button cuts the traced outline. The tests then wipe, undo, draw, reset,
 * feather and finish, stepping through the outline buttons, the after-edit bar and the feather
 * tray. They poll wherever the picture loads or a feather runs in an AsyncTask.
 */
package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_CropActivityTest {

    /** PA_CropActivity as PA_ImageCutActivity starts it, on a 100x100 red | blue picture. */
    private static ActivityController<PA_CropActivity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PA_CropActivity.class)
                .putExtra("imageUri", PA_TestSupport.png(context, PA_TestSupport.halves(100, 100), "cut.png"));
        return Robolectric.buildActivity(PA_CropActivity.class, intent).setup();
    }

    private static PA_CropActivity open() throws Exception {
        final PA_CropActivity activity = start().get();
        // The source bitmap appears after setup returns, so strokes wait until it is set.
        PA_TestSupport.waitFor(() -> activity.imageView.source != null);
        return activity;
    }

    /** A stroke through bitmap points, turned into view points by the picture's matrix. */
    private static void stroke(PA_CropActivity activity, float... bitmapXY) {
        // mapPoints overwrites its array, so the clone keeps the caller's bitmap points unchanged.
        float[] pts = bitmapXY.clone();
        activity.imageView.getImageMatrix().mapPoints(pts);
        PA_TestSupport.stroke(activity.imageView, pts);
    }

    /** Traces the square 20..80 and cuts it out. */
    private static void cutSquare(PA_CropActivity activity) {
        // Traces the corners (20, 20), (80, 20), (80, 80) and (20, 80) as one stroke.
        stroke(activity, 20, 20, 80, 20, 80, 80, 20, 80);
        activity.findViewById(R.id.btn_crop).performClick();
    }

    private static int alpha(PA_CropActivity activity, int x, int y) {
        return Color.alpha(activity.imageView.cropped.getPixel(x, y));
    }

    @Test
    public void cropKeepsTheSourceInsideTheOutline() throws Exception {
        PA_CropActivity activity = open();
        cutSquare(activity);
        // Inside the square both halves keep their colour, and outside it pixels are fully clear.
        assertEquals(Color.RED, activity.imageView.cropped.getPixel(30, 50));
        assertEquals(Color.BLUE, activity.imageView.cropped.getPixel(70, 50));
        assertEquals(0, alpha(activity, 5, 5));
        assertEquals(0, alpha(activity, 95, 50));
        // A successful crop swaps the outline buttons for the after-edit bar.
        assertEquals(View.VISIBLE, activity.afterEdit.getVisibility());
        assertEquals(View.INVISIBLE, activity.buttons.getVisibility());
    }

    @Test
    public void cropWithoutAnOutlineStaysInStageOne() throws Exception {
        PA_CropActivity activity = open();
        activity.findViewById(R.id.btn_crop).performClick();
        // With nothing traced, the crop only shows a toast and stays at the outline stage.
        assertEquals("Please select an area", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.buttons.getVisibility());
        assertEquals(View.INVISIBLE, activity.afterEdit.getVisibility());
    }

    @Test
    public void wipeUndoAndDraw() throws Exception {
        PA_CropActivity activity = open();
        cutSquare(activity);

        activity.findViewById(R.id.img_btn_wipe).performClick();
        // The wipe clears along the line from (30, 50) to (70, 50), so (50, 50) turns clear while
        // (30, 25), away from the line, stays red.
        stroke(activity, 30, 50, 70, 50);
        assertEquals(0, alpha(activity, 50, 50));
        assertEquals(Color.RED, activity.imageView.cropped.getPixel(30, 25));

        activity.findViewById(R.id.btn_undo).performClick();
        // Undo brings the wiped pixels back; (55, 50) lies in the blue half.
        assertEquals(Color.BLUE, activity.imageView.cropped.getPixel(55, 50));

        activity.findViewById(R.id.img_btn_draw).performClick();
        // Draw paints the source back even outside the cut, so (10, 10) becomes red while (10,
        // 90), off the stroke, stays clear.
        stroke(activity, 5, 10, 15, 10);
        assertEquals(Color.RED, activity.imageView.cropped.getPixel(10, 10));
        assertEquals(0, alpha(activity, 10, 90));
    }

    @Test
    public void resetAndTheStagesBack() throws Exception {
        PA_CropActivity activity = open();
        cutSquare(activity);
        // Reset returns to the outline stage with crop mode on and the view showing the very
        // source bitmap again.
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals(View.VISIBLE, activity.buttons.getVisibility());
        assertTrue(activity.imageView.crop);
        assertSame(activity.imageView.source,
                ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());

        cutSquare(activity);
        // Done moves on to the feather tray. Each back press steps back one stage: tray, then
        // after-edit bar, then outline buttons.
        activity.findViewById(R.id.btn_done_final).performClick();
        assertEquals(View.VISIBLE, activity.featherTray.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.afterEdit.getVisibility());
        assertEquals(View.INVISIBLE, activity.featherTray.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.buttons.getVisibility());
    }

    @Test
    public void featherSoftensTheEdgeAndDoneOpensTheBackgroundEditor() throws Exception {
        final PA_CropActivity activity = open();
        cutSquare(activity);
        activity.findViewById(R.id.btn_done_final).performClick();
        final Bitmap sharp = activity.imageView.cropped;
        ((SeekBar) activity.findViewById(R.id.feather_seek_bar)).setProgress(40);
        // Feathering builds a new bitmap, so the test waits until cropped is replaced and the view
        // shows the replacement.
        PA_TestSupport.waitFor(() -> activity.imageView.cropped != sharp
                && ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap() == activity.imageView.cropped);
        // At the outline's edge, alpha is partly covered, while the middle of the square stays
        // fully opaque.
        int edge = alpha(activity, 20, 50);
        assertTrue(edge > 0 && edge < 255);
        assertEquals(255, alpha(activity, 50, 50));

        activity.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PA_BackgroundChangeActivity.class.getName(), next.getComponent().getClassName());
        // Done hands PA_CommanUtil.bitErase a 100-wide bitmap that is a different object from
        // cropped.
        assertEquals(100, PA_CommanUtil.bitErase.getWidth());
        assertNotEquals(activity.imageView.cropped, PA_CommanUtil.bitErase);
    }

    @Test
    public void theScreenIsKeptOnOnlyWhileShown() throws Exception {
        ActivityController<PA_CropActivity> screen = start();
        // The wake lock is held after setup and released by pause; pause, resume and pause must
        // end with it released.
        assertTrue(screen.get().wl.isHeld());
        screen.pause().resume().pause();
        assertFalse(screen.get().wl.isHeld());
    }

    @Test
    public void doneAndBackWaitForTheRunningFeather() throws Exception {
        final PA_CropActivity activity = open();
        cutSquare(activity);
        activity.findViewById(R.id.btn_done_final).performClick();
        SeekBar feather = (SeekBar) activity.findViewById(R.id.feather_seek_bar);
        feather.setProgress(40);
        // Done comes right after the feather at 40 starts, yet the handed bitmap must already
        // carry the feather: (18, 50), just outside the outline, is partly covered.
        activity.findViewById(R.id.btn_done).performClick();
        // Just outside the outline: clear when sharp, part covered once feathered.
        assertTrue(Color.alpha(PA_CommanUtil.bitErase.getPixel(18, 50)) > 0);

        feather.setProgress(60);
        // Back while the feather at 60 runs must leave cropped equal, pixel for pixel, to
        // undoBitmap once the task finishes.
        activity.onBackPressed();
        PA_TestSupport.waitFor(() -> ((AsyncTask<?, ?, ?>) activity.blurUpdater).getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(activity.imageView.cropped.sameAs(activity.imageView.undoBitmap));
    }
}
