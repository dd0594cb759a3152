package image;

import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * Reads facts about image files without decoding their pixels.
 */
public class ImageUtils {

    /**
     * Width (x) and height (y) in pixels of the image file at path, read from its header only;
     * 0,0 when the file is missing or is not an image.
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}
