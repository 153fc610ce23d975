/*
 * Starting screen that routes a photo into the crop screen. The gallery and camera buttons each
 * start an activity for a result, and onActivityResult records where the photo came from in the
 * shared PA_Util fields before starting PA_CropImage. A gallery pick stores the picked content
 * Uri, and a camera shot stores null because the picture sits in temp.jpg. My Photos opens
 * PA_GridViewPhoto directly, with no result expected.
 */
package talsato.photoeditor.tigereditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * The start: a photo from the gallery or the camera goes to PA_CropImage; My Photos opens the
 * saved pictures.
 */
public class PA_MainActivity extends Activity {
    /**
     * Request codes for the two pickers; onActivityResult compares only against PICK_IMAGE, so any
     * other code is handled as a camera shot.
     */
    private static final int PICK_IMAGE = 1, TAKE_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_activity_main);

        findViewById(R.id.btngallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over the external images collection lets the user choose an existing
                // picture, and the result's data carries its content Uri.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btncamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes temp.jpg where PA_CropImage reads it back.
                File temp;
                // External storage is used only when it is mounted; otherwise temp.jpg goes in the
                // app's private files folder.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                } else {
                    temp = new File(getFilesDir(), "temp.jpg");
                }
                // The camera app is given a content Uri rather than a file path. getUriForFile
                // throws if no provider has this authority or if the file lies outside that
                // provider's configured paths.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".provider", temp);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Grants the camera app write access to the Uri so it can store the shot there.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_PHOTO);
            }
        });
        findViewById(R.id.btnphotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PA_MainActivity.this, PA_GridViewPhoto.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot leaves the shared fields untouched and opens nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A null Uri makes PA_CropImage read temp.jpg.
        PA_Util.selectedImageUri = requestCode == PICK_IMAGE ? data.getData() : null;
        // The crop screen is started with no extras, so these two static fields are the only data
        // handed to it here, and both must be set before startActivity.
        PA_Util.check = true;
        startActivity(new Intent(this, PA_CropImage.class));
    }
}
