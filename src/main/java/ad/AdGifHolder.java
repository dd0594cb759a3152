package ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.framework.library.imageloader.core.DisplayImageOptions;

import imageoptions.ImageOptions;

/**
 * Ad whose picture is a GIF: shown like AdImageHolder, with the GIF options of the image loader
 * (kept on disk only). release lets go of the picture when the page closes.
 */
public class AdGifHolder extends AdImageHolder {

    public AdGifHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater, parent);
    }

    @Override
    protected DisplayImageOptions getDisplayOptions() {
        return ImageOptions.getGifOptions(0);
    }
}
