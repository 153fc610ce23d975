package talsato.photoeditor.tigereditor;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * State the screens hand on to each other: the crop (bmp), the picked sticker (bmpstc and
 * bmpsticker), the photo picked in the gallery (selectedImageUri, null for the camera's temp.jpg)
 * and whether PA_CropImage goes on to PA_ImageCutActivity (check).
 */
public class PA_Util {
    public static Bitmap bmp, bmpstc, bmpsticker;
    public static Uri selectedImageUri;
    public static boolean check;
}
