/*
 * Base ad row holder. Binding shows the ad, registers its click and counts an exposure. A click
 * runs the base click handling and then opens the ad.
 */
package ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltetia.yaya.common.base.BaseViewHolder2;
import com.caltetia.yaya.common.bean.Ad;

/**
 * 广告行
 *
 */
public class AdItem extends BaseViewHolder2 {

    public AdItem(int layoutId, Context mContext, LayoutInflater inflater, ViewGroup parent) {
        super(layoutId, mContext, inflater, parent);
    }

    public AdItem(Context mContext, int layoutId, ViewGroup parent) {
        super(mContext, layoutId, parent);
    }

    public AdItem(Context mContext, View view) {
        super(mContext, view);
    }

    /**
     * 点击时打开广告
     */
    @Override
    public void onItemClick(Object obj, int pos) {
        openAd((Ad) obj, pos);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void bindItem(Object object, int pos) {
        showAd((Ad) object, pos);
    }

    /**
     * 展示广告
     *
     * @param ad
     * @param pos
     */
    public void showAd(Ad ad, int pos) {
        // The click is bound before the exposure is counted, so each bind makes one showStatis
        // call.
        bindItemClick(ad, pos);
        // 曝光统计
        ad.showStatis();
    }

    /**
     * 广告被点击
     *
     * @param ad
     * @param pos
     */
    public void openAd(Ad ad, int pos) {
        super.onItemClick(ad, pos);
        // A null ad still goes through the base click handling but opens nothing.
        if (ad != null) {
            ad.open(mContext);
        }
    }

    public void onRecycle() {
    }
}
