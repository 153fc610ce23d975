package talsato.photoeditor.tigereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PA_MainActivityTest {

    /** The start: the manifest's launcher opens with its three buttons; its window goes to a PNG. */
    @Test
    public void startShowsThreeButtons() throws Exception {
        Activity activity = Robolectric.buildActivity(PA_MainActivity.class).setup().get();
        assertEquals("Gallery", ((Button) activity.findViewById(R.id.btngallery)).getText().toString());
        assertEquals("Camera", ((Button) activity.findViewById(R.id.btncamera)).getText().toString());
        assertEquals("My Photos", ((Button) activity.findViewById(R.id.btnphotos)).getText().toString());

        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen: " + png);
        assertTrue(png.length() > 0);
    }
}
