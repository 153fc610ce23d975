/*
 * Adapter that shows one sample text row for each font file name it is given, loading each font
 * from the "FontStyle" assets folder. A tap passes the row's position to setFont on the owning
 * activity, which must be a PA_AddText, or the cast throws ClassCastException. Positions index the
 * same array the activity holds, so a position maps straight to a font file.
 */
package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

public class PA_FontAdapter extends RecyclerView.Adapter<PA_FontAdapter.ViewHolder> {
    /**
     * The font file names, relative to "FontStyle/"; their count is the number of rows.
     */
    String[] alImage;
    ArrayList<String> arrlst_images;
    Context context;
    Bitmap bitmap = null;
    InputStream is;


    public PA_FontAdapter(Context context, String[] alImage) {

        this.context = context;
        this.alImage = alImage;

    }

    @Override
    public PA_FontAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pa_fontstyle_card, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // set the data in items

        Typeface face = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                "FontStyle/" + alImage[position]);
        // A new Typeface is created from the asset on every bind, so scrolling rebinds reload the
        // font file.
        holder.txtfont.setTypeface(face);
        // position is final so the click listener can capture the value this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PA_AddText) context).setFont(position);
            }
        });

    }

    /**
     * If the array is null this throws, so it must be set in the constructor.
     */
    @Override
    public int getItemCount() {
        // get the size of the array
        return alImage.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtfont;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // get the reference of item view's
            txtfont = itemLayoutView.findViewById(R.id.txtfont);


        }
    }

}
