package talsato.photoeditor.tigereditor;

/**
 * Sticker picker over the Love assets folder.
 */
public class PA_LoveSticker extends PA_CarSticker {

    @Override
    String folder() {
        return "Love";
    }
}
