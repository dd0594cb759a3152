/*
 * Hooks a host implements to pick an image, with or without cropping, report the result through an
 * ImageSelectDialog.CropCallback, and signal when picking is cancelled.
 */
package app.listener;

import com.framework.common.utils.IImageUtil;
import com.caltetia.yaya.common.view.ImageSelectDialog;

/**
 * 图片选择回调
 */
public interface ImagePickerCallback {
    void selectImage(String title, ImageSelectDialog.CropCallback callback);
    void selectAndCropImage(String imagePathname, boolean showCameraIcon, IImageUtil.CropOutParam param, ImageSelectDialog.CropCallback callback);
    void onPickCancelled();
}
