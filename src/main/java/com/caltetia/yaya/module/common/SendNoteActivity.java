/*
 * A screen for writing and publishing a short post with text and optional images, opened for a
 * result by the static start methods, which put a send type and, for some types, a star id and
 * name or an interaction id into the intent. initContent reads these extras, initLayout finds the
 * views, and initViews sets the title, the length limit and an image picker dialog before seeding
 * the grid with a single add tile. Tapping the right title area checks login, send limits, content
 * and repeats, then either uploads the chosen images and submits their urls from the upload
 * callback, or submits the text directly. The two-argument ServiceListener callback disables the
 * send area, the result and error callbacks turn it back on, and an accepted post finishes the
 * screen with a result.
 */
package com.caltetia.yaya.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.base.BaseListAdapter;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.StringUtils;
import com.framework.library.imageloader.core.download.ImageDownloader;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Star;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.CommonTitle;
import com.caltetia.yaya.common.view.ImageSelectDialog;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;

import app.common.CountFormatter;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表纸条
 */
public class SendNoteActivity extends BaseActivity implements TextWatcher, ServiceListener, CommonTitle.LegacyTitleListener, ImageSelectDialog.ImageSelectListener {

    /**
     * 发布评论
     */
    public static final int TYPE_COMMENT = 1;
    /**
     * 发布动态
     */
    public static final int TYPE_STAR_TOPIC = 2;
    /**
     * 她说
     */
    public static final int TYPE_GAME_POST = 3;
    /**
     * 发表看法
     */
    public static final int TYPE_SHOWMAP_NOTE = 4;
    /**
     * 正确返回
     */
    public static final int RESULT_OK = 1;
    /**
     * KEY,类型
     */
    public static final String TYPE = "type";
    /**
     * 明星ID
     */
    public static final String EXTRA_STAR_ID = "KEY_STAR_ID";
    /**
     * 明星名称
     */
    public static final String EXTRA_STAR_NAME = "KEY_STAR_NAME";
    /**
     * 互动ID
     */
    public static final String EXTRA_INTERACT_ID = "interactId";
    /**
     * 字数限制
     */
    public int maxLength = 140;

    /**
     * Upper bound on picked images. initContent lowers it to 1 for TYPE_SHOWMAP_NOTE, and the add
     * tile compares the picked count with it on every tap.
     */
    public int maxImageCount = 9;

    /**
     * Set only when a TYPE_STAR_DYNAMIC_PUBLISH result arrives, and returned as the "needRefresh"
     * extra when the screen is left through back or the left title button.
     */
    private boolean needRefresh = false;

    /**
     * 获取参数，纸条类型
     */
    private int sendType;

    // 控件
    private TextView limitText;
    private EditText contentEdit;
    private GridView imageGrid;
    private CommonTitle titleBar;

    // 内容和图片
    private String content;
    private SelectImageAdapter imageAdapter;
    private ImageSelectDialog imageDialog;

    /**
     * Sent only with TYPE_SHOWMAP_NOTE posts; stays 0 when the intent has no EXTRA_INTERACT_ID.
     */
    private long interactId;

    /**
     * Used by star topic and game post submissions; stays 0 when the intent has no EXTRA_STAR_ID.
     */
    private long starId;
    private String starName;

