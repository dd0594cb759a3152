/*
 * Binds one feed row from a Dynamic or a ConfessDetail bean into the common_dynamic layout,
 * showing or hiding many sub-views by bean type, module id and bean flags. AdBaseHolder supplies
 * the root view and context; initViews looks up the views, bindItem and bindBean fill them, and
 * onItemClick opens a detail screen for the bean. The Dynamic bound last is kept in a field that
 * the click, share, praise, comment, count and more-menu code all read. Setters such as
 * setFullMode, setClickEnabled, setImageType and moudleId through the constructor only affect the
 * bind that follows them. Because a holder is reused across rows, most branches of bindBean set
 * visibility explicitly in both directions.
 */
package com.caltetia.yaya.module.common.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.common.utils.ClickUtils;
import app.datetime.DateUtils;
import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.framework.common.view.roundview.SelectableRoundedImageView;
import com.framework.library.imageloader.core.download.ImageDownloader;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ConfessDetail;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.RingSkinBean;
import com.caltetia.yaya.common.view.CommentArea;
import com.caltetia.yaya.common.view.DynamicGifLayout;
import com.caltetia.yaya.common.view.NoScrollGridView;
import com.caltetia.yaya.common.view.PraiseArea;
import com.caltetia.yaya.common.view.ShareArea;
import com.caltetia.yaya.logic.manager.AppPreferences;
import com.caltetia.yaya.module.common.DynamicDetailActivity;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.caltetia.yaya.module.common.PostsMoreMenuDialog;
import com.caltetia.yaya.module.community.activity.RingDetailActivity;
import com.caltetia.yaya.module.discover.adapter.ImageGridAdapter;
import com.caltetia.yaya.module.star.DynamicProvider;
import com.caltetia.yaya.module.star.activity.ConfessActivity;
import com.caltetia.yaya.module.star.activity.FanAreaActivity;
import com.caltetia.yaya.module.star.activity.PostsDetailActivity;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.caltetia.yaya.module.star.adapter.BaseStarAdapter;
import com.caltetia.yaya.module.video.activity.SimpleVideoPlayActivity;

import java.util.ArrayList;

import app.AppManager;
import callback.FanHeaderProvider;
import app.common.CountFormatter;
import app.image.ImageLoader;
/**
 * 动态相关视图
 */
public class CommonDynamicViewHolder extends AdBaseHolder implements View.OnClickListener, CommentArea.CommentClickListener, PraiseArea.PraiseListener, ShareArea.ShareListener {

    public int extraPosition;

    /**头像形状*/
    // 默认是圆形 ImageType.CIRCLE
    public enum ImageType {
        /**
         * In bindBean, NORMAL also resizes the header through setHeaderSize and uses 5 as the
         * corner radius; CIRCLE keeps the star_home_sssheader_icon_size dimension as the radius.
         */
        CIRCLE,//圆形
        NORMAL//圆角矩形
    };

    private ViewGroup headerLayout;//动态头部布局
    private SelectableRoundedImageView headerImg;//头像
    private TextView nameTxt;//发布者名称
    private TextView fromTxt;//从***贴吧而来
    private TextView timeTxt;//时间
    /**
     * Shows "hot" when a Dynamic is top and showHot is set, otherwise "cream" when it is cream.
     * For a ConfessDetail it shows "hot" or "doing".
     */
    private Button toTopBtn;//置顶或加精

    /**
     * Its tag is set to the adapter position on each bind, and onClick reads that tag back for
     * OnMoreClickListener.
     */
    private ImageView threeDotImg;//更多按钮（三个点）

    private TextView commentNumTxt;//评论数

    private TextView titleTxt;//动态标题
    private TextView descriptionTxt;//动态描述

    private ViewGroup toolLayout;//分享，评论，点赞
    private ShareArea shareArea;//分享
    private CommentArea commentArea;//评论
    private PraiseArea praiseArea;//赞
    // 更多菜单弹窗
    private PostsMoreMenuDialog moreMenu;

    /**
     * Gets this holder as its click listener only for video dynamics; onClick then plays
     * dynamic.videoUrl.
     */
    private ViewGroup videoLayout;//视频控件
    private ImageView videoImg;// 视频图片，播放按钮

    private ImageView starMarkImg;//明星/粉主标记
    private NoScrollGridView imgsGrid;// 主题图片列表
    private DynamicGifLayout gifLayout;//GIF动图

    /**
     * Shown only for ConfessDetail beans. After layout, its height is forced to 0.36 of its width.
     */
    private ImageView mapImg;//告白墙图片

    private TextView postsSourceTxt;//帖子来源
    private RelativeLayout praiseLayout;//赞跟赞的数量
    private TextView praiseNumTxt;// 赞数量
    private ImageView talentImg;//达人标记

    private ViewGroup stationLayout;//明星名称布局
    private TextView stationName;//明星名称
    private TextView stationTime;//时间
    private TextView stationComment;//动态评论数

    private TextView stationNameFlagTxt;//明星站名称标记
    /**
     * Shown only for Dynamic items with module id 12. A tap opens the dynamic's imageUrl in
     * ImageShowActivity.
     */
    private FrameLayout confessLayout;//告白墙内容布局
    private ImageView confessImg;    //告白墙图片内容
    private TextView confessText;//告白墙文字内容

    /**
     * Hidden for module id 12 and for ConfessDetail beans, where the confess or map views take its
     * place.
     */
    private FrameLayout massLayout;//动态内容布局

    /**
     * This layout and praiseCommentLayout are hidden for StarV3 beans and shown for other
     * Dynamics. nameV3Layout follows the opposite rule.
     */
    private ViewGroup tlNameLayout;
    private ViewGroup praiseCommentLayout;
    private ViewGroup nameV3Layout;//星图V3名称布局

    private TextView nameV3Txt;//明星名称
    private TextView fromV3Txt;//来源类型（帖子推荐/明星动态）
    private TextView timeV3Txt;//发布时间

    private ViewGroup postSourceLayout;//帖子类型的来源布局
    private ImageView sourceHeaderImg;//来源头像
    private TextView sourceNameTxt;//来源名称

    /**
     * Receives the same comment count and the same listener as commentArea, so both areas stay in
     * step.
     */
    private CommentArea starV3CommentArea;

    /**
     * When set, a three-dot tap is passed to it with the row position, and the built-in more menu
     * is not shown.
     */
    private OnMoreClickListener listener;

    private View bottomSpaceView;
    private View bottomLineView;
    private ImageType imageType = ImageType.CIRCLE;

    /**
     * Assigned only when a Dynamic is bound. Binding a ConfessDetail or any other bean leaves the
     * previous value in place.
     */
    private Dynamic dynamic;

