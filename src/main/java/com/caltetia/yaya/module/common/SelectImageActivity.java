/*
 * Lets the user pick up to maxNum local images in a grid, optionally type a short text, and upload
 * them. The grid list is kept ending with an "ADD" placeholder: picked paths are inserted before
 * it, and it is dropped before upload or preview. Launch extras choose the mode. With
 * isOnlyFileUpload, the upload response and the caller's id are returned as the result. Otherwise
 * the uploaded url and the trimmed text go to sendInteractImage for interactId, and the activity
 * finishes once that succeeds. Picks return through the dialog's CropCallback, and upload outcomes
 * return through the ServiceListener onAction overloads.
 */
package com.caltetia.yaya.module.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.common.base.BaseListAdapter;
import com.framework.common.utils.IImageUtil;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.ImageSelectDialog;
import com.caltetia.yaya.logic.manager.CacheManager;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页面
 */
public class SelectImageActivity extends BaseActivity implements ServiceListener, ImageSelectDialog.CropCallback {

    /**
     * REQUEST_SELECT_IMAGE is used by both startSelectImage variants and REQUEST_UPLOAD_IMAGE only
     * by startUploadImage, so callers can tell the two results apart in onActivityResult.
     */
    public static final int REQUEST_SELECT_IMAGE = 40001;
    public static final int REQUEST_UPLOAD_IMAGE = 40002;
    // 图片选择对话框
    private ImageSelectDialog imageSelectDialog;
    private View inputLayout;
    private TextView wordCountText;
    private EditText inputEditText;
    private GridView imageGridView;
    private ImageGridAdapter imageAdapter;
    /**
     * Limit checked by the ADD tile's click handler; it defaults to 9 when the extra is absent.
     */
    private int maxNum;
    /**
     * Defaults to 0 when the launch did not supply it, as with launch() and startUploadImage.
     */
    private long interactId;
    private boolean needCrop;
    private TextView sendButton;
    /**
     * When true, a successful upload ends the activity with the response as its result instead of
     * sending an interact image.
     */
    private boolean onlyFileUpload = false;
    /**
     * Not read here; it is only echoed back in the upload-only result so the caller can match the
     * response to its request.
     */
    private String id;
    /**
     * Forwarded to the selection dialog; it is null unless the activity was started by
     * startSelectImageWithCrop.
     */
    private IImageUtil.CropOutParam cropParam;
    /**
     * Starts without a result and without extras, so the defaults apply: at most 9 images, no
     * crop, send mode with interactId 0.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        context.startActivity(intent);
    }

    public static void startSelectImage(Activity context, long interactId, int maxNum) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra("interactId", interactId);
        intent.putExtra("maxNum", maxNum);
        context.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }
    /**
     * The crop parameter is read back with getSerializableExtra, so it travels through the Intent
     * as a Serializable.
     */
    public static void startSelectImageWithCrop(Activity context, long interactId, int maxNum, boolean crop,IImageUtil.CropOutParam cropOutParam) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra("interactId", interactId);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("needCrop",crop);
        intent.putExtra("cropOutParam",cropOutParam);
        context.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /**
     * Upload-only mode: no interactId is passed, and the result carries both the upload response
     * and this id.
     */
    public static void startUploadImage(Activity context, int maxNum, boolean needCrop, String id) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("needCrop", needCrop);
        intent.putExtra("id", id);
        intent.putExtra("isOnlyFileUpload", true);
        context.startActivityForResult(intent, REQUEST_UPLOAD_IMAGE);
    }

    @Override
    public void initViews() {
        Intent data = getIntent();
        if (data != null) {
            interactId = data.getLongExtra("interactId", 0);
            // Each extra has a fallback, so a launch that omits it still gets 9 slots, no crop and
            // send mode.
            maxNum = data.getIntExtra("maxNum", 9);
            needCrop = data.getBooleanExtra("needCrop",false);
            cropParam = (IImageUtil.CropOutParam) data.getSerializableExtra("cropOutParam");
            onlyFileUpload = data.getBooleanExtra("isOnlyFileUpload", false);
            id = data.getStringExtra("id");
        }
        // The findViewById calls in initListeners need this layout to be set first.
        setContentView(R.layout.activity_select_image_layout);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.left_btn).setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);

        inputEditText = (EditText) findViewById(R.id.input_et);
        imageGridView = (GridView) findViewById(R.id.gridview);
        wordCountText = (TextView) findViewById(R.id.num_txt);
        inputLayout = findViewById(R.id.input_layout);
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length out of 140; for example, 12 typed
                // characters show "12/140".
                wordCountText.setText(s.length() + "/140");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Upload-only mode has no text to send, so the input area is hidden and the button is
        // relabelled.
        if(onlyFileUpload) {
            sendButton.setText(R.string.upload);
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The dialog must exist before the ADD tile is tapped; that tile's handler skips show()
        // while the dialog is null.
        imageSelectDialog = new ImageSelectDialog(mActivity, "",needCrop,cropParam, this);

        List<String> imageList = new ArrayList<String>();
        // Must equal ImageGridAdapter.ADD_TAG; the adapter draws this entry as the add tile.
        imageList.add("ADD");

        setImageList(imageList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (imageAdapter != null) {
            // The saved list includes the trailing ADD entry, so a restored list keeps the
            // placeholder at its end.
            outState.putStringArrayList("imageList", (ArrayList<String>) imageAdapter.getList());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            List<String> imageList = savedInstanceState.getStringArrayList("imageList");
            if (imageList != null) {
                // Replaces the single-placeholder list that initData set up.
                setImageList(imageList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.send_btn:
                // A count of 1 or less means only the ADD placeholder is present. For example, 3
                // picks plus ADD is 4 entries, and 3 paths get uploaded.
                if (imageAdapter == null || imageAdapter.getCount() <= 1) {
                    showToast("请选择图片");
                } else {
                    List<String> imageList = imageAdapter.getList();
                    List<String> images = new ArrayList<String>();

                    // subList(0, size - 1) drops the trailing ADD entry and copies only real
                    // paths.
                    images.addAll(imageList.subList(0, imageList.size() - 1));// 不取最后一个add

                    // Stays up until TYPE_INTERACT_UPLOADIMG_SEND or a failure callback dismisses
                    // it.
                    showLoadingDialog();

                    // The outcome returns through onAction as TYPE_FILE_UPLOAD, on success or on
                    // error.
                    appHolder.getSettingManager().getDataStore().uploadFiles(5, images, this);
                }
                break;
        }
    }

    /**
     * 设置图片
     */
    private void setImageList(List<String> imageList) {
        // The first call creates the adapter and attaches it to the grid; later calls swap the
        // list and refresh it.
        if (imageAdapter == null) {
            imageAdapter = new ImageGridAdapter(this);
            imageAdapter.setList(imageList);
            imageGridView.setAdapter(imageAdapter);
        } else {
            imageAdapter.setList(imageList);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onImageSelected(String path, int index) {
        try {
            if (imageSelectDialog != null && imageSelectDialog.isShowing()) {
                imageSelectDialog.dismiss();
            }
            if (!TextUtils.isEmpty(path)) {
                List<String> imageList = imageAdapter.getList();
                imageList.add(imageList.size() - 1, path);
                imageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiImageSelected(List<String> path) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the selection dialog, and this activity does no
        // request-code filtering of its own.
        if (imageSelectDialog != null) {
            imageSelectDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAction(ActionTypes actionType, Object id) {

    }

    @Override
    public void onAction(ActionTypes actionType, Object id, Object obj) {
        // Callbacks that arrive while the activity is finishing are ignored.
        if (!isFinishing()) {
            switch (actionType) {
                case TYPE_FILE_UPLOAD:
                    FileUploadResponse response = obj == null ? null : (FileUploadResponse) obj;
                    // A null response, or one with an empty url, matches neither branch and does
                    // nothing.
                    if (response != null && !StringUtils.isEmpty(response.url)) {
                        if (onlyFileUpload) {
                            Intent data = new Intent();
                            data.putExtra("response", response);
                            data.putExtra("id", this.id);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else {
                            // Second step of send mode: the trimmed text and the uploaded url are
                            // sent for interactId, and completion arrives as
                            // TYPE_INTERACT_UPLOADIMG_SEND.
                            String content = inputEditText.getText().toString().trim();
                            appHolder.getSettingManager().getServiceStore().sendInteractImage(interactId, content, response.url, this);
                        }
                    }
                    break;
                case TYPE_INTERACT_UPLOADIMG_SEND:
                    dismissLoadingDialog();

                    showToastWithDuration("提交成功,耐心等待审核吧!",Toast.LENGTH_LONG);
                    // The success result carries no data Intent, unlike the upload-only result.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onAction(ActionTypes actionType, int errorCode, String errorMessage, Object obj) {
        if (!isFinishing()) {
            switch (actionType) {
                case TYPE_FILE_UPLOAD:
                // Failures in either step share one handler; the toast text depends only on the
                // mode.
                case TYPE_INTERACT_UPLOADIMG_SEND:
                    dismissLoadingDialog();
                    if (onlyFileUpload) {
                        showToast("上传失败");
                    } else {
                        showToast("发送失败");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the CacheManager flags and calls cancel on the data store that uploadFiles used,
        // before the base class tears down.
        CacheManager.resetPrimaryFlags();
        appHolder.getSettingManager().getDataStore().cancel();
        super.onDestroy();
    }

    /**
     * 图片预览列表
     */
    private class ImageGridAdapter extends BaseListAdapter<String> {
        /**
         * Must match the "ADD" string that initData places at the end of the list.
         */
        public static final String ADD_TAG = "ADD";
        int width;

        public ImageGridAdapter(Context context) {
            super(context);
            // Four square tiles per row after 50dp of spacing. For example, a 1080px screen at
            // density 3 gives (1080 - 150) / 4 = 232px.
            width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 50)) / 4;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call and convertView is ignored, which is why
            // the ViewHolder lint warning is suppressed.
            View view = mInflater.inflate(R.layout.adapter_select_image_item, null);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
            iv_photo.getLayoutParams().width = width;
            iv_photo.getLayoutParams().height = width;
            final String url = mList.get(position);
            if (ADD_TAG.equals(url)) {
                iv_photo.setImageResource(R.drawable.icon_add_image);
                btn_delete.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(iv_photo, "file://" + url);
                btn_delete.setVisibility(View.VISIBLE);
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the tile was bound;
                        // notifyDataSetChanged then rebinds, so every tile gets its new position.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ADD_TAG.equals(url)) {
                        // size - 1 is the number of picked images. For example, with maxNum 9, 9
                        // images plus ADD is 10 entries, 9 >= 9 holds, and the limit toast shows.
                        if ((mList.size() - 1) >= maxNum) {
                            showToast("最多只能选择" + maxNum + "张图片");
                        } else {
                            if (imageSelectDialog != null) {
                                imageSelectDialog.show();
                            }
                        }
                    } else {
                        // Positions of real images equal their indexes in this trimmed list,
                        // because ADD is last.
                        List<String> images = new ArrayList<String>();
                        images.addAll(mList.subList(0, mList.size() - 1));
                        ImageShowActivity.startWithSave(mActivity, (ArrayList<String>) images, position, false);
                    }
                }
            });
            return view;
        }
    }
}
