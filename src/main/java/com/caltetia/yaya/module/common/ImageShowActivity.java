/*
 * Full-screen image viewer with swipe paging. Static start methods put a URL list, a start index
 * and options into intent extras. initViews reads these back, initListeners finds the views and
 * the save button, and initData attaches the pager adapter and writes the "n/total" title. The
 * index field follows the page on screen and picks which URL the save button copies out of
 * Fresco's main disk cache into CacheManager.saveImageDir. The saved file is then announced to the
 * media scanner.
 */
package com.caltetia.yaya.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.framework.common.utils.FileNameUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.core.fresco.zoomable.ZonmablePagerAdapter;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.ThumbOption;
import com.caltetia.yaya.logic.manager.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片放大显示
 * 
 */
public class ImageShowActivity extends BaseActivity {
    /**
     * Used as the request code in startForResult and as the result code in back(), so a caller of
     * startForResult gets resultCode 20003.
     */
    public static final int REQUEST_CODE = 20003;

    private TextView titleView;
    private ViewPager viewPager;
    private ImagePagerAdapter2 adapter;
    
    private int index;
    private List<String> imageUrls = new ArrayList<String>();
    // 是否显示保存按钮
    private boolean hasSave;
    private String thumbImageUrl;
    private ThumbOption thumbOption;

    public static void startForResult(Activity activity, ArrayList<String> urls, int index) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("list", urls);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void start(Activity activity, ArrayList<String> urls, int index) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("list", urls);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    public static void startWithSave(Activity activity, ArrayList<String> urls, int index, boolean hasSave) {
        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("list", urls);
        intent.putExtra("index", index);
        intent.putExtra("hasSave", hasSave);
        activity.startActivity(intent);
    }