    /**是否为完整模式，默认为true*/
    private boolean fullMode = true;
    /**头像和名称是否可点击*/
    private boolean clickEnabled = true;

    /**点赞状态管理*/
    public static AppPreferences praiseManager = AppManager.getInstance().getCacheManager().getPrefs();

    /**
     * When non-zero, bindBean writes it into each bound Dynamic's moudleId, replacing the bean's
     * own value. The three-argument constructor leaves it at 0, so the bean's value is kept.
     */
    private int moudleId;// 模块id

    /**
     * 构造函数
     * @param context
     * @param inflater
     * @param parent
     * @param moudleId 模块id
     */
    public CommonDynamicViewHolder(Context context, LayoutInflater inflater, ViewGroup parent, int moudleId) {
        // Delegates inflation to the three-argument constructor and stores the module id only
        // after it returns.
        this(context, inflater, parent);
        this.moudleId = moudleId;
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public CommonDynamicViewHolder(Context ctx, LayoutInflater inflater, ViewGroup parent) {
        // Inflates R.layout.common_dynamic into the parent through AdBaseHolder. The view fields
        // stay null until initViews runs.
        super(ctx, R.layout.common_dynamic, parent);
    }

    /**更多菜单使用的回调*/
    private DynamicProvider interactCallback;

    private long interactId;

    /**
     * The callback and id are read only when the more menu is first created. A later call does not
     * reach a menu that already exists, because showMoreMenu then only rebinds the dynamic.
     */
    public void bindInteract(DynamicProvider interactCallback, long id) {
        this.interactCallback = interactCallback;
        this.interactId = id;
    }

    /**
     * 设置是否为完整模式
     * @param fullMode
     */
    public void setFullMode(boolean fullMode) {
        // When false, bindBean clears the item click and skips attaching comment listeners. Takes
        // effect on the next bind.
        this.fullMode = fullMode;
    }

    /**
     * 详情页样式: the title and description are shown whole, without the list's line limit.
     */
    public void applyDetailStyle() {
        // A later bindBean can set limits again: fan dynamics get two lines on title and
        // description, and module id 1010 gets two lines on the title.
        titleTxt.setEllipsize(null);
        titleTxt.setMaxLines(Integer.MAX_VALUE);
        descriptionTxt.setEllipsize(null);
        descriptionTxt.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * 头像和名称是否可点击
     * @param enable
     * */
    public void setClickEnabled(boolean enable) {
        // Read on each bind and on click. Turning it off does not remove header or name listeners
        // that an earlier bind attached.
        this.clickEnabled = enable;
    }

    @Override
    public void initViews() {
        // Each cast must match the view type declared in common_dynamic; a mismatch throws
        // ClassCastException here.
        headerLayout = (ViewGroup) mRootView.findViewById(R.id.header_layout);
        headerImg = (SelectableRoundedImageView) mRootView.findViewById(R.id.header_cimg);
        nameTxt = (TextView) mRootView.findViewById(R.id.name_txt);
        fromTxt = (TextView) mRootView.findViewById(R.id.from_txt);
        timeTxt = (TextView) mRootView.findViewById(R.id.time_txt);
        toTopBtn = (Button) mRootView.findViewById(R.id.to_top_btn);
        threeDotImg = (ImageView) mRootView.findViewById(R.id.three_dot_img);
        commentNumTxt = (TextView) mRootView.findViewById(R.id.dynamic_comment_num_txt);
        titleTxt = (TextView) mRootView.findViewById(R.id.title_txt);
        descriptionTxt = (TextView) mRootView.findViewById(R.id.description_txt);// 帖子描述
        toolLayout = (ViewGroup) mRootView.findViewById(R.id.tool_layout);
        shareArea = (ShareArea) mRootView.findViewById(R.id.share_area);
        commentArea = (CommentArea) mRootView.findViewById(R.id.comment_area);
        praiseArea = (PraiseArea) mRootView.findViewById(R.id.praise_area);
        imgsGrid = (NoScrollGridView) mRootView.findViewById(R.id.imgs_ngv);
        starMarkImg = (ImageView) mRootView.findViewById(R.id.star_mark);
        videoLayout = (ViewGroup) mRootView.findViewById(R.id.video_img_layout);    //视频区域
        videoImg = (ImageView) mRootView.findViewById(R.id.video_img); // 视频图片
        mapImg = (ImageView) mRootView.findViewById(R.id.map_img); // 地图图片
        bottomSpaceView = mRootView.findViewById(R.id.bottom_space_view);
        bottomLineView = mRootView.findViewById(R.id.bottom_line_view);
        massLayout = (FrameLayout) mRootView.findViewById(R.id.mass_layout);
        confessLayout = (FrameLayout) mRootView.findViewById(R.id.confess_layout);
        confessImg = (ImageView) mRootView.findViewById(R.id.confess_image);
        confessText = (TextView) mRootView.findViewById(R.id.confess_text);
        // Starts hidden so that only a module id 12 bind makes it visible.
        confessLayout.setVisibility(View.GONE);
        gifLayout = (DynamicGifLayout) mRootView.findViewById(R.id.gif_layout);
        gifLayout.setVisibility(View.GONE);//默认为不显示
        // The GIF area height is half of the screen width minus four dynamic_padding units.
        // Example: width 1080 and padding 12 give (1080 - 48) / 2 = 516. The LayoutParams object
        // is changed in place.
        ViewGroup.LayoutParams params = gifLayout.getLayoutParams();
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dynamic_padding) * 4;
        params.height = (ScreenUtil.getScreenWidth(mContext) - padding) / 2;
        postsSourceTxt = (TextView) mRootView.findViewById(R.id.posts_source_txt);
        praiseLayout = (RelativeLayout) mRootView.findViewById(R.id.praise_layout);
        praiseNumTxt = (TextView) mRootView.findViewById(R.id.praise_num_txt);
        talentImg = (ImageView) mRootView.findViewById(R.id.talent_img);
        // 明星后台动态布局
        stationLayout = (ViewGroup) mRootView.findViewById(R.id.station_layout);// 最上面的名称时间布局
        stationName = (TextView) mRootView.findViewById(R.id.station_name);    //文字标题头
        stationTime = (TextView) mRootView.findViewById(R.id.station_time);  //时间
        stationComment = (TextView) mRootView.findViewById(R.id.station_comment); //评论
        stationNameFlagTxt = (TextView) mRootView.findViewById(R.id.station_name_flag_txt);
        // 星图V3布局
        tlNameLayout = (ViewGroup) mRootView.findViewById(R.id.tl_name);
        praiseCommentLayout = (ViewGroup) mRootView.findViewById(R.id.fl_praise_comment);
        nameV3Layout = (ViewGroup) mRootView.findViewById(R.id.ll_namev3);
        nameV3Txt = (TextView) mRootView.findViewById(R.id.txt_namev3);
        fromV3Txt = (TextView) mRootView.findViewById(R.id.txt_fromv3);
        timeV3Txt = (TextView) mRootView.findViewById(R.id.txt_timev3);
        // 星图帖子来源布局
        postSourceLayout = (ViewGroup) mRootView.findViewById(R.id.ll_starv3_post_source);
        sourceHeaderImg = (ImageView) mRootView.findViewById(R.id.img_source_header);
        sourceNameTxt = (TextView) mRootView.findViewById(R.id.txt_source_name);
        starV3CommentArea = (CommentArea) mRootView.findViewById(R.id.ca_starv3);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any item that is not a BaseBean fails the cast with ClassCastException.
        openDetail((BaseBean) o, position);
    }

    /**
     * adapter 里面的刷新布局
     */
    @Override
    public void bindItem(Object o, int position) {
        // The adapter item must be a BaseBean; the cast throws otherwise.
        bindBean((BaseBean) o, position);
    }

    /**
     * Dispatches on the bean type: Dynamic gets the full header, content, badge and toolbar logic;
     * ConfessDetail gets the map layout; any other type only has its three-dot, praise and share
     * listeners cleared.
     */
    public void bindBean(BaseBean bean, final int position) {

        // The skin is applied on every bind when the row has a binding, before any item content.
        if (binding != null) {
            // executePendingBindings applies the skin at once, so the color reads in
            // RingSkinBean.setMainTextColor below see the current skin.
            binding.setVariable(158, ringSkin);
            binding.executePendingBindings();
        }

        // In compact mode the row click is cleared, so a reused holder does not keep a previous
        // item's click.
        if (fullMode) {
            bindItemClick(bean, position);
        }else{
            clearClickListener();
        }

        // The position is boxed into the tag; onClick unboxes it with an int cast.
        threeDotImg.setTag(position);
        threeDotImg.setOnClickListener(this);
        // Reset first because it is set again near the end only for star-station items.
        stationNameFlagTxt.setVisibility(View.GONE);

        if (bean instanceof Dynamic) {

            // Reset for the reused row; the module and type branches below hide the toolbar again
            // where needed.
            toolLayout.setVisibility(View.VISIBLE);
            mapImg.setVisibility(View.GONE);//告白墙图片隐藏
            gifLayout.setVisibility(View.GONE);//GIF视图组件 暂时隐藏

            dynamic = (Dynamic)bean;// 强制转化

            // Shows the talent badge only when isTalentV is true and hides it otherwise, so a
            // reused row does not keep it.
            if (dynamic.isTalentV()) {
                // 如果是达人，则显示达人标记
                talentImg.setVisibility(View.VISIBLE);
            } else {
                talentImg.setVisibility(View.GONE);
            }
            // 外部指定了模块id时覆盖
            if (moudleId != 0) dynamic.moudleId = moudleId;

            // Header resolution order: author headImg/userName by default; module id 6 uses the
            // fan pair; any non-StarV3 with a fan nickname or portrait also takes both fan values,
            // even if one is empty. Example: fanNickName "A" with an empty portrait gives an empty
            // URL and the name "A".
            String headUrl = dynamic.headImg; // 头像url地址
            String headName = dynamic.userName;// 头像名称
            if (6 == dynamic.moudleId) {
                headUrl = dynamic.fanPortrait;
                headName = dynamic.fanNickName;
            }
            if(!(dynamic instanceof Dynamic.StarV3)
                    && (!TextUtils.isEmpty(dynamic.fanNickName) || !TextUtils.isEmpty(dynamic.fanPortrait))) {
                headUrl = dynamic.fanPortrait;
                headName = dynamic.fanNickName;
            }

            // For module id 5 with a star param, empty values are filled from the star and written
            // back into the bean, so later binds and the menu see them.
            if (5 == dynamic.moudleId && null != starParam) {
                if (TextUtils.isEmpty(headUrl)) {
                    headUrl = starParam.getStarHeaderUrl();
                    dynamic.headImg = headUrl;
                }
                if (TextUtils.isEmpty(headName)) {
                    headName = starParam.getStarName();
                    dynamic.userName = headName;
                }
            }

            // Used as the corner radius of the header image below. The NORMAL image type replaces
            // it with 5.
            int headerViewSize = (int) mContext.getResources().getDimension(R.dimen.star_home_sssheader_icon_size);
            /**显示应用图标和名称*/
            if (8 == dynamic.moudleId) {
                // Module id 8 loads a fixed drawable resource through the DRAWABLE scheme and
                // shows the app name instead of the author.
                ImageLoader.loadImage(headerImg, ImageDownloader.Scheme.DRAWABLE.wrap("2130837808"));
                nameTxt.setText(mContext.getResources().getString(com.jaltato.bar.R.string.app_name));
            } else { // 头像名字，图片的显示
            	switch (imageType) {
					case NORMAL:
						// Resizes the header to the game icon dimensions with FIT_XY. CIRCLE never
						// resets this size.
						setHeaderSize(R.dimen.game_dynamic_icon_w, R.dimen.game_dynamic_icon_h);
						ImageLoader.loadImage(headerImg, headUrl);
						headerViewSize = 5;
						break;
					case CIRCLE:
					default:
						ImageLoader.loadImage(headerImg, headUrl);
						break;
				} 

                nameTxt.setText(StringUtils.toString(headName));
            }

            // Applied on every Dynamic bind, including module id 8, which keeps the
            // dimension-based radius.
            headerImg.setCornerRadiiDP(headerViewSize, headerViewSize, headerViewSize, headerViewSize);

            // Listeners are attached only for module ids 6, 10 and 12. In onClick these ids reach
            // a break with no navigation, so the tap is taken without further action.
            if (clickEnabled) {
                if ((dynamic.moudleId == 6
                        || dynamic.moudleId == 10
                        || dynamic.moudleId == 12)) {
                    headerImg.setOnClickListener(this);
                    nameTxt.setOnClickListener(this);
                }
            }

            // showFrom decides whether the ring source line is visible. Its text and click
            // listener are still set below even when it is hidden.
            if (dynamic.showFrom) {
                fromTxt.setVisibility(View.VISIBLE);
            } else {
                fromTxt.setVisibility(View.GONE);
            }
            // The format resource depends on starId > 0, and the ring name fills its placeholder.
            // Html.fromHtml renders markup from the resource string.
            fromTxt.setText(Html.fromHtml(String.format(mContext.getResources().getString(dynamic.starId > 0 ? R.string.from_which_star
                    : R.string.from_which_star_no_ring), StringUtils.toString(((Dynamic) bean).ringName))));
            fromTxt.setOnClickListener(this);

            // showDFans replaces the author name with the from_d_fans line built from starName. It
            // forces fromTxt visible and overwrites the ring text.
            if (dynamic.showDFans) {
                nameTxt.setVisibility(View.GONE);
                fromTxt.setVisibility(View.VISIBLE);
                fromTxt.setText(String.format(mContext.getResources().getString(R.string.from_d_fans), StringUtils.toString(((Dynamic) bean).starName)));
            } else {
                nameTxt.setVisibility(View.VISIBLE);
            }

            // Uses DateUtils.formatSmartTime on publishTime, the same formatting as the other time
            // fields in this class.
            timeTxt.setText(DateUtils.formatSmartTime(dynamic.publishTime));

            String content = dynamic.content;// 内容
            // "Hot" takes priority over "cream". Example: isTop true, showHot false and isCream
            // true leave the button hidden here, and the next block then shows "cream".
            toTopBtn.setVisibility(dynamic.isTop && dynamic.showHot ? View.VISIBLE : View.GONE);
            
            if (dynamic.isTop && dynamic.showHot) {// 置顶
                toTopBtn.setText(R.string.hot);
                toTopBtn.setBackgroundResource(R.drawable.bg_top);
                toTopBtn.setVisibility(View.VISIBLE);
            } else {
                toTopBtn.setVisibility(View.GONE);
            }

            // Cream is considered only when the hot badge was not shown.
            if (toTopBtn.getVisibility() == View.GONE) {
                if (dynamic.isCream) {// 加精
                    toTopBtn.setText(R.string.cream);
                    toTopBtn.setBackgroundResource(R.drawable.bg_cream);
                    toTopBtn.setVisibility(View.VISIBLE);
                } else {
                    toTopBtn.setVisibility(View.GONE);
                }
            }

            // Module id 12 uses the confess layout: the image and overlay text replace the title,
            // description and mass layout.
            if(12 == dynamic.moudleId){
                // 判断是否是粉主
                if (mContext instanceof FanHeaderProvider) {
                    // When the context implements FanHeaderProvider, it decides fanHeaderByOutSide
                    // (1 or 0). Otherwise the bean keeps its earlier value.
                    boolean fanHeader = ((FanHeaderProvider) mContext).isFanHeader();
                    dynamic.fanHeaderByOutSide = fanHeader ? 1 : 0;
                }
                massLayout.setVisibility(View.GONE);
                setBottomVisible(false);
                confessLayout.setVisibility(View.VISIBLE);
                // A new listener is set on each bind. It reads the field dynamic at tap time and
                // casts the context to Activity, which must hold.
                confessLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         ArrayList<String> images = new ArrayList<String>();
                        images.add(dynamic.imageUrl);
                        ImageShowActivity.start((Activity)mContext, images, 0);
                    }
                });

                // 设置告白墙的layout 高度
                float perSize = (float) (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dpToPx(mContext, 12 + 40)) / 2;
                // Height is (screen width − dpToPx(52)) / 2. Example: 1080 px at density 3 gives
                // (1080 − 156) / 2 = 462. The params are changed in place.
                confessLayout.getLayoutParams().height = (int) perSize;
                titleTxt.setVisibility(View.GONE);
                descriptionTxt.setVisibility(View.GONE);
                confessText.setText(content);
                ImageLoader.loadImage(confessImg, dynamic.imageUrl);// 图片

                // The fan leader badge depends only on isDynamicFanHeaderSend here, not on
                // showFrom as in the other branch.
                if (dynamic.isDynamicFanHeaderSend() ) {// 粉主标记
                    starMarkImg.setVisibility(View.VISIBLE);
                    starMarkImg.setImageResource(R.drawable.fan_leader);
                } else {
                    starMarkImg.setVisibility(View.GONE);
                }

                // Confess rows show the more button only when no hot or cream badge is visible.
                if (toTopBtn.getVisibility() == View.GONE) {
                    threeDotImg.setVisibility(View.VISIBLE);
                }else{
                    threeDotImg.setVisibility(View.GONE);
                }


            }else{
                // Non-confess dynamics: the title is shown only when the content has characters
                // other than whitespace.
                massLayout.setVisibility(View.VISIBLE);
                confessLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(content) && content.trim().length() > 0) {
                        titleTxt.setVisibility(View.VISIBLE);//文字标题头 有文字显示
                        titleTxt.setText(content);
                    } else {
                        titleTxt.setVisibility(View.GONE);
                    }

