/*
 * Drives the launcher screen and both ways a photo enters the editor, under Robolectric with
 * native graphics. Each flow builds PA_MainActivity and clicks a button. It then answers the
 * intent that click started for a result with receiveResult, playing the picker's or the camera's
 * part, and follows the chain of started activities with startNext to check the bitmap
 * PA_CropImage holds. startNext is also used by the other test classes: it asserts which activity
 * class was started next and builds that activity from the same intent. The start test also draws
 * the window into target/start.png so the screen can be looked at.
 */
package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_MainActivityTest {

    /** The start: the manifest's launcher opens with its three buttons; its window goes to a PNG. */
    @Test
    public void startShowsThreeButtons() throws Exception {
        // setup runs create, start and resume, so the layout exists before findViewById.
        Activity activity = Robolectric.buildActivity(PA_MainActivity.class).setup().get();
        assertEquals("Gallery", ((Button) activity.findViewById(R.id.btngallery)).getText().toString());
        assertEquals("Camera", ((Button) activity.findViewById(R.id.btncamera)).getText().toString());
        assertEquals("My Photos", ((Button) activity.findViewById(R.id.btnphotos)).getText().toString());

        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the decor view laid out by
        // setup.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and target must already exist because
        // FileOutputStream creates no folders.
        File png = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen: " + png);
        assertTrue(png.length() > 0);
    }

    static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        // Takes the next started intent from the shadow's record. If nothing was started, next is
        // null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building from next keeps its data and extras, which the target sees through getIntent.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static boolean reddish(int pixel) {
        // The thresholds leave room for JPEG drift: pure red is 255 red and 0 blue before
        // compression, pure blue the reverse, so a decoded pixel near either one is classed
        // correctly.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void galleryPhotoReachesCropTurnedUpright() throws Exception {
        PA_MainActivity main = Robolectric.buildActivity(PA_MainActivity.class).setup().get();
        // A 60 by 40 landscape picture, red for x below 30 and blue from x 30 on.
        File jpg = PA_TestSupport.write(PA_TestSupport.halves(60, 40),
                new File(main.getCacheDir(), "pick.jpg"), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(jpg.getAbsolutePath());
        // Rotate-90 marks the stored pixels as needing a quarter turn clockwise, so an upright
        // crop is 40 wide and 60 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        main.findViewById(R.id.btngallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A file Uri comes back as the pick's data, as a gallery answering ACTION_PICK would give
        // it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));

        PA_CropImage crop = startNext(main, PA_CropImage.class);
        assertEquals(40, crop.bmp.getWidth());
        assertEquals(60, crop.bmp.getHeight());
        // A quarter turn clockwise puts the red left half on top.
        assertTrue(reddish(crop.bmp.getPixel(20, 10)));
        // After the turn, the new y equals the old x, so row 50 came from old x 50 in the blue
        // right half.
        assertTrue(!reddish(crop.bmp.getPixel(20, 50)));
    }

    @Test
    public void cameraPhotoReachesCrop() throws Exception {
        PA_MainActivity main = Robolectric.buildActivity(PA_MainActivity.class).setup().get();
        main.findViewById(R.id.btncamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes its JPEG through the FileProvider's Uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing through the resolver puts the JPEG where the output Uri points, which is the
        // camera's part.
        OutputStream out = main.getContentResolver().openOutputStream(output);
        PA_TestSupport.halves(50, 30).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The result carries no data, so the crop can only come from the file written to output.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);

        PA_CropImage crop = startNext(main, PA_CropImage.class);
        // No EXIF orientation was set, so the 50 by 30 size comes through unturned.
        assertEquals(50, crop.bmp.getWidth());
        assertEquals(30, crop.bmp.getHeight());
    }

    @Test
    public void nextHandsTheCropToTheCutOutEditorAndBackGoesHome() throws Exception {
        PA_MainActivity main = Robolectric.buildActivity(PA_MainActivity.class).setup().get();
        main.findViewById(R.id.btngallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // A PNG keeps exact pixels, unlike the JPEG of the other cases.
        Uri photo = PA_TestSupport.png(main, PA_TestSupport.halves(80, 60), "photo.png");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        PA_CropImage crop = startNext(main, PA_CropImage.class);

        crop.findViewById(R.id.btnnext1).performClick();
        PA_ImageCutActivity cut = startNext(crop, PA_ImageCutActivity.class);
        // No click comes between building PA_ImageCutActivity and this check, so it starts
        // PA_CropActivity on its own during setup.
        Intent edit = shadowOf(cut).getNextStartedActivity();
        assertEquals(PA_CropActivity.class.getName(), edit.getComponent().getClassName());
        Uri handed = edit.getParcelableExtra("imageUri");
        // getPath is used as a file path, so the handed Uri must be a file Uri.
        Bitmap picture = BitmapFactory.decodeFile(handed.getPath());
        // PA_Util.bmp is a static shared between screens, and comparing sizes ties the handed file
        // to it.
        assertEquals(PA_Util.bmp.getWidth(), picture.getWidth());
        assertEquals(PA_Util.bmp.getHeight(), picture.getHeight());

        // The crop screen is still built after starting the next one, so its back button can be
        // pressed, and that must start the main screen.
        crop.findViewById(R.id.btnback1).performClick();
        assertEquals(PA_MainActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
