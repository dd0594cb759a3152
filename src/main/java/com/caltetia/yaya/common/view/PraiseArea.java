package com.caltetia.yaya.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppManager;
import app.comment.CommentService;
import app.common.CountFormatter;
import com.caltetia.yaya.common.bean.Comment;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.PraiseCache;
import com.cytabex.yaya.support.R;

/**
 * 赞布局类: praise icon, label and count in one row. A click on an area that is not praised yet
 * marks it praised, adds one to the count, plays the praise animation and sends the praise for
 * the bound param (a dynamic through PraiseInfo, a comment through PraiseParam).
 * Subclasses (CommentArea, ShareArea) swap the icon and label and take the click themselves.
 */
public class PraiseArea extends LinearLayout implements View.OnClickListener {

    protected ImageView iconImg;
    protected TextView praiseText;
    protected TextView numText;

    /** PraiseInfo or PraiseParam naming what a click praises. */
    protected Object param;
    protected boolean praised;
    protected int praiseNum;

    private PraiseListener praiseListener;

    public PraiseArea(Context context) {
        super(context);
        init(context, null);
    }

    public PraiseArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PraiseArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        iconImg = new ImageView(context);
        iconImg.setImageResource(getPraiseIconRes());
        addView(iconImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        praiseText = new TextView(context);
        praiseText.setText(getPraiseTextRes());
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (4 * context.getResources().getDisplayMetrics().density);
        addView(praiseText, textParams);

        numText = new TextView(context);
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
    }

    public int getPraiseIconRes() {
        return R.drawable.zan;
    }

    public int getPraiseTextRes() {
        return R.string.praise;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public Object getParam() {
        return param;
    }

    public void setPraiseListener(PraiseListener listener) {
        this.praiseListener = listener;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
        iconImg.setImageResource(praised ? R.drawable.zaned : getPraiseIconRes());
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
        // A count of zero shows an empty label instead of "0".
        numText.setText(praiseNum == 0 ? "" : CountFormatter.formatCount(praiseNum));
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    @Override
    public void onClick(View v) {
        if (praiseListener != null) {
            praiseListener.onPraiseAreaClick();
        }
        if (param == null) {
            return;
        }
        if (praised) {
            Toast.makeText(getContext(), R.string.you_have_praised, Toast.LENGTH_SHORT).show();
            return;
        }
        if (param instanceof PraiseInfo && !((PraiseInfo) param).praiseEnable) {
            Toast.makeText(getContext(), R.string.cannot_praise, Toast.LENGTH_SHORT).show();
            return;
        }

        setPraised(true);
        setPraiseNum(praiseNum + 1);
        startPraiseAnimation();
        sendPraise();
    }

    private void startPraiseAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (praiseListener != null) {
                    praiseListener.onPraiseSuccessAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (praiseListener != null) {
                    praiseListener.onPraiseSuccessAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iconImg.startAnimation(animation);
    }

    private void sendPraise() {
        CommentService service = (CommentService) AppManager.getInstance().getSettingManager().getCacheStore();
        if (param instanceof PraiseParam && ((PraiseParam) param).comment != null) {
            Comment comment = ((PraiseParam) param).comment;
            PraiseCache.commentPraiseIds.add(comment.id);
            service.praiseComment(comment.modelId, comment.bussinessId, comment.commentId, comment.id, praiseCallback);
        } else if (param instanceof PraiseParam) {
            PraiseParam p = (PraiseParam) param;
            service.addPraise(p.moudleId, p.businessId, praiseCallback);
        } else if (param instanceof PraiseInfo) {
            PraiseInfo info = (PraiseInfo) param;
            PraiseCache.praiseIds.add(info.dynamicId);
            service.addPraise(info.moudleId, info.dynamicId, praiseCallback);
        }
    }

    /** A failed praise takes the mark and the added count back. */
    private final ServiceListener praiseCallback = new ServiceListener() {
        @Override
        public void onAction(ActionTypes type, Object responseObject) {
        }

        @Override
        public void onAction(ActionTypes type, Object responseObject, Object bean) {
        }

        @Override
        public void onAction(ActionTypes type, int code, String msg, Object bean) {
            if (praised) {
                setPraised(false);
                setPraiseNum(Math.max(0, praiseNum - 1));
            }
            Toast.makeText(getContext(), R.string.praise_failed, Toast.LENGTH_SHORT).show();
        }
    };

    public interface PraiseListener {

        void onPraiseAreaClick();

        void onPraiseSuccessAnimationStart();

        void onPraiseSuccessAnimationEnd();
    }

    /**
     * Target of a dynamic's praise area, also posted with the dynamic praise and comment change
     * actions; itemId is the dynamic's id under the name the collected list reads.
     */
    public static class PraiseInfo {
        public int moudleId;
        public long dynamicId;
        public long itemId;
        public boolean praiseEnable = true;

        public PraiseInfo(int moudleId, long dynamicId) {
            this.moudleId = moudleId;
            this.dynamicId = dynamicId;
            this.itemId = dynamicId;
        }

        public PraiseInfo(int moudleId, long dynamicId, boolean praiseEnable) {
            this(moudleId, dynamicId);
            this.praiseEnable = praiseEnable;
        }
    }

    /**
     * Module id and business id of a praised item, as the praise services report it and as the
     * weibo praise and comment change actions carry it; a PraiseInfo of the same dynamic, so the
     * receivers of either form hear it. Built from a Comment, it praises that comment.
     */
    public static class PraiseParam extends PraiseInfo {
        public long businessId;
        public Comment comment;

        public PraiseParam(int moudleId, long businessId) {
            super(moudleId, businessId);
            this.businessId = businessId;
        }

        public PraiseParam(Comment comment) {
            this(comment.modelId, comment.bussinessId);
            this.comment = comment;
        }
    }
}
