package talsato.photoeditor.tigereditor;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke of the cut-out editor, in bitmap coordinates, and the paint it was drawn with.
 */
public class PA_MyPath {
    public Path path;
    public Paint paint;

    public PA_MyPath(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}
