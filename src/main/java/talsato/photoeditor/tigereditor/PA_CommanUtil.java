package talsato.photoeditor.tigereditor;

import android.graphics.Bitmap;

/**
 * The finished cut-out: PA_CropActivity sets it on Done, PA_BackgroundChangeActivity frames it.
 */
public class PA_CommanUtil {
    public static Bitmap bitErase;
}
