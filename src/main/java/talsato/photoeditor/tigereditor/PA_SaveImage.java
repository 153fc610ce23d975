/*
 * Shows the image file named by the "path" extra, decoded at full size into the screen's single
 * ImageView.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the JPEG that PA_BackgroundChangeActivity saved, named by the extra "path".
 */
public class PA_SaveImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_saveimage);
        ImageView saveimage = findViewById(R.id.saveimage);
        // decodeFile gives null when the file cannot be decoded, which leaves the view empty.
        saveimage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
