/*
 * Shows one photo in an edmodo CropImageView and passes the rectangle the user crops through
 * PA_Util.bmp. The photo comes from PA_Util.selectedImageUri when set, or else from a temp.jpg
 * file. The next button opens PA_ImageCutActivity or finishes with RESULT_OK, depending on
 * PA_Util.check, and back returns to PA_MainActivity.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class PA_CropImage extends Activity {
    int screenWidth, screenHeight;
    Bitmap bmp, bmp1;
    private File mFileTemp;
    CropImageView cropimage;
    ImageButton btnnext1, btnback;

    Uri selectedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_cropimage);
        btnnext1 = findViewById(R.id.btnnext1);
        cropimage = findViewById(R.id.cropimage);
        btnback = findViewById(R.id.btnback1);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Decodes the chosen image with its orientation corrected, passing screen height, then
        // makes a mutable ARGB_8888 copy.
        if (PA_Util.selectedImageUri != null) {
            selectedImageUri = PA_Util.selectedImageUri;
            try {
                bmp = PA_AdjustBitmap.getCorrectlyOrientedImage(
                        getApplicationContext(), selectedImageUri, screenHeight);
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing to crop: back to the screen that picked the image.
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

        } else {
            // Without a picked Uri, reads temp.jpg from external storage when it is mounted, else
            // from the app's files; orientation is then adjusted from that file.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            bmp = PA_AdjustBitmap.decodeFile(mFileTemp, screenHeight,
                    screenWidth);
            bmp = PA_AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        cropimage.setImageBitmap(bmp);
        btnnext1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bmp1 = cropimage.getCroppedImage();
                PA_Util.bmp = bmp1;
                // true opens the cut screen; false finishes with RESULT_OK and no data, leaving
                // the bitmap in PA_Util.bmp.
                if (PA_Util.check) {
                    Intent intent = new Intent(PA_CropImage.this,
                            PA_ImageCutActivity.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns to PA_MainActivity rather than to the previous screen.
        Intent i = new Intent(this, PA_MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
