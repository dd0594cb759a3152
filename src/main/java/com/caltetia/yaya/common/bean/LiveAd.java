/*
 * Holds one live-activity banner. parse fills it from a server JSON object, openPage decides which
 * screen a tap opens, getLive copies it into a Live for playback, and objectToJsonString writes
 * selected fields back to JSON. These steps share the inherited imgUrl, linkUrl, title, content
 * and breviary fields, so parse (and, for share data, parseShareInfo or parseShareInfoForH5)
 * should run before getLive or openPage reads them. Routing checks isOpenH5 first and only then
 * bannerSettingType.
 */
package com.caltetia.yaya.common.bean;

import android.content.Context;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.module.common.NotFoundActivity;
import com.caltetia.yaya.module.common.webview.InfoWebViewActivity;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;
import com.caltetia.yaya.module.star.activity.ConfessActivity;
import com.caltetia.yaya.module.star.activity.PostsDetailActivity;
import com.caltetia.yaya.module.star.activity.StarActivity;
import com.caltetia.yaya.module.video.activity.VideoPlayActivity;
import com.wbtech.ums.UmsAgent;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveAd extends Ad implements Serializable {

    public long id; //id
    public long activeId; //活动id
    public String activeName; //活动名称
    public String pullUrl360; //360
    public String pullUrl480;  //480
    public String pullUrl720;  //720
    public boolean isOpenH5; //是否是H5
    public String shareUrl;
    public long liveKey;// 标记是哪场直播
    public long updateTime;

    /**
     * 1视频 2H5 3直播 4明星 5表白布告
     */
	public int bannerSettingType;
	
	/**
	 * Only the first entry of the server's pageUrlBackup array is kept. It is passed as the
	 * fallback address when the H5 page opens.
	 */
	public String pageUrlBackup; // 备份H5地址
	/**
	 * When non-zero, used instead of activeId as the Live id in getLive. It is also logged as the
	 * event value for type 3 banners in openPage.
	 */
	public long liveInfoId;
	
	@Override
	public void parse(JSONObject jo) {
		if (jo != null) {
			id = JsonUtils.getLong("id", jo);
			activeName = JsonUtils.getString("activeName", jo);
			activeId = JsonUtils.getLong("activeId", jo);
			pullUrl360 = JsonUtils.getString("pullUrl360", jo);
			pullUrl480 = JsonUtils.getString("pullUrl480", jo);
			pullUrl720 = JsonUtils.getString("pullUrl720", jo);
			// imgUrl may be assigned up to three times: from adImageUrl first, then from imgUrl if
			// that key is non-null, then from bigImgUrl if non-null. The last present key wins, so
			// with all three present the big image is kept.
			imgUrl = JsonUtils.getString("adImageUrl", jo);
			linkUrl = JsonUtils.getString("pageUrl", jo);
            // Only bannerType 2 marks the banner as H5. Any other value leaves routing to
            // bannerSettingType in openPage.
            isOpenH5 = JsonUtils.getInt("bannerType", jo) == 2 ? true : false;  //跳转到H5
            liveKey = JsonUtils.getLong("liveKey", jo);
            updateTime = JsonUtils.getLong("updateTime", jo);
            bannerSettingType = JsonUtils.getInt("bannerSettingType", jo);
            
            if( !jo.isNull("imgUrl") ){
            	imgUrl = JsonUtils.getString("imgUrl", jo);
            }
            liveInfoId = JsonUtils.getLong("liveInfoId", jo);
            
            // Any exception while reading the array is swallowed, so a malformed backup list
            // leaves pageUrlBackup as it was instead of failing the whole parse. An empty array
            // also leaves it unchanged.
            try {
            	if( !jo.isNull("pageUrlBackup") ){			// 备份地址     做容错封装
            		JSONArray subS = JsonUtils.getJSONArray("pageUrlBackup", jo);
            		if( subS != null && subS.length() > 0){
            			pageUrlBackup = subS.getString(0);
            		}
				}
			} catch (Exception e) {
			}
            
            
            // These share fields are overwritten only when the key is present and non-null, so
            // values set earlier survive a payload that lacks them.
            if( !jo.isNull("shareImage")){		// 分享图片
            	breviary = JsonUtils.getString("shareImage", jo);
            }
            if( !jo.isNull("shareDetail")){		// 分享描述
            	content = JsonUtils.getString("shareDetail", jo);
            }
            if( !jo.isNull("bigImgUrl")){		// 活动大图
            	imgUrl = JsonUtils.getString("bigImgUrl", jo);
            }
            
		}
	}

    @Override
    public String toString() {
        // Builds the text from two formatted pieces joined directly; the second piece begins with
        // id.
        String msg = String.format("activeName=%s, activeId=%d, pullUrl360=%s, pullUrl480=%s, pullUrl720=%s", activeName, activeId, pullUrl360, pullUrl480, pullUrl720);
        msg += String.format("id=%d, imgUrl=%s, linkUrl=%s, isOpenH5=%s, liveKey=%d, updateTime=%d, bannerSettingType=%d"
                                            , id, imgUrl, linkUrl, isOpenH5, liveKey, updateTime, bannerSettingType);
        return msg;
    }

    public void parseShareInfo(JSONObject jo){
        // A null or empty object changes nothing. Only the share URL is read here; the share title
        // is taken from activeName, not from the JSON.
        if (jo != null && jo.length() > 0) {
            shareUrl = JsonUtils.getString("url", jo);
            title = activeName;
        }
    }

    public void parseShareInfoForH5(JSONObject jo){
        // Unlike parseShareInfo, this also overwrites title, content and breviary from the H5
        // share payload. That replaces any values parse took from shareDetail and shareImage.
        if (jo != null && jo.length() > 0) {
            title = JsonUtils.getString("title", jo);
            content = JsonUtils.getString("detail", jo);
            breviary = JsonUtils.getString("img", jo);
            shareUrl = JsonUtils.getString("url", jo);
        }
    }
	
	// 直播分享类型
	public int getShareType() {
		// Fixed share-type code returned for every live banner; it does not depend on any parsed
		// field.
		return 21;
	}

    /**
     * 进入对应页面
     *
     * @param mContext
     * @param pageChannel  用于统计的页面名称
     */
    public void openPage(Context mContext, String pageChannel) {
        // The banner click is logged with id before any routing, so it is recorded even when
        // nothing opens.
        UmsAgent.b(mContext, "m_banner", "2", id);
        if ( isOpenH5 ) {
            // An H5 banner with an empty linkUrl opens nothing, and bannerSettingType is never
            // consulted on this branch even if it is set.
            if (!StringUtils.isEmpty(linkUrl)) {
                InteractWebActivity.openCommonSessionWithBackup(mContext, "", linkUrl, pageUrlBackup );
            }

        } else {
            //    1视频 2H5 3直播 4明星 5表白布告
            switch (bannerSettingType) {
                // activeId is the target id for every page case. Values not listed here, such as
                // 9, fall to default and open nothing.
                case 1:
                    VideoPlayActivity.startVideo(mContext, new Video(activeId));
                    break;
                case 2:
                    InfoWebViewActivity.launch(mContext, activeId);
                    break;
                case 3:
                    // Type 3 only records a live event keyed by pageChannel and liveInfoId; this
                    // method starts no screen for it.
                    UmsAgent.b(mContext, "live", pageChannel, liveInfoId);
                    break;
                case 4:
                    StarActivity.startWithStarId(mContext, activeId);
                    break;
                case 5:
                    ConfessActivity.start(mContext, activeId, "");
                    break;
                case 6:
                    // Types 6 and 7 both show the same not-found page with a fixed message.
                    NotFoundActivity.startWithNoDataText(mContext, "原页面已拍死在沙滩上了");
                    break;
                case 7:
                    NotFoundActivity.startWithNoDataText(mContext, "原页面已拍死在沙滩上了");
                    break;
                case 8:
                    SupportDetailActivity.start(mContext, activeId);
                    break;
                case 10:
                    PostsDetailActivity.start(mContext, activeId, 0L);
                    break;
                default:
                    break;
            }
        }
    }

    public Live getLive(){
        Live live = new Live();
        // A zero liveInfoId falls back to activeId. For example, liveInfoId 0 with activeId 55
        // gives id 55, while liveInfoId 80 gives 80.
        live.id = liveInfoId == 0 ? activeId : liveInfoId;
        live.liveName = activeName;
        live.liveId = activeId;
        live.liveKey = liveKey;
        live.pullUrl360 = pullUrl360;
        live.pullUrl480 = pullUrl480;
        live.pullUrl720 = pullUrl720;
        // The cover image is breviary, which parse sets from shareImage, not imgUrl.
        live.coverImage = breviary;

        // The share fields hold whatever parse or the share parsers last stored. Without those
        // calls, title and shareUrl stay unset.
        live.shareTitle = title;
        live.shareDetail = content;
        live.shareUrl = shareUrl;
        return live;
    }

    public JSONObject objectToJsonString() {
        JSONObject jo = null;
        // jo is created before any put, so if a put throws, the trace is printed and the partly
        // filled object is returned rather than null.
        try {
            jo = new JSONObject();
            jo.put("id", id);
            jo.put("isJump", isJump);
            jo.put("openLocal", openLocal);
            jo.put("title", title);
            jo.put("content", content);
            jo.put("imgUrl", imgUrl);

            jo.put("activeName", activeName);
            jo.put("activeId", activeId);
            jo.put("pullUrl360", pullUrl360);
            jo.put("pullUrl480", pullUrl480);
            jo.put("pullUrl720", pullUrl720);

            jo.put("isOpenH5", isOpenH5);
            jo.put("shareUrl", shareUrl);
            jo.put("liveKey", liveKey);
            jo.put("bannerSettingType", bannerSettingType);

            jo.put("liveInfoId", liveInfoId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo;
    }
}
