/*
 * Parses articles (parse) or videos (parseToVideo) from the same response shape: items from list,
 * a share link from informationShareUrl, and currentMaxStartIndex from the first item with isTop 0
 * and a non-zero startIndex. Each method also stores a non-empty link in the app's cache manager,
 * as the information link or the video link respectively.
 */
package com.caltetia.yaya.common.bean.parser;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.Video;

import java.util.List;

import org.json.JSONObject;

import app.AppManager;

public class RecreationCommList extends BaseBean {
    public long currentMaxStartIndex;
    public String informationShareUrl;
    public List<ContentBean> list;
    public List<Video> videoList;

    public RecreationCommList() {
    }

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null)
            return;
        if (!jObj.isNull("list")) {
            BeanListParser<ContentBean> parser = new BeanListParser<>();
            list = parser.parseList(ContentBean.class, JsonUtils.getJSONArray("list", jObj));
        }

        informationShareUrl = JsonUtils.getString("informationShareUrl", jObj);
        if (!TextUtils.isEmpty(informationShareUrl)) {
            AppManager.getInstance().getCacheManager().setInformationShareUrl(informationShareUrl);
        }

        // Example: items with (isTop, startIndex) of (1, 90), (0, 0), (0, 80), (0, 70) give 80. If
        // no item qualifies, currentMaxStartIndex keeps its previous value.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ContentBean bd = list.get(i);
                if (bd.startIndex != 0 && bd.isTop == 0) {
                    currentMaxStartIndex = bd.startIndex;//不是置顶就返回该startIndex
                    break;
                }
            }
        }
    }

    public void parseToVideo(JSONObject jObj) {
        if (jObj == null)
            return;
        if (!jObj.isNull("list")) {
            BeanListParser<Video> parser = new BeanListParser<Video>();
            // Unlike parse, this call passes an extra argument of 1 to parseList.
            videoList = parser.parseList(Video.class, JsonUtils.getJSONArray("list", jObj), 1);
        }

        informationShareUrl = JsonUtils.getString("informationShareUrl", jObj);
        if (!TextUtils.isEmpty(informationShareUrl)) {
            AppManager.getInstance().getCacheManager().setVideoShareUrl(informationShareUrl);
        }

        // Same selection rule as in parse, applied to the video items.
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                Video video = videoList.get(i);
                if (video.startIndex != 0 && video.isTop == 0) {
                    currentMaxStartIndex = video.startIndex;//不是置顶就返回该startIndex
                    break;
                }
            }
        }

    }
}
