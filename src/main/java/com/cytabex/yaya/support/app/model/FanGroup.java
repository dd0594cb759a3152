/*
 * Bindable model of a fan club with its id, name, logo, follow flag and two counts. Only setFocus
 * and setFocusViewCount notify bindings; the other setters change fields without telling bound
 * views, so those changes show only after a rebind or another notification. focusViewCount is kept
 * non-negative on both write and read. Response wraps a list of clubs and ResponseOne wraps a
 * single club.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

import com.cytabex.yaya.support.BindingIds;

public class FanGroup extends Model {


    private long id;
    private String fansClubName;
    private String logo;
    private int focusCount;
    private boolean isFocus;
    private int focusViewCount;

    public FanGroup() {

    }

    public FanGroup(boolean isFocus) {
        this.isFocus = isFocus;
    }

    @Bindable
    public String getFansClubName() {
        return fansClubName;
    }

    public void setFansClubName(String fansClubName) {
        this.fansClubName = fansClubName;
    }

    @Bindable
    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    @Bindable
    public int getFocusViewCount() {
        // Clamping on read as well covers values that reached the field without going through the
        // setter.
        if(focusViewCount < 0) {
            focusViewCount = 0;
        }
        return focusViewCount;
    }

    public void setFocusViewCount(int focusViewCount) {
        // A negative input such as -1, which a decrement from zero would produce, is stored as 0.
        this.focusViewCount = focusViewCount < 0 ? 0 : focusViewCount;
        notifyPropertyChanged(BindingIds.focusViewCount);
    }

    @Bindable
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Bindable
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Bindable
    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
        notifyPropertyChanged(BindingIds.focus);
    }

    public static class Response extends ResponseList<FanGroup> {
    }

    public static class ResponseOne extends Model {
        private FanGroup fansClubBo;

        public FanGroup getFansClubBo() {
            return fansClubBo;
        }
    }
}
