/*
 * Backs a sticker grid. On each bind it opens the asset for that position, decodes it at full size
 * and shows it in the row's ImageView; a tap passes the position to the owning activity, which
 * finishes with that sticker.
 */
package talsato.photoeditor.tigereditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One thumbnail per file name in alImage, read from the Cap assets folder. A tap passes the
 * position to PA_CapSticker.setSticker.
 */
public class PA_CapAdapter extends RecyclerView.Adapter<PA_CapAdapter.ViewHolder> {
    Context context;
    ArrayList<String> arrlst_images;
    /**
     * The owning PA_CapSticker's array itself, not a copy, so positions here index the same file
     * names that setSticker reads.
     */
    String[] alImage;
    InputStream is;
    Bitmap bitmap = null;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pa_cap_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Every bind decodes the complete file anew into the shared is and bitmap fields, with no
        // cache. If the open fails, the recycled holder keeps whatever image it had.
        try {
            is = context.getAssets().open("Cap/" + alImage[position]);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            holder.img.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A fresh listener on each bind keeps a recycled row's tap tied to its current position.
        // The cast works only when the context is a PA_CapSticker.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PA_CapSticker)context).setSticker(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return alImage.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.imgcap);
            card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public PA_CapAdapter(Context context, String[] alImage) {
        this.context = context;
        this.alImage = alImage;
    }
}
