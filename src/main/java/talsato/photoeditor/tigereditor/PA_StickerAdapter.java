package talsato.photoeditor.tigereditor;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid adapter over the file names in one assets folder, for the pickers built on PA_CapSticker.
 * Each cell shows the decoded image, and a tap passes its position to the picker's setSticker.
 */
public class PA_StickerAdapter extends RecyclerView.Adapter<PA_CapAdapter.ViewHolder> {
    PA_CapSticker picker;
    String folder;
    String[] alImage;

    public PA_StickerAdapter(PA_CapSticker picker, String folder, String[] alImage) {
        this.picker = picker;
        this.folder = folder;
        this.alImage = alImage;
    }

    @Override
    public PA_CapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PA_CapAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pa_cap_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PA_CapAdapter.ViewHolder holder, final int position) {
        try {
            InputStream is = picker.getAssets().open(folder + "/" + alImage[position]);
            holder.img.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.setSticker(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return alImage.length;
    }
}
