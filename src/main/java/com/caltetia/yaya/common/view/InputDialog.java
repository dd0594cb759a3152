package com.caltetia.yaya.common.view;

import java.util.List;

/**
 * Picture input of the upload flow. OnSubmitListener receives the file paths of the pictures the
 * user chose.
 */
public class InputDialog {

    public interface OnSubmitListener {
        void onPicturesChosen(List<String> filePaths);
    }
}
