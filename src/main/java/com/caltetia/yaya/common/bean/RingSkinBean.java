/*
 * Holds a ring's skin, made of a top background image URL and several color strings from the
 * server. parse reads them and then checks whether the background image is in the disk cache,
 * asking the image loader to fetch it if not. checkCanUseSkin tells whether the four core colors
 * are present. The Bindable getters turn each color string into a color int through getColor,
 * falling back to a fixed hex default when the string is empty or cannot be parsed.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.framework.library.imageloader.core.ImageLoader;

/**
 * 星环换肤
 */
public class RingSkinBean extends BaseBean {
    public String topBackgroundUrl; //星环顶部背景图
    public String contentBgColor; //星环内容背景色
    public String itemBgColor; //列表项背景色
    public String itemBgPressColor; //列表项 按压效果色
    public String divideColor;//分割线颜色
    public String mainTextColor;//星环列表项 内容字体颜色
    public String ringPostsNumTextColor;//帖子数量字体颜色
    public String desTextColor;//描述(类型)文字颜色
    public String ringPostsNumColor;//帖子数量条背景色


    /**
     * True only when contentBgColor, itemBgColor, divideColor and mainTextColor are all non-empty;
     * the background URL and the other colors are not required.
     */
    public boolean checkCanUseSkin() {
        return !(TextUtils.isEmpty(contentBgColor)
                || TextUtils.isEmpty(itemBgColor)
                || TextUtils.isEmpty(divideColor)
                || TextUtils.isEmpty(mainTextColor));
    }

    /**
     * 检查动态换肤图片是否存在
     */
    public boolean checkImageIsDownload() {
        boolean imageIsDownload = true;
        // An empty URL counts as downloaded, so the method returns true when there is no
        // background image.
        if (!TextUtils.isEmpty(topBackgroundUrl)) {
            File file = ImageLoader.getInstance().getDiskCache().getFile(topBackgroundUrl);
            // A cache hit needs a non-null file that exists. Otherwise a load is requested with
            // the app's display options and no listener, and false is returned.
            if (null != file && file.exists()) {
            } else {
                ImageLoader.getInstance().loadImage(topBackgroundUrl, app.image.ImageLoader.createDisplayOptions(), null);
                imageIsDownload = false;
            }
        }
        return imageIsDownload;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        topBackgroundUrl = JsonUtils.getString("topBackgroundUrl", jsonObject);
        contentBgColor = JsonUtils.getString("contentBgColor", jsonObject);
        itemBgColor = JsonUtils.getString("itemBgColor", jsonObject);
        divideColor = JsonUtils.getString("divideColor", jsonObject);
        mainTextColor = JsonUtils.getString("mainTextColor", jsonObject);
        ringPostsNumTextColor = JsonUtils.getString("ringPostsNumTextColor", jsonObject);
        desTextColor = JsonUtils.getString("desTextColor", jsonObject);
        ringPostsNumColor = JsonUtils.getString("ringPostsNumColor", jsonObject);
        // Parsing runs the cache check, so a missing background image is requested as soon as the
        // skin is parsed.
        checkImageIsDownload();
    }


    /**
     * 设置 星环的main text color
     */
    public static void setMainTextColor(TextView textView, RingSkinBean skinBean, String defaultColor) {
        // Only null is screened here. An empty or malformed color makes Color.parseColor throw,
        // and the catch lets the default below be used instead.
        if (null != skinBean && skinBean.mainTextColor != null) {
            //设置字体颜色
            try {
                textView.setTextColor(Color.parseColor(skinBean.mainTextColor));
                // Returning here skips the default; only a skipped or failed parse falls through.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // defaultColor is parsed outside the try, so it must be a valid color string.
        textView.setTextColor(Color.parseColor(defaultColor));
    }

    //------------------- 获取颜色 可能动态配置 可能写死--------------

    public int getColor(int defaultColor,String skinValue){
        // Int-default variant: returns skinValue's parsed color when it is non-empty and valid,
        // otherwise defaultColor unchanged.
        int color = defaultColor;
        if (!TextUtils.isEmpty(skinValue)) {
            try {
                color = Color.parseColor(skinValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * String-default variant, where the default is parsed only on the fallback path. For example,
     * getColor("#333333", "xyz") fails on "xyz" and returns the int for #333333.
     */
    public int getColor(String defaultColor,String skinValue){
        if (!TextUtils.isEmpty(skinValue)) {
            try {
                return Color.parseColor(skinValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Color.parseColor(defaultColor);
    }

    @Bindable
    public int getItemBgColor(){
        // With itemBgColor null or unparseable, this returns the int for #FFFFFF.
        return getColor("#FFFFFF", itemBgColor);
    }

    @Bindable
    public int getItemBgPressColor(){
        return getColor("#f3f3f3",itemBgPressColor);
    }

    @Bindable
    public int getContentBgColor(){
        return getColor("#eff0f3", contentBgColor);
    }

    @Bindable
    public int getDivideColor(){
        return getColor("#d9d9d9", divideColor);
    }

    @Bindable
    public int getMainTextColor(){
        return getColor("#333333",mainTextColor);
    }

    @Bindable
    public int getRingPostsNumTextColor(){
        return getColor("#999999",ringPostsNumTextColor);
    }

    @Bindable
    public int getDesTextColor(){
        return getColor("#999999", desTextColor);
    }

    /**
     * Static, so the fallback hex can be read without an instance.
     */
    public static String getDefaultNumColor(){
        return "#FD9316";
    }

    @Bindable
    public int getRingPostsNumColor(){
        return getColor(getDefaultNumColor(),ringPostsNumColor);
    }

}
