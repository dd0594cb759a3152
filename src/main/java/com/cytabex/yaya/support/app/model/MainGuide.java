/*
 * Read-only data model for one guide entry: a name, an icon URL, a button position, a link and
 * page type, type and status codes, create and update times and authors, a delete flag, and a
 * member nickname and portrait. Only getters are offered, so instances get their values from
 * deserialization. Response wraps a list of them, and the name and logo are bindable.
 */
package com.cytabex.yaya.support.app.model;

import android.databinding.Bindable;

public class MainGuide extends Model {

    private int id;
    private String name;        // 名称
    private String logoUrl; // 图标
    private int buttonIndex;
    private String linkUrl; // 链接
    private String pageType;
    private int type;
    private int status;
    private long createTime;    // 创建时间
    private String createBy;    // 创建人
    private long updateTime;    // 修改时间
    private String updateBy;    // 更新人
    private int isDelete;
    /**
     * These start as empty strings, so an instance whose values are never set still returns
     * non-null text for them.
     */
    private String memberNickName = "";
    private String memberPortrait = "";

    /**
     * No-argument constructor, which keeps the field defaults above when an instance is created
     * without arguments, including by reflection.
     */
    public MainGuide() {
    }

    public int getId() {
        return id;
    }

    @Bindable
    public String getName() {
        return name;
    }

    @Bindable
    public String getLogoUrl() {
        return logoUrl;
    }

    public int getButtonIndex() {
        return buttonIndex;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public int getType() {
        return type;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getStatus() {
        return status;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPageType() {
        return pageType;
    }

    public String getMemberNickName() {
        return memberNickName;
    }

    public String getMemberPortrait() {
        return memberPortrait;
    }

    public static class Response extends ResponseList<MainGuide> {
    }
}
