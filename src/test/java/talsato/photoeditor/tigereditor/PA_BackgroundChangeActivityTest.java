/*
 * Robolectric tests for the background editor, opened the way PA_CropActivity's Done opens it: a
 * 100x100 two-colour cut-out in PA_CommanUtil.bitErase and the point (50, 50) in the fx and fy
 * extras. They cover backgrounds from the strip or the gallery, and the drag, pinch and turn
 * gestures on the cut-out. They also cover panels opening one at a time, adding, editing and
 * deleting stickers, effects, saving the frame, and the pixel rules of flip, contrast and
 * brightness.
 */
package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import talsato.pa.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_BackgroundChangeActivityTest {
    /**
     * Pointer index 1 goes in the bits above ACTION_POINTER_INDEX_SHIFT (8), so the action is 5 |
     * 256 = 261, the second finger going down.
     */
    private static final int POINTER_2_DOWN =
            MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** The editor as PA_CropActivity's Done starts it, on a 100x100 red | blue cut-out. */
    private static PA_BackgroundChangeActivity open() {
        PA_CommanUtil.bitErase = PA_TestSupport.halves(100, 100);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PA_BackgroundChangeActivity.class)
                .putExtra("fx", 50f).putExtra("fy", 50f);
        return Robolectric.buildActivity(PA_BackgroundChangeActivity.class, intent).setup().get();
    }

    /**
     * Expects a BitmapDrawable in the view; any other drawable throws ClassCastException here.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Copies the image matrix's nine values, read afterwards by Matrix's MSCALE_X, MTRANS_X and
     * related index names.
     */
    private static float[] matrixValues(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void backgroundsFromTheStripAndTheGallery() throws Exception {
        PA_BackgroundChangeActivity activity = open();
        activity.findViewById(R.id.btnBack9).performClick();
        // The ninth strip button shows back_11, so button numbers and drawable numbers differ.
        assertEquals(R.drawable.back_11, shadowOf(activity.imgSetBacks.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btnBackGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PA_BackgroundChangeActivity.RESULT_FROM_GALLERY, pick.requestCode);
        // The gallery result carries the Uri of a 30x20 PNG the test writes, and the background
        // must show that bitmap at its full 30x20 size.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(PA_TestSupport.png(activity, PA_TestSupport.halves(30, 20), "back.png")));
        assertEquals(30, shown(activity.imgSetBacks).getWidth());
        assertEquals(20, shown(activity.imgSetBacks).getHeight());
    }

    @Test
    public void gesturesMoveScaleAndTurnTheCutOut() {
        PA_BackgroundChangeActivity activity = open();
        View photo = activity.photoSorter;
        float[] before = matrixValues(activity.photoSorter);
        // A one-finger drag from (100, 100) through (115, 120) to (130, 140) must shift the matrix
        // by exactly the total travel of (30, 40).
        PA_TestSupport.stroke(photo, 100, 100, 115, 120, 130, 140);
        float[] moved = matrixValues(activity.photoSorter);
        assertEquals(30, moved[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(40, moved[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);

        // Fingers drawn apart (wider than the system's least scaling span): larger.
        PA_TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 70, 200);
        PA_TestSupport.touch(photo, POINTER_2_DOWN, 70, 200, 250, 200);
        // The fingers start 180 apart and each step moves both 12 outward, so after five steps
        // they are 300 apart. The scale must grow by more than 1.2 times.
        for (int step = 1; step <= 5; step++) {
            PA_TestSupport.touch(photo, MotionEvent.ACTION_MOVE, 70 - 12 * step, 200, 250 + 12 * step, 200);
        }
        PA_TestSupport.touch(photo, MotionEvent.ACTION_UP, 10, 200);
        float[] scaled = matrixValues(activity.photoSorter);
        assertTrue(scaled[Matrix.MSCALE_X] > moved[Matrix.MSCALE_X] * 1.2);

        // Fingers turned a quarter clockwise: turned a quarter clockwise.
        PA_TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 100, 200);
        PA_TestSupport.touch(photo, POINTER_2_DOWN, 100, 200, 200, 200);
        // Both fingers stay on a 50-pixel radius around (150, 200) while the line between them
        // turns in 10-degree steps to 90. With y pointing down, a growing angle is a clockwise
        // turn on the screen, ending with the fingers at (150, 150) and (150, 250).
        for (int step = 1; step <= 9; step++) {
            double a = Math.toRadians(10 * step);
            PA_TestSupport.touch(photo, MotionEvent.ACTION_MOVE, (float) (150 - 50 * Math.cos(a)),
                    (float) (200 - 50 * Math.sin(a)), (float) (150 + 50 * Math.cos(a)), (float) (200 + 50 * Math.sin(a)));
        }
        float[] turned = matrixValues(activity.photoSorter);
        // atan2 of MSKEW_Y over MSCALE_X gives the matrix's turn whatever its scale, so 90 here is
        // a quarter turn clockwise on the screen.
        assertEquals(90, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
        // It turned about its centre, which stays where the drag left it.
        float[] centre = {50, 50};
        // The bitmap's centre (50, 50) must map to (190, 275): (160, 235), the middle of the
        // display where it started, plus the earlier drag of (30, 40).
        activity.photoSorter.getImageMatrix().mapPoints(centre);
        assertEquals(160 + 30, centre[0], 0.5);
        assertEquals(235 + 40, centre[1], 0.5);
    }

    @Test
    public void panelsOpenOneAtATime() {
        PA_BackgroundChangeActivity activity = open();
        // Each panel button shows its own panel and hides the one open before. Pressing the same
        // button again closes its panel, btnback opens linBacks, and the system back closes it.
        activity.findViewById(R.id.imgChBacks).performClick();
        assertEquals(View.VISIBLE, activity.linBacks.getVisibility());
        activity.findViewById(R.id.sticker).performClick();
        assertEquals(View.VISIBLE, activity.linBacks1.getVisibility());
        assertEquals(View.GONE, activity.linBacks.getVisibility());
        activity.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, activity.linBacks2.getVisibility());
        assertEquals(View.GONE, activity.linBacks1.getVisibility());
        activity.findViewById(R.id.effect).performClick();
        assertEquals(View.GONE, activity.linBacks2.getVisibility());
        activity.findViewById(R.id.btnback).performClick();
        assertEquals(View.VISIBLE, activity.linBacks.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.linBacks.getVisibility());
    }

    /**
     * Adds a sticker the way the picker's result does. It catches the request from the bike
     * button, puts a green w by h bitmap in PA_Util.bmpsticker and returns RESULT_OK.
     */
    private static void addSticker(PA_BackgroundChangeActivity activity, int w, int h) {
        activity.findViewById(R.id.btnbike).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        PA_Util.bmpsticker = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        PA_Util.bmpsticker.eraseColor(Color.GREEN);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
        PA_TestSupport.idle();
    }

    @Test
    public void stickersAreAddedEditedOneAtATimeAndDeleted() {
        PA_BackgroundChangeActivity activity = open();
        View frame = activity.relSave;
        int children = activity.relSave.getChildCount();
        addSticker(activity, 40, 40);
        View first = activity.relSave.getChildAt(children);
        assertTrue(first instanceof StickerView);
        // The 40x40 sticker starts in the middle; a drag moves its top-left corner to (20, 30).
        float cx = first.getWidth() / 2f, cy = first.getHeight() / 2f;
        PA_TestSupport.stroke(frame, cx, cy, 40, 50);
        addSticker(activity, 40, 40);
        assertEquals(children + 2, activity.relSave.getChildCount());

        // The first is out of edit now: a touch on its delete corner only takes it into edit.
        PA_TestSupport.stroke(frame, 20, 30, 20, 30);
        assertEquals(children + 2, activity.relSave.getChildCount());
        // A second touch on the same top-left corner deletes the first sticker, leaving one added
        // child.
        PA_TestSupport.stroke(frame, 20, 30, 20, 30);
        assertEquals(children + 1, activity.relSave.getChildCount());
        // That took the second out of edit.
        PA_TestSupport.stroke(frame, cx - 20, cy - 20, cx - 20, cy - 20);
        assertEquals(children + 1, activity.relSave.getChildCount());
        PA_TestSupport.stroke(frame, cx - 20, cy - 20, cx - 20, cy - 20);
        assertEquals(children, activity.relSave.getChildCount());
    }

    @Test
    public void theStickerHandleTurnsAndScalesIt() {
        PA_BackgroundChangeActivity activity = open();
        addSticker(activity, 60, 20);
        View sticker = activity.relSave.getChildAt(activity.relSave.getChildCount() - 1);
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        // 25 right of the centre lies inside the 60-wide picture, while 25 below lies outside its
        // 20-pixel height.
        assertTrue(PA_TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, cx + 25, cy));
        assertFalse(PA_TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, cx, cy + 25));

        // The bottom-right handle taken a quarter round clockwise: 20 wide, 60 high.
        PA_TestSupport.stroke(sticker, cx + 30, cy + 10, cx - 10, cy + 30);
        // The handle moved from (30, 10) to (-10, 30) relative to the centre, which is the same
        // length turned 90 degrees. The picture is now 20 wide and 60 high, so only the point 25
        // below the centre is on it.
        assertFalse(PA_TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, cx + 25, cy));
        assertTrue(PA_TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, cx, cy + 25));
        assertFalse(PA_TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, cx, cy + 50));

        // Twice as far from the centre: twice the size.
        PA_TestSupport.stroke(sticker, cx - 10, cy + 30, cx - 20, cy + 60);
        // (-10, 30) to (-20, 60) doubles the distance in the same direction, making the picture
        // 40x120, so the point 50 below the centre is now on it.
        assertTrue(PA_TestSupport.touch(sticker, MotionEvent.ACTION_DOWN, cx, cy + 50));
    }

    @Test
    public void anEffectPutsANewBitmapOnTheCutOut() {
        PA_BackgroundChangeActivity activity = open();
        Bitmap source = shown(activity.photoSorter);
        // Effect e1 must put a new bitmap of the same width on the cut-out rather than change the
        // shown one in place.
        activity.findViewById(R.id.e1).performClick();
        assertNotSame(source, shown(activity.photoSorter));
        assertEquals(source.getWidth(), shown(activity.photoSorter).getWidth());
    }

    @Test
    public void saveWritesTheFrameAndShowsIt() {
        PA_BackgroundChangeActivity activity = open();
        activity.findViewById(R.id.imgChSave).performClick();
        // The save leaves the written file in the static PA_BackgroundChangeActivity.file, and the
        // finally block deletes it.
        File saved = PA_BackgroundChangeActivity.file;
        try {
            assertEquals("/sdcard/TigerEditor", saved.getParent());
            Bitmap frame = BitmapFactory.decodeFile(saved.getAbsolutePath());
            // The background (back_1, #e53935) round the cut-out, which sits at scale 0.4 with its
            // centre at the middle of the display.
            int back = frame.getPixel(20, 20);
            assertEquals(0xe5, Color.red(back), 8);
            assertEquals(0x39, Color.green(back), 8);
            // At scale 0.4, 10 screen pixels right of the centre is 25 bitmap pixels right of the
            // middle (x 75), which is in the blue half.
            int cut = frame.getPixel(160 + 10, 235);
            assertTrue(Color.blue(cut) > 200 && Color.red(cut) < 60);

            // The save must then start PA_SaveImage on the written file, shown at the frame's
            // width.
            PA_SaveImage shownSave = PA_MainActivityTest.startNext(activity, PA_SaveImage.class);
            assertEquals(frame.getWidth(), shown((ImageView) shownSave.findViewById(R.id.saveimage)).getWidth());
        } finally {
            saved.delete();
        }
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        PA_BackgroundChangeActivity activity = open();
        File folder = new File("/sdcard/TigerEditor"), kept = new File("/sdcard/TigerEditor.kept");
        // Any real folder is moved aside, /sdcard is made if missing and a plain file takes the
        // folder's path. The finally block undoes each of these steps, so later tests and the
        // machine keep their state.
        boolean moved = folder.exists() && folder.renameTo(kept);
        // A fresh machine has no /sdcard yet: make it for this case alone.
        boolean madeParent = folder.getParentFile().mkdirs();
        // A plain file where the folder should be: the folder cannot be made.
        assertTrue(folder.createNewFile());
        try {
            activity.findViewById(R.id.imgChSave).performClick();
            assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
            // A failed save must start no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            folder.delete();
            if (moved) {
                kept.renameTo(folder);
            }
            if (madeParent) {
                folder.getParentFile().delete();
            }
        }
    }

    @Test
    public void flipContrastAndBrightnessRules() {
        PA_BackgroundChangeActivity activity = open();
        // halves(4, 2) is red on the left and blue on the right, so a horizontal flip puts blue at
        // (0, 0) and red at (3, 1).
        Bitmap flipped = PA_BackgroundChangeActivity.flip(PA_TestSupport.halves(4, 2), PA_BackgroundChangeActivity.FLIP_HORIZONTAL);
        assertEquals(Color.BLUE, flipped.getPixel(0, 0));
        assertEquals(Color.RED, flipped.getPixel(3, 1));

        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.setPixel(0, 0, Color.argb(100, 200, 10, 128));
        // Contrast clamps each channel to 0..255 and keeps alpha. At 50, red 200 rises to 255 and
        // green 10 drops to 0 while alpha 100 stays.
        int c = activity.takeColorContrast(one, 50).getPixel(0, 0);
        assertEquals(255, Color.red(c));
        assertEquals(0, Color.green(c));
        assertEquals(100, Color.alpha(c));
        one.setPixel(0, 0, Color.argb(255, 230, 10, 128));
        // At -100, red 230 is pulled to 127.
        assertEquals(127, Color.red(activity.takeColorContrast(one, -100).getPixel(0, 0)));

        // Brightness adds the amount to each colour channel with clamping: 230, 10 and 128 plus 40
        // give 255, 50 and 168.
        int up = activity.SetBrightness(one, 40).getPixel(0, 0);
        assertEquals(Color.argb(255, 255, 50, 168), up);
        // Minus 40 gives 190, 0 (10 - 40 clamped) and 88.
        int down = activity.SetBrightness(one, -40).getPixel(0, 0);
        assertEquals(Color.argb(255, 190, 0, 88), down);
    }
}
