/*
 * Describes a game and the stars who endorse it, parsed from JSON. parse copies the scalar fields,
 * splits the comma-joined gameImagesUrl string into a list, and builds a Star list through
 * BeanListParser when "starList" is present. The getFirst helpers return the first image, first
 * endorsing name, first endorsing image or first Star. They return an empty string or null when
 * there is nothing to pick. Endorsement names and image URLs stay as raw comma-joined strings and
 * are split only on demand.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 明星游戏信息
 */

public class StarGame extends BaseBean implements Serializable {

    /**
     * 代言明星头像集，逗号分隔
     */
    public String endorsementImageUrl;
    /**
     * 游戏详情主键id
     */
    public long id;
    /**
     * 消息主键
     */
    public long iorder;
    /**
     * 滚动标记
     */
    public long startIndex;
    /**
     * 游戏名称
     */
    public String gameName;
    /**
     * 游戏类型名称
     */
    public String gameTypeName;
    /**
     * 游戏类型
     */
    public int gameType;
    /**
     * 游戏封面图
     */
    public String coverImageUrl;
    /**
     * 代言明星名称，逗号分隔
     */
    public String endorsementStarNames;
    /**
     * 游戏圈动态数
     */
    public int postNum;
    /**
     * 游戏详情
     */
    public String gameDetail;
    /**
     * 游戏图集，逗号分隔
     */
    public List<String> gameImagesUrl;
    /**
     * 安卓游戏下载地址
     */
    public String androidUrl;
    /**
     * 游戏基本信息-明星列表
     */
    public List<Star> starList;
    /**
     * 游戏包大小
     */
    public long gameSize;

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            this.id = JsonUtils.getLong("id", json);
            this.gameName = JsonUtils.getString("gameName", json);
            this.gameType = JsonUtils.getInt("gameType", json);
            this.coverImageUrl = JsonUtils.getString("coverImageUrl", json);
            this.endorsementStarNames = JsonUtils.getString("endorsementStarNames", json);
            this.endorsementImageUrl = JsonUtils.getString("endorsementImageUrl", json);
            this.postNum = JsonUtils.getInt("postNum", json);
            this.startIndex = JsonUtils.getLong("startIndex", json);
            this.gameDetail = JsonUtils.getString("gameDetail", json);

            // A non-empty string such as "x.png,y.png" becomes a two-item list. An empty one
            // leaves gameImagesUrl unchanged, so getFirstImage then sees the earlier list, or null
            // on a fresh instance.
            String starImages = JsonUtils.getString("gameImagesUrl", json);
            if (!StringUtils.isEmpty(starImages)) {
                String[] imagesArr = starImages.split(",");
                this.gameImagesUrl = new ArrayList<String>();
                this.gameImagesUrl.addAll(Arrays.asList(imagesArr));
            }

            this.androidUrl = JsonUtils.getString("androidUrl", json);
            this.gameTypeName = JsonUtils.getString("gameTypeName", json);

            // Without the key, starList keeps its earlier value, which is null on a fresh
            // instance.
            if (json.has("starList")) {
                starList = new BeanListParser<Star>().parseList(Star.class
                        , JsonUtils.getJSONArray("starList", json));
            }

            this.gameSize = JsonUtils.getLong("gameSize", json);

            this.iorder = JsonUtils.getLong("iorder", json);
        }
    }

    public String getFirstImage() {
        if (null != gameImagesUrl && !gameImagesUrl.isEmpty()) {
            return gameImagesUrl.get(0);
        }
        return "";
    }

    /**
     * 获取第一个名字
     */
    public String getFirstStarName() {
        // Splits on every call. "A,B" gives "A", and a string with no comma is returned whole.
        return !StringUtils.isEmpty(endorsementStarNames) ? endorsementStarNames.split(",")[0] : "";
    }

    /**
     * 获取第一个明星图片
     */
    public String getFirstStarImage() {
        return !StringUtils.isEmpty(endorsementImageUrl) ? endorsementImageUrl.split(",")[0] : "";
    }

    /**
     * 获取第一个明星信息
     */
    public Star getFirstStar() {
        // Returns null, not an empty Star, when the list is missing or empty, so callers must
        // check before use.
        return starList != null && !starList.isEmpty() ? starList.get(0) : null;
    }

}
