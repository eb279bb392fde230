package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads images of one resource folder. Path rule: the folder part of the prefix (everything up to
 * its last '/', with a leading '/' added when missing) followed by the name, so
 * ImageLoader("/gui/gui").load("fighter.png") reads "/gui/fighter.png" and
 * ImageLoader("map/Thumbs.db").load("3.png") reads "/map/3.png". A missing image gives null.
 */
public class ImageLoader {
    private String folder;

    public ImageLoader(String pathPrefix) {
        // With no '/', lastIndexOf gives -1 and the folder is empty, so "gui" becomes just "/".
        this.folder = pathPrefix.substring(0, pathPrefix.lastIndexOf('/') + 1);
        if (!this.folder.startsWith("/")) {
            this.folder = "/" + this.folder;
        }
    }

    public Image load(String name) {
        try {
            return Image.createImage(this.folder + name);
        } catch (IOException e) {
            // A missing resource gives null; callers must check before drawing.
            return null;
        }
    }
}
