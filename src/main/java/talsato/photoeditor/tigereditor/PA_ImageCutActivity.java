package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands the crop in PA_Util.bmp on to PA_CropActivity, which takes its picture only as the Uri
 * extra "imageUri": the crop is written as a PNG into the cache folder.
 */
public class PA_ImageCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getCacheDir(), "cut.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            PA_Util.bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, PA_CropActivity.class);
        intent.putExtra("imageUri", Uri.fromFile(file));
        startActivity(intent);
        finish();
    }
}
