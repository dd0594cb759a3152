/*
 * Builds a bottom-anchored sheet with an optional grey title, a camera row, an album row and a
 * cancel row, and turns a row click into an activity request made through the host Activity. The
 * host must forward its onActivityResult here, which matches the request code and hands the camera
 * or album path to onPicked; that either notifies the listener at once or launches a crop whose
 * output file is reported when REQUEST_CROP returns. cameraFile and cropFile carry state from each
 * launch to its result, so the same dialog instance has to receive the result it started.
 */
package com.caltetia.yaya.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.common.utils.IImageUtil;
import com.cytabex.yaya.support.R;

import java.io.File;
import java.util.List;

import gallery.GalleryDialog;

/**
 * 图片选择弹窗: take a photo or pick from the album, optionally cropped with the given
 * CropOutParam. The host activity passes its onActivityResult here; the picked file's path goes
 * to the listener with TYPE_IMAGE. With a max select count above one, the album opens the
 * multi-select gallery and the paths go to onMultiImageSelected.
 */
public class ImageSelectDialog extends Dialog implements View.OnClickListener {

    /** Media type reported with each picked image. */
    public static final int TYPE_IMAGE = 5005;

    /**
     * Request codes the host must pass through unchanged, since onActivityResult's switch matches
     * on them.
     */
    public static final int REQUEST_CAMERA = 5001;
    public static final int REQUEST_ALBUM = 5002;
    public static final int REQUEST_CROP = 5003;

    private final Context context;
    private final String title;
    /**
     * crop gates the crop step in onPicked; cropParam supplies its aspect and output size.
     */
    private final boolean crop;
    private final IImageUtil.CropOutParam cropParam;
    private final ImageSelectListener listener;

    /**
     * Above one, the album row opens the multi-select gallery; at one or below, the system picker
     * returns a single image.
     */
    private int maxSelectCount = 1;
    private boolean cameraEnabled = true;

    private TextView cameraText;
    private TextView albumText;
    /**
     * Output files created just before the camera or crop is launched; only their paths tie a
     * later result back to its request.
     */
    private File cameraFile;
    private File cropFile;

    public ImageSelectDialog(Context context, String title, boolean crop, ImageSelectListener listener) {
        this(context, title, crop, crop ? IImageUtil.getInstance() : null, listener);
    }

    public ImageSelectDialog(Context context, String title, boolean crop, IImageUtil.CropOutParam cropParam,
                             ImageSelectListener listener) {
        super(context, R.style.BaseDialog);
        this.context = context;
        this.title = title;
        this.crop = crop;
        // With crop on, a null cropParam is replaced by a default so onPicked does not skip the
        // crop for want of parameters; with crop off the given value is kept as is, possibly null.
        this.cropParam = (crop && cropParam == null) ? IImageUtil.getInstance() : cropParam;
        this.listener = listener;
        // Views are built in the constructor, so setCameraEnabled can touch cameraText right after
        // construction.
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        if (!TextUtils.isEmpty(title)) {
            TextView titleText = createItem(title);
            titleText.setTextColor(Color.GRAY);
            layout.addView(titleText);
        }
        cameraText = createItem(context.getString(R.string.take_photo));
        cameraText.setOnClickListener(this);
        layout.addView(cameraText);

        albumText = createItem(context.getString(R.string.select_from_album));
        albumText.setOnClickListener(this);
        layout.addView(albumText);

        TextView cancelText = createItem(context.getString(R.string.cancel));
        cancelText.setOnClickListener(this);
        layout.addView(cancelText);

        // Sizing the window after setContentView makes the sheet span the screen width and only as
        // tall as its rows, pinned to the bottom.
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createItem(String text) {
        TextView item = new TextView(context);
        // 14 dp in pixels; at a density of 3.0 that is 42 px on every side.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        return item;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setCameraEnabled(boolean enabled) {
        this.cameraEnabled = enabled;
        // GONE also removes the row from layout so the sheet shrinks; openCamera checks the flag
        // as well.
        cameraText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == cameraText) {
            openCamera();
        } else if (v == albumText) {
            openAlbum();
        } else {
            // Any other view, the cancel row here, closes the dialog; the camera and album rows
            // leave it open.
            dismiss();
        }
    }

    private void openCamera() {
        // Starting an activity for a result needs an Activity, so with another Context, or with
        // the camera disabled, the click does nothing.
        if (!cameraEnabled || !(context instanceof Activity)) {
            return;
        }
        // A timestamped name per shot keeps an earlier capture from being overwritten; the
        // external cache is used when available, the internal cache otherwise.
        cameraFile = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the image to cameraFile, which is why the
        // REQUEST_CAMERA branch reads that file and not the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        if (maxSelectCount > 1) {
            // Several images: the in-app gallery, which hands back the chosen paths at once.
            new GalleryDialog(context, new GalleryDialog.SelectionCallback() {
                @Override
                public void onImagesSelected(List<String> paths) {
                    if (listener != null) {
                        listener.onMultiImageSelected(paths);
                    }
                }
            }, maxSelectCount, false).show();
            return;
        }
        // Single selection uses the system picker; the content Uri it returns is resolved to a
        // path by getPath in onActivityResult.
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    /**
     * Results of other request codes are ignored, as are cancelled ones.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled request reports nothing to the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Only an existing file is reported, so a capture that left no file produces no
                // callback.
                if (cameraFile != null && cameraFile.exists()) {
                    onPicked(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    onPicked(getPath(data.getData()));
                }
                break;
            case REQUEST_CROP:
                // The cropped file goes straight to notifyPicked rather than onPicked, so a
                // cropped image is not sent to crop again.
                if (cropFile != null && cropFile.exists()) {
                    notifyPicked(cropFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    private void onPicked(String path) {
        // A null or empty path, as getPath returns for an unresolved Uri, ends the flow with no
        // callback.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Cropping needs the flag, parameters and an Activity to launch from; lacking any of them,
        // the original path is reported uncropped.
        if (crop && cropParam != null && context instanceof Activity) {
            cropFile = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                    "crop_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", cropParam.aspectX);
            intent.putExtra("aspectY", cropParam.aspectY);
            intent.putExtra("outputX", cropParam.outputX);
            intent.putExtra("outputY", cropParam.outputY);
            // With return-data off the cropper writes to cropFile instead of returning the bitmap
            // in the intent, so the REQUEST_CROP branch reads the file.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            ((Activity) context).startActivityForResult(intent, REQUEST_CROP);
        } else {
            notifyPicked(path);
        }
    }

    private void notifyPicked(String path) {
        if (listener != null) {
            listener.onImageSelected(path, TYPE_IMAGE);
        }
    }

    private String getPath(Uri uri) {
        // A file Uri already carries the path; other Uris are resolved through the media store's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read; a null or empty cursor falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            // Closing in finally also covers the early return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 图片选择回调: one picked image with its media type, or the paths picked together.
     */
    public interface ImageSelectListener {

        /**
         * type is TYPE_IMAGE for each image this dialog reports.
         */
        void onImageSelected(String path, int type);

        void onMultiImageSelected(List<String> paths);
    }

    /**
     * Callback of the image pickers that may crop (ImagePickerCallback).
     */
    public interface CropCallback extends ImageSelectListener {
    }
}
