/*
 * Runs one compose screen that publishes a new post with a title and rich body, replies to a post,
 * or replies to a reply, as chosen by the type extra. The static starters pack ids into the
 * launching Intent; initContent reads them, initViews wires the editors and the emoji panel, and
 * loadData sets the image limit and, for publishing only, restores a saved draft. A send is
 * validated and rate-limited, then either goes straight to the service store or first uploads its
 * images through the data store. The ServiceListener callbacks continue that chain and return a
 * locally built Dynamic or PostsReply through setResult. Drafts, send times and the last sent
 * content persist in the cacheManager preferences, and per-action busy flags are shared through
 * putFlag/getFlag.
 */
package com.caltetia.yaya.module.star.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import app.datetime.DateUtils;
import com.framework.common.utils.JsonUtils;
import com.cytabex.util.InputUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.module.mine.LoginActivity;
import com.caltetia.yaya.common.base.BaseActivity;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.LoginUser;
import com.caltetia.yaya.common.bean.PostsReply;
import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.common.view.MessageDialog;
import com.caltetia.yaya.common.view.ImageSelectDialog;
import com.caltetia.yaya.library.emoji.EmojiMoreViewLayout;
import com.caltetia.yaya.library.emoji.EmojiView;
import com.caltetia.yaya.library.emoji.Emojicon;
import com.caltetia.yaya.library.emoji.EmojiconEditText;
import com.caltetia.yaya.library.emoji.EmojiHelper;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.comment.CommentSpamGuard;
import com.caltetia.yaya.module.star.view.richeditor.RichTextParser;
import com.caltetia.yaya.module.star.view.richeditor.RichTextEditor;

import app.common.MiscUtil;

import app.AppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Listens for touches on the title and body edits, receives service progress through the three
 * onAction callbacks, takes picked images from ImageSelectDialog, and supplies the emoji panel
 * with its target edit and picked emoji.
 */