    public static void startWithOption(Context context, ArrayList<String> urls, int index, boolean hasSave, ThumbOption option) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("list", urls);
        intent.putExtra("index", index);
        intent.putExtra("hasSave", hasSave);
        intent.putExtra("thumbOption", option);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
        // Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithOption(Activity activity, ArrayList<String> urls, int index, boolean hasSave, ThumbOption option) {
        // The cast makes the call resolve to the Context overload; without it, the call would pick
        // this Activity overload again and recurse forever.
        ImageShowActivity.startWithOption((Context) activity, urls, index, hasSave, option);
    }

    /**
     * Shows one image with saving on; the thumbnail URL is stored as a save fallback that onClick
     * uses only when the URL list is empty.
     */
    public static void startWithThumb(Activity activity, String thumbUrl, String imageUrl) {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(imageUrl);

        Intent intent = new Intent(activity, ImageShowActivity.class);
        intent.putExtra("list", urls);
        intent.putExtra("index", 0);
        intent.putExtra("hasSave", true);
        intent.putExtra("thumbImageUrl", thumbUrl);

        activity.startActivity(intent);
    }
    
    public static void startFromContext(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("list", urls);
        intent.putExtra("index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Pager adapter that supplies the item layout and zoomable view id to ZonmablePagerAdapter and
     * rewrites GIF URLs before they load.
     */
    private class ImagePagerAdapter2 extends ZonmablePagerAdapter {

        public ImagePagerAdapter2(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adapter_picture_item;
        }

        @Override
        protected int getImageViewId() {
            return R.id.zoomableView;
        }

        @Override
        protected String getImageUrl(int position) {
            String url = (String) getItem(position);
            // A URL that ThumbOption treats as a GIF is replaced by ThumbOption.getGifUrl;
            // saveImage does the same, so both build their cache key from the same string.
            if (ThumbOption.isGifUrl(url)) {
                url = ThumbOption.getGifUrl(url);
            }
            return url;
        }
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // hasSave defaults to true, so start, startForResult and startFromContext, which omit
            // the extra, still show the save button.
            hasSave = intent.getBooleanExtra("hasSave", true);
            index = intent.getIntExtra("index", 0);
            thumbImageUrl = intent.getStringExtra("thumbImageUrl");
            if (intent.hasExtra("thumbOption")) {
                thumbOption = (ThumbOption) intent.getSerializableExtra("thumbOption");
            }
        }

        // A missing list leaves imageUrls empty; the adapter then has no pages, and initData sets
        // neither the current item nor the title.
        ArrayList<String> urls = getIntent().getStringArrayListExtra("list");
        imageUrls.clear();
        if (urls != null) {
            this.imageUrls.addAll(urls);
        }

        // initListeners looks up views in this layout, so the layout has to be set before it runs.
        setContentView(R.layout.activity_picture_view_layout);
    }
    
    @Override
    public void initListeners() {
        titleView = (TextView) findViewById(com.example.pay.R.id.title_txt);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        ImageButton saveBtn = (ImageButton) findViewById(R.id.download_save_btn);
        saveBtn.setOnClickListener(this);
        // INVISIBLE hides the button but keeps its space in the layout.
        saveBtn.setVisibility(hasSave ? View.VISIBLE : View.INVISIBLE);
    }
    
    @Override
    public void initData() {
        adapter = new ImagePagerAdapter2(mActivity, imageUrls);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one loaded.
        viewPager.setOffscreenPageLimit(2);  // 缓存2个Item数据
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // The title is 1-based: position 0 of a four-image list shows "1/4", and position
                // 2 shows "3/4".
                index = position;
                titleView.setText((index + 1) + "/" + adapter.getCount());
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });

        if (adapter.getCount() > 0) {
            viewPager.setCurrentItem(index);
            titleView.setText((index + 1) + "/" + adapter.getCount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.download_save_btn:
            try {
                // The current page's URL is saved first; the thumbnail URL is tried only when the
                // list is empty. Any exception during saving ends in the failure toast, including
                // the case where the cache has no entry for the URL.
                if (null != imageUrls && !imageUrls.isEmpty()) {
                    saveImage(imageUrls.get(index));
                } else if (!TextUtils.isEmpty(thumbImageUrl)) {
                    saveImage(thumbImageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastWithDuration("保存失败", 1);
            }
            break;

        default:
            break;
        }
    }

    private void saveImage(String url) {
        if (ThumbOption.isGifUrl(url)) {
            url = ThumbOption.getGifUrl(url);
        }
        // 从图片磁盘缓存中取出已下载的文件
        com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(new SimpleCacheKey(url));
        File cardFile = resource.getFile();
        if (null != cardFile && cardFile.exists()) {
            File file = new File(CacheManager.saveImageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The target name comes from FileNameUtils.getFileName with ".jpg" passed as the
            // extension, inside saveImageDir, which is created first if it is missing.
            String imagePath = file + File.separator + FileNameUtils.getFileName(url, ".jpg");
            if (com.jaltato.log.AppLog.isEnabled()) {
                com.jaltato.log.AppLog.i("图片保存的位置:%s", imagePath);
            }
            FileNameUtils.copyFile(cardFile.getAbsolutePath(), imagePath);
            scanMediaFile(imagePath);
            // The toast shows saveImageDir with rootDir and every slash removed. For example, a
            // rootDir of "/sdcard/app" and a saveImageDir of "/sdcard/app/images/" produce
            // "images".
            showToastWithDuration("已保存至SD卡 " + CacheManager.saveImageDir.replace(CacheManager.rootDir, "").replace("/", "")
                    + "文件夹下", 1500);
        } else {
            showToastWithDuration("保存失败", 1);
        }
    }

    private void back() {
        // Sets the result before finishing, so a caller of startForResult receives REQUEST_CODE as
        // resultCode.
        setResult(REQUEST_CODE);
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    public void scanMediaFile(String path) {
        // A missing or empty file has length 0, so nothing is broadcast for it.
        if ((path != null) && (new File(path).length() != 0)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        }
    }
}
