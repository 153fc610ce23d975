package talsato.photoeditor.tigereditor;

/**
 * Sticker picker over the Joker assets folder.
 */
public class PA_JokerSticker extends PA_CarSticker {

    @Override
    String folder() {
        return "Joker";
    }
}
