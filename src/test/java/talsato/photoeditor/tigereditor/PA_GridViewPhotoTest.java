/*
 * Drives the My Photos screen under Robolectric against real JPEG files in DIR. grid writes the
 * named photos with spaced modification times, opens the main screen, clicks its photos button and
 * builds the grid activity that click started. display taps one grid item and builds the viewer it
 * opens, and delete opens the viewer's confirm dialog and presses one of its two buttons. The
 * tests check newest-first order, sharing through the content provider, that delete asks first,
 * and the empty folder, while clear removes the files in DIR after each test so none carry over.
 */
package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_GridViewPhotoTest {
    /** The folder PA_BackgroundChangeActivity.SaveImage writes. */
    private static final File DIR = new File("/sdcard/TigerEditor");

    /**
     * Runs after every test, and grid calls it first too, so each grid lists only the files that
     * grid just wrote.
     */
    @After
    public void clear() {
        // listFiles returns null when DIR does not exist, as after the empty-folder test deletes
        // it, so the loop condition checks for null before indexing.
        File[] files = DIR.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The grid as My Photos opens it, over the JPEGs written as named, oldest first. */
    private GridView grid(String... names) throws Exception {
        clear();
        for (int i = 0; i < names.length; i++) {
            // Photo i is 30 + i wide and 20 high, so the widths 30, 31, ... tell the files apart
            // after decoding, since JPEG keeps the size but not exact colours.
            File f = PA_TestSupport.write(PA_TestSupport.halves(30 + i, 20), new File(DIR, names[i]), Bitmap.CompressFormat.JPEG);
            // Times of 1,000,000 ms, 2,000,000 ms, ... make each later name strictly newer, which
            // the newest-first assertion relies on.
            f.setLastModified(1000000L * (i + 1));
        }
        PA_MainActivity main = Robolectric.buildActivity(PA_MainActivity.class).setup().get();
        main.findViewById(R.id.btnphotos).performClick();
        // startNext asserts that the click started PA_GridViewPhoto and builds that activity from
        // the same intent.
        PA_GridViewPhoto photos = PA_MainActivityTest.startNext(main, PA_GridViewPhoto.class);
        return (GridView) photos.findViewById(R.id.gridview);
    }

    private static PA_DisplayImage display(GridView grid, int position) {
        // Passes a null view and uses position as both the position and the row id.
        grid.performItemClick(null, position, position);
        // The grid's context is the PA_GridViewPhoto activity that inflated it, and the viewer is
        // the next activity that activity started.
        return PA_MainActivityTest.startNext((PA_GridViewPhoto) grid.getContext(), PA_DisplayImage.class);
    }

    private static void delete(PA_DisplayImage display, int button) {
        display.findViewById(R.id.btndelete1).performClick();
        // The latest dialog is the confirm that btndelete1 just showed, and button is R.id.btnno
        // or R.id.btnyes inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void gridListsTheSavedPhotosNewestFirstAndATapShowsOne() throws Exception {
        GridView grid = grid("Image-1.jpg", "Image-2.jpg");
        assertEquals(2, grid.getAdapter().getCount());
        // Image-1 has time 1,000,000 and Image-2 has 2,000,000, so position 0 must be Image-2, the
        // newer one.
        PA_DisplayImage display = display(grid, 0);
        assertEquals(new File(DIR, "Image-2.jpg").getAbsolutePath(), display.getIntent().getStringExtra("filepath"));
        ImageView shown = (ImageView) display.findViewById(R.id.saveimage);
        // Image-2 was written 31 wide (30 + 1), so a width of 31 shows the viewer decoded that
        // file and not Image-1, which is 30 wide.
        assertEquals(31, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void shareSendsTheProvidersUri() throws Exception {
        PA_DisplayImage display = display(grid("Image-1.jpg"), 0);
        display.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("talsato.photoeditor.tigereditor.provider", stream.getAuthority());
        // Reading back through the resolver shows the provider Uri maps to the file in DIR, and
        // the count assertion needs one read call to return the whole file.
        InputStream in = display.getContentResolver().openInputStream(stream);
        byte[] sent = new byte[(int) new File(DIR, "Image-1.jpg").length()];
        assertEquals(sent.length, in.read(sent));
        in.close();
        assertArrayEquals(Files.readAllBytes(new File(DIR, "Image-1.jpg").toPath()), sent);
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File photo = new File(DIR, "Image-1.jpg");
        PA_DisplayImage display = display(grid("Image-1.jpg"), 0);
        // No must leave the file in place, and the same viewer stays usable for the second delete.
        delete(display, R.id.btnno);
        assertTrue(photo.exists());
        delete(display, R.id.btnyes);
        assertFalse(photo.exists());
        // After a confirmed delete the viewer starts the grid again, which now has nothing to
        // list.
        PA_GridViewPhoto after = PA_MainActivityTest.startNext(display, PA_GridViewPhoto.class);
        assertEquals(0, ((GridView) after.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void noSavedPhotosGiveAnEmptyGrid() throws Exception {
        // Removes the folder itself, which clear has left empty or absent, so the grid is built
        // with no folder at all.
        DIR.delete();
        assertEquals(0, grid().getAdapter().getCount());
    }
}
