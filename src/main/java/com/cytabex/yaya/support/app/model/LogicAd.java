/*
 * Read-only ad model whose fields are filled from outside and exposed through getters. Two helpers
 * derive numeric ids from url: getUrlId treats the whole url as a number, and getInteractId takes
 * the digits after the first "interactId=" in it. Both return 0 for an empty url or when no number
 * can be taken, and they log parse failures instead of throwing.
 */
package com.cytabex.yaya.support.app.model;

import android.text.TextUtils;

import com.jaltato.log.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 逻辑层广告
 */
public class LogicAd extends Model {

    /** 广告ID **/
    private int id;

    /** 广告标题 **/
    private String title;

    /** 链接地址 **/
    private String url;

    /** 状态 **/
    private int status;

    /** 开始时间 **/
    private long beginTime;

    /** 结束时间 **/
    private long endTime;

    /** 链接类型 **/
    private int urlType;

    /** 跳转页面类型 **/
    private int pageType;

    /** banner图片路径 **/
    private String bannerImage;

    /** 创建时间 **/
    private long createTime;

    /** 更新时间 **/
    private long updateTime;

    /** 操作更新人 **/
    private String updateBy;

    /** 排序 **/
    private int orderId;

    /** 广告位 **/
    private int reinforceType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getPageType() {
        return pageType;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getReinforceType() {
        return reinforceType;
    }

    public long getUrlId() {
        // For example, url "1234" gives 1234, while "page?id=5" makes Long.parseLong throw; the
        // error is logged and 0 is returned.
        if(!TextUtils.isEmpty(url)){
            try{
                return Long.parseLong(url);
            }catch (Exception e){
                AppLog.e(e);
            }
        }

        return 0l;
    }

    /**
     * 匹配下url中的活动id
     * 从【interactId=85】从中匹配出85来
     */
    public long getInteractId(){
        if(TextUtils.isEmpty(url)){
            return 0l;
        }

        // Matching takes two passes: the first finds "interactId=" followed by digits, and the
        // second pulls those digits out of the matched text. The match is case-sensitive.
        final String PATTERN_ID = "interactId=\\d+";
        final String PATTERN_DIGIT = "\\d+";

        Matcher matcher;
        Pattern pattern = Pattern.compile(PATTERN_ID);
        matcher = pattern.matcher(url);
        String group = null;
        // Only the first occurrence is used; for "a?interactId=85&interactId=9" the result is 85.
        if(matcher.find()){
            group = matcher.group();

            pattern = Pattern.compile(PATTERN_DIGIT);
            matcher = pattern.matcher(group);
            if(matcher.find()){
                group = matcher.group();
                AppLog.log("活动ID=%s", group);
                if(!TextUtils.isEmpty(group)){
                    try{
                        // Parsing can still fail when the digit run overflows a long, for example
                        // twenty digits; the error is then logged and 0 returned.
                        return Long.parseLong(group);
                    }catch (Exception e){
                        AppLog.e(e);
                    }
                }
            }
        }
        return 0l;
    }

    public static class Response extends ResponseList<LogicAd> {

    }
}
