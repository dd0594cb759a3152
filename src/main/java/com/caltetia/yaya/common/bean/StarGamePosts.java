/*
 * Holds one game-circle post parsed from JSON. parse copies the ids, text, counters and share
 * data, turns the integer isTop into a boolean, and splits the image string into postImagesUrl. A
 * null object leaves every field as it was.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏圈动态
 */

public class StarGamePosts extends BaseBean implements Serializable {

    /**
     * 游戏圈主键
     */
    public long id;
    /**
     * 消息主键
     */
    public long startIndex;
    /**
     * 游戏id
     */
    public long gameId;
    /**
     * 论坛用户id
     */
    public long userId;
    /**
     * 帖子内容
     */
    public String content;
    /**
     * 是否置顶，否:0,是:1
     */
    public boolean isTop;
    /**
     * 发送时间
     */
    public long createTime;
    /**
     * 游戏圈图片，分号分隔
     */
    public List<String> postImagesUrl;
    /**
     * 赞数量
     */
    public int praiseNum;
    /**
     * 评论数
     */
    public int commentNum;
    /**
     * 分享url
     */
    public String shareUrl;
    /**
     * 用户头像
     */
    public String userImg;

    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            this.id = JsonUtils.getLong("id", json);
            this.gameId = JsonUtils.getLong("gameId", json);
            this.userId = JsonUtils.getLong("userId", json);
            this.content = JsonUtils.getString("content", json);
            // Only 1 counts as pinned; 0 or any other value gives false.
            this.isTop = JsonUtils.getInt("isTop", json) == 1;
            this.createTime = JsonUtils.getLong("createTime", json);
            this.startIndex = JsonUtils.getLong("startIndex", json);

            // Images here are joined by semicolons, not by commas as in the other beans, so
            // "a.jpg;b.jpg" gives two entries. An empty string leaves postImagesUrl unchanged.
            String starImages = JsonUtils.getString("postImagesUrl", json);
            if (!StringUtils.isEmpty(starImages)) {
                String[] imagesArr = starImages.split(";");
                this.postImagesUrl = new ArrayList<String>();
                this.postImagesUrl.addAll(Arrays.asList(imagesArr));
            }

            this.praiseNum = JsonUtils.getInt("praiseNum", json);
            this.commentNum = JsonUtils.getInt("commentNum", json);
            this.shareUrl = JsonUtils.getString("shareUrl", json);
            this.userImg = JsonUtils.getString("userImg", json);
        }
    }
}
