/*
 * Shows a picture-versus-picture screen: the picture passed in through the extra starts on the
 * left, an opponent drawn at random from a per-star list fills the right, and voting for one side
 * flips the other side's card away to reveal a fresh opponent. Each side is a stack of two
 * inflated cards, where index 1 is the visible top card and index 0 sits beneath it and receives
 * the next picture. The opponent list comes from LocalStorage JSON when present, else from
 * PictureRequester, whose reply arrives through EventBus in onEvent. A vote click chains a scale
 * animator into a rotate animator, and clicks are ignored while any of the four run.
 */
package com.cytabex.yaya.support.app.module.picture.activity;

import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import app.datetime.ResourceUtils;
import com.cytabex.yaya.http.okhttp.HttpEvent.HttpSuccessEvent;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.module.common.view.TitleBar;
import com.cytabex.yaya.support.core.base.BaseActivity;
import app.image.ImageLoader;
import com.caltetia.yaya.module.common.ImageShowActivity;
import com.jaltato.bar.StatusBarUtil;
import com.framework.common.utils.Logger;
import com.jaltato.util.xlistener.EventBus;
import com.wbtech.ums.UmsAgent;

import manager.MessageManager;

import requester.PictureRequester;

import databinding.ActivityPicturePkBinding;

import router.ArgumentInjector;

import app.annotation.FieldBinding;

import storage.LocalStorage;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

public class PicturePkActivity extends BaseActivity implements TitleBar.TitleBarListener, EventBus.EventListener {
    /**
     * Request types passed to requestPkPictures and matched against the task's request type in
     * onEvent.
     */
    private final int CHECK_LOCAL = 1;
    private final int CHECK_LOCAL_FOUR_DAYS_AGO = 0;
    /**
     * Starts at CHECK_LOCAL and only ever moves to CHECK_LOCAL_FOUR_DAYS_AGO, either in onCreate
     * on an empty stored list or in replacePicture.
     */
    private int loadState = CHECK_LOCAL;

    /**
     * Filled by ArgumentInjector.restore in onCreate and written back in onSaveInstanceState;
     * onCreate casts it to Picture, so it must hold one.
     */
    @FieldBinding
    Parcelable extra;

    private Picture picture;

    private ActivityPicturePkBinding binding;

