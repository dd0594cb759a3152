/*
 * Parses a live-video room and builds its share data. parse copies the JSON fields and reuses
 * liveName as the share title. parseExtra also takes a String tag as the share-URL prefix, which
 * getShareUrl later joins with id.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;

/**
 * 视频直播
 *
 */
public class Live extends BaseBean implements Serializable {

    //直播已准备
    public static final int STATUS_PREPARE = 1;
    //直播中
    public static final int STATUS_ONLINE = 2;

    public long id;//对象Id
    public String liveName;//直播间名字(相团标题)
    /**
     * Matches STATUS_PREPARE (1) and STATUS_ONLINE (2).
     */
    public int liveStatus;//直播状态[1-已准备 2-直播中]
    public long liveId;//直播间ID(链接中)
    public long liveKey;//keyId
    public String pushUrl;//推流地址
    public String pullUrl720;//720 播放地址
    public String pullUrl480;//480 播放地址
    public String pullUrl360;//360 播放地址
    public long liveStartDate;//直播预计开始时间
    public long liveEndDate;//直播预计结束时间
    public String joinStars;//参加的明星
    public String coverImage;//直播图片
    public long playBackId;//直播录制回放的videoId
    public String shareDetail;//分享描述
    public String shareTitle;//分享标题
    public String shareImage;//分享图片
    public String shareVideoUrl;//分享视频的地址
    public String shareUrl;

    @Override
    public void parse(JSONObject obj) {
        // obj is read without a null check, so callers must pass a non-null object.
        id = JsonUtils.getLong("id", obj);
        liveName = JsonUtils.getString("liveName", obj);
        liveStatus = JsonUtils.getInt("liveStatus", obj);
        liveId = JsonUtils.getLong("liveId", obj);
        liveKey = JsonUtils.getLong("liveKey", obj);
        pushUrl = JsonUtils.getString("pushUrl", obj);
        pullUrl720 = JsonUtils.getString("pullUrl720", obj);
        pullUrl480 = JsonUtils.getString("pullUrl480", obj);
        pullUrl360 = JsonUtils.getString("pullUrl360", obj);
        liveStartDate = JsonUtils.getLong("liveStartDate", obj);
        liveEndDate = JsonUtils.getLong("liveEndDate", obj);
        joinStars = JsonUtils.getString("joinStars", obj);
        coverImage = JsonUtils.getString("coverImage", obj);
        shareImage = JsonUtils.getString("shareImage", obj);
        shareDetail = JsonUtils.getString("shareDetail", obj);
        playBackId = JsonUtils.getLong("playBackId", obj);
        shareVideoUrl = JsonUtils.getString("shareVideoUrl", obj);

        // No separate share title is read from the JSON; the room name serves as the share title.
        shareTitle = liveName;
    }

    @Override
    public void parseExtra(JSONObject obj, int isFriendOrFocus, Object tag) {
        parse(obj);

        // A null or non-String tag leaves shareUrl unchanged, so getShareUrl then depends on
        // whatever value it held before.
        if(tag != null && tag instanceof String){
            shareUrl = tag.toString();
        }
    }

    @Override
    public String toString() {
        // The two formatted parts are joined with no separator, so the output runs on as
        // "...pullUrl720=xid=5...".
        return String.format("liveName=%s, liveId=%d, pullUrl360=%s, pullUrl480=%s, pullUrl720=%s",
                liveName, liveId, pullUrl360, pullUrl480, pullUrl720) +
                String.format("id=%d, coverImage=%s, liveKey=%d",
                        id, coverImage, liveKey);
    }

    public String getShareImageUrl() {
        // Falls back to coverImage whenever StringUtils.isEmpty reports shareImage as empty.
        return StringUtils.isEmpty(shareImage) ? coverImage : shareImage;
    }

    public int getShareType() {
        // Every live room returns this same fixed share type.
        return 21;
    }

    // 分享链接
    public String getShareUrl() {
        // Appends the id to the stored prefix, so a shareUrl of "room/" and an id of 42 give
        // "room/42".
        return shareUrl + id;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareDetail;
    }

}
