package dialog;

import android.content.Context;

import config.AlbumQuota;
import gallery.GalleryDialog;

import java.util.List;

/**
 * Picks the pictures of the first upload to an album from the phone's gallery, at most as many as
 * the day's quota allows (at least one). The Listener gets each picked file with its index.
 */
public class PickDialog extends GalleryDialog {

    public interface Listener {
        void onMenuItemSelected(String filePath, int index);
    }

    public PickDialog(Context context, final Listener listener) {
        super(context, new SelectionCallback() {
            @Override
            public void onImagesSelected(List<String> paths) {
                for (int i = 0; i < paths.size(); i++) {
                    listener.onMenuItemSelected(paths.get(i), i);
                }
            }
        }, Math.max(1, AlbumQuota.getInstance().getRemainCount()), false);
    }
}