                // Text/picture items show either the GIF view or the image grid; video items show
                // the cover; any other type hides all three media views.
                if (dynamic.isDynamicTypeTxtPic()) {// 动态类型 文字还是图片
                    videoLayout.setVisibility(View.GONE);
                    if (dynamic.isGifDynamicStyle()) {//判断是否 gif动态帖子布局

                        imgsGrid.setVisibility(View.GONE);//图片列表隐藏
                        gifLayout.setVisibility(View.VISIBLE);//gif控件显示
                        gifLayout.setData(dynamic.getFirstImage(), dynamic.gifImageUrl);// 给gif动图控件设值

                    }else{
                        gifLayout.setVisibility(View.GONE);
                        //游戏帖子
                        if (1010 == dynamic.moudleId) {
                            // Module id 1010 reads imageList_sub instead of imageList, and hides
                            // the grid when that list is null or empty.
                            if (dynamic.imageList_sub == null || dynamic.imageList_sub.isEmpty()) {
                                imgsGrid.setVisibility(View.GONE);
                            } else {
                                imgsGrid.setVisibility(View.VISIBLE);
                                imgsGrid.setAdapter(new ImageGridAdapter(dynamic.imageList_sub, null, mContext));
                            }
                        } else if (dynamic.imageList == null || dynamic.imageList.isEmpty()) {
                            imgsGrid.setVisibility(View.GONE);// 图片列表
                        } else {
                            imgsGrid.setVisibility(View.VISIBLE);
                            // StarV3 items use the five-argument adapter, which also takes the
                            // grid and a true flag.
                            if (bean instanceof Dynamic.StarV3) {
                                imgsGrid.setAdapter(new ImageGridAdapter(mContext, dynamic.imageList, null, imgsGrid, true));
                            } else {
                                imgsGrid.setAdapter(new ImageGridAdapter(dynamic.imageList, null, mContext));
                            }
                        }
                    }

                } else if (dynamic.isDynamicTypeVideo()) {//视频帖子
                    gifLayout.setVisibility(View.GONE);//隐藏gif布局
                    videoLayout.setVisibility(View.VISIBLE);
                    // Attached only for video items; the else branch below removes it.
                    videoLayout.setOnClickListener(this);
                    imgsGrid.setVisibility(View.GONE);
                    ImageLoader.loadImage(videoImg, dynamic.videoImage);//视频封面
                } else {
                    gifLayout.setVisibility(View.GONE);//gif 布局图片不显示
                    videoLayout.setVisibility(View.GONE);//视频布局隐藏
                    // The listener is removed so a reused row that showed a video no longer
                    // reacts.
                    videoLayout.setOnClickListener(null);// 监听器为空
                    imgsGrid.setVisibility(View.GONE);
                }

