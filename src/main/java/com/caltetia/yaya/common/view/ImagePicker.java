package com.caltetia.yaya.common.view;

import java.util.List;

/**
 * Image picking for the note editor. AudioDeleteClickListener receives what was picked: one image
 * with the position to insert it at, or several images at once.
 */
public class ImagePicker {

    public interface AudioDeleteClickListener {
        void onImageInserted(String path, int position);

        void onImagesSelected(List<String> imagePaths);
    }
}