    @Override
    public void refresh() {
        StatusBarUtil.setStatusBarAndNavTint(this, true, android.R.color.transparent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle is used, otherwise the launching intent's extras.
        Bundle data = savedInstanceState;
        if (savedInstanceState == null) {
            data = (getIntent() == null ? null : getIntent().getExtras());
        }
        ArgumentInjector.getInstance().restore(this, data);

        picture = (Picture) extra;
        binding = (ActivityPicturePkBinding) DataBindingUtil.setContentView(this, com.cytabex.yaya.support.R.layout.activity_picture_pk);

        binding.titleBar.setListener(this);

        // Two cards per side: index 0 below, index 1 on top; the rotate animators always act on
        // index 1 and refill index 0.
        binding.leftPkLayout.addView(createPkItemView(binding.leftPkLayout));
        binding.leftPkLayout.addView(createPkItemView(binding.leftPkLayout));
        binding.rightPkLayout.addView(createPkItemView(binding.rightPkLayout));
        binding.rightPkLayout.addView(createPkItemView(binding.rightPkLayout));

        // Naming is crossed: rightScaleAnimator pops the left vote icon (left won) and then starts
        // rightRotateAnimator, which flips the right card away; leftScaleAnimator mirrors this for
        // the right icon and left card.
        rightScaleAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        rightScaleAnimator.setDuration(300);
        rightScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.leftVoteIcon.setScaleX(value);
                binding.leftVoteIcon.setScaleY(value);
                // The burst scales to seven times the icon and fades: at 0.6 it is 4.2x with alpha
                // 0.4, at 1 it is 7x and invisible.
                binding.leftVoteBurst.setScaleX(value * 7f);
                binding.leftVoteBurst.setScaleY(value * 7f);
                binding.leftVoteBurst.setAlpha(1f - value);
                // The rotation starts only on the frame that reaches the end value 1.
                if (value == 1f)
                    rightRotateAnimator.start();
            }
        });
        leftRotateAnimator = ValueAnimator.ofInt(0, 90);
        leftRotateAnimator.setDuration(500);
        leftRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                View view = binding.leftPkLayout.getChildAt(1);
                view.setRotation(value);
                // Rotation and slide grow together; at 90 degrees the card is shifted 207 px left
                // (-90 × 2.3).
                view.setTranslationX(-value * 2.3f);
                // At the end the flipped card is dropped, the card beneath (holding the picture
                // replacePicture bound) becomes index 1, and a blank card is inserted at index 0
                // for the next replacement.
                if (value == 90) {
                    binding.leftPkLayout.removeViewAt(1);
                    binding.leftPkLayout.addView(createPkItemView(binding.leftPkLayout), 0);
                }
            }
        });
        leftScaleAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        leftScaleAnimator.setDuration(300);
        leftScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.rightVoteIcon.setScaleX(value);
                binding.rightVoteIcon.setScaleY(value);
                binding.rightVoteBurst.setScaleX(value * 5f);
                binding.rightVoteBurst.setScaleY(value * 5f);
                binding.rightVoteBurst.setAlpha(1f - value);
                if (value == 1f)
                    leftRotateAnimator.start();
            }
        });
        rightRotateAnimator = ValueAnimator.ofInt(0, -90);
        rightRotateAnimator.setDuration(500);
        rightRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                View view = binding.rightPkLayout.getChildAt(1);
                view.setRotation(value);
                // Here value is negative, so -value × 2.3 is positive: at -90 the card slides 207
                // px right.
                view.setTranslationX(-value * 2.3f);
                if (value == -90) {
                    binding.rightPkLayout.removeViewAt(1);
                    binding.rightPkLayout.addView(createPkItemView(binding.rightPkLayout), 0);
                }
            }
        });
        requester = MessageManager.getInstance().getPictureRequester();
        // Registered before any request so the list response reaches onEvent.
        EventBus.getInstance().register(this);

        // A stored string that does not parse as a JSON list, such as the "{}" replacePicture
        // stores, lands in the catch branch, which clears storage and asks again with CHECK_LOCAL.
        String pkPicturesFromStorage = LocalStorage.getInstance().getPkPictures(picture.getStarId());
        if (TextUtils.isEmpty(pkPicturesFromStorage)) {
            requester.requestPkPictures(CHECK_LOCAL, picture.getStarId(), null);
        } else {
            try {
                pkPictures = new Gson().fromJson(pkPicturesFromStorage, new TypeToken<List<Picture>>() {
                }.getType());
                // An empty stored list skips straight to the CHECK_LOCAL_FOUR_DAYS_AGO request.
                if (pkPictures.size() <= 0) {
                    loadState = CHECK_LOCAL_FOUR_DAYS_AGO;
                    requester.requestPkPictures(CHECK_LOCAL_FOUR_DAYS_AGO, picture.getStarId(), null);
                } else
                    showPictures();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e);
                LocalStorage.getInstance().putPkPictures("", picture.getStarId());
                requester.requestPkPictures(CHECK_LOCAL, picture.getStarId(), null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArgumentInjector.getInstance().save(this, outState);
    }

    private ValueAnimator rightScaleAnimator, leftRotateAnimator, rightRotateAnimator, leftScaleAnimator;

    private View createPkItemView(ViewGroup parent) {
        // Inflated unattached because the caller adds it at the index it needs.
        return LayoutInflater.from(this).inflate(com.cytabex.yaya.support.R.layout.view_picture_pk, parent, false);
    }

    private void showPictures() {
        Picture leftPicture = picture;
        // The left side is always the launching picture; with no list loaded yet the right is null
        // and only the left card is bound.
        Picture rightPicture = pkCount() > 0 ? pickRandomPicture() : null;
        bindPictures(true, leftPicture, rightPicture);
    }


    /**
     * Clamps the ratio so the card is no taller than picture_pk_max_height: width 600 with ratio
     * 0.5 gives height 1200; with a maximum of 800 the ratio becomes 600/800 = 0.75. A width of 0
     * (not yet laid out) gives height 0, so the ratio is kept.
     */
    private float limitAspectRatio(int width, float ratio) {
        int maxHeight = ResourceUtils.getDimensionPixels(com.cytabex.yaya.support.R.dimen.picture_pk_max_height);
        int height = (int) (width / ratio);

        if (height > maxHeight) {
            float limitRatio = width * 1f / maxHeight;
            Logger.debug("change ratio,%f->%f", ratio, limitRatio);
            return limitRatio;
        }
        return ratio;
    }

    /**
     * pendingRight true binds the top cards (index 1), false the cards beneath (index 0); a null
     * side is left untouched. The Picture is kept as a tag for the click listeners and for
     * replacePicture, which reads the vote button tag to avoid showing the same picture on both
     * sides.
     */
    private void bindPictures(boolean pendingRight, Picture left, Picture right) {
        if (left != null) {
            ViewGroup viewGroup = (ViewGroup) binding.leftPkLayout.getChildAt(pendingRight ? 1 : 0);
            SimpleDraweeView draweeView = (SimpleDraweeView) viewGroup.getChildAt(0);
            draweeView.setAspectRatio(limitAspectRatio(draweeView.getWidth(), Picture.PictureAuditHelper.computeRatio(left.getWidth(), left.getLength())));
            ImageLoader.loadImage(draweeView, left.getUrl());
            draweeView.setTag(left);
            draweeView.setOnClickListener(P);

            binding.leftVoteButton.setTag(left);
            binding.leftVoteButton.setOnClickListener(Q);
        }

        if (right != null) {
            ViewGroup viewGroup = (ViewGroup) binding.rightPkLayout.getChildAt(pendingRight ? 1 : 0);
            SimpleDraweeView draweeView = (SimpleDraweeView) viewGroup.getChildAt(0);
            draweeView.setAspectRatio(limitAspectRatio(draweeView.getWidth(), Picture.PictureAuditHelper.computeRatio(right.getWidth(), right.getLength())));
            ImageLoader.loadImage(draweeView, right.getUrl());
            draweeView.setTag(right);
            draweeView.setOnClickListener(P);

            binding.rightVoteButton.setTag(right);
            binding.rightVoteButton.setOnClickListener(R);
        }


    }

    /**
     * Returns whether a picture was bound under the side to flip; false while the list is asked
     * for, or when no pick differs from the other side.
     */
    private boolean replacePicture(boolean pendingRight) {
        if (pkCount() > 0) {
            Picture pk = null;
            if (!pendingRight) {
                Picture rightPicture = binding.rightVoteButton.getTag() instanceof Picture ? (Picture) binding.rightVoteButton.getTag() : null;
                // Every pick is removed from the list, so repeated picks of the same id as the
                // right side are discarded, and the loop stops at the latest when the list runs
                // out and pickRandomPicture returns null.
                do {
                    pk = pickRandomPicture();
                } while (pk != null && rightPicture != null && pk.getId() == rightPicture.getId());
                // Fills the left card beneath, which the left rotate animator reveals.
                bindPictures(false, pk, null);
            } else {
                Picture leftPicture = binding.leftVoteButton.getTag() instanceof Picture ? (Picture) binding.leftVoteButton.getTag() : null;
                do {
                    pk = pickRandomPicture();
                } while (leftPicture != null && pk != null && leftPicture.getId() == pk.getId());
                bindPictures(false, null, pk);
            }
            return pk != null;
        }
        // Empty-list path: the loading view stays up until onEvent hides it.
        binding.loadingView.show();
        if (loadState == CHECK_LOCAL) {
            loadState = CHECK_LOCAL_FOUR_DAYS_AGO;
            // Only the first time: the stored list for this star is overwritten with "{}", which
            // the next onCreate fails to parse and so refetches with CHECK_LOCAL.
            LocalStorage.getInstance().putPkPictures("{}", picture.getStarId());
        }
        // pendingLeft holds the pendingRight argument, which onEvent replays once the list
        // arrives.
        pendingLeft = pendingRight; // 先保存用户状态,当接口返回后使用
        // Always this type, so onEvent replays the vote rather than resetting the pair, unless no
        // pair was shown yet.
        requester.requestPkPictures(CHECK_LOCAL_FOUR_DAYS_AGO, picture.getStarId(), null);
        return false;
    }

    /**
     * pendingRight true means the left picture won and the right one is replaced, and the reverse
     * for false. Nothing flips until a picture is bound underneath; when the list is asked for,
     * onEvent plays this again once it arrives.
     */
    private void playVoteAnimation(boolean pendingRight) {
        if (!replacePicture(pendingRight))
            return;
        if (pendingRight) {
            // The pivot at the right edge, 200 px down, swings the card out to the right; the left
            // card uses x 0.
            View right = binding.rightPkLayout.getChildAt(1);
            right.setPivotX(right.getWidth());
            right.setPivotY(200);
            rightScaleAnimator.start();
        } else {
            View left = binding.leftPkLayout.getChildAt(1);
            left.setPivotX(0);
            left.setPivotY(200);
            leftScaleAnimator.start();
        }
    }

    /**
     * Opens the tapped picture full screen, using its URL for both the thumbnail and the image.
     */
    private View.OnClickListener P = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Picture) {
                UmsAgent.b(getApplicationContext(), "f_star_picinfo", "8", 0L);
                ImageShowActivity.startWithThumb(PicturePkActivity.this, ((Picture) tag).getUrl(), ((Picture) tag).getUrl());
            }
        }
    };
    /**
     * Left vote button: sends the vote for the left picture, then flips the right card; the vote
     * is sent even if no replacement can be bound.
     */
    private View.OnClickListener Q = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Picture) {
                if (isAnimating())
                    Logger.debug("动画正在运行");
                else {
                    MessageManager.getInstance().getPictureRequester().vote(((Picture) tag).getId(), null);
                    playVoteAnimation(true);
                }
            }
        }
    };

    /**
     * Right vote button, mirroring Q: votes for the right picture and flips the left card.
     */
    private View.OnClickListener R = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Picture) {
                if (isAnimating())
                    Logger.debug("动画正在运行");
                else {
                    MessageManager.getInstance().getPictureRequester().vote(((Picture) tag).getId(), null);
                    playVoteAnimation(false);
                }
            }
        }
    };

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }


    private boolean pendingLeft;
    
    private PictureRequester requester;
    private List<Picture> pkPictures;

    /**
     * The scale animator is still started when its last frame starts the rotate animator, so this
     * covers the whole chain.
     */
    private boolean isAnimating() {
        return rightScaleAnimator.isStarted() || leftRotateAnimator.isStarted() || leftScaleAnimator.isStarted() || rightRotateAnimator.isStarted();
    }

    private Picture pickRandomPicture() {
        int pkCount = pkCount();
        if (pkCount <= 0)
            return null;

        // A fresh Random seeded with the current time gives an index in [0, pkCount); the pick is
        // then removed so later picks draw from the rest.
        Picture picture = pkPictures.get(new Random(System.currentTimeMillis()).nextInt(pkCount));
        pkPictures.remove(picture);
        return picture;
    }

    private int pkCount() {
        return pkPictures == null ? 0 : pkPictures.size();
    }

    @Override
    public boolean onEvent(Object data) {
        if (data instanceof HttpSuccessEvent) {
            HttpTask task = ((HttpSuccessEvent) data).getTask();
            // Only replies for the pk list method are handled; every other event is ignored.
            if (task.getMethod().equals("jz.reinforce.photo.list.pk")) {
                Picture.Response response = (Picture.Response) ((HttpSuccessEvent) data).getT();
                // The reply replaces the whole list.
                pkPictures = response.getTs();
                // A CHECK_LOCAL response, or any response while no pair is shown yet, shows the
                // first pair; otherwise a list that is not empty replays the vote animation for the
                // side saved in pendingLeft (an empty one would only ask again).
                if (task.getRequestType() == CHECK_LOCAL || binding.leftVoteButton.getTag() == null) // 初次加载
                    showPictures();
                else if (pkCount() > 0) {
                    playVoteAnimation(pendingLeft);
                }
                binding.loadingView.hide();
            }
        }
        // Returns false for every event.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
