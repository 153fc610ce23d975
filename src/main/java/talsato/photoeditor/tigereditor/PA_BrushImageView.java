/*
 * ImageView that paints its image first and then a circle of radius circleRad over it, centred in
 * the canvas and drawn with the public paint; callers set both fields and invalidate the view to
 * redraw.
 */
package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PA_BrushImageView extends ImageView {
    public PA_BrushImageView(Context context) {
        super(context);
    }

    public  Paint paint=new Paint();
    public float circleRad=0.0f;



    public PA_BrushImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PA_BrushImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre comes from the canvas size; for example, a 200x100 canvas puts it at (100,
        // 50).
        canvas.drawCircle(canvas.getWidth()/2.0f,canvas.getHeight()/2.0f,circleRad,paint);

    }
}
