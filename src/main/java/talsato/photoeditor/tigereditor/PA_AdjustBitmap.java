package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos at a size that fits the screen and turns them upright by their EXIF orientation.
 */
public class PA_AdjustBitmap {

    /**
     * Reads the image at uri, scaled down so that its longer side fits maxImageDimension, and turned
     * upright. Example: a 4000x3000 photo with a limit of 1000 comes out 1000x750.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxImageDimension)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(is, null, options);
        is.close();
        int longer = Math.max(options.outWidth, options.outHeight);

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(longer, longer, maxImageDimension, maxImageDimension);
        is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxImageDimension) {
            float scale = maxImageDimension / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        is = context.getContentResolver().openInputStream(uri);
        int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        is.close();
        return rotate(bitmap, orientation);
    }

    /**
     * Decodes f with the largest power-of-two sampling that keeps it no smaller than reqHeight by
     * reqWidth, so it fits those bounds without wasting memory. Null if f cannot be decoded.
     */
    public static Bitmap decodeFile(File f, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    /**
     * bitmap turned by the EXIF orientation of the file it was decoded from; bitmap itself when the
     * file has none or cannot be read.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            return rotate(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /** Halves the size while both halves still cover the requested width and height. */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
