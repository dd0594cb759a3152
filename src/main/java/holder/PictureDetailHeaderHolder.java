/*
 * Builds in code a vertical row with the picture view above a row of three text buttons, and binds
 * it from a ViewType whose payload is a HeaderData. bindItem sizes the picture by its aspect,
 * names it for the shared-element transition and loads it with Fresco; the load listener calls
 * resumeTransition on both success and failure. Button clicks and the resume go to mContext, and
 * only when it implements ActionListener or ActivityCallback.
 */
package holder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datetime.ResourceUtils;
import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.Picture;
import com.cytabex.yaya.support.app.model.ViewType;
import com.cytabex.yaya.support.app.module.common.activity.ActivityCallback;
import com.cytabex.yaya.support.app.module.star.holder.StarPictureHolder;
import com.cytabex.yaya.support.core.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Top row of a picture's detail page: the picture, under the same transition name as its cell in
 * the list it was opened from, and the like, favourite and share buttons, which go to the context
 * when it is an ActionListener. Once the picture of the page being shown is set (or fails), the
 * context's postponed enter transition is resumed.
 */
public class PictureDetailHeaderHolder extends BaseViewHolder<ViewType, android.databinding.ViewDataBinding> {

    /**
     * Created once in the constructor; each bind gives it a new controller and transition name.
     */
    private SimpleDraweeView pictureView;

    public PictureDetailHeaderHolder(Context context) {
        // The LinearLayout handed to super becomes itemView and is cast back to it below.
        super(context, new LinearLayout(context));
        LinearLayout layout = (LinearLayout) itemView;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        pictureView = new SimpleDraweeView(context);
        layout.addView(pictureView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(actions);
        // Each button checks mContext when tapped, so with a context that is not an ActionListener
        // the taps do nothing.
        actions.addView(createAction(context, R.string.praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof ActionListener) {
                    ((ActionListener) mContext).onLikeClick();
                }
            }
        }));
        actions.addView(createAction(context, R.string.favourite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof ActionListener) {
                    ((ActionListener) mContext).onCollectClick();
                }
            }
        }));
        actions.addView(createAction(context, R.string.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof ActionListener) {
                    ((ActionListener) mContext).onShareClick();
                }
            }
        }));
    }

    /**
     * Builds one padded text button from a string resource; the padding comes from the dp_10
     * dimension.
     */
    private static TextView createAction(Context context, int textRes, View.OnClickListener listener) {
        TextView action = new TextView(context);
        int padding = ResourceUtils.getDimensionPixels(R.dimen.dp_10);
        action.setPadding(padding, padding, padding, padding);
        action.setText(textRes);
        action.setOnClickListener(listener);
        return action;
    }

    @Override
    public void bindItem(int pos, ViewType item) {
        // With no item, or a payload that is not HeaderData, the view is left as it was and no
        // transition is resumed.
        Object t = item == null ? null : item.getT();
        if (!(t instanceof HeaderData)) {
            return;
        }
        final HeaderData data = (HeaderData) t;
        Picture picture = data.getPicture();
        if (picture == null) {
            return;
        }
        // Width 800 and length 600 give a ratio of about 1.33, so the view's height is its width
        // divided by 1.33; a zero or negative side skips the call, avoiding a division by zero.
        if (picture.getWidth() > 0 && picture.getLength() > 0) {
            pictureView.setAspectRatio((float) picture.getWidth() / picture.getLength());
        }
        // Prefix plus picture id gives the same name as the list cell, so the shared-element
        // transition can pair the two views.
        ViewCompat.setTransitionName(pictureView, StarPictureHolder.TRANSITION_NAME_PREFIX + picture.getId());
        // Resuming on failure as well keeps the enter transition from staying postponed when the
        // picture cannot load.
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                resumeTransition(data.getPosition());
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                resumeTransition(data.getPosition());
            }
        };
        // An empty url gives a null uri; setOldController lets Fresco reuse the view's current
        // controller when it can.
        pictureView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(TextUtils.isEmpty(picture.getUrl()) ? null : Uri.parse(picture.getUrl()))
                .setControllerListener(listener)
                .setOldController(pictureView.getController())
                .build());
    }

    /**
     * Only the page being shown resumes the transition; the pages the pager builds beside it do
     * not.
     */
    private void resumeTransition(int position) {
        // A context that is not an ActivityCallback gets no resume.
        if (mContext instanceof ActivityCallback) {
            ActivityCallback callback = (ActivityCallback) mContext;
            // The position is compared when the image finishes, not when it is bound, so a page
            // that was current at bind time but no longer is does not resume.
            if (callback.getCurrentPosition() == position) {
                callback.startPostponedTransition();
            }
        }
    }

    /**
     * The view that carries the transition name set in bindItem.
     */
    public View getPictureView() {
        return pictureView;
    }

    /**
     * The picture and the position of its page in the pager.
     */
    public static class HeaderData {
        /**
         * Compared with ActivityCallback.getCurrentPosition to decide whether this page resumes
         * the transition.
         */
        private int position;
        private Picture picture;

        public HeaderData(int position, Picture picture) {
            this.position = position;
            this.picture = picture;
        }

        public int getPosition() {
            return position;
        }

        public Picture getPicture() {
            return picture;
        }
    }

    /**
     * Implemented by the context: onLikeClick is called by the praise button, onCollectClick by
     * favourite and onShareClick by share.
     */
    public interface ActionListener {
        void onShareClick();

        void onCollectClick();

        void onLikeClick();
    }
}