public class PublishPostsActivity extends BaseActivity
        implements View.OnTouchListener, ServiceListener,
        ImageSelectDialog.ImageSelectListener, EmojiView.EmojiEditListener
{
    // 发帖类型
    public static final String KEY_TYPE = "type";

    /** 发表 **/
    public static final int REQUEST_CODE_PUBLISH = 0x101;

    /** 回复 **/
    public static final int REQUEST_CODE_REPLY = 0x102;

    // 发表帖子 回复主贴 回复评论
    public static final int TYPE_PUBLISH = 0x0;
    /**
     * Besides choosing the screen mode, this value and the next are passed unchanged as postType
     * to replyFanPost, and they map to replyType 1 and 2 in the locally built PostsReply.
     */
    public static final int TYPE_REPLY = 0x1;
    public static final int TYPE_REPLY_TO_REPLY = 0x2;
    /**
     * Read from the launching Intent with TYPE_PUBLISH as default; it decides title visibility,
     * text and image limits, draft handling, duplicate-check key and which service call
     * sendContent makes.
     */
    private int postType;

    public static final String KEY_STAR_ID_EXTRA = "KEY_STAR_ID";
    public static final String KEY_STAR_NAME_EXTRA = "KEY_STAR_NAME";
    public static final String KEY_RING_ID_EXTRA = "KEY_RING_ID";
    public static final String KEY_POSTS_ID_EXTRA = "KEY_POSTS_ID";
    public static final String KEY_FANS_ID_EXTRA = "KEY_FANS_ID";
    public static final String KEY_REPLY_ID_EXTRA = "KEY_REPLY_ID";
    public static final String KEY_HOT_ID_EXTRA = "KEY_HOT_ID";
    /**
     * Used in both directions: as input it carries the PostsReply being answered, and as output it
     * carries the newly built reply back to the caller.
     */
    public static final String KEY_POSTS_REPLY_EXTRA = "KEY_POSTS_REPLY";
    /** 发送成功后返回的贴子数据 **/
    public static final String KEY_POSTS_SEND_EXTRA = "KEY_POSTS_SEND";
    /**
     * Preference keys holding only the most recent successful post or reply, as JSON with title,
     * content and time; each success overwrites the entry, and hasCachedDraft compares new input
     * against it.
     */
    public static final String KEY_POSTS_CACHE_SEND = "KEY_POSTS_CACHE_SEND";
    public static final String KEY_POSTS_CACHE_REPLY = "KEY_POSTS_CACHE_REPLY";

    //贴子ID
    private long postsId;
    /**
     * Stays 0 unless the screen was opened through startReplyToReply.
     */
    private long replyId;//我回复别人的评论的ID
    //明星ID
    private long starId;
    /**
     * Only set by the deprecated star starter; it is copied into the returned Dynamic.
     */
    private String starName;
    //粉丝ID
    private long fansId;
    //圈子ID
    private long ringId;
    //贴子标题
    private String dynamicTitle;
    //贴子内容
    private String dynamicContent;
    //发贴时传给服务端的热门ID
    private long hotId;
    //被回复#某人#的评论数据
    private PostsReply replyTo;

    /**
     * Besides showing progress, its visibility acts as an in-flight guard: handleSend ignores taps
     * while it is VISIBLE.
     */
    private View progressLayout;
    // 标题内容
    private EmojiconEditText titleEdit;
    private RichTextEditor richEditor;
    private ImageButton emojiButton;
    private EmojiMoreViewLayout emojiLayout;
    private MessageDialog exitDialog;
    private View bottomLayout;
    /**
     * Last value passed to toggleEmojiPanel; the image dialog's dismiss listener reads it to
     * decide whether to bring the keyboard back.
     */
    private boolean emojiShown;

    private ImageSelectDialog imageDialog;

    /**
     * Limits for the two modes; maxImageCount starts at the publish value and is reassigned in
     * loadData from postType.
     */
    public final int maxPublishImages = 9;
    public final int maxReplyImages = 3;
    // 内容最大字数
    public final int maxPublishTextLength = 3000;
    public final int maxReplyTextLength = 1000;
    public int maxImageCount = maxPublishImages;

    /**
     * Assigned in loadData; every draft, timestamp and duplicate-check helper below reads or
     * writes through it.
     */
    private AppPreferences cacheManager;

    public static void startPublish(Activity aty, long ringId, long hotId)
    {
        // Publishes into a ring. starId stays 0 here, so the draft is stored under the key ending
        // in _0 and the returned Dynamic carries starId 0.
        Intent intent = new Intent(aty, PublishPostsActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_PUBLISH);
        intent.putExtra(KEY_RING_ID_EXTRA, ringId);// 圈子ID
        intent.putExtra(KEY_HOT_ID_EXTRA, hotId);
        aty.startActivityForResult(intent, REQUEST_CODE_PUBLISH);
    }

    //只有此类型才需要输入帖子的标题
    @Deprecated
    public static void startPublishForStar(Activity aty, long starId, String starName)
    {
        // Sets the star id and name but no ring id, so sendFanPost later receives ringId 0 and the
        // draft key uses this star id.
        Intent intent = new Intent(aty, PublishPostsActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_PUBLISH);
        intent.putExtra(KEY_STAR_ID_EXTRA, starId);
        intent.putExtra(KEY_STAR_NAME_EXTRA, starName);
        aty.startActivityForResult(intent, REQUEST_CODE_PUBLISH);
    }

    /**
     * 回复帖子
     * @param aty
     * @param postsId 帖子ID
     * @param starId 明星ID
     * @param fansId 粉丝ID
     */
    public static void startReply(Activity aty, long postsId, long starId, long fansId)
    {
        // replyId stays 0 and no PostsReply extra is set, so the returned reply has no
        // original-comment fields.
        Intent intent = new Intent(aty, PublishPostsActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_REPLY);
        intent.putExtra(KEY_POSTS_ID_EXTRA, postsId);// 帖子ID
        intent.putExtra(KEY_STAR_ID_EXTRA, starId);// 明星ID
        intent.putExtra(KEY_FANS_ID_EXTRA, fansId);// 粉丝ID
        aty.startActivityForResult(intent, REQUEST_CODE_REPLY);
    }

    /**
     * 回复的评论
     * @param aty
     * @param replyTo 给谁回复
     */
    public static void startReplyToReply(Activity aty, PostsReply replyTo)
    {
        // replyTo must be non-null because its fields are read directly; the whole object also
        // travels as a Serializable extra so the result can quote the original comment.
        Intent intent = new Intent(aty, PublishPostsActivity.class);
        intent.putExtra(KEY_TYPE, TYPE_REPLY_TO_REPLY);
        intent.putExtra(KEY_POSTS_ID_EXTRA, replyTo.postsId);
        intent.putExtra(KEY_STAR_ID_EXTRA, replyTo.starId);
        intent.putExtra(KEY_FANS_ID_EXTRA, replyTo.fansId);
        intent.putExtra(KEY_REPLY_ID_EXTRA, replyTo.id);
        intent.putExtra(KEY_POSTS_REPLY_EXTRA, replyTo);
        aty.startActivityForResult(intent, REQUEST_CODE_REPLY);
    }

    @Override
    public void initContent() {
        // With a null Intent every field keeps its Java default, so postType is 0, which equals
        // TYPE_PUBLISH.
        setContentView(R.layout.activity_publish_posts_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // 默认是发表帖子
            postType = intent.getIntExtra(KEY_TYPE, TYPE_PUBLISH);
            starId = intent.getLongExtra(KEY_STAR_ID_EXTRA, 0);

            postsId = intent.getLongExtra(KEY_POSTS_ID_EXTRA, 0);
            starName = intent.getStringExtra(KEY_STAR_NAME_EXTRA);
            fansId = intent.getLongExtra(KEY_FANS_ID_EXTRA, 0);
            replyId = intent.getLongExtra(KEY_REPLY_ID_EXTRA, 0);
            ringId = intent.getLongExtra(KEY_RING_ID_EXTRA, 0);
            hotId = intent.getLongExtra(KEY_HOT_ID_EXTRA, 0);
            if (intent.hasExtra(KEY_POSTS_REPLY_EXTRA)) {
                // Only present when started through startReplyToReply; otherwise replyTo stays
                // null.
                replyTo = (PostsReply) intent.getSerializableExtra(KEY_POSTS_REPLY_EXTRA);
            }
        }
    }

    @Override
    public void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        findViewById(R.id.left_txt).setOnClickListener(this);
        findViewById(R.id.right_txt).setOnClickListener(this);
        emojiButton = (ImageButton) findViewById(R.id.emoji_btn);
        emojiButton.setOnClickListener(this);
        // The tag holds the value the next click passes to toggleEmojiPanel; starting at true
        // makes the first click open the panel.
        emojiButton.setTag(Boolean.valueOf(true));
        findViewById(R.id.pic_btn).setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_layout);

        titleEdit = (EmojiconEditText) findViewById(R.id.title_et);
        richEditor = (RichTextEditor) findViewById(R.id.richeditor);
        emojiLayout = (EmojiMoreViewLayout) findViewById(R.id.emoji_layout);
        emojiLayout.setEmojiEditListener(this);
        emojiLayout.showEmojiAndYaya();

        titleEdit.setOnTouchListener(this);
        richEditor.setEditTouchListener(this);
        // A single tap inside the editor focuses its last edit and closes the emoji panel; the
        // wrapper returns false so the editor still receives the touch for scrolling and cursor
        // placement.
        final GestureDetector gestureDetector =
                new GestureDetector(new SingleTapListener());
        richEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        // The bottom bar's emoji and picture buttons insert into the body editor, so the bar is
        // hidden while the title has focus and shown again once it loses focus.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                bottomLayout.setVisibility(
                        focused ? View.GONE : View.VISIBLE);
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // 标题中去掉斜杠、换行、制表符和对象替换符
                if (count > 0) {
                    try {
                        String temp = titleEdit.getText().toString();
                        Pattern p = Pattern.compile("[/\n\t\ufffc]");
                        Matcher m = p.matcher(temp);
                        temp = m.replaceAll("");
                        if (!titleEdit.getText().toString().equals(temp)) {
                            titleEdit.setText(temp);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The title takes focus first; 150 ms later toggleEmojiPanel(false) hides the panel and
        // shows the keyboard on the focused view.
        titleEdit.requestFocus();
        AppManager.mainHandler.postDelayed(new Runnable() {
            public void run() {
                toggleEmojiPanel(false);
            }
        }, 150);

        // Only publishing shows a title; replies hide it, so their title string is normally empty.
        titleEdit.setVisibility(postType == TYPE_PUBLISH ? View.VISIBLE : View.GONE);
        titleView.setText(postType == TYPE_PUBLISH ? R.string.publish_posts : R.string.reply_posts);
        richEditor.setMaxTxtSize(postType == TYPE_PUBLISH ? maxPublishTextLength : maxReplyTextLength);
        progressLayout = findViewById(R.id.progress_layout);
    }

    @Override
    public void loadData() {
        // 根据发贴或者回复限制选择贴图数量
        maxImageCount = postType == TYPE_PUBLISH ? maxPublishImages : maxReplyImages;
        cacheManager = appContext.getCacheManager().getPrefs();
        // Only publishing restores a draft, because handleExit and the failure callback save
        // drafts for publishing alone.
        if (postType == TYPE_PUBLISH) {
            // 恢复草稿
            restoreDraft(starId);
        }
    }

    private void doNothing() {
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.left_txt:
                handleExit();
                break;
            case R.id.right_txt:
                handleSend();
                break;
            case R.id.emoji_btn:
                // A null tag falls back to opening the panel.
                Object state = emojiButton.getTag();
                if (state != null) {
                    toggleEmojiPanel((Boolean) state);
                } else {
                    toggleEmojiPanel(true);
                }
                break;
            case R.id.pic_btn:
                // 发表帖子：最多可以添加9张图片 用来回复：最多可以添加3张图片
                InputUtil.hideKeyboard(context);
                List<String> picList = richEditor.getSelectImageList();
                // The dialog may only add the remaining slots. Example: a reply with 2 images gets
                // setMaxSelectCount(1), while 3 images, or a null list, shows the limit toast
                // instead.
                if (picList != null && picList.size() < maxImageCount) {
                    // The dialog is built once and reused, so the dismiss listener and camera flag
                    // are attached only on first use.
                    if (imageDialog == null) {
                        String title = getString(R.string.title_uploadimage);
                        imageDialog = new ImageSelectDialog(context, title, false, this);
                        imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // If the emoji panel was closed before the dialog, after 200 ms
                                // toggleEmojiPanel(false) brings the keyboard back; if it was
                                // open, nothing is changed.
                                if (!emojiShown) {
                                    emojiLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toggleEmojiPanel(emojiShown);
                                        }
                                    }, 200);
                                }
                            }
                        });
                        imageDialog.setCameraEnabled(true);
                    }
                    imageDialog.setMaxSelectCount(maxImageCount - picList.size());
                    if (!imageDialog.isShowing()) {
                        imageDialog.show();
                    }
                } else {
                    showToast(String.format(getString(R.string.can_only_choose_at_most_images), maxImageCount));
                }
                break;
        }
    }

    public void updateKeyboard(final boolean showKeyboard) {
        // When nothing holds focus, the title edit is used as the keyboard target.
        View focusView = getCurrentFocus();
        if (focusView == null) {
            focusView = titleEdit;
        }
        if (showKeyboard) {
            InputUtil.showKeyboard(context, focusView);
        } else {
            InputUtil.hideKeyboard(context);
        }
    }

    /**
     * Keeps keyboard and emoji panel mutually exclusive: showing the panel hides the keyboard and
     * the reverse. The button tag is set to the inverse so the next click toggles, and the panel
     * appears after a 50 ms delay but hides at once.
     */
    public void toggleEmojiPanel(boolean show) {
        emojiShown = show;
        updateKeyboard(!show);
        emojiButton.setTag(!show);
        emojiButton.setImageResource(show ? R.drawable.icon_publish_keyboard
                : R.drawable.icon_publish_addface);
        if (show) {
            AppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiLayout.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else {
            emojiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleExit();
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Publishing always saves the current title and body as the draft, empty ones included, and
     * finishes without asking. Replies finish at once when both are empty and otherwise ask for
     * confirmation.
     */
    public void handleExit() {
        String title = titleEdit.getText().toString().trim();
        String content = richEditor.getHtmlContentFromTags();
        if (postType == TYPE_PUBLISH) {
            saveDraft(starId, title, content);
            finish();
        } else {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                finish();
            } else {
                InputUtil.hideKeyboard(context);
                // The confirm dialog is created once; confirming finishes the screen and
                // cancelling leaves the typed reply in place.
                if (exitDialog == null) {
                    exitDialog = new MessageDialog(context);
                    exitDialog.setGravity(Gravity.CENTER);
                    exitDialog.showConfirm(context, "", "退出回复？", "取消", "退出",
                                new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        }
    }

    public void handleSend() {
        // Ignores rapid repeat taps and taps while a request shows progress.
        if (!ClickUtils.isFastClick() && progressLayout.getVisibility() != View.VISIBLE) {
            LoginUser loginUser = getLoginUser();
            // A missing or logged-out user is sent to the login screen and nothing is sent.
            if (loginUser != null && loginUser.isLogin) {
                String titleString = StringUtils.normalizeText(titleEdit.getText().toString().trim());
                String content = richEditor.getInputString().trim();
                List<String> pictures = richEditor.getSelectImageList();
                if (postType == TYPE_PUBLISH) {
                    // 发表帖子
                    int minPublishTitleLength = 3;
                    // An empty title is allowed, but a title of 1 or 2 characters is rejected;
                    // "ab" shows the title tip, while "" passes.
                    if (titleString != null
                            && titleString.length() > 0
                            && titleString.length() < minPublishTitleLength) {
                        showToastRes(R.string.publish_posts_title_tip);
                        return;
                    }
                    int minPublishContentLength = 20;
                    // Without images the text must have at least 20 characters; with one or more
                    // images any text length passes.
                    if ((pictures == null || pictures.isEmpty())
                            && content.length() < minPublishContentLength) {
                        showToastRes(R.string.publish_posts_content_tip);
                        return;
                    }
                    // 检查内容中的不可显示符
                    if (!TextUtils.isEmpty(content)) {
                        String txt = StringUtils.stripUnsafe(content);
                        if (TextUtils.isEmpty(txt) || StringUtils.hasUnsafeChars(content)) {
                            showToastRes(R.string.publish_posts_unblind_tip);
                            return;
                        }
                    }
                    // 检查标题中的不可显示符
                    if (!TextUtils.isEmpty(titleString)) {
                        String txt = StringUtils.stripUnsafe(titleString);
                        if (TextUtils.isEmpty(txt) || StringUtils.hasUnsafeChars(titleString)) {
                            showToastRes(R.string.publish_posts_unblind_tip);
                            return;
                        }
                    }
                    // 验证重复发表
                    if (hasCachedDraft(KEY_POSTS_CACHE_SEND, titleString, content)) {
                        showToastRes(R.string.publish_posts_repeat_tip);
                        return;
                    }
                } else {
                    // 回复帖子
                    // 验证重复回复
                    if (hasCachedDraft(KEY_POSTS_CACHE_REPLY, titleString, content)) {
                        showToastRes(R.string.publish_posts_repeat_tip);
                        return;
                    }
                }
                // 判断状态是否是正在发送，如果发送就return
                if (getFlag(ActionTypes.TYPE_POSTS_SEND.toString()) ||
                        getFlag(ActionTypes.TYPE_POSTS_REPLY.toString())) {
                    return;
                }
                // With images, the files are uploaded first and the TYPE_FILE_UPLOAD flag is set
                // before the call; the title and body are sent later from the upload success
                // callback.
                if (pictures != null && !pictures.isEmpty()) {
                    InputUtil.hideKeyboard(context);
                    if (checkCanSend()) {
                        showProgress();
                        putFlag(ActionTypes.TYPE_FILE_UPLOAD.toString(), true);
                        appContext.getSettingManager().getDataStore()
                                .uploadFiles(
                                    4,
                                    pictures,
                                    this);
                    }
                } else {
                    // Only replies reach this toast, because a publish with empty text and no
                    // images already failed the 20-character check.
                    if (TextUtils.isEmpty(content)) {
                        showToastRes(R.string.please_input_content_or_upload_image);
                    } else {
                        InputUtil.hideKeyboard(context);
                        if (checkCanSend()) {
                            // Without images the plain input is converted to HTML by the editor
                            // before sending.
                            sendContent(titleString, richEditor.toHtml(content));
                        }
                    }
                }
            } else {
                LoginActivity.start(this);
            }
        }
    }

    public void sendContent(String title, String content) {
        // Title and content are kept in fields because the success callbacks build the returned
        // Dynamic or PostsReply from them.
        showProgress();
        dynamicTitle = title;
        dynamicContent = content;
        if (postType == TYPE_PUBLISH) {
            // Publishing sends ring id, title, HTML body and hot id; both reply types use
            // replyFanPost with the post, star, fan and reply ids.
            appContext.getSettingManager().getServiceStore().sendFanPost(
                    ringId,
                    title,
                    content,
                    hotId,
                    this);
        } else {
            appContext.getSettingManager().getServiceStore().replyFanPost(
                    postsId,
                    content,
                    starId,
                    fansId,
                    postType,
                    replyId,
                    this);
        }
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public EmojiconEditText getLastEditText() {
        // Emoji from the panel go into whichever body edit last had focus.
        return richEditor.getLastFocusEdit();
    }

    @Override
    public void onEmojiSelected(Emojicon emojicon) {
        // Ignores empty picks, then allows an insert only while the whole body holds fewer than 10
        // emoji as counted by EmojiHelper.countEmoji; the 11th attempt shows a toast.
        if (emojicon == null || emojicon.getEmojiText() == null) return;
        if (EmojiHelper.countEmoji(context, richEditor.getInputString()) < 10) {
            richEditor.insertText(emojicon.getEmojiText());
        } else {
            showToast("最多只能选择10个大表情");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from camera or gallery screens are forwarded to the dialog, which reports picks
        // through onImageSelected or onMultiImageSelected.
        super.onActivityResult(requestCode, resultCode, data);
        if (imageDialog != null) {
            imageDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Saves title and body HTML under "title" and "content"; any failure is swallowed so
            // saving state never breaks the activity, and super runs afterwards in every case.
            if (outState != null && titleEdit != null && richEditor != null) {
                String title = titleEdit.getText().toString().trim();
                String content = richEditor.getHtmlContentFromTags();
                outState.putString("title", title);
                outState.putString("content", content);
            }
        } catch (Exception e) {

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                String title = savedInstanceState.getString("title");
                final String content = savedInstanceState.getString("content");
                if (!TextUtils.isEmpty(title)) {
                    titleEdit.setText(title);
                    titleEdit.setSelection(title.length());//将光标移至文字末尾
                }
                // The body is set in a posted Runnable so it runs after the current pass;
                // restoreDraft uses the same pattern.
                richEditor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(content)) {
                            richEditor.setText(content);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onImageSelected(String url, int type) {
        try {
            if (imageDialog != null && imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            if (!TextUtils.isEmpty(url)) {
                richEditor.insertImage(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiImageSelected(List<String> list) {
        try {
            if (imageDialog != null && imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            if (list != null && !list.isEmpty()) {
                richEditor.insertImages(list);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Used by the editor's GestureDetector so only a completed single tap refocuses the last edit
     * and returns from the emoji panel to the keyboard.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        public SingleTapListener() {
            super();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            EditText editText = getLastEditText();
            if (editText != null) {
                editText.requestFocus();
            }
            toggleEmojiPanel(false);
            return super.onSingleTapUp(event);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // On finger-up in the title or a body edit the panel closes and the keyboard opens;
        // returning false lets the view handle the touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggleEmojiPanel(false);
        }
        return false;
    }

    @Override
    public void onAction(ActionTypes actionType, Object data) {
        putFlag(actionType.toString(), true);
    }

    @Override
    public void onAction(ActionTypes actionType, Object data, Object result) {
        // Success callback; results that arrive after the screen started finishing are dropped,
        // and the busy flag is cleared first.
        if (isFinishing()) {
            return;
        }
        putFlag(actionType.toString(), false);
        switch (actionType) {
            case TYPE_FILE_UPLOAD:
                FileUploadResponse response = (FileUploadResponse)result;
                // Merges the uploaded URLs and their width/height list into the body HTML, then
                // sends it with the re-read, normalized title, which leads to a TYPE_POSTS_SEND or
                // TYPE_POSTS_REPLY callback.
                String bodyContent = richEditor.getHtmlContentWithSizes(
                        response.mUrlList, response.mWHList);
                Logger.e(TAG, bodyContent);
                sendContent(StringUtils.normalizeText(titleEdit.getText().toString().trim()), bodyContent);
                break;
            case TYPE_POSTS_SEND:
                hideProgress();
                String message = null;
                Dynamic dynamic = new Dynamic();
                // The send limiter records this send, then takes the server's interval, current
                // date and resend flag when a ResultBean came back.
                cacheManager.getSendLimiter().recordSend(actionType);
                if (result != null) {
                    ResultBean resultBean = (ResultBean) result;
                    message = resultBean.getMessage();
                    cacheManager.getSendLimiter().sendIntervalTime = resultBean.sendIntervalTime;
                    cacheManager.getSendLimiter().recordSendResult(actionType,
                            resultBean.curDate, resultBean.isAgainSend);
                    dynamic.id = resultBean.postsId;
                }
                if (TextUtils.isEmpty(message)) {
                    message = "发表成功";
                }
                showToastWithDuration(message, 1500);
                // One timestamp serves the hourly publish record, the Dynamic's publishTime and
                // startIndex, and the duplicate-check cache.
                long time = DateUtils.getTimeMillis();
                recordPublishTime(time);
                // The draft is removed only after a successful publish; failures keep or save it.
                clearDraft(starId);
                LoginUser loginUser = getLoginUser();

                dynamic.starId = starId;
                dynamic.starName = starName;
                dynamic.content = dynamicContent;
                dynamic.dynamicTitle = dynamicTitle;

                dynamic.parserTextAndImage();
                dynamic.fanNickName = loginUser.nickName;
                dynamic.fanPortrait = loginUser.headUrl;
                dynamic.fanId = loginUser.uid;

                dynamic.publishTime = time;
                dynamic.isHeaderSend = loginUser.isRingMaster(starId);
                dynamic.startIndex = dynamic.publishTime;

                dynamic.setFanDynamic();
                dynamic.dynamicType = 1;
                // Stores the title and dynamic.content as the latest post, so the next publish
                // with similar text is refused.
                cacheSentContent(KEY_POSTS_CACHE_SEND,dynamicTitle, dynamic.content, time);
                Intent intent = new Intent();
                intent.putExtra(KEY_POSTS_SEND_EXTRA, dynamic);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case TYPE_POSTS_REPLY:
                hideProgress();
                message = null;
                //记录用户最后执行回复操作的时间
                long resplyTime = DateUtils.getTimeMillis();
                // Stores the time under this post id, which checkCanSend uses for the 20-second
                // reply gap.
                saveReplyTime(resplyTime);
                //缓存用户最后执行的回复内容
                cacheSentContent(KEY_POSTS_CACHE_REPLY, "",
                        RichTextParser.extractImageUrls(dynamicContent, null),
                        resplyTime);

                ResultBean resultBean = (ResultBean) result;
                // 提交成功还要手动去添加一个回复的
                PostsReply postsReply = new PostsReply();
                // Maps the screen type to the reply's replyType: 1 for a reply to the post, 2 for
                // a reply to a reply.
                if (postType == TYPE_REPLY) {
                    postsReply.replyType = 1;
                } else if (postType == TYPE_REPLY_TO_REPLY) {
                    postsReply.replyType = 2;
                }
                // Only reply-to-reply screens have replyTo, so only they quote the original
                // comment's content, author and portrait.
                if (replyTo != null) {
                    postsReply.originalContent = replyTo.content;
                    postsReply.originalNickName = replyTo.fanNickName;
                    postsReply.originalPortrait = replyTo.fanPortrait;
                    postsReply.originalUserId = replyTo.replyUserId;
                }
                LoginUser user = getLoginUser();
                postsReply.content = dynamicContent;
                postsReply.replyId = replyId;
                postsReply.postsId = postsId;
                postsReply.replyUserId = user.uid;
                postsReply.isHeaderSend = user.isRingMaster(starId);
                postsReply.starId = starId;
                postsReply.fansId = fansId;
                postsReply.createTime = resplyTime;
                postsReply.fanNickName = user.nickName;
                postsReply.fanPortrait = user.headUrl;
                // Without a ResultBean the message falls back to the default text and the reply id
                // keeps its default.
                if (resultBean != null) {
                    message = resultBean.getMessage();
                    postsReply.id = resultBean.replyId;
                }
                if (TextUtils.isEmpty(message)) {
                    message = "回复成功";
                }
                showToastWithDuration(message, 1500);
                Intent replyIntent = new Intent();
                replyIntent.putExtra(KEY_POSTS_REPLY_EXTRA, postsReply);
                setResult(Activity.RESULT_OK, replyIntent);
                finish();
                break;
        }
    }

    @Override
    public void onAction(ActionTypes actionType, int statusCode, String responseString, Object data) {
        if (isFinishing()) {
            return;
        }
        putFlag(actionType.toString(), false);
        switch (actionType) {
            case TYPE_FILE_UPLOAD:
            case TYPE_POSTS_SEND:
                hideProgress();
                if (statusCode == 9000) {
                    showToastRes(R.string.no_network_to_remind);
                } else {
                    showToast(StringUtils.isEmptyOrNull(responseString) ? "发表失败" : responseString);
                }
                //本地缓存用户输入
                String title = titleEdit.getText().toString().trim();
                String content = richEditor.getHtmlContentFromTags();
                // A failed upload or publish saves the typed input as the draft so it can be
                // restored next time; reply failures store nothing.
                if (postType == TYPE_PUBLISH) {
                    saveDraft(starId, title, content);
                }
                break;
            case TYPE_POSTS_REPLY:
                hideProgress();
                if (statusCode == 9000) {
                    showToastRes(R.string.no_network_to_remind);
                } else {
                    showToast(StringUtils.isEmptyOrNull(responseString) ? "回复失败" : responseString);
                }
                break;
        }
    }

    private void saveDraft(long starId, String title, String content) {
        // The draft is JSON with "title" and "content" under a key ending in the star id, so each
        // star id keeps one draft.
        JSONObject json = JsonUtils.createObject();
        JsonUtils.putValue(json, "title", title);
        JsonUtils.putValue(json, "content", content);
        cacheManager.putString("KEY_PUBLISH_POSTS_DRAFT_" + starId, json.toString());
    }

    private void restoreDraft(long starId) {
        // A missing key yields an empty string; the null and length checks make a missing or empty
        // draft leave the editors untouched.
        String jsonString = cacheManager.getString("KEY_PUBLISH_POSTS_DRAFT_" + starId, "");
        JSONObject json = JsonUtils.parse(jsonString);
        if (json != null && json.length() > 0) {
            final String title = JsonUtils.getString("title", json);
            final String content = JsonUtils.getString("content", json);
            //还原草稿
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                titleEdit.setSelection(title.length());//将光标移至文字末尾
            }
            richEditor.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(content)) {
                        richEditor.setText(content);
                    }
                }
            });
        }
    }

    private void clearDraft(long starId) {
        // Called only after a successful publish.
        cacheManager.remove("KEY_PUBLISH_POSTS_DRAFT_" + starId);
    }

    private void saveReplyTime(long time) {
        // One timestamp per post id, so replying to one post does not delay replies to another.
        cacheManager.putLong("KEY_REPLY_POSTS_TIME_" + postsId, time);
    }

    private void cacheSentContent(String key, String title, String content, long time) {
        // Overwrites the single entry for the key, keeping only the latest post or reply.
        JSONObject json = JsonUtils.createObject();
        JsonUtils.putValue(json, "title", title);
        JsonUtils.putValue(json, "content", content);
        JsonUtils.putLong(json, "time", time);
        cacheManager.putString(key, json.toString());
    }

    /**
     * For posts, the bodies are compared when both are non-empty, otherwise the titles when both
     * are non-empty. For replies only the body is compared, and only when it has at least 8
     * characters, so a 2-character reply is never refused as a repeat.
     */
    private boolean hasCachedDraft(String key, String title, String content) {
        boolean flag = false;
        String jsonString = cacheManager.getString(key, "");
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = JsonUtils.parse(jsonString);
            if (json != null && json.length() > 0) {
                String lastTitle = JsonUtils.getString("title", json);
                String lastContent = JsonUtils.getString("content", json);
                //判断用户如果是发表什么，则与之前缓存的是否相同，
                if (KEY_POSTS_CACHE_SEND.equals(key)) {
                    if (!TextUtils.isEmpty(lastContent) && !TextUtils.isEmpty(content)) {
                        flag = CommentSpamGuard.isSimilar(lastContent, content);
                    } else if (!TextUtils.isEmpty(lastTitle) && !TextUtils.isEmpty(title)) {
                        flag = CommentSpamGuard.isSimilar(lastTitle, title);
                    }
                } else if (KEY_POSTS_CACHE_REPLY.equals(key)) {
                    if (!TextUtils.isEmpty(content) && content.length() >= 8) {
                        flag = CommentSpamGuard.isSimilar(lastContent, content);
                    }
                }
            }
        }
        return flag;
    }

    private void recordPublishTime(long time) {
        // Keeps up to 5 publish times, newest first. Example: stored "t5,t4,t3,t2,t1" drops t1 and
        // becomes now,t5,t4,t3,t2; the string is read back by splitting on commas.
        List<String> timeList = new ArrayList<>();
        String timeString = "";
        String key = "KEY_PUBLISH_POSTS_TIME_RECORD";
        timeString = cacheManager.getString(key, "");
        if (!TextUtils.isEmpty(timeString)) {
            timeList.addAll(Arrays.asList(timeString.split(",")));
            int size = timeList.size();
            if (size >= 5) timeList.remove(--size);
        }
        timeList.add(0, String.valueOf(time));
        timeString = StringUtils.join(timeList);
        cacheManager.putString(key, timeString);
    }

    //如：用户最近1小时之内已发表5条贴子，则返回false，提示用户过于频繁
    private boolean isPublishAllowed() {
        // Index 4 is the oldest of the last five publishes. If it is under one hour old the
        // publish is refused: oldest at 40 minutes returns false, at 61 minutes returns true, and
        // fewer than five entries always pass.
        String key = "KEY_PUBLISH_POSTS_TIME_RECORD";
        String timeString = cacheManager.getString(key, "");
        if (!TextUtils.isEmpty(timeString)) {
            List<String> timeList = Arrays.asList(timeString.split(","));
            if (timeList.size() >= 5) {
                String timeStr = timeList.get(4);
                long lastTime = Long.parseLong(timeStr);
                long curTime = DateUtils.getTimeMillis();
                long inteval = 60 * 60 * 1000L;
                if (curTime - lastTime < inteval) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Publishing must pass both the hourly count and the send-state limit. Replies need 20 seconds
     * since the last successful reply to the same postsId, and a stored time of 0 means no earlier
     * reply. If MiscUtil.isAvailable() is false this returns false without any toast.
     */
    private boolean checkCanSend() {
        // isRequestBusy only runs when canSend is true, because the && stops early, so its busy
        // toast appears only after the limits pass. Example: replying 15 s after the last reply to
        // the same post shows the frequency tip.
        boolean canSend = false;
        if (MiscUtil.isAvailable()) {
            if (postType == TYPE_PUBLISH) {
                if (!isPublishAllowed()) {
                    showToastRes(R.string.publish_posts_often_tip);
                } else if(!cacheManager.getSendLimiter().canSendByType(ActionTypes.TYPE_POSTS_SEND)) {
                    showToastRes(R.string.send_too_more);
                } else {
                    canSend = true;
                }
            } else {
                long lastReplyTime = cacheManager.getLong(
                        "KEY_REPLY_POSTS_TIME_" + postsId, 0L);
                long curTime = DateUtils.getTimeMillis();
                long inteval = 20 * 1000L;
                if (lastReplyTime > 0L && curTime - lastReplyTime < inteval) {
                    showToastRes(R.string.reply_posts_often_tip);
                } else {
                    canSend = true;
                }
            }
        }
        return canSend && !isRequestBusy();
    }

    private boolean isRequestBusy() {
        // True when any of upload, publish or reply is still flagged busy; it also shows the "in
        // progress" toast.
        boolean busy = false;
        if (getFlag(ActionTypes.TYPE_FILE_UPLOAD.toString()) ||
                getFlag(ActionTypes.TYPE_POSTS_SEND.toString()) ||
                getFlag(ActionTypes.TYPE_POSTS_REPLY.toString())) {
            busy = true;
            showToast("正在发表，请稍候...");
        }
        return busy;
    }

    @Override
    protected void onDestroy() {
        // Cancels the data store's uploads when the screen is destroyed.
        appContext.getSettingManager().getDataStore().cancel();
        super.onDestroy();
    }
}
