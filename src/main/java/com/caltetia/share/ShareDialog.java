/*
 * Bottom-anchored dialog that lists share targets in a three-column grid and passes the chosen one
 * to ShareManager, along with the title, content, URL, data, source type and business id given at
 * construction. The constructor trims content and builds shareItems with a parallel itemActions
 * list. It also starts prefetching the image when data is a String and requests a Weibo short URL
 * in the background. onCreate sizes the window, builds the grid with ShareAdapter and this dialog
 * as click listener, and initialises ShareManager with the callback. Each click maps the tapped
 * position through itemActions to an action, runs it, then plays a slide-out animation before the
 * real dismissal.
 */
package com.caltetia.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cytabex.util.ToastUtil;
import com.cytabex.yaya.http.okhttp.BaseHttpModel;
import com.cytabex.yaya.http.okhttp.HttpTask;
import app.share.callback.PlatformShareCallback;
import com.wbtech.ums.UmsAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements ShareAdapter.OnShareItemClickListener {

    /**
     * Entries shown by the adapter; must stay index-aligned with itemActions, so both lists grow
     * together.
     */
    private List<ShareItem> shareItems;
    // Default-list position of the action behind each entry of shareItems.
    private List<Integer> itemActions = new ArrayList<Integer>();
    private ShareAdapter adapter;
    private View contentView;
    private Button cancelButton;

    private Animation enterAnimation;
    private Animation exitAnimation;

    private RecyclerView recyclerView;
    private Activity activity;
    private String title;
    private String content;
    private String shareUrl;
    /**
     * Filled asynchronously by shortenUrl and null until that request succeeds, so a Weibo tap
     * that comes earlier uses shareUrl.
     */
    private String shortUrl;
    private long bussinessId;
    private Object shareData;
    private int sourceType;
    private PlatformShareCallback callback;
    private ShareManager shareManager;

    /**
     * Replaces a null callback in onCreate, so ShareManager.init always receives a non-null
     * callback.
     */
    private PlatformShareCallback emptyCallback = new PlatformShareCallback() {
        @Override
        public void onShareStart(Platform platform) {

        }

        @Override
        public void onShareCancel() {

        }

        @Override
        public void onShareComplete(Platform platform) {

        }
    };

    /**
     * @param activity 分享调用的activity对象
     * @param title    分享标题
     * @param content  分享内容
     * @param url      分享链接地址
     * @param data     分享的数据，为String时作为图片地址预加载
     */
    public ShareDialog(@NonNull Activity activity, String title, String content, String url, Object data, long bussinessId) {
        this(activity, title, content, url, data, bussinessId, null);
    }

    public ShareDialog(@NonNull Activity activity, String title, String content, String url, Object data, long bussinessId, PlatformShareCallback callback) {
        // sourceType defaults to 0 here.
        this(activity, title, content, url, data, 0, bussinessId, callback);
    }

    public ShareDialog(@NonNull Activity activity, String title, String content, String url, Object data, int sourceType, long bussinessId, PlatformShareCallback callback) {
        // Null shares selects the default list of six entries.
        this(activity, title, content, url, data, sourceType, bussinessId, callback, null);
    }

    public ShareDialog(Activity activity, String title, String content, String url, Object data, int sourceType, long bussinessId, PlatformShareCallback callback, List<Integer> shares) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        this.title = title;
        this.content = content;
        truncateContent();
        this.shareUrl = url;
        this.shareData = data;
        this.sourceType = sourceType;
        this.bussinessId = bussinessId;
        this.callback = callback;

        // Runs last because it reads shareData and shareUrl, which must already be assigned.
        setupShareItems(shares);
    }

    /**
     * 截取分享内容字符串为25
     */
    public void truncateContent() {
        if(content!=null){
            // Longer text keeps its first 25 chars and gains "...", so 30 chars become 28; text of
            // 25 chars or fewer stays as is, and null is skipped.
            if(content.length()>25){
                content = content.substring(0,25)+"...";
            }
        }

    }

    /**
     * Only called from the constructor, while shareItems is still null, so the list-building
     * branch always runs.
     */
    private void setupShareItems(List<Integer> shares) {
        //1:微信好友 2:微信朋友圈 3:QQ好友 4:QQ空间 5:微博，为空时使用默认列表

        if (shareItems == null) {
            shareItems = new ArrayList<ShareItem>();
            if (shares == null || shares.isEmpty()) {
                //默认分享
                shareItems.add(new ShareItem(R.drawable.wechat_share_selector, R.string.wechat_login));
                shareItems.add(new ShareItem(R.drawable.wechat_circle_share_selector, R.string.wechat_circle));
                shareItems.add(new ShareItem(R.drawable.weibo_share_selector, R.string.sinaweibo));
                shareItems.add(new ShareItem(R.drawable.qq_share_selector, R.string.qq_friend));
                shareItems.add(new ShareItem(R.drawable.qzone_share_selector, R.string.qq_zone));
                shareItems.add(new ShareItem(R.drawable.copy_url_share_selector, R.string.copy_url));
                // In the default order, item i runs action i.
                for (int i = 0; i < 6; i++) itemActions.add(i);

            } else {
                //自定义排序
                for (int id : shares) {
                    // Custom ids map to action codes while the display follows the order of
                    // shares: [5, 1] shows Weibo then WeChat with itemActions [2, 0], so tapping
                    // index 0 runs action 2. Unknown ids are skipped, duplicates give duplicate
                    // entries, and no id maps to copy URL.
                    switch (id) {
                        case 1:
                            shareItems.add(new ShareItem(R.drawable.wechat_share_selector, R.string.wechat_login));
                            itemActions.add(0);
                            break;
                        case 2:
                            shareItems.add(new ShareItem(R.drawable.wechat_circle_share_selector, R.string.wechat_circle));
                            itemActions.add(1);
                            break;
                        case 3:
                            shareItems.add(new ShareItem(R.drawable.qq_share_selector, R.string.qq_friend));
                            itemActions.add(3);
                            break;
                        case 4:
                            shareItems.add(new ShareItem(R.drawable.qzone_share_selector, R.string.qq_zone));
                            itemActions.add(4);
                            break;
                        case 5:
                            shareItems.add(new ShareItem(R.drawable.weibo_share_selector, R.string.sinaweibo));
                            itemActions.add(2);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (shareManager == null) {
            // Only fetched here; it is initialised with the activity and callback later, in
            // onCreate.
            shareManager = ShareManager.getInstance();
        }

        // Only a String is treated as an image address to prefetch; other data is passed on to
        // ShareManager as is.
        if (shareData != null && shareData instanceof String) {
            prefetchImage((String) shareData);
        }

        // Sent at construction so the short URL has time to arrive before a Weibo share.
        shortenUrl(shareUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is configured before super.onCreate: full width, content height, pinned to
        // the bottom, transparent background and no window animation, because the panel slides
        // with view animations instead.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(0);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
        // Only the exit animation gets the listener; its end performs the real dismissal.
        if (exitAnimation != null) {
            exitAnimation.setAnimationListener(animationListener);
        }

        setContentView(R.layout.dialog_share);
        contentView = findViewById(R.id.alert_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new ShareAdapter(activity, shareItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // A null callback is swapped for the no-op one before init.
        if (callback == null) {
            callback = emptyCallback;
        }

        // Share calls depend on this init; taps can only arrive after it, since the grid is
        // created just above.
        shareManager.init(activity, callback);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * The cases are the default-list positions of the clicked item: 2 is Weibo, 3 QQ, 4 QQ zone, 5 copy URL.
     * Every click, including an unmatched index, then dismisses the dialog.
     */
    @Override
    public void onShareItemClick(int index) {
        // Turns the adapter position into an action code through itemActions; positions outside
        // the list become -1.
        int action = (index >= 0 && index < itemActions.size()) ? itemActions.get(index) : -1;
        switch (action) {
            case 0:
                shareManager.shareWeixin(title, content, shareUrl, shareData, sourceType, bussinessId);
                break;
            case 1:
                shareManager.shareWeixinCircle(title, content, shareUrl, shareData, sourceType, bussinessId);
                break;
            case 2:
                // Weibo alone uses the short URL, and only if shortenUrl has stored one; otherwise
                // it gets the full shareUrl.
                if (TextUtils.isEmpty(shortUrl)) {
                    shareManager.shareSina(title, content, shareUrl, shareData, sourceType, bussinessId);
                } else {
                    shareManager.shareSina(title, content, shortUrl, shareData, sourceType, bussinessId);
                }
                break;
            case 3:
                shareManager.shareQQ(title, content, shareUrl, shareData, sourceType, bussinessId);
                break;
            case 4:
                shareManager.shareQZone(title, content, shareUrl, shareData, sourceType, bussinessId);
                break;
            case 5:
                copyUrlToClipboard();
                break;
            default:
                break;
        }
        dismiss();
    }

    private void copyUrlToClipboard() {
        try {
            // Any exception is caught and printed, so a failure here skips the toast and the event
            // call after it.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareUrl);
            ToastUtil.showShortToastRes(activity, R.string.copy_url_success);

            // The event call runs only after ShareConfig.setApplication has stored an Application.
            if (ShareConfig.getApplication() != null) {
                UmsAgent.a(ShareConfig.getApplication(),
                        ShareConfig.SHARE_EVENT_ID,
                        String.valueOf(sourceType),
                        bussinessId,
                        "",
                        String.valueOf(6));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overridable hooks: a null exit animation makes dismiss close at once, and a null enter
     * animation shows the panel without animation.
     */
    protected Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(activity, R.anim.dialog_panel_in);
    }

    protected Animation createExitAnimation() {
        return AnimationUtils.loadAnimation(activity, R.anim.dialog_panel_out);
    }

    @Override
    public void show() {
        // Repeated show calls are ignored, so the enter animation is not restarted.
        if (isShowing()) return;
        // The first super.show runs onCreate, which creates contentView and the animations used
        // next.
        super.show();
        cancelAnimations();
        if (enterAnimation != null) contentView.startAnimation(enterAnimation);
    }

    @Override
    public void dismiss() {
        // Returns early once the dialog is closed, so a late second dismiss does nothing.
        if (!isShowing()) return;
        cancelAnimations();
        // With an exit animation the dialog stays showing until onAnimationEnd in
        // animationListener calls super.dismiss.
        if (exitAnimation != null) contentView.startAnimation(exitAnimation);
        else super.dismiss();
    }

    private void cancelAnimations() {
        // Stops whichever animation is running, so enter and exit never play together on
        // contentView.
        if (exitAnimation != null) exitAnimation.cancel();
        if (enterAnimation != null) enterAnimation.cancel();
    }

    /**
     * 图片不在缓存中时预先加载
     */
    private void prefetchImage(String data) {
        SimpleCacheKey cacheKey = new SimpleCacheKey(data);
        // Looks in Fresco's main disk cache under a key built from the raw string; a hit skips the
        // fetch.
        if (Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey) == null) {
            // Decodes at 280x280; the subscriber ignores both result and failure, so the fetch
            // serves only to bring the image into Fresco's caches.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data))
                    .setResizeOptions(new ResizeOptions(280, 280))
                    .build();

            final BaseBitmapDataSubscriber dataSubscriber = new BaseBitmapDataSubscriber() {

                @Override
                public void onNewResultImpl(@Nullable Bitmap arg0) {

                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> arg0) {

                }
            };

            Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            // Posts the real dismissal to contentView, so the window is removed after this
            // animation callback returns, not inside it.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.super.dismiss();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * 新浪微博短链接
     *
     * @param url
     */
    private void shortenUrl(String url) {
        // A null or empty URL sends no request and leaves shortUrl null.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // If encoding fails, the catch keeps the unencoded URL.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception ex) {
        }

        // This local name shadows the shortUrl field, which is why the success callback writes
        // through ShareDialog.this.
        String shortUrl = "https://api.weibo.com/2/short_url/shorten.json";
        Map<String, String> params = new HashMap<String, String>();
        // The request carries the Weibo app key as source and the encoded long URL as url_long.
        params.put("source", ShareConfig.SINA_APP_KEY);
        params.put("url_long", url);

        new HttpTask(
                shortUrl,
                "",
                params,
                BaseHttpModel.class,
                null,
                null, new HttpTask.ResultCallback() {
            @Override
            public void onSuccess(HttpTask task, Object flag, String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Reads only the first element of urls and stores url_short only when its
                    // result flag is true; a missing array leaves shortUrl null, and an empty one
                    // throws into the catch.
                    JSONArray array = obj.optJSONArray("urls");
                    if (array != null) {
                        JSONObject result = array.getJSONObject(0);
                        if (result.optBoolean("result")) {
                            ShareDialog.this.shortUrl = result.optString("url_short");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Failures are ignored; Weibo sharing then falls back to the full URL.
            @Override
            public void onFail(HttpTask task, int errCode, String msg) {

            }
        }).execute();

    }

}
