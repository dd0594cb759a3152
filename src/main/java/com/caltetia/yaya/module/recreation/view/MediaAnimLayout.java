/*
 * Builds a collapsible media header that is driven by scroll offsets passed in from outside. init
 * inflates media_header and wires the join button. bindMedia fills in the texts, shows the root so
 * one layout pass can record each view's expanded position, then hides it again. onScrolled adds
 * each dy to scrollY. Over scrollDistance pixels it slides the portrait, name and description from
 * the recorded positions toward fixed targets, shrinks the spacer under the description, and pulls
 * the media block and background line up with negative top margins. When the description reaches
 * its target it is swapped for descScrollStopText.
 */
package com.caltetia.yaya.module.recreation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.util.ScreenUtil;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WeMedia;

import app.image.ImageLoader;
import app.AppManager;

public class MediaAnimLayout extends LinearLayout {
    // 包含媒体头信息的布局
    private LinearLayout mediaLayout;
    // 背景条
    private ImageView lineBgImg;
    /** media_header layout root*/
    private FrameLayout rootLayout;

    /** 媒体封面（头像）*/
    private ImageView mediaHeaderImg;
    /** 媒体名字*/
    private TextView mediaNameView;
    /** 媒体简介*/
    private TextView mediaDescView;
    /** 媒体描述滚动时的简要文字 */
    private TextView descScrollStopText;
    /** 媒体描述底部的view*/
    private View descBottomView;
    /** 关注button*/
    private Button joinButton;
    /** 滚动到顶端时，title下面的一条线*/
    private View bottomLine;
    private Context mContext;

    /** background line height*/
    private int lineBgHeight;

    /**
     * Set in each layout callback to the media block's height less 9dp. It is package-private, so
     * other classes in this package can read it.
     */
    int maxScrollY;
    private int height = 0;

    // 媒体图标动画相关数值
    private float startHeaderX;
    /** 媒体图标动画：滚动隐藏状态的x目标值*/
    private int headerTargetX = 0;
    // 媒体简介动画相关数值
    private float startTitleX, startTitleY, startDescY, startDescX;
    /**
     * Pixel targets converted from dp in init. The name and the description both end at
     * titleTargetX horizontally; titleTargetY and descTargetY are their vertical targets in the
     * interpolation.
     */
    private int titleTargetX = 0;
    private int titleTargetY = 0;
    private int descTargetY = 0;


    /**
     * May stay null; the button's click handler checks it before calling.
     */
    private OnJoinClickListener onJoinClickListener;

    /** 1: 描述处于顶端状态, 2: 描述不在顶端状态 */
    private int textState = 2;
    /**
     * Mirrors the last isSubscribed passed to bindMedia; any non-zero value counts as subscribed.
     */
    private boolean subscribed = false;

    private String TAG = "MediaAnimLayout";
    /**
     * Every constructor ends in init, so inflation and the dp conversions happen however the view
     * is created.
     */
    public MediaAnimLayout(Context context) {
        super(context);
        init(context);
    }

