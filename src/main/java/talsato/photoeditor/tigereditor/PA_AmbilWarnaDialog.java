/*
 * Keeps the colour as hsv plus a separate alpha, with one SeekBar per channel writing straight
 * into them and repainting the swatch from getColor(). The bars are built before the AlertDialog,
 * and OK reports whatever colour the bars last set. Cancelling by the button and cancelling the
 * dialog any other way both reach onCancel; nothing appears until show().
 */
package talsato.photoeditor.tigereditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker: bars for hue, saturation and value (and alpha when supportsAlpha) over a
 * swatch of the colour so far. OK reports the colour through onOk; cancel reports onCancel.
 */
public class PA_AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(PA_AmbilWarnaDialog dialog);

        void onOk(PA_AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final View swatch;
    /** Hue 0..360, saturation and value 0..1. */
    private final float[] hsv = new float[3];
    /**
     * 255 when supportsAlpha is false, so the colour stays opaque; otherwise it starts from the
     * given colour and follows the fourth bar.
     */
    private int alpha;

    public PA_AmbilWarnaDialog(Context context, int color, boolean supportsAlpha,
                               final OnAmbilWarnaListener listener) {
        // colorToHSV takes only the red, green and blue parts, which is why alpha is kept apart.
        Color.colorToHSV(color, hsv);
        alpha = supportsAlpha ? Color.alpha(color) : 255;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density));
        addBar(layout, 0, 360, hsv[0]);
        // Saturation and value become whole percents on the bar; e.g. 0.456 shows as 46, and
        // moving the bar writes back multiples of 0.01.
        addBar(layout, 1, 100, hsv[1] * 100);
        addBar(layout, 2, 100, hsv[2] * 100);
        if (supportsAlpha) {
            addBar(layout, 3, 255, alpha);
        }
        // The bar listeners are attached after setProgress, so none fires during setup and the
        // swatch is painted here instead.
        swatch.setBackgroundColor(getColor());

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // getColor() is read at press time, so OK gives the latest bar positions.
                        listener.onOk(PA_AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(PA_AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(PA_AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    /** channel: 0 hue, 1 saturation, 2 value (bars of 0..100), 3 alpha. */
    private void addBar(LinearLayout layout, final int channel, int max, float progress) {
        SeekBar bar = new SeekBar(layout.getContext());
        bar.setMax(max);
        // Runs before the listener is set, so the rounded starting value does not write back into
        // hsv until the bar moves.
        bar.setProgress(Math.round(progress));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (channel == 3) {
                    // Alpha's bar already spans 0..255, so the value is stored unchanged.
                    alpha = value;
                } else {
                    // Hue's bar is in degrees and is stored unchanged; the other two divide by
                    // 100, e.g. 75 becomes 0.75.
                    hsv[channel] = channel == 0 ? value : value / 100f;
                }
                swatch.setBackgroundColor(getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar);
    }

    private int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void show() {
        dialog.show();
    }
}
