/*
 * Full-screen dialog for picking images from the device's media store. The constructor builds the
 * views and starts loadAlbums, whose worker thread queries MediaStore, groups the image paths by
 * parent directory name and posts the ImageFolder list to mHandler for display. Tapping a folder
 * moves state from STATE_PICKER to STATE_IMAGES and shows its paths in a grid backed by
 * ImageAdapter, which holds the selection. The back button or back key steps back through state,
 * and the confirm text passes the selected paths to SelectionCallback and dismisses the dialog.
 */
package gallery;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytabex.yaya.support.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 图片选择
 */
public class GalleryDialog extends Dialog implements View.OnClickListener {

    /**
     * Message code the loader thread sends once the folder grouping is finished.
     */
    private static final int MSG_LOAD_DONE = 8001;
    /**
     * Values for state: the folder list, a folder's image grid, and a preview step from which
     * goBack returns to the grid.
     */
    private static final int STATE_PICKER = 0;
    private static final int STATE_IMAGES = 1;
    private static final int STATE_PREVIEW = 2;
    private Context mContext;
    private ListView folderList;
    private TextView titleText, confirmText;
    private GridView imageGrid;
    private DirectoryAdapter folderAdapter;
    private ImageAdapter imageAdapter;
    public boolean multiMode;
    public int maxSelect = 9;
    private SelectionCallback callback;
    /**
     * Current screen, one of the STATE_ values; it starts at 0 (STATE_PICKER), and goBack branches
     * on it.
     */
    private int state;
    private String selectedFolder;
    /**
     * When true, the media query also matches image/gif.
     */
    private boolean allowGif;
    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the dialog; this is how the worker thread's result reaches the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    // Resets the header to the folder-list layout, with no confirm action, before
                    // the list is filled.
                    titleText.setText("选择相册");
                    confirmText.setVisibility(View.GONE);
                    // msg.obj is the list built in loadAlbums.
                    List<ImageFolder> folderList = (ArrayList<ImageFolder>) msg.obj;
                    showFolders(folderList);
                    break;
            }
        }
    };

    public void initContentView() {
        setContentView(R.layout.dialog_gallery_layout);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        Button leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);
        titleText = (TextView) findViewById(com.example.pay.R.id.title_txt);
        titleText.setText("选择相册");
        confirmText = (TextView) findViewById(R.id.right_txt);
        confirmText.setText("完成");
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setOnClickListener(this);
        folderList = (ListView) findViewById(R.id.listview);
        imageGrid = (GridView) findViewById(R.id.gridview);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFolder folder = folderAdapter.getItem(position);
                selectedFolder = folder.name;
                ArrayList<String> imagesList = folder.images;
                // Only a non-null image list switches to the grid. The state, header, confirm text
                // and visibilities change together so that goBack can reverse them.
                if (imagesList != null) {
                    state = STATE_IMAGES;
                    refreshTitle();
                    confirmText.setVisibility(View.VISIBLE);
                    showImages(imagesList);
                    folderList.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 刷新标题
     */
    public void refreshTitle() {
        // imageAdapter already exists here, because loadAlbums creates it before any folder can be
        // tapped. For example, with 2 picked and maxSelect 9 the header reads 已选(2/9).
        int selected = imageAdapter.getSelectedCount();
        if (multiMode)
            titleText.setText("已选(" + selected + "/" + maxSelect + ")");
        else titleText.setText("选择照片");
    }

    /**
     * Receives the chosen paths once, from the confirm click, just before the dialog dismisses.
     */
    public interface SelectionCallback {

        void onImagesSelected(List<String> paths);
    }

    /**
     * 构造方法
     */
    public GalleryDialog(Context context, SelectionCallback callback, int maxSelect, boolean allowGif) {

        super(context, R.style.BaseDialog);
        mContext = context;
        this.callback = callback;
        // multiMode is forced to true; callers can still change the public field afterwards.
        this.multiMode = true;
        this.maxSelect = maxSelect;
        this.allowGif = allowGif;

        // Order matters: loadAlbums attaches adapters to folderList and imageGrid, so initViews
        // must find those views first.
        initContentView();
        initViews();
        loadAlbums();
    }

    /**
     * 重写点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                goBack();
                break;
            case R.id.right_txt:
                // The map holds each path as both key and value, so its values are the paths.
                // HashMap iteration means the result is not in the order the user picked.
                HashMap<String, String> selected = imageAdapter.getSelected();
                if (selected.size() > 0) {
                    List<String> result = new ArrayList<String>();
                    for (Map.Entry<String, String> entry : selected.entrySet()) {
                        result.add(entry.getValue());
                    }
                    if (callback != null)
                        callback.onImagesSelected(result);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请选择照片", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * STATE_PREVIEW only changes state. STATE_IMAGES restores the folder list and hides confirm.
     * STATE_PICKER closes the dialog. The selection is not cleared, so picks carry across folders.
     */
    private void goBack() {
        switch (state) {
            case STATE_PREVIEW:
                state = STATE_IMAGES;
                break;
            case STATE_IMAGES:
                state = STATE_PICKER;
                titleText.setText("选择相册");
                confirmText.setVisibility(View.GONE);
                folderList.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                break;
            case STATE_PICKER:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on release through goBack, so it steps back a screen instead of
        // closing at once; returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 展示相册列表
     */
    private void showFolders(List<ImageFolder> folders) {
        // The first call creates the adapter and attaches it. Later calls swap the list and notify
        // the view.
        if (folderAdapter == null) {
            folderAdapter = new DirectoryAdapter(mContext);
            folderAdapter.setList(folders);
            folderList.setAdapter(folderAdapter);
        } else {
            folderAdapter.setList(folders);
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示图片
     */
    private void showImages(List<String> paths) {
        // Same create-once, then swap-and-notify pattern as showFolders, for the image grid.
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(mContext, this);
            imageAdapter.setList(paths);
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.setList(paths);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载相册
     */
    public void loadAlbums() {

        // The null lists make sure both adapters exist before the query finishes, so refreshTitle
        // and the confirm click can read imageAdapter right away.
        showFolders(null);
        showImages(null);

        // The query and the grouping run off the main thread. Only the handler message touches
        // views.
        new Thread() {
            @Override
            public void run() {
                // Queries the external images collection with all columns and the provider's
                // default order.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();

                // 只查询jpeg、png和bmp的图片，允许时也查询gif
                Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", allowGif ? new String[] { "image/jpeg", "image/png", "image/x-ms-bmp", "image/gif" } : new String[] { "image/jpeg", "image/png", "image/x-ms-bmp" }, null);

                // The key is the parent directory's name, not its full path. For example,
                // /a/Camera and /b/Camera merge into one Camera entry.
                HashMap<String, List<String>> temp = new HashMap<String, List<String>>();
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // A row whose path or parent directory is missing throws here and is
                        // skipped without notice.
                        try {
                            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            File f = new File(path);
                            String parent = f.getParentFile().getName();
                            if (temp.containsKey(parent)) {
                                temp.get(parent).add(path);
                            } else {
                                List<String> t = new ArrayList<String>();
                                t.add(path);
                                temp.put(parent, t);
                            }

                        } catch (Exception ignored) {
                        }
                    }
                    // Closes the cursor once all rows are read, since only the map is used from
                    // here on.
                    mCursor.close();
                }
                List<ImageFolder> fs = new ArrayList<ImageFolder>();
                Set<Map.Entry<String, List<String>>> set = temp.entrySet();
                for (Map.Entry<String, List<String>> entry : set) {
                    ImageFolder folder = new ImageFolder();
                    String key = entry.getKey();
                    List<String> value = entry.getValue();

                    folder.name = key;
                    // Reverses the cursor order within each folder; rows p1, p2, p3 become p3, p2,
                    // p1, and folder.path then takes p3. Each list got at least one path when it
                    // was created, so value.get(0) always has an entry.
                    Collections.reverse(value);
                    folder.images.addAll(value);
                    folder.imageCount = value.size();
                    folder.path = value.get(0);

                    fs.add(folder);
                }
                temp.clear();
                // obtainMessage attaches fs as msg.obj, and sendToTarget queues it to mHandler on
                // its looper.
                mHandler.obtainMessage(MSG_LOAD_DONE, fs).sendToTarget();
            }
        }.start();
    }
}
