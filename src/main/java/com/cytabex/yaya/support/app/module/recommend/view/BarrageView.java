/*
 * Shows scrolling comments across a fixed number of horizontal lanes (three by default). The first
 * non-empty setBarrageList call builds one BarrageSlot per lane. Lane 0 shows at once and later
 * lanes start one STAGGER_DELAY apart through BarrageHandler. Each handled message advances the
 * shared currentPosition, wrapping to 0 after the last item, then has the slot show that item and
 * reschedule itself, so all lanes take turns reading one list. Each item is inflated, slid right
 * to left by a TranslateAnimation and removed when the animation ends.
 */
package com.cytabex.yaya.support.app.module.recommend.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.cytabex.util.ScreenUtil;
import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Barrage;
import com.caltetia.yaya.library.emoji.EmojiconTextView;

import com.framework.common.utils.Logger;

import manager.MessageManager;
import app.notify.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout {
    /**
     * Index into barrageList of the item shown most recently; all lanes share it, so consecutive
     * items go to whichever lane fires next.
     */
    private int currentPosition;//当前弹幕位置
    private int measuredHeight = 0;
    /**
     * Set only in onWindowFocusChanged; until then it is 0 and every lane gets a top margin of 0.
     */
    private int lineHeight = 0;
    private int slotCount = 3;//行
    /**
     * Set by onDestroy; the handler checks it on each message and, once it is true, drops all
     * queued messages.
     */
    public boolean destroyed = false;
    private long weekRecommendId;
    public boolean loadMoreBarrage;
    /**
     * While true, lanes keep scheduling and currentPosition keeps advancing, but no views are
     * added, so items are skipped rather than held back.
     */
    public boolean paused = false;

    private BarrageHandler handler = new BarrageHandler();

    private int screenWidth = 0;
    private BarrageSlot[] slots = null;
    /**
     * Lane i's first message is delayed i * 1000 ms, so three lanes start at 0, 1 and 2 seconds.
     */
    private static final int STAGGER_DELAY = 1000;//弹幕间距
    private final int scrollDuration = 4000;//弹幕展示时间
    /**
     * Draws the 1000–2999 ms gap before a lane asks for its next item.
     */
    private Random random = new Random(System.currentTimeMillis());
    /**
     * Only appended to here, so positions already handed out stay valid after more items load.
     */
    private List<Barrage> barrageList = new ArrayList<>();//弹幕数据源

    public BarrageView(Context context) {
        this(context, null);
    }

    private Context mContext;

    public BarrageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BarrageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mContext = context;
    }


    public void setWeekRecommendId(long weekRecommendId) {
        this.weekRecommendId = weekRecommendId;
    }

    public void setLoadMoreBarrage(boolean loadMoreBarrage) {
        this.loadMoreBarrage = loadMoreBarrage;
    }

    /**
     * 初始化弹幕数据源
     */
    public void setBarrageList(List<Barrage> barrageList) {
        // Null or empty input is ignored, so an empty load neither starts lanes nor triggers
        // another request.
        if (barrageList == null || barrageList.isEmpty()) {
            return;
        }
        this.barrageList.addAll(barrageList);
        // Later calls find the lanes already built and only enlarge the list that the running
        // lanes read from.
        initSlots();
        // A total of exactly 100 means the first page has just arrived full, so the next page is
        // requested at once.
        if (loadMoreBarrage && this.barrageList.size() == 100) {
            getBarrage();
        }
    }

    public void initSlots() {
        // This guard stops lanes from being built twice, which would double the scheduled
        // messages.
        if (slots == null) {
            slots = new BarrageSlot[slotCount];
            currentPosition = 0;
            for (int i = 0; i < slotCount; i++) {
                slots[i] = new BarrageSlot(i); // 初始化
                if (i == 0) {
                    // Lane 0 shows item 0 directly, and every handled message advances
                    // currentPosition before showing, so item 0 is not repeated by this path.
                    slots[i].displayAt(currentPosition);
                } else {
                    // Each other lane gets a delayed message that carries the slot itself; the
                    // handler reads the lane back from msg.obj.
                    Message msg = new Message();
                    msg.obj = slots[i];
                    handler.sendMessageDelayed(msg, i * STAGGER_DELAY);
                }
            }
        }
    }

    /**
     * 加载更多弹幕
     */
    public void getBarrage() {
        // Continues from the start index of the last item held; it needs a non-empty list, since
        // get(size - 1) on an empty list throws.
        long startIndex = barrageList.get(barrageList.size() - 1).getStartIndex();
        MessageManager.getInstance().getBarrageRequester().requestBarrage(weekRecommendId, startIndex, 100, null);
    }

    public void setBarrageStatus(boolean hidden) {
        // Hides by transparency only: lanes keep running and items keep being added and removed.
        setAlpha(hidden ? 0.0f : 1.0f);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The sizes are read on each focus change; lineHeight comes from a fixed 50dp dimension,
        // not from the view.
        measuredHeight = getMeasuredHeight();
        lineHeight = getLineHeight();
        screenWidth = ScreenUtil.getScreenWidth(getContext());
    }

    /**
     * 根据落脚点，显示一条新的弹幕
     */
    private void showBarrage(Barrage barrage, int position) {
        String content = barrage.getContent();
        final View item = LayoutInflater.from(getContext()).inflate(
                R.layout.holder_recommend_barrage, null);
        EmojiconTextView textView = (EmojiconTextView) item
                .findViewById(R.id.content_txt);
        // The current user's items get the own background with red text; everyone else's get the
        // other background with white text.
        if (barrage.getUserId() != SessionManager.getInstance().getCurrentUser().getUid()) {
            textView.setBackgroundResource(R.drawable.bg_round_barrage_others);//背景色
            textView.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_round_barrage_own);
            textView.setTextColor(ResourceUtils.getColor(R.color.color_DF0000));
        }
        textView.setText(content);
        // This width is how far past the left edge the item must travel before it has fully left.
        int textWidth = (int) measureTextWidth(textView, content);
        addBarrageToLane(item, textWidth, position);
    }

    /**
     * 获取弹幕行高
     */
    private int getLineHeight() {
        return ResourceUtils.getDimensionPixels(R.dimen.dp_50);
    }

    /**
     * 计算控件的宽度
     */
    public float measureTextWidth(EmojiconTextView textView, String text) {
        Rect r = new Rect();
        TextPaint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), r);
        // The text's bounding box plus twice 16dp; for example, 120 px of text with 16dp = 48 px
        // gives 216.
        return r.width() + ResourceUtils.getDimensionPixels(R.dimen.dp_16) * 2;
    }

    private void addBarrageToLane(final View item, int textWidth, int position) {
        // The start of travel is the view's width minus its left padding, its right side in the
        // item's own coordinates.
        final int width = getRight() - getLeft() - getPaddingLeft();
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lane index times lane height gives the vertical offset; lane 2 with 150 px lanes sits
        // 300 px down.
        params.topMargin = lineHeight * position;
        addView(item, params);
        // With width 1080 and textWidth 216, the item slides from x = 1080 to x = -216 over 4000
        // ms, entering on the right and fully leaving on the left.
        TranslateAnimation anim = createTranslateAnimation(width, textWidth);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the fill-after state before removal, and removing the view keeps the
                // child count from growing with every item.
                item.clearAnimation();
                removeView(item);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(anim);
    }

    private void animateBarrageOut(final View barrageView, int textWidth) {
        int width = screenWidth + textWidth;
        Logger.log("mScreenWidth = [%d],textWidth = [%d],width = [%d]"
                , screenWidth, textWidth, width);
        ViewPropertyAnimator animator = barrageView.animate().translationXBy(-width);
        animator.setDuration(scrollDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(barrageView); //弹幕动画结束时，移除弹幕
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        animator.start();
    }

    /**
     * 创建位移动画
     *
     * @param fromX 起始位置
     * @param toX   结束位置
     * @return 位移动画
     */
    private TranslateAnimation createTranslateAnimation(int fromX, int toX) {
        // Both values are absolute pixel offsets from the item's layout position; toX is negated
        // so the item ends left of the view by its own width.
        TranslateAnimation anim = new TranslateAnimation(fromX, -toX,
                0, 0);
        anim.setDuration(scrollDuration);
        anim.setInterpolator(new LinearInterpolator()); // 插值器
        // Holds the item at its end position until onAnimationEnd removes it, so it does not snap
        // back to x = 0 in between.
        anim.setFillAfter(true); // 停留在最后
        return anim;
    }

    /**
     * 控制单个弹幕的滚动
     */
    private class BarrageSlot {
        public int index; // 识别控件

        public BarrageSlot(int index) {
            this.index = index;
        }

        public void displayAt(int position) {
            // When this returns early, no message is sent, so that lane does not fire again.
            if (barrageList.isEmpty() || position >= barrageList.size()) {
                return;
            }
            Message msg = new Message();
            msg.obj = this;
            // nextInt(2000) yields 0–1999, so the lane's next turn comes 1000–2999 ms later.
            int nextDuration = random.nextInt(2000) + 1000; // 生成随机数
            if (!paused) {
                showBarrage(barrageList.get(position), this.index);
            }
            // Rescheduling happens even while paused, so the loop carries on by itself once paused
            // is cleared.
            handler.sendMessageDelayed(msg, nextDuration);
        }
    }

    public void onDestroy() {
        // Lanes do not stop at once: the next message that arrives clears the whole queue.
        destroyed = true;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    class BarrageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!destroyed) {
                Object content = msg.obj;
                if (content != null && content instanceof BarrageSlot) {
                    // With 5 items the order runs 0, 1, 2, 3, 4, then 0 again, whichever lane is
                    // asking.
                    if (currentPosition < barrageList.size() - 1) {
                        currentPosition++;
                    } else {
                        currentPosition = 0;
                    }
                    BarrageSlot slot = (BarrageSlot) content;
                    slot.displayAt(currentPosition);
                    // The load-more check fires only at positions 199, 299 and so on, because the
                    // first page is requested in setBarrageList.
                    if (loadMoreBarrage && (currentPosition + 1) % 100 == 0 && currentPosition + 1 > 100) {
                        getBarrage();
                    }
                }
            } else {
                // Runs on the first message after onDestroy: all pending messages are dropped and
                // the handler reference is cleared.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }
        }
    }
}
