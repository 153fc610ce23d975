/*
 * Robolectric tests for the text screen that the background editor's text button opens. They cover
 * the dialog that sets the text, the font list, the colour picker, and the Done and Back results
 * that decide whether the editor gets a new sticker. Each test first builds the editor on a
 * 100x100 cut-out and catches the request it starts, so PA_AddText runs with that same intent and
 * its result can be fed back to the editor.
 */
package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import talsato.pa.sticker.StickerView;

/**
 * NATIVE graphics gives real bitmaps and drawing, so the sticker's size in the Done test comes
 * from actual rendering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_AddTextTest {
    private PA_BackgroundChangeActivity editor;
    private ShadowActivity.IntentForResult request;

    /** PA_AddText as the editor's text button opens it. */
    private PA_AddText open() {
        // The editor is built with this shared cut-out in place: a 100x100 bitmap split into two
        // colour halves.
        PA_CommanUtil.bitErase = PA_TestSupport.halves(100, 100);
        editor = Robolectric.buildActivity(PA_BackgroundChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PA_BackgroundChangeActivity.class)).setup().get();
        editor.findViewById(R.id.text).performClick();
        // The text button must start PA_AddText for a result under PICK_TEXT_REQUEST. The caught
        // request is kept so a later result can be delivered back to the editor.
        request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PA_BackgroundChangeActivity.PICK_TEXT_REQUEST, request.requestCode);
        return Robolectric.buildActivity(PA_AddText.class, request.intent).setup().get();
    }

    /**
     * Opens the text dialog, types into its field and presses the given button, which is either
     * the OK or the cancel one.
     */
    private static void typeInDialog(PA_AddText activity, String text, int button) {
        activity.findViewById(R.id.addtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textname)).setText(text);
        dialog.findViewById(button).performClick();
    }

    /**
     * Collects every SeekBar under view depth-first in layout order, so the colour dialog's bars
     * can be found without their ids.
     */
    private static void seekBars(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /** Opens the colour picker, sets hue, saturation and value to pure green, and presses button. */
    private static void pickGreen(PA_AddText activity, int button) {
        activity.findViewById(R.id.textcolor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<SeekBar> bars = new ArrayList<>();
        seekBars(dialog.getWindow().getDecorView(), bars);
        // The four bars are taken by position, with the first three read as hue, saturation and
        // value. A change to the order in the dialog's layout breaks this helper.
        assertEquals(4, bars.size());
        bars.get(0).setProgress(120);
        bars.get(1).setProgress(100);
        bars.get(2).setProgress(100);
        dialog.getButton(button).performClick();
        PA_TestSupport.idle();
    }

    @Test
    public void textDialogOkAndCancel() {
        PA_AddText activity = open();
        TextView content = (TextView) activity.findViewById(R.id.txtcontent);
        typeInDialog(activity, "Hello", R.id.txtok);
        assertEquals("Hello", content.getText().toString());
        // Cancel must keep the last accepted text, even though the field held "Other" when it was
        // pressed.
        typeInDialog(activity, "Other", R.id.txtno);
        assertEquals("Hello", content.getText().toString());
    }

    @Test
    public void fontListChangesTheTypeface() {
        PA_AddText activity = open();
        TextView content = (TextView) activity.findViewById(R.id.txtcontent);
        Typeface before = content.getTypeface();
        activity.findViewById(R.id.textstyle).performClick();
        RecyclerView fonts = (RecyclerView) activity.findViewById(R.id.recycler_viewstyle);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        PA_TestSupport.idle();
        // The font list holds two entries, and tapping the second must give the text a different
        // Typeface object.
        assertEquals(2, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(before, content.getTypeface());
    }

    @Test
    public void colourPickerOkAndCancel() {
        PA_AddText activity = open();
        TextView content = (TextView) activity.findViewById(R.id.txtcontent);
        int white = content.getCurrentTextColor();
        // Cancel shows a toast and keeps the colour read before; OK afterwards must make the text
        // exactly Color.GREEN.
        pickGreen(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Action canceled!", ShadowToast.getTextOfLatestToast());
        assertEquals(white, content.getCurrentTextColor());
        pickGreen(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, content.getCurrentTextColor());
    }

    @Test
    public void doneAddsTheTextAsAStickerAndBackAddsNone() {
        PA_AddText activity = open();
        TextView content = (TextView) activity.findViewById(R.id.txtcontent);
        activity.findViewById(R.id.btndone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done renders the text view into PA_Util.bmpsticker at the view's own width and height.
        assertEquals(content.getWidth(), PA_Util.bmpsticker.getWidth());
        assertEquals(content.getHeight(), PA_Util.bmpsticker.getHeight());
        int children = editor.relSave.getChildCount();
        // Delivering RESULT_OK to the editor must append a StickerView right after its existing
        // children.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(editor.relSave.getChildAt(children) instanceof StickerView);

        PA_AddText again = Robolectric.buildActivity(PA_AddText.class, request.intent).setup().get();
        again.findViewById(R.id.btnback).performClick();
        // Back returns result code 1, which is not RESULT_OK (-1), so the editor gets no sticker
        // from this screen.
        assertEquals(1, shadowOf(again).getResultCode());
    }

    @Test
    public void preferenceScreenOpens() {
        PA_AmbilWarnaDemoPreferenceActivity prefs =
                Robolectric.buildActivity(PA_AmbilWarnaDemoPreferenceActivity.class).setup().get();
        // The colour demo preference screen must hold exactly one preference.
        assertEquals(1, prefs.getPreferenceScreen().getPreferenceCount());
    }
}
