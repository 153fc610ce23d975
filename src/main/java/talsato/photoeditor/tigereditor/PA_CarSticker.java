package talsato.photoeditor.tigereditor;

import android.support.v7.widget.RecyclerView;

/**
 * Sticker picker over the Car assets folder. Its adapter reads folder(), so PA_JeepSticker,
 * PA_JokerSticker and PA_LoveSticker only name their own folder.
 */
public class PA_CarSticker extends PA_CapSticker {

    @Override
    String folder() {
        return "Car";
    }

    @Override
    RecyclerView.Adapter adapter() {
        return new PA_StickerAdapter(this, folder(), stickers);
    }
}