    /**
     * 按类型发布
     */
    public static void startWithType(final Activity activity, final int type, final int requestCode) {
        Intent intent = new Intent(activity, SendNoteActivity.class);
        intent.putExtra(TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 添加明星动态
     */
    public static void startWithStar(final Activity activity, final Star star, final int requestCode) {
        // Passes the star's id and realName, so star must not be null here.
        startWithStarInfo(activity, star.id, star.realName, requestCode);
    }

    /**
     * 添加明星动态
     */
    public static void startWithStarInfo(final Activity activity, final long starId,
                                         final String starName, final int requestCode) {
        Intent intent = new Intent(activity, SendNoteActivity.class);
        intent.putExtra(TYPE, TYPE_STAR_TOPIC);
        intent.putExtra(EXTRA_STAR_ID, starId);
        intent.putExtra(EXTRA_STAR_NAME, starName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 她说
     */
    public static void startGamePost(final Activity activity, final long starId, final int requestCode) {
        Intent intent = new Intent(activity, SendNoteActivity.class);
        intent.putExtra(TYPE, TYPE_GAME_POST);
        intent.putExtra(EXTRA_STAR_ID, starId);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 发布看法
     */
    public static void startShowMapNote(final Activity activity, final long interactId, final int requestCode) {
        Intent intent = new Intent(activity, SendNoteActivity.class);
        intent.putExtra(TYPE, TYPE_SHOWMAP_NOTE);
        intent.putExtra(EXTRA_INTERACT_ID, interactId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContent() {
        setContentView(R.layout.activity_solnovan_send_vote);

        Intent intent = getIntent();
        if (null != intent) {
            // A missing type reads as 0, which no TYPE_ constant uses, so submitNote's default
            // branch sends nothing for it.
            sendType = intent.getIntExtra(TYPE, 0);
            if (TYPE_SHOWMAP_NOTE == sendType) {
                // Set before any image can be picked, since the add tile reads this bound each
                // time it is tapped.
                maxImageCount = 1;
            }
            if (intent.hasExtra(EXTRA_STAR_ID)) {
                starId = intent.getLongExtra(EXTRA_STAR_ID, 0);
            }
            if (intent.hasExtra(EXTRA_STAR_NAME)) {
                starName = intent.getStringExtra(EXTRA_STAR_NAME);
            }
            if (intent.hasExtra(EXTRA_INTERACT_ID)) {
                interactId = intent.getLongExtra(EXTRA_INTERACT_ID, 0);
            }
        }
    }

    @Override
    public void initLayout() {
        // 标题栏
        titleBar = (CommonTitle) findViewById(R.id.titleBar);
        titleBar.setListener(this);
        // 限制字数
        limitText = (TextView) findViewById(R.id.limit_txt);
        // 编辑内容
        contentEdit = (EditText) findViewById(R.id.content_et);
        // The activity is its own TextWatcher; afterTextChanged refreshes the counter on every
        // edit.
        contentEdit.addTextChangedListener(this);
        imageGrid = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void initViews() {
        // 设置标题栏展示
        if (TYPE_STAR_TOPIC == sendType) { //明星动态
            titleBar.setTitle(R.string.publish_star_topic);
        } else if (TYPE_SHOWMAP_NOTE == sendType) {
            titleBar.setTitle("");
            // Only takes effect once contentEdit and limitText are assigned, because
            // setDefaultMaxNum returns without doing anything while either is null.
            setDefaultMaxNum(30);
        }

        // 加载图片选择框
        if (TYPE_SHOWMAP_NOTE == sendType) {
            // Map notes pass true and a 2:1 crop ratio to the picker; every other type passes
            // false and no ratio.
            imageDialog = new ImageSelectDialog(mContext, getString(R.string.title_uploadimage), true, IImageUtil.cropRatio(2, 1), this);
        } else {
            imageDialog = new ImageSelectDialog(mContext, getString(R.string.title_uploadimage), false, this);
        }

        List<String> list = new ArrayList<String>();
        // The grid list keeps ADD_TAG as its last entry, the add tile; every earlier entry is a
        // local image path, and the insert code relies on this by adding at size() - 1.
        list.add(SelectImageAdapter.ADD_TAG);
        setImages(list);
    }

    /**
     * 保存已选图片
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (imageAdapter != null) {
            // The saved list includes the trailing ADD_TAG, so restoring it brings back the add
            // tile as well.
            outState.putStringArrayList("imageList", (ArrayList<String>) imageAdapter.getList());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<String> imageList = savedInstanceState.getStringArrayList("imageList");
            if (imageList != null) {
                // Replaces the one-tile starting list with the saved paths through the existing
                // adapter.
                setImages(imageList);
            }
        }
    }

    /**
     * 更新图片展示列表
     */
    private void setImages(List<String> list) {
        // Creates the adapter on the first call and attaches it to the grid; later calls reuse it,
        // so the grid keeps one adapter.
        if (imageAdapter == null) {
            imageAdapter = new SelectImageAdapter(this);
            imageAdapter.setList(list);
            imageGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.setList(list);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any type not listed, including TYPE_COMMENT, falls back to TYPE_SOLNOVAN_ADD_FAN_DYNAMIC.
     */
    private ActionTypes getActionType(int sendType) {
        // onRightClick calls this only for TYPE_STAR_TOPIC and TYPE_GAME_POST, to get the key the
        // send limiter checks.
        ActionTypes types = ActionTypes.TYPE_SOLNOVAN_ADD_FAN_DYNAMIC;
        switch (sendType) {
            case TYPE_STAR_TOPIC:
                types = ActionTypes.TYPE_SOLNOVAN_ADD_FAN_DYNAMIC;
                break;
            case TYPE_GAME_POST:
                types = ActionTypes.TYPE_GAME_POSTS_SEND;
                break;
            case TYPE_SHOWMAP_NOTE:
                types = ActionTypes.TYPE_SHOWMAP_SENDNOTE;
                break;
        }
        return types;
    }

    @Override
    public void onLeftClick() {
        Intent intent = new Intent();
        // Hands needRefresh back to the caller with the platform RESULT_OK, the same way
        // onBackPressed does.
        intent.putExtra("needRefresh", needRefresh);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onRightClick() {
        LoginUser user = getLoginUser();
        if (user != null && user.isLogin) {
            // Stored in the content field because submitNote reads it later, which may happen only
            // after the image upload returns.
            content = contentEdit.getText().toString().trim();
            switch (sendType) {
                case TYPE_STAR_TOPIC:
                case TYPE_GAME_POST:
                    ActionTypes types = getActionType(sendType);
                    // Only star topics and game posts go through the send limiter; comments and
                    // map notes go straight to the content checks.
                    AppPreferences.SendLimiter limiter = appContext.getCacheManager().getPrefs().getSendLimiter();
                    if (!limiter.isSendAllowed(types)) {
                        showToastRes(R.string.send_fast);
                        return;
                    }
                    if (!limiter.canSendByType(types)) {
                        showToastRes(R.string.send_too_more);
                        return;
                    }

                    break;
                default:
                    break;
            }

            // getSelectImageList returns null rather than an empty list when only the add tile is
            // present, hence the null checks below.
            List<String> imageList = imageAdapter.getSelectImageList();
            int imageSize = imageList == null ? 0 : imageList.size();
            // 表情限制，发布限制
            if (StringUtils.isEmpty(content) && imageSize == 0) {
                showToast("请输入内容");
            } else if (!CountFormatter.isLegal(content)) {
                showToastRes(R.string.sensor_char);
            } else {
                // The repeat check compares against the last text submitNote stored for the same
                // type, and it is skipped for image-only posts.
                if (!StringUtils.isEmpty(content)) {
                    if (sendType == TYPE_STAR_TOPIC && CommentSpamGuard.isRepeatTopic(content)) {
                        showToastRes(R.string.send_dynamic_limit_tip);
                        return;
                    }
                    if (sendType == TYPE_GAME_POST && CommentSpamGuard.isRepeatGamePost(content)) {
                        showToastRes(R.string.send_dynamic_limit_tip);
                        return;
                    }
                }
                if (imageList == null || imageList.isEmpty()) {
                    // 没有图片直接发布
                    if (sendType == TYPE_SHOWMAP_NOTE) {
                        showToast("请添加图片");
                    } else {
                        showLoadingDialog();
                        // With no images, the post is submitted with an empty image string.
                        submitNote("");
                    }

                } else {
                    // 上传图片
                    showLoadingDialog();
                    // The upload result comes back to onAction as TYPE_FILE_UPLOAD: on success it
                    // calls submitNote with the returned urls, and on error it only shows a toast.
                    appContext.getSettingManager().getDataStore().uploadFiles(3, imageList, this);
                }
            }
        } else {
            // When not logged in, nothing is checked or sent; the login screen opens instead.
            LoginActivity.start(this);
        }
    }

    @Override
    public void onAction(ActionTypes id, Object uniqueFlag) {
        // Disables the send area while a request is in flight so a second tap cannot start
        // another; a later result or error turns it back on.
        titleBar.getRightArea().setEnabled(false);
    }

    @Override
    public void onAction(ActionTypes id, Object uniqueFlag, Object serviceResult) {
        switch (id) {
            // 图片上传成功
            case TYPE_FILE_UPLOAD:
                // Semicolons in the returned url string become commas before submitting, e.g.
                // "a.jpg;b.jpg" becomes "a.jpg,b.jpg"; a null or empty url is passed on unchanged.
                String response = ((FileUploadResponse) serviceResult).url;
                if (!StringUtils.isEmpty(response)) {
                    response = response.replaceAll(";", ",");
                }
                submitNote(response); // 提交
                break;

            // 用户发布主题
            case TYPE_STAR_DYNAMIC_PUBLISH:
                titleBar.getRightArea().setEnabled(true);
                dismissLoadingDialog();
                // The only branch that sets needRefresh; onBackPressed then hands it back to the
                // caller.
                needRefresh = true;
                showToast("发布成功");
                onBackPressed();
                break;
            // 用户发表动态
            case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
                // 用户发表游戏贴说
            case TYPE_GAME_POSTS_SEND:
                // 用户发表看法
            case TYPE_SHOWMAP_SENDNOTE:
                handleSendResult(id, serviceResult);
                break;
        }
    }

    /**
     * 处理发布评论、看法、动态等业务的返回值
     */
    private void handleSendResult(final ActionTypes id, final Object serviceResult) {
        titleBar.getRightArea().setEnabled(true);
        dismissLoadingDialog();
        ResultBean result;
        String msg = null;
        // The send is recorded even when serviceResult is null; the server's interval, date and
        // resend flag are stored only when a result is present.
        appContext.getCacheManager().getPrefs().getSendLimiter().recordSend(id);
        if (null != serviceResult) {
            result = ((ResultBean) serviceResult);
            msg = result.getMessage();
            appContext.getCacheManager().getPrefs().getSendLimiter().sendIntervalTime = result.sendIntervalTime;
            appContext.getCacheManager().getPrefs().getSendLimiter().recordSendResult(id, result.curDate, result.isAgainSend);
        }
        switch (id) {
            case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
                // Falls back to a generic success text when the server sends no message.
                msg = TextUtils.isEmpty(msg) ? "发布成功" : msg;
                showToastWithDuration(msg, 1500);
                break;
            case TYPE_GAME_POSTS_SEND:
                msg = TextUtils.isEmpty(msg) ? "发布成功" : msg;
                showToastWithDuration(msg, 1500);
                break;
            case TYPE_SHOWMAP_SENDNOTE:
                // Map notes get a different default text, saying the post is under review.
                msg = TextUtils.isEmpty(msg) ? "发布成功,正在审核中" : msg;
                showToastWithDuration(msg, 1500);
                break;
        }
        // Every handled send type ends the screen here after the toast, with this class's
        // RESULT_OK and no data intent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAction(ActionTypes id, int errorCode, String error, Object uniqueFlag) {
        // Errors that arrive after the screen has started finishing are ignored, including the
        // re-enable at the end.
        if (isFinishing()) {
            return;
        }

        switch (id) {
            // 图片上传失败
            case TYPE_FILE_UPLOAD:
                dismissLoadingDialog();
                showToast("上传图片失败");
                break;
            // 用户发布主题
            case TYPE_STAR_DYNAMIC_PUBLISH:
                // 用户发表动态
            case TYPE_SOLNOVAN_ADD_FAN_DYNAMIC:
                // 用户发布游戏帖说动态
            case TYPE_GAME_POSTS_SEND:
                // 用户发表看法
            case TYPE_SHOWMAP_SENDNOTE:
                dismissLoadingDialog();
                // Error code 9000 gets the no-network message; any other code shows the server's
                // text, or a generic failure when that text is empty.
                if (errorCode == 9000) {
                    showToastRes(R.string.no_network_to_remind);
                } else {
                    showToast(StringUtils.isEmpty(error) ? "发布失败" : error);
                }
                break;
        }
        // Runs for every action id, including ids not listed in the switch, so the send area is
        // usable again after any error.
        titleBar.getRightArea().setEnabled(true);
    }

    /**
     * 按类型发送内容
     */
    private void submitNote(String img) {
        // Reads the content field set in onRightClick; img is either empty or the comma-separated
        // upload urls.
        switch (sendType) {
            case TYPE_COMMENT:
                appContext.getSettingManager().getNetworkStore().publishDynamic(content, img, this);
                break;
            case TYPE_STAR_TOPIC:
                // Recorded when the request is sent, whatever its result, so the next repeat check
                // compares against it.
                CommentSpamGuard.lastTopic = content;
                appContext.getSettingManager().getServiceStore().sendStarPost(starId, starName, content, img, 0, this);
                break;
            case TYPE_GAME_POST:
                CommentSpamGuard.lastGamePost = content;
                appContext.getSettingManager().getServiceStore().sendGamePost(starId, content, img, this);
                break;
            case TYPE_SHOWMAP_NOTE:
                appContext.getSettingManager().getServiceStore().sendShowMapNote(interactId, content, img, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("needRefresh", needRefresh);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onImageSelected(String imagePath, int code) {
        try {
            // Closes the picker if it is still showing before the grid is updated.
            if (imageDialog != null && imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            if (!TextUtils.isEmpty(imagePath)) {
                List<String> list = imageAdapter.getList();
                // Inserts before the trailing ADD_TAG so the add tile stays last, e.g. [a, ADD]
                // becomes [a, b, ADD].
                list.add(list.size() - 1, imagePath);
                imageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any failure while adding is only printed; the grid keeps its previous list.
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiImageSelected(List<String> imagePaths) {
        try {
            if (imageDialog != null && imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            if (imagePaths != null && !imagePaths.isEmpty()) {
                List<String> list = imageAdapter.getList();
                // Inserts the whole batch ahead of the add tile in the order given, e.g. [a, ADD]
                // plus [b, c] becomes [a, b, c, ADD].
                list.addAll(list.size() - 1, imagePaths);
                imageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageDialog != null) {
            // Forwards every activity result to the picker dialog, whatever the request code.
            imageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

//<网格适配器>

    /**
     * 网格样式的适配器
     * 包括:
     * 图片和添加按钮的处理
     */
    private class SelectImageAdapter extends BaseListAdapter<String> {
        int width;

        public static final String ADD_TAG = "ADD";

        public SelectImageAdapter(Context context) {
            super(context);
            // Tile side in pixels is the screen width minus 50dp, divided by four; e.g. a 1080px
            // screen at 3x density gives (1080 - 150) / 4 = 232.
            width = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(context, 50.0F)) / 4;
        }

        public List<String> getSelectImageList() {
            // Returns null when the only entry is the add tile, otherwise a new list of every
            // entry but the last, e.g. [a, b, ADD] yields [a, b].
            List<String> result = null;
            int count = getCount();
            if (count > 1) {
                result = new ArrayList<String>();
                result.addAll(mList.subList(0, mList.size() - 1));
            }
            return result;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView, so each view gets
            // listeners bound to its current position.
            convertView = mInflater.inflate(R.layout.adapter_select_image_item, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
            Button btnDelete = (Button) convertView.findViewById(R.id.btn_delete);

            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = width;

            final String url = mList.get(position);
            if (ADD_TAG.equals(url)) {
                imageView.setImageResource(R.drawable.icon_add_image);
                btnDelete.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(imageView, ImageDownloader.Scheme.FILE.wrap(url));
                btnDelete.setVisibility(View.VISIBLE);
                // 删除动作
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this view was built;
                        // notifyDataSetChanged rebuilds the views so later items get their new
                        // positions.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ADD_TAG.equals(url)) {
                        // The picked count leaves out the add tile; e.g. with maxImageCount 9 and
                        // [a, b, ADD], the picker may choose 7 more.
                        int imageCount = mList.size() - 1;
                        if (imageCount >= maxImageCount) {
                            showToast("最多只能选择" + maxImageCount + "张图片");
                        } else if (imageDialog != null) {
                            int count = maxImageCount - imageCount;
                            imageDialog.setMaxSelectCount(count); //设置可以选择的图片的最大个数
                            imageDialog.show();
                        }
                    } else { //显示全部图片
                        List<String> datas = new ArrayList<String>();
                        // The preview gets only image paths, without the add tile, and position
                        // still matches because the tile is last.
                        datas.addAll(mList.subList(0, mList.size() - 1));
                        ImageShowActivity.startWithSave(SendNoteActivity.this, (ArrayList<String>) datas, position, false);
                    }
                }
            });
            return convertView;
        }
    }

//</网格适配器>

//<内容编辑相关>

    /**
     * 输入框前状态改变处理
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 输入框内容改变处理
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 输入框后状态改变
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows current length over maxLength, e.g. 12/140, or 12/30 for map notes.
        String number = String.format("%d/%d", contentEdit.getText().length(), maxLength);
        limitText.setText(number);
    }

    /**
     * 设置最大程度限制
     */
    public void setDefaultMaxNum(final int defaultMaxnum) {
        if (contentEdit == null || limitText == null) {
            return;
        }
        this.maxLength = defaultMaxnum;
        // Replaces any existing input filters with this single length filter, so the editor itself
        // stops accepting text at the limit.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(defaultMaxnum);
        contentEdit.setFilters(new InputFilter[]{lengthFilter});
        // 设置
        String number = String.format("%d/%d", contentEdit.getText().length(), maxLength);
        limitText.setText(number);
    }

//</内容编辑相关>

    @Override
    protected void onDestroy() {
        // Calls cancel on the data store that handles uploads before the activity is destroyed.
        appContext.getSettingManager().getDataStore().cancel();
        super.onDestroy();
    }
}
