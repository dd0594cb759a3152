package eh;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.common.utils.StringUtils;
import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WelfareDetail;

import app.image.ImageLoader;

/**
 * The "how to help" part of a welfare detail: the help text and, when the detail has one, its
 * picture (the video's cover for a video detail).
 */
public class WelfareHelpHolder {

    public final View rootView;
    private final TextView contentText;
    private final ImageView image;

    public WelfareHelpHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.holder_welfare_help, parent, false);
        contentText = (TextView) rootView.findViewById(R.id.content_txt);
        image = (ImageView) rootView.findViewById(R.id.image);
    }

    public void bind(WelfareDetail detail) {
        contentText.setText(StringUtils.toString(detail.helpDetail));
        String picture = !TextUtils.isEmpty(detail.helpDetailImage) ? detail.helpDetailImage : detail.videoCoverUrl;
        image.setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
        ImageLoader.loadImage(image, picture);
    }
}