    public MediaAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MediaAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    /**
     * Converts the dp constants to pixels for the current screen and inflates the header.
     * scrollDistance starts at 65dp here and is widened in each bindMedia layout callback by the
     * spacer's range, so a scroll before the first bind uses the shorter range.
     */
    private void init(Context context) {
        mContext = context;

        headerTargetX = ScreenUtil.dpToPx(mContext,12f);
        titleTargetX = ScreenUtil.dpToPx(mContext,77f);
        titleTargetY = ScreenUtil.dpToPx(mContext,20f);
        descTargetY = ScreenUtil.dpToPx(mContext,50f);

        scrollDistance = ScreenUtil.dpToPx(mContext,65f);
        descBottomMaxHeight = ScreenUtil.dpToPx(mContext,15f);
        descBottomMinHeight = 0;

        // inflate view
        View view = LayoutInflater.from(context).inflate(R.layout.media_header, null);

        mediaHeaderImg = (ImageView) view.findViewById(R.id.media_headerimg);
        mediaNameView = (TextView) view.findViewById(R.id.media_name);
        mediaDescView = (TextView) view.findViewById(R.id.media_desc);

        mediaLayout = (LinearLayout) view.findViewById(R.id.media_layout);
        lineBgImg = (ImageView) view.findViewById(R.id.line_bg_img);
        descScrollStopText = (TextView) view.findViewById(R.id.desc_txt_scroll_stop);
        joinButton = (Button) view.findViewById(R.id.media_join);
        descBottomView = view.findViewById(R.id.desc_bottom_view);
        /** 滚动到顶端时，title下面的一条线*/
        bottomLine = view.findViewById(R.id.bottom_line);
        bottomLine.setVisibility(View.GONE);

        // rootLayout starts GONE. It becomes visible in bindMedia for one layout pass, and after
        // that only while scrollY is above 1.
        rootLayout = (FrameLayout) view.findViewById(R.id.root_layout);
        // hidden view by default
        rootLayout.setVisibility(View.GONE);

        // add to content
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The layout was inflated with a null parent, so its XML root params are dropped and these
        // MATCH_PARENT by WRAP_CONTENT params apply instead.
        addView(view, params);

        // set listeners
        joinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onJoinClickListener) {
                    onJoinClickListener.onJoinClick();
                }
            }
        });
    }

    // interface of join button
    public interface OnJoinClickListener {
        void onJoinClick();
    }

    /** 设置点击关注button的listener */
    public void setOnJoinClick(OnJoinClickListener onJoinClickListener) {
        this.onJoinClickListener = onJoinClickListener;
    }

    public void setInitValue(float top) {
    }


    /**
     * Resets the header to its expanded state before filling it, so a bind after scrolling starts
     * from the top again. The start positions read in the callback come from a real layout only
     * because rootLayout is VISIBLE at that point; GONE views are not laid out. Each call adds a
     * new listener that removes itself after the first layout.
     */
    public void bindMedia(final WeMedia media , final long isSubscribed) {

        // Restarting the running offset makes later onScrolled deltas relative to this bind.
        scrollY = 0;

        // Return views to the laid-out state so the layout pass measures expanded positions.
        mediaHeaderImg.setTranslationX(0);
        mediaNameView.setTranslationX(0);
        mediaDescView.setTranslationX(0);
        // mediaLayout and lineBgImg sit in FrameLayouts. The cast below and the FrameLayout params
        // built in onScrolled both rely on this.
        mediaLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) lineBgImg.getLayoutParams();
        lineParams.topMargin = 0;
        lineBgImg.setLayoutParams(lineParams);
        descBottomView.getLayoutParams().height=descBottomMaxHeight;
        descBottomView.requestLayout();
        // Also puts textState back to 2, the not-at-top state.
        setTextMaxWidth(false);

        subscribed=(isSubscribed != 0);


        setSubcribeStyle(subscribed);

        rootLayout.setVisibility(View.VISIBLE);

        ImageLoader.loadImage(mediaHeaderImg, media.mediaPortrait);
        mediaNameView.setText(StringUtils.toString(media.thirdPartyMediaName));
        mediaDescView.setText(StringUtils.toString(media.mediaDesc));

        // The short copy of the description stays hidden until the description reaches its top
        // position.
        descScrollStopText.setVisibility(View.INVISIBLE);
        descScrollStopText.setText(StringUtils.toString(media.mediaDesc));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Read after layout, so the heights and positions are the expanded ones set up
                // above.
                maxScrollY = mediaLayout.getHeight() - ScreenUtil.dpToPx(mContext,9f);

                // getX is the laid-out left plus the translation, so with the translations zeroed
                // above these are the plain layout positions.
                startHeaderX = mediaHeaderImg.getX();
                startTitleX=mediaNameView.getX();
                startTitleY=mediaNameView.getY();
                startDescY=mediaDescView.getY();
                startDescX=mediaDescView.getX();
                lineBgHeight=lineBgImg.getHeight();

                // The range grows by how much the spacer shrinks. For example, at density 2 this
                // is 130 + (30 - 0) = 160 px.
                scrollDistance = ScreenUtil.dpToPx(mContext,65f) + (descBottomMaxHeight - descBottomMinHeight);

                /** post 刷新显示*/
                AppManager.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.setVisibility(View.GONE);
                    }
                },100);
                Logger.e(TAG,"---onGlobalLayout() startTitleX="+ startTitleX+" startDescX="+ startDescX);
                // Removing the listener keeps later layouts, such as those caused by onScrolled's
                // margin changes, from overwriting the start positions.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * The selected state and the label follow the subscription. Horizontal padding is 7dp when
     * subscribed and 12dp otherwise, with no vertical padding.
     */
    public void setSubcribeStyle(boolean isSubscribed){

        joinButton.setSelected(isSubscribed);
        if(isSubscribed){
            joinButton.setText(mContext.getResources().getString(R.string.has_subscribed));
            int pad=ScreenUtil.dpToPx(mContext,7f);
            joinButton.setPadding(pad,0,pad,0);
        }else{
            joinButton.setText(mContext.getResources().getString(R.string.subscribe));
            int pad=ScreenUtil.dpToPx(mContext,12f);
            joinButton.setPadding(pad,0,pad,0);
        }
    }

    /**
     * Running sum of every dy since the last bindMedia. It is not clamped and can go negative.
     */
    int scrollY;
    private int scrollDistance;
    /**
     * Range of the spacer's height under the description: 15dp when expanded, 0 at the top.
     */
    private int descBottomMinHeight,descBottomMaxHeight;

    /**
     * Both directions apply the same interpolation while 0 < scrollY <= scrollDistance; they
     * differ only at the ends. Downward past the range, everything snaps to the collapsed targets
     * once. Upward to exactly 0, everything snaps back to the recorded start. A dy of 0 takes the
     * upward branch. An upward scroll that is still above the range, or below 0, changes nothing.
     */
    public void onScrolled(int dx, int dy) {
        scrollY =scrollY +dy;

        Logger.e(TAG, "---lastY=" + scrollY+"--scrollDistance ="+scrollDistance);
        // Any offset of 1 px or less hides the whole header, even during the animation at scrollY
        // 1.
        if(scrollY <=1){
            rootLayout.setVisibility(View.GONE);
        }else {
            if(rootLayout.getVisibility()!=View.VISIBLE)
               rootLayout.setVisibility(View.VISIBLE);
        }

        if(dy > 0){ // scroll down

            if(scrollY >0 && scrollY <=scrollDistance){
                // The portrait moves over the first half of the range only. With scrollDistance
                // 160 and scrollY 40, the factor is 1 - 40/80 = 0.5, which puts it halfway between
                // startHeaderX and headerTargetX; from 80 on it stays at the target.
                if(scrollY <=scrollDistance/2){
                    float lastHeaderX= (1 - (scrollY /(scrollDistance *0.5f))) * (startHeaderX -headerTargetX) + headerTargetX;
                    setHeaderX(lastHeaderX,0);
                }else{
                   if(getHeaderX() != headerTargetX)
                       setHeaderX(headerTargetX,0);
                }

                // percent runs from 0 to 1 over the range, and each X below works out to
                // start*(1-percent) + target*percent.
                float percent = (float)scrollY/ scrollDistance;

                float lastTitleX= (1-percent) * (startTitleX - titleTargetX);
                float lastTitleY= (1-percent) * (startTitleY - titleTargetY);

                setViewX(mediaNameView, titleTargetX + lastTitleX, titleTargetY + lastTitleY);

                lastTitleX= (1 - percent) * (startDescX - titleTargetX);
                lastTitleY= (1-percent) * (startDescY - descTargetY);
                setViewX(mediaDescView,titleTargetX + lastTitleX,descTargetY+lastTitleY);

                // Skipped when the spacer has no range. With scrollDistance 160, a 30 px range and
                // scrollY 40, percent is 0.25 and the spacer height is 0 + (int)(0.75*30) = 22.
                if( descBottomMinHeight != descBottomMaxHeight){
                    descBottomView.getLayoutParams().height=descBottomMinHeight+(int) ((1 - percent) * (descBottomMaxHeight-descBottomMinHeight));
                    descBottomView.requestLayout();
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The block moves up by scrollY less the spacer height already removed. In the
                // same example this is -(40 - (int)(0.25*30)) = -33, so the margin and the lost
                // spacer height together track scrollY.
                params.setMargins(0, -(scrollY -(int) (percent * (descBottomMaxHeight - descBottomMinHeight))), 0, 0);
                mediaLayout.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The background line slides up by the same share of its own height.
                params2.setMargins(0, -(int) (lineBgHeight * percent), 0, 0);
                lineBgImg.setLayoutParams(params2);

                // The description's X equals titleTargetX only when percent is exactly 1, that is
                // scrollY == scrollDistance; only then does the short text take over. The
                // textState checks keep setTextMaxWidth from running on every event.
                if(mediaDescView.getX() != titleTargetX) {
                    if(textState != 2) {
                        setTextMaxWidth(false);
                    }
                }else{
                    if(textState != 1) {
                        setTextMaxWidth(true);
                    }
                }

            }else if(scrollY >scrollDistance) {

                if(getHeaderX() != headerTargetX)
                    setHeaderX(headerTargetX,0);

                // Checked against the name's X, so this snap runs once and later scrolls beyond
                // the range leave the layout alone.
                if(mediaNameView.getX() != titleTargetX){
                    mediaNameView.setX(titleTargetX);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // The same margin as at the end of the animation: -(160 - 30) = -130 px, which
                    // is -65dp at density 2.
                    params.setMargins(0, -(scrollDistance -(descBottomMaxHeight-descBottomMinHeight)), 0, 0);
                    mediaLayout.setLayoutParams(params);

                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, -lineBgHeight, 0, 0);
                    lineBgImg.setLayoutParams(params2);

                    mediaDescView.setX(titleTargetX);
                    descBottomView.getLayoutParams().height=descBottomMinHeight;
                    descBottomView.requestLayout();

                    setTextMaxWidth(true);
                }
            }

        }else{  // scroll up
            if(scrollY >0 && scrollY <=scrollDistance){
                // Above half the range the portrait is not moved on the way up; it keeps the
                // target X left by the downward pass.
                if(scrollY <=scrollDistance/2){
                    float lastHeaderX= (1 - (scrollY /(scrollDistance *0.5f))) * (startHeaderX -headerTargetX) + headerTargetX;
                    setHeaderX(lastHeaderX, 0);
                }
                float percent = (float)scrollY/ scrollDistance;
                float lastTitleX= (1-percent) * (startTitleX - titleTargetX);
                float lastTitleY= (1-percent) * (startTitleY - titleTargetY);
                setViewX(mediaNameView, titleTargetX + lastTitleX, titleTargetY + lastTitleY);

                lastTitleX= (1 - percent) * (startDescX - titleTargetX);
                lastTitleY= (1-percent) * (startDescY - descTargetY);
                setViewX(mediaDescView,titleTargetX + lastTitleX,descTargetY+lastTitleY);

                if( descBottomMinHeight != descBottomMaxHeight){
                    descBottomView.getLayoutParams().height=descBottomMinHeight+(int) ((1 - percent) * (descBottomMaxHeight-descBottomMinHeight));
                    descBottomView.requestLayout();
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, -(scrollY -(int) (percent * (descBottomMaxHeight - descBottomMinHeight))), 0, 0);
                mediaLayout.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, -(int)(lineBgHeight*percent), 0, 0);
                lineBgImg.setLayoutParams(params2);

                if(mediaDescView.getX() != titleTargetX){
                    if(textState != 2) {
                        setTextMaxWidth(false);
                    }
                }else{
                    if(textState != 1) {
                        setTextMaxWidth(true);
                    }
                }

            }else if(scrollY ==0) {

                // Only an exact return to 0 restores the expanded state. A sum that jumps from
                // positive to negative skips this branch.
                if(getHeaderX() != startHeaderX)
                    setHeaderX(startHeaderX,0);

                // Checked against the name's X, so the reset runs once.
                if(mediaNameView.getX() != startTitleX){
                    mediaNameView.setX(startTitleX);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    mediaLayout.setLayoutParams(params);

                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, 0, 0, 0);
                    lineBgImg.setLayoutParams(params2);

                    mediaDescView.setX(startDescX);
                    descBottomView.getLayoutParams().height=descBottomMaxHeight;
                    descBottomView.requestLayout();

                    setTextMaxWidth(false);
                }
            }

        }

    }

    /**
     * 是否达到title的状态
     * isTopState： true-是
     * */
    private void setTextMaxWidth(boolean isTopState){
        Logger.e(TAG,"---setTextMaxWidth isTopState="+ isTopState);
        // State 1 shows descScrollStopText and makes mediaDescView INVISIBLE, so it still takes up
        // its space. State 2 reverses this and removes the short text with GONE.
        if(isTopState){
            textState=1;
            //to scroll
            descScrollStopText.setVisibility(View.VISIBLE);
            mediaDescView.setVisibility(View.INVISIBLE);
        }else {
            textState=2;
            descScrollStopText.setVisibility(View.GONE);
            mediaDescView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Places the portrait at an absolute X, which setX turns into a translation from its laid-out
     * left.
     */
    public void setHeaderX(float Headerx,float paramInt){
        mediaHeaderImg.setX(Headerx);
    }

    public void setViewX(View view,float mx,float my){
       view.setX(mx);
    }

    /**
     * Compared against the targets so that the snaps only run when the portrait is elsewhere.
     */
    public float getHeaderX(){
        return mediaHeaderImg.getX();
    }
}
