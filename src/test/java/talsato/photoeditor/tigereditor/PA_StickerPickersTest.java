/*
 * Checks every sticker picker the background editor can open, in one loop over PICKERS, so a
 * single editor goes through all ten round trips. Each row opens its picker twice. The first time
 * it backs out, which must give result code 1 and leave the editor's sticker frame unchanged. The
 * second time it taps the last asset in the picker's RecyclerView, which must store that asset's
 * bitmap in PA_Util.bmpsticker and make the editor add one StickerView to relSave. The expected
 * file list comes from the same assets folder the picker reads, so the counts follow whatever the
 * folder holds.
 */
package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import talsato.pa.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_StickerPickersTest {

    /** Each editor button, the picker it opens, the picker's grid and its assets folder. */
    private static final Object[][] PICKERS = {
            {R.id.btnbike, PA_BikeSticker.class, R.id.recycler_viewcake, "Bike"},
            {R.id.btncare, PA_CarSticker.class, R.id.recycler_viewcake, "Car"},
            {R.id.btnjeep, PA_JeepSticker.class, R.id.recycler_viewcake, "Jeep"},
            {R.id.btnjoker, PA_JokerSticker.class, R.id.recycler_viewcake, "Joker"},
            {R.id.btnmask, PA_ButelSticker.class, R.id.recycler_viewbulet, "Bulet"},
            {R.id.btnglass, PA_GlassSticker.class, R.id.recycler_viewglass, "Glass"},
            {R.id.btnlove, PA_LoveSticker.class, R.id.recycler_viewcake, "Love"},
            {R.id.btnflower, PA_FlowerSticker.class, R.id.recycler_viewflower, "Flower"},
            {R.id.btncap, PA_CapSticker.class, R.id.recycler_viewcake, "Cap"},
            {R.id.btnemoji, PA_EmojiSticker.class, R.id.recycler_viewemoji, "Emoji"},
    };

    @Test
    public void eachPickerListsItsFolderAndAddsThePickedSticker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the editor is built, since the editor takes its picture from this static.
        PA_CommanUtil.bitErase = PA_TestSupport.halves(100, 100);
        PA_BackgroundChangeActivity editor = Robolectric.buildActivity(PA_BackgroundChangeActivity.class,
                new Intent(context, PA_BackgroundChangeActivity.class)).setup().get();
        // relSave is the frame stickers are added to, and its child count shows whether a result
        // added one.
        ViewGroup frame = editor.relSave;
        for (Object[] p : PICKERS) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) p[1];
            String folder = (String) p[3];
            String[] files = context.getAssets().list(folder);
            // With two or more files the last position differs from the first, so tapping the
            // wrong item would be noticed.
            assertTrue(folder, files.length >= 2);

            // Back: result code 1, nothing added.
            editor.findViewById((Integer) p[0]).performClick();
            // The button must start the picker for a result, and this call takes that start from
            // the shadow.
            ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(type.getName(), open.intent.getComponent().getClassName());
            Activity picker = Robolectric.buildActivity(type, open.intent).setup().get();
            picker.onBackPressed();
            // Backing out must set code 1, not RESULT_CANCELED (0) or RESULT_OK (-1).
            assertEquals(folder, 1, shadowOf(picker).getResultCode());
            int children = frame.getChildCount();
            // Hands the code back to the editor's onActivityResult with the opening intent, as a
            // finished picker would.
            shadowOf(editor).receiveResult(open.intent, 1, null);
            assertEquals(folder, children, frame.getChildCount());

            // A pick of the last file: RESULT_OK, and the editor adds it as a sticker.
            editor.findViewById((Integer) p[0]).performClick();
            open = shadowOf(editor).getNextStartedActivityForResult();
            picker = Robolectric.buildActivity(type, open.intent).setup().get();
            // Several rows share recycler_viewcake as their grid id, so the id alone does not tell
            // the pickers apart.
            RecyclerView grid = (RecyclerView) picker.findViewById((Integer) p[2]);
            assertEquals(folder, files.length, grid.getAdapter().getItemCount());
            // RecyclerView creates view holders only when layout runs, so the looper is advanced
            // first; otherwise findViewHolderForAdapterPosition returns null.
            PA_TestSupport.idle();
            grid.findViewHolderForAdapterPosition(files.length - 1).itemView.performClick();
            assertEquals(folder, Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertTrue(picker.isFinishing());
            // Decoding the same asset separately and comparing with sameAs checks pixel equality
            // with the bitmap the picker stored.
            Bitmap expected = BitmapFactory.decodeStream(context.getAssets().open(folder + "/" + files[files.length - 1]));
            assertTrue(folder, expected.sameAs(PA_Util.bmpsticker));
            // The result carries no data, so the added sticker can only come from the static
            // bitmap set by the picker.
            shadowOf(editor).receiveResult(open.intent, Activity.RESULT_OK, null);
            assertEquals(folder, children + 1, frame.getChildCount());
            // The new sticker goes at index children, after every view the frame already held.
            assertTrue(frame.getChildAt(children) instanceof StickerView);
        }
    }
}
