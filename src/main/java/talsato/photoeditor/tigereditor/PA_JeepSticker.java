package talsato.photoeditor.tigereditor;

/**
 * Sticker picker over the Jeep assets folder.
 */
public class PA_JeepSticker extends PA_CarSticker {

    @Override
    String folder() {
        return "Jeep";
    }
}
