/*
 * Picture extended with the viewer's like, collect and show-PK flags. The like and collect setters
 * notify data binding so bound views refresh when those flags change, but setIsShowPk does not
 * notify. Response wraps one detail with a title, guide text and share URL.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class PictureDetail extends Picture {
    private int isLike;
    private int isCollect;
    private int isShowPk;

    @Bindable
    public int getIsLike() {
        return isLike;
    }

    @Bindable
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
        notifyPropertyChanged(78);
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
        notifyPropertyChanged(77);
    }

    @Bindable
    public int getIsShowPk() {
        return isShowPk;
    }

    public void setIsShowPk(int isShowPk) {
        this.isShowPk = isShowPk;
    }

    /**
     * Single-object response rather than a list; the picture arrives under photoInfo alongside the
     * page text.
     */
    public static class Response extends Model {
        private PictureDetail photoInfo;
        private String title;
        private String guideWord;
        private String shareUrl;

        public PictureDetail getPhotoInfo() {
            return photoInfo;
        }

        public String getTitle() {
            return title;
        }

        public String getGuideWord() {
            return guideWord;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
