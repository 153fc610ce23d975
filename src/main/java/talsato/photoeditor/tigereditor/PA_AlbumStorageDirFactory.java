/*
 * Declares one hook, getAlbumStorageDir, which maps an album name to a directory File.
 */
package talsato.photoeditor.tigereditor;

import java.io.File;

abstract class PA_AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