                // The star mark wins over the fan leader badge, and the fan leader badge appears
                // only when showFrom is false.
                if (dynamic.isStarDynamic()) {//明星动态标记
                    starMarkImg.setImageResource(R.drawable.star_mark);
                    starMarkImg.setVisibility(View.VISIBLE);
                } else if (dynamic.isDynamicFanHeaderSend() && !dynamic.showFrom) { // 粉主标记
                    starMarkImg.setImageResource(R.drawable.fan_leader);
                    starMarkImg.setVisibility(View.VISIBLE);
                } else {
                    starMarkImg.setVisibility(View.GONE);
                }

                // 置顶或加精的帖子不可举报
                if ((6 == dynamic.moudleId) || (10 == dynamic.moudleId)) {
                    // Reporting is computed on each bind: only module ids 6 and 10, and only when
                    // the post is neither top nor cream. Example: module 6 with isCream true gives
                    // isReport false.
                    dynamic.isReport = !dynamic.isTop && !dynamic.isCream;
                } else {
                    dynamic.isReport = false;
                }

                // Fan dynamics and module id 1010 hide the button again further down, whatever
                // isReport is.
                threeDotImg.setVisibility(dynamic.isReport ? View.VISIBLE : View.GONE);

            }

            // 刷新评论数
            refreshComments();

            // Comment listeners are not cleared when fullMode is false, so listeners from an
            // earlier bind remain.
            if (fullMode) {
                commentArea.setCommentListener(this);// 评论
                starV3CommentArea.setCommentListener(this);
            }
            // 刷新点赞
            {
                // PraiseInfo takes the module id after any override from the constructor, the same
                // key refreshPraise uses.
                praiseArea.setPraiseListener(this);
                praiseArea.setParam(new PraiseArea.PraiseInfo(dynamic.moudleId, dynamic.id, dynamic.isPraiseEnable()));
                refreshPraise();
            }
            // 分享
            shareArea.setShareListener(this);

            // 名称文字颜色
            if (dynamic.isStarDynamic()) { //明星后台动态
            	// Star dynamics use the skin's main color with an orange fallback; fan posts sent
            	// by a manager get a fixed red; all others use the skin color with a grey
            	// fallback.
            	RingSkinBean.setMainTextColor(nameTxt, ringSkin, "#fd9316");
                titleTxt.setMaxLines(Integer.MAX_VALUE);//最大显示行
            } else if (dynamic.isFanDynamic() && dynamic.isPostSendByManager()) {//管理员发的粉丝帖
                nameTxt.setTextColor(Color.parseColor("#e73850"));
            } else {//默认颜色
                RingSkinBean.setMainTextColor(nameTxt, ringSkin, "#666666");
            }

            // 明星后台动态的标题上边距
            LinearLayout.LayoutParams v1 = (LinearLayout.LayoutParams) titleTxt.getLayoutParams();

            // Only star dynamics with dynamicTag 6 get the extra top margin on the title; all
            // others reset it to 0.
            if (dynamic.isStarDynamic() && 6 == dynamic.dynamicTag) {
                v1.topMargin = (int) mContext.getResources().getDimension(R.dimen.layout_v_space);
            } else {// 默认值
                v1.topMargin = 0;
            }

            if (dynamic.isStarDynamic()) {// 明星后台动态
                // Tag 6 switches to station style: header and toolbar are hidden, the station bar
                // is shown, and title and description come from bindTitle without compacting.
                if (6 == dynamic.dynamicTag) {
                    headerLayout.setVisibility(View.GONE);
                    toolLayout.setVisibility(View.GONE); //分享、评论，点赞消失
                    stationLayout.setVisibility(View.VISIBLE);// 最上面的名称时间布局
                    bindTitle(false);
                    if (null != starParam) {
                        // Without a star param the station name keeps whatever text it had before.
                        stationName.setText(String.format(getString(R.string.station_dynamic_name_format), starParam.getStarName()));
                    }
                    stationTime.setText(DateUtils.formatSmartTime(dynamic.publishTime));//时间

                } else {
                    // Other star dynamics keep the normal header, never show a description, and
                    // check again for content that is not only whitespace.
                    headerLayout.setVisibility(View.VISIBLE);
                    toolLayout.setVisibility(View.VISIBLE);//三个图标都显示
                    stationLayout.setVisibility(View.GONE);
                    // 明星后台的动态不显示描述
                    descriptionTxt.setVisibility(View.GONE);

                    // 有内容
                    if (!TextUtils.isEmpty(content) && content.trim().length() > 0) {
                        titleTxt.setVisibility(View.VISIBLE);//文字标题头 有文字显示
                        titleTxt.setText(content);
                    } else {
                        titleTxt.setVisibility(View.GONE);
                    }
                }
            } else if (dynamic.isFanDynamic()) { //粉丝帖子

                // Fan dynamics have no more button or toolbar. Title and description are cut to
                // two lines with an ellipsis, and their text comes from bindTitle with whitespace
                // compacted.
                threeDotImg.setVisibility(View.GONE);//不显示右上角
                toolLayout.setVisibility(View.GONE);//不显示下面按钮组件
                titleTxt.setEllipsize(TextUtils.TruncateAt.END);
                titleTxt.setMaxLines(2);//最大行数2行

                descriptionTxt.setEllipsize(TextUtils.TruncateAt.END);
                descriptionTxt.setMaxLines(2);

                // The count appears only when positive, matching the fan-dynamic rule in
                // refreshComments.
                if (dynamic.commentNum > 0) {
                    commentNumTxt.setText(CountFormatter.formatCount(dynamic.commentNum));//评论数
                    commentNumTxt.setVisibility(View.VISIBLE);
                } else {
                    commentNumTxt.setVisibility(View.GONE);
                }

                // 重新设置title和description
                bindTitle(true);

                // Example: starName "S" with isStar true gives publish_posts + " S" + fan_circles;
                // with isStar false there is no suffix.
                if (dynamic.isShowResource) {//是否显示来源
                    postsSourceTxt.setVisibility(View.VISIBLE);//来源显示
                    String fanPreStr = "";
                    if (dynamic.isStar)
                        fanPreStr = mContext.getResources().getString(R.string.fan_circles);
                    postsSourceTxt.setText(mContext.getResources().getString(R.string.publish_posts) + " "
                            + StringUtils.toString(dynamic.starName) + fanPreStr);
                } else {
                    postsSourceTxt.setVisibility(View.GONE);
                }

                praiseLayout.setVisibility(View.GONE);//隐藏点赞

            } else if (1010 == dynamic.moudleId) {
                // Module id 1010 shows a game source line and a praise count in place of the
                // toolbar, and hides the bottom spacer.
                descriptionTxt.setVisibility(View.GONE);// 帖子描述
                titleTxt.setMaxLines(2);//主题标题
                commentNumTxt.setVisibility(View.GONE);//评论数量
                postsSourceTxt.setVisibility(View.VISIBLE);//你发表于游戏名称
                postsSourceTxt.setText(mContext.getResources().getString(R.string.publish_game_posts) + " " + StringUtils.toString(dynamic.gameName));
                threeDotImg.setVisibility(View.GONE);//更多按钮
                toolLayout.setVisibility(View.GONE);//工具栏
                setBottomVisible(false);//隐藏底部间隔
                praiseLayout.setVisibility(View.VISIBLE);//点赞
                // A zero count shows as an empty string, not "0".
                praiseNumTxt.setText(dynamic.praiseNum == 0 ? "" : String.valueOf(dynamic.praiseNum));// 点赞数
            } else {
                // All other dynamics hide the description, comment count, source line and praise
                // layout.
                descriptionTxt.setVisibility(View.GONE);
                commentNumTxt.setVisibility(View.GONE);// 评论数量
                postsSourceTxt.setVisibility(View.GONE);//帖子来源
                praiseLayout.setVisibility(View.GONE);//点赞
            }

            // The station name flag is shown only for star-station items that are not showing the
            // ring source and that have a non-empty name.
            if ((dynamic.isStarStation) && (!dynamic.showFrom)) {
                stationNameFlagTxt.setVisibility(TextUtils.isEmpty(dynamic.starStationName) ? View.GONE : View.VISIBLE);
                stationNameFlagTxt.setText(dynamic.starStationName);
            }else{
                stationNameFlagTxt.setVisibility(View.GONE);
                stationNameFlagTxt.setText("");
            }

            // StarV3 items use the V3 name row, post source and comment area in place of the
            // normal name row and praise/comment block.
            if (bean instanceof Dynamic.StarV3) {
                Dynamic.StarV3 starV3 = (Dynamic.StarV3)bean;
                tlNameLayout.setVisibility(View.GONE);
                praiseCommentLayout.setVisibility(View.GONE);
                nameV3Layout.setVisibility(View.VISIBLE);

                nameV3Txt.setText(starV3.starName);
                // Post types show the recommend label and the fan source; news types hide the
                // source. A type that is neither keeps the label and source layout from the
                // previous bind.
                if (Dynamic.StarV3.isPostType(starV3.dynamicType)){
                    fromV3Txt.setText(R.string.post_recomend);
                    postSourceLayout.setVisibility(View.VISIBLE);
                    sourceNameTxt.setText(starV3.fanNickName);
                    ImageLoader.loadImage(sourceHeaderImg, starV3.fanPortrait);
                    starV3CommentArea.setCommentNum(starV3.commentNum);
                }else if (Dynamic.StarV3.isStarNewsType(starV3.dynamicType)){
                    fromV3Txt.setText(R.string.star_news);
                    postSourceLayout.setVisibility(View.GONE);
                }


                titleTxt.setVisibility(View.VISIBLE);
                // Without a dynamicTitle the content becomes the title and the description is
                // hidden. With one, the description shows the content only if it is not empty.
                if (TextUtils.isEmpty(starV3.dynamicTitle)){
                    descriptionTxt.setVisibility(View.GONE);
                    titleTxt.setText(starV3.content);
                }else{
                    titleTxt.setText(starV3.dynamicTitle);
                    descriptionTxt.setVisibility(TextUtils.isEmpty(starV3.content) ? View.GONE : View.VISIBLE);
                    descriptionTxt.setText(starV3.content);
                }


                timeV3Txt.setText(DateUtils.formatSmartTime(starV3.publishTime));

                //星图不需要转发 评论 这样的操作
                toolLayout.setVisibility(View.GONE);
                // Module id 103 makes the header image and both name views open the star page in
                // onClick.
                if (clickEnabled) {
                    if (dynamic.moudleId == 103) {
                        headerImg.setOnClickListener(this);
                        nameV3Txt.setOnClickListener(this);
                        nameTxt.setOnClickListener(this);
                    }
                }
            } else {
                // Restores the normal layout on a row that may earlier have been bound as StarV3.
                tlNameLayout.setVisibility(View.VISIBLE);
                praiseCommentLayout.setVisibility(View.VISIBLE);
                nameV3Layout.setVisibility(View.GONE);
            }


        } else if (bean instanceof ConfessDetail) {// 告白墙 具体布局
            // ConfessDetail does not update the dynamic field, so praise, share and comment
            // handlers still refer to the last bound Dynamic.
            massLayout.setVisibility(View.GONE);
            threeDotImg.setVisibility(View.GONE);
            toolLayout.setVisibility(View.GONE);
            imgsGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            // After layout, adjustMapHeight(0.36f) sets this image's height from its width.
            // Example: width 1000 gives height 360.
            mapImg.setVisibility(View.VISIBLE);
            if (((ConfessDetail) bean).isTop) {
                toTopBtn.setText(R.string.hot);// 置顶
                toTopBtn.setBackgroundResource(R.drawable.bg_top);
            } else {
                toTopBtn.setText(R.string.doing);// 进行中
                toTopBtn.setBackgroundResource(R.drawable.bg_doing);
            }
            toTopBtn.setVisibility(View.VISIBLE);

            ConfessDetail confessDetail = (ConfessDetail) bean;

            ImageLoader.loadImage(headerImg, confessDetail.startLogoImageUrl);
            ImageLoader.loadImage(mapImg, confessDetail.samllImageUrl);
            nameTxt.setTextColor(Color.parseColor("#ff0000"));// 红色
            nameTxt.setText(confessDetail.startName);
            timeTxt.setText(DateUtils.formatSmartTime(confessDetail.createTime));
            descriptionTxt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(confessDetail.title)) {
                titleTxt.setVisibility(View.VISIBLE);
                titleTxt.setText(confessDetail.title);
                titleTxt.setMaxLines(Integer.MAX_VALUE);
            } else {
                titleTxt.setVisibility(View.GONE);
            }

            // The comment count appears only when positive; CountFormatter produces the displayed
            // text.
            if (confessDetail.commentNum > 0) {
                commentNumTxt.setText(CountFormatter.formatCount(confessDetail.commentNum));
                commentNumTxt.setVisibility(View.VISIBLE);
            } else {
                commentNumTxt.setVisibility(View.GONE);
            }

            // 调整告白墙显示地图的宽高
            adjustMapHeight(0.36f);

        } else {
            // Unknown bean types only lose these three listeners; the remaining views keep their
            // previous state.
            threeDotImg.setOnClickListener(null);
            praiseArea.setPraiseListener(null);
            shareArea.setShareListener(null);
        }
    }

    /**
     * 重新设置title和description
     * @param compactMode 是否将连续的换行和空格合并为一个空格
     */
    private void bindTitle(boolean compactMode) {
        // compactMode turns each run of newlines or spaces into one space. Example: "a\n\n  b"
        // becomes "a   b" and then "a b".
        String description = dynamic.content;
        if (compactMode && !TextUtils.isEmpty(description)) {
            description = description.replaceAll("\n{1,}", " ").replaceAll(" {1,}", " ");
        }
        // onlyDescription means there is no dynamicTitle, so the content, if any, is shown in the
        // title view.
        boolean onlyDescription = TextUtils.isEmpty(dynamic.dynamicTitle);
        boolean emptyDescription = TextUtils.isEmpty(description);

        if(onlyDescription) {
            descriptionTxt.setVisibility(View.GONE);
            if(emptyDescription){//没有内容
                //没有内容  看是否有图片，然后显示相对应的文字
                boolean hasImage = (null != dynamic.imageList && !dynamic.imageList.isEmpty());
                // With no text but at least one image, a default title is shown. With neither, the
                // title stays visible with empty text.
                titleTxt.setText(hasImage ? getString(R.string.default_fan_dynamic_title) : "");
                titleTxt.setVisibility(View.VISIBLE);
            }else {
                titleTxt.setText(StringUtils.toString(description));
                titleTxt.setVisibility(View.VISIBLE);
            }
        }else {
            // With a title, the content moves to the description view, which is hidden when the
            // content is empty.
            titleTxt.setText(dynamic.dynamicTitle);
            titleTxt.setVisibility(View.VISIBLE);
            if(emptyDescription){//没有内容
                descriptionTxt.setVisibility(View.GONE);
            }else {
                descriptionTxt.setText(StringUtils.toString(description));
                descriptionTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 设置头像尺寸*/
    public void setHeaderSize(int w, int h){
        // getDimension returns pixels as a float; the cast truncates the fraction.
        int wI = (int) mContext.getResources().getDimension(w);
        int hI = (int) mContext.getResources().getDimension(h);
        ViewGroup.LayoutParams lp = headerImg.getLayoutParams();
        lp.width = wI;
        lp.height = hI;
        headerImg.setLayoutParams(lp);
        // FIT_XY stays on the header for later binds of this holder.
        headerImg.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /** 调整图片
     * 按宽固定比例调整告白墙地图
     */
    private void adjustMapHeight(final float ratio) {
        // Waits for a layout pass, since the width is 0 before measuring. Each call registers a
        // new listener, which removes itself on first run.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int w = mapImg.getWidth();
                int realH = mapImg.getHeight();
                int theoreticalH = (int) (w * ratio);
                Logger.debugFormat("[adjust][map]width=%d, theight=%d", w, theoreticalH);
                // Changes the params and requests a layout only when the height differs, so the
                // relayout it triggers does not repeat the change.
                if(theoreticalH != realH) {
                    ViewGroup.LayoutParams params = mapImg.getLayoutParams();
                    params.height = theoreticalH;
                    mapImg.setLayoutParams(params);
                    mRootView.requestLayout();
                }
            }
        });
    }

    /**
     * 打开具体界面
     *
     * @param bean
     * @param position
     */
    public void openDetail(BaseBean bean, int position) {
        // StarV3 is tested first so it takes the route with id and fanId, not the general Dynamic
        // branch.
        Logger.debug("click item position = %d", position);
        if(bean instanceof Dynamic.StarV3){
            PostsDetailActivity.start(mContext, ((Dynamic.StarV3)bean).id, ((Dynamic.StarV3)bean).fanId);
        }else if (bean instanceof Dynamic) {
            Dynamic dynamic = (Dynamic) bean;
            // Fan and star-station dynamics open the posts detail screen. Module id 1010 opens the
            // dynamic detail with module 10; others use the default start.
            if (dynamic.isFanDynamic() || dynamic.isStarStationDynamic()) {
                PostsDetailActivity.start(mContext, dynamic);
            }else {
                if(((Dynamic) bean).moudleId == 1010){
                    DynamicDetailActivity.startWithModule(mContext, 10, dynamic);
                }else {
                    DynamicDetailActivity.start(mContext, dynamic);
                }
            }

        } else if (bean instanceof ConfessDetail) {
            ConfessDetail confessDetail = (ConfessDetail) bean;
            // Confess items open ConfessActivity by id and title.
            ConfessActivity.start(mContext, confessDetail.id, confessDetail.title);
        }
    }

    /**
     * 点击动态评论
     */
    @Override
    public void onCommentClick() {
        // Opens the detail of the last bound dynamic, passing true when it has no comments.
        if (dynamic != null) {
            //没有评论时额外传true
            DynamicDetailActivity.start(mContext, dynamic, dynamic.commentNum == 0);
        }
    }

    @Override
    public void onPraiseSuccessAnimationStart() {
        // Only logs; the praise animation itself runs inside PraiseArea.
        Logger.info(TAG, "onPraiseSuccessAnimateionStart");
    }

    @Override
    public void onPraiseSuccessAnimationEnd() {
        Logger.info(TAG, "onPraiseSuccessAnimationEnd");
    }

    /**
     * 分享动态
     */
    @Override
    public void onShare() {
        // Text/picture items share their first image; other types share the video share object.
        // reportEvent comes from AdBaseHolder.
        Logger.info(TAG, "onShareAreaClick");
        if(dynamic != null){
            reportEvent(dynamic.shareTitle, dynamic.getShareContent(), dynamic.getShareUrl()
                    , dynamic.isDynamicTypeTxtPic() ? dynamic.getFirstImage() : dynamic.getVideoShareObject(), dynamic.getShareType(), dynamic.id, null);
        }else{
            Logger.error("invalid param");
        }

    }

    @Override
    public void onClick(View v) {
        // One guard covers every view handled below, so a fast second tap on any of them is
        // dropped.
        if(ClickUtils.isFastClick()) return;// 防止连续点击

        // Dispatches on the clicked view's id, so one handler serves every view that bindBean
        // registered with this.
        switch (v.getId()) {
            case R.id.name_txt:
            case R.id.header_cimg:// 头像
            case R.id.txt_namev3:
                // 进入明星界面
                if (null != dynamic && clickEnabled) {
                    if (dynamic.moudleId == 6
                            || dynamic.moudleId == 10
                            || dynamic.moudleId == 12) {
                        break;
                    }else if (dynamic.moudleId == 103){
                        StarActivity.startWithStarId(mContext, dynamic.starId);
                        break;
                    }
                }
                break;
            case R.id.video_img_layout:// 播放视频
                if (dynamic != null) {
                    SimpleVideoPlayActivity.start(mContext, dynamic.videoUrl);
                }
                break;
            case R.id.from_txt:// 来源圈子
                // Requires ringId > 0. With starId > 0 it opens the fan area; otherwise it opens
                // the ring detail by id.
                if ((null != dynamic) && (dynamic.ringId > 0)) {
                    if (dynamic.starId > 0) {
                        FanAreaActivity.start(mContext, dynamic.starId, dynamic.starName, dynamic.ringId);
                    } else {
                        RingDetailActivity.launchById(mContext, dynamic.ringId);
                    }
                }
                break;
            case R.id.three_dot_img:
                // An external listener takes priority; the tag set in bindBean is unboxed to get
                // the position.
                if (listener != null) {
                    listener.onMoreClick((int) threeDotImg.getTag());
                    break;
                }
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        // One dialog is kept per holder: it is hidden, then created the first time or rebound to
        // the current dynamic, then shown.
        hideMoreMenu();
        if (dynamic != null) {
            if (moreMenu == null) {
                moreMenu = new PostsMoreMenuDialog(mContext, dynamic, interactCallback, interactId);
            } else {
                moreMenu.bindDynamic(dynamic);
            }

            moreMenu.show();
        }
    }

    /**
     * 隐藏更多菜单
     */
    private void hideMoreMenu() {
        // Hides the dialog only if one exists and is currently showing.
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.hide();
        }
    }

    @Override
    public void onPraiseAreaClick() {
        // Only logs; praising is handled inside PraiseArea.
        Logger.info(TAG, "onPraiseAreaClick");
    }

    /**
     * 点击三个点
     */
    public interface OnMoreClickListener {
        /**
         * Receives the adapter position stored in the three-dot view's tag.
         */
        void onMoreClick(int position);
    }

    /**
     * 设置图片圆形或者圆角
     *
     * @param imageType
     */
    public void setImageType(ImageType imageType) {
        // Used by bindBean on the next bind; views already bound are not changed.
        this.imageType = imageType;
    }

    /**
     * 更新赞与评论帖子数量
     *
     * @param praiseNum  增加与减少数量
     * @param commentNum
     */
    public void updateCounts(int praiseNum, int commentNum) {
        // The arguments are deltas, not totals. Example: praiseNum 3 and delta −1 give 2. Nothing
        // clamps the result at zero. Both views are refreshed afterwards.
        if (dynamic != null) {
            dynamic.praiseNum += praiseNum;
            dynamic.commentNum += commentNum;
            refreshPraise();
            refreshComments();
        }
    }

    /**
     * 获取当前帖子的Id
     */
    public long getDynamicId() {
        // Returns 0 when no Dynamic has been bound yet.
        return (dynamic == null) ? 0 : dynamic.id;
    }

    public void setBottomSpaceHeight(int height) {
        // Changes the params in place without requesting a layout.
        bottomSpaceView.getLayoutParams().height = height;
    }

    public void setBottomSpaceVisibility(int visibility) {
        bottomSpaceView.setVisibility(visibility);
    }

    public void setBottomVisible(boolean isVisible) {
        // The space and the line are opposites: true shows the space and hides the line, false
        // does the reverse.
        bottomSpaceView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        bottomLineView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 新增赞，刷新当前动态赞
     */
    public void refreshPraise() {
        if (dynamic != null) {
            // Praise state comes from the shared static AppPreferences, keyed by module id and
            // dynamic id. bindBean may have overwritten the module id, and that new value is the
            // key used here.
            boolean praised = praiseManager.isDynamicPraised(dynamic.moudleId, dynamic.id);
            praiseArea.setPraised(praised);
            // A praised item with a stored count of 0 shows 1, so the count matches the praised
            // state.
            praiseArea.setPraiseNum(dynamic.praiseNum == 0 &&  praised? 1 : dynamic.praiseNum);
        }
    }
    /**
     * 单条刷新评论
     */
    public void refreshComments() {
        // Every comment-count view is updated from the same commentNum. The plain count text
        // appears only for fan dynamics with a positive count; the station count appears for any
        // positive count.
        if (dynamic != null) {
            commentArea.setCommentNum(dynamic.commentNum);
            if(dynamic.commentNum > 0 && dynamic.isFanDynamic()) {
                commentNumTxt.setText(CountFormatter.formatCount(dynamic.commentNum));//评论数
                commentNumTxt.setVisibility(View.VISIBLE);
            } else {
                commentNumTxt.setVisibility(View.GONE);
            }
            if(dynamic.commentNum > 0) {
                stationComment.setVisibility(View.VISIBLE);
                stationComment.setText(CountFormatter.formatCount(dynamic.commentNum));
            }else {
                stationComment.setVisibility(View.GONE);
            }

            starV3CommentArea.setCommentNum(dynamic.commentNum);
        }
    }

    /**
     * @param listener 设置监听器
     */
    public void setCommentListener(CommentArea.CommentClickListener listener){
        // Sets both comment areas. A later bindBean in full mode replaces them with this holder.
        if(commentArea != null){
            commentArea.setCommentListener(listener);
            starV3CommentArea.setCommentListener(listener);
        }
    }

    public void setGifAutoLoading(boolean auto){
        // Does nothing before initViews has assigned the GIF view.
        if(gifLayout != null) gifLayout.setAutoLoading(auto);
    }

    ;

    /**
     * 明星参数
     */
    private BaseStarAdapter.Param starParam;

    /**
     * Writes the star name and header at once. The next bindBean replaces them with the resolved
     * author or star values, and module id 5 falls back to this param.
     */
    public void bindStarParam(BaseStarAdapter.Param params) {
        this.starParam = params;
        refreshStarInfo();
    }

    public BaseStarAdapter.Param getStarParam() {
        return starParam;
    }

    public void refreshStarInfo() {
        // Without a param it only logs an error and leaves the views unchanged.
        if (null == starParam) {
            Logger.error("null == mStarDynamcParam");
        } else {
            nameTxt.setText(starParam.getStarName());
            ImageLoader.loadImage(headerImg, starParam.getStarHeaderUrl());// 头像
        }
    }

    /**
     * 获取动态内容布局
     * @return layout
     */
    public View getMassLayout(){
        // Exposes the content container that bindBean hides for module id 12 and ConfessDetail
        // beans.
        return massLayout;
    }

}
