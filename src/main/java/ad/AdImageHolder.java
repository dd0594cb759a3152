package ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.base.AdBaseHolder;
import com.caltetia.yaya.common.bean.Ad;
import com.caltetia.yaya.module.common.download.DownLoadInfo;
import com.framework.library.imageloader.core.DisplayImageOptions;
import com.framework.library.imageloader.core.ImageLoader;

import imageoptions.ImageOptions;

/**
 * Ad of one picture with its title (ad_imageview), shown on its own in a page's ad slot: bindAd
 * fills the title, display loads the picture and counts one exposure, and a tap opens the ad. A
 * download ad also offers its app's download (Ad.getDownloadInfo), which shows its progress.
 */
public class AdImageHolder extends AdBaseHolder {

    protected ImageView adImage;
    protected TextView adText;
    protected TextView downloadText;
    /** The download whose progress downloadText shows, null when none is bound. */
    private DownLoadInfo boundDownload;
    private final DownLoadInfo.ChangeListener progressListener = new DownLoadInfo.ChangeListener() {
        @Override
        public void onStateChanged(DownLoadInfo info, String newState) {
            downloadText.setText(mContext.getString(R.string.download_progress_format, info.progress));
        }
    };

    public AdImageHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super(context, inflater.inflate(R.layout.ad_imageview, parent, false));
    }

    @Override
    public void initViews() {
        adImage = (ImageView) itemView.findViewById(R.id.ad_img);
        adText = (TextView) itemView.findViewById(R.id.ad_txt);
        downloadText = (TextView) itemView.findViewById(R.id.ad_download_txt);
    }

    @Override
    public void bindItem(Object item, int pos) {
        Ad ad = (Ad) item;
        adText.setText(ad == null || ad.title == null ? "" : ad.title);
        bindItemClick(item, pos);
        final DownLoadInfo download = ad == null ? null : ad.getDownloadInfo();
        if (boundDownload != null) {
            boundDownload.removeApkChangeListener(progressListener);
        }
        boundDownload = download;
        downloadText.setVisibility(download == null ? View.GONE : View.VISIBLE);
        if (download != null) {
            download.addApkChangeListener(progressListener);
            downloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download.start(mContext);
                }
            });
        }
    }

    @Override
    public void onItemClick(Object item, int pos) {
        if (item instanceof Ad) {
            ((Ad) item).open(mContext);
        }
    }

    /**
     * Loads the bound ad's picture and counts one exposure; nothing happens before bindAd.
     */
    public void display() {
        if (ad != null) {
            ImageLoader.getInstance().displayImage(ad.imgUrl, adImage, getDisplayOptions());
            ad.showStatis();
        }
    }

    protected DisplayImageOptions getDisplayOptions() {
        return ImageOptions.getDefaultOptions();
    }

    /**
     * Stops a picture still loading and lets go of the one shown, and stops showing the bound
     * download's progress.
     */
    public void release() {
        ImageLoader.getInstance().cancelDisplayTask(adImage);
        adImage.setImageDrawable(null);
        if (boundDownload != null) {
            boundDownload.removeApkChangeListener(progressListener);
            boundDownload = null;
        }
    }
}
