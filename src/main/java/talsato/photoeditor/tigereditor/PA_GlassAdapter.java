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
 * Grid adapter over the file names in the "Glass" assets folder. Each cell shows the decoded
 * image, and a tap passes its position to PA_GlassSticker.setSticker.
 */
public class PA_GlassAdapter extends RecyclerView.Adapter<PA_GlassAdapter.ViewHolder> {
    String[] alImage;
    ArrayList<String> arrlst_images;
    Context context;
    Bitmap bitmap = null;
    InputStream is;


    /**
     * alImage must not be null, because getItemCount reads its length. Only the position is passed
     * back, so this array must be in the same order as the one the activity indexes.
     */
    public PA_GlassAdapter(Context context, String[] alImage) {

        this.context = context;
        this.alImage = alImage;

    }

    @Override
    public PA_GlassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pa_glass_layout, parent, false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // set the data in items

        try {
            is = context.getAssets().open("Glass/" + alImage[position]);
            // The image is decoded at full size on every bind. If opening the asset fails, a
            // recycled cell keeps showing its previous image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            holder.img.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // context must be a PA_GlassSticker. Any other host throws ClassCastException on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PA_GlassSticker) context).setSticker(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // get the size of the array
        return alImage.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public CardView card_view;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            // get the reference of item view's
            img = itemLayoutView.findViewById(R.id.imgglass);
            card_view = itemLayoutView.findViewById(R.id.card_view);


        }
    }

}
