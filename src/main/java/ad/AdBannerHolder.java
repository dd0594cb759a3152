package ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cytabex.util.ScreenUtil;

/**
 * Banner ad: the picture spans the width at the banner height of the app's banners (2/5 of the
 * screen width), shown like AdImageHolder. release lets go of the picture when the page closes.
 */
public class AdBannerHolder extends AdImageHolder {

    public AdBannerHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater, parent);
        adImage.getLayoutParams().height = ScreenUtil.getScreenWidth(context) / 5 * 2;
        adImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
    }
}
