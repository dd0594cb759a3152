/*
 * Value holder for one share entry: an icon drawable, an optional selected-state icon and a title
 * string, each kept as an Android resource id. The two-argument constructor, which ShareDialog
 * uses, leaves selectedIconResId at 0.
 */
package com.caltetia.share;

public class ShareItem {
    private int iconResId;
    private int selectedIconResId;
    private int title;


    public ShareItem(int imgResId, int title) {
        this.iconResId = imgResId;
        this.title = title;
    }

    public ShareItem(int imgResId, int selectedImgResId, int title) {
        this.iconResId = imgResId;
        this.selectedIconResId = selectedImgResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getSelectedIconResId() {
        return selectedIconResId;
    }

    public void setSelectedIconResId(int selectedIconResId) {
        this.selectedIconResId = selectedIconResId;
    }

    public int getTitleResId() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
