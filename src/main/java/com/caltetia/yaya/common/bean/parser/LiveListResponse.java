/*
 * Parses three Live lists from listPre, listOnline and listPlayBack, giving each element the
 * top-level shareUrl, and keeps the raw JSON text in cacheStr. getLiveList merges the online items
 * and then the listPre items into a new list. getPlayBackList copies the playback list, or returns
 * null when it is absent or empty.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveListResponse extends BaseBean {
    private List<Live> mOnlineList;
    private List<Live> mPrepareList;
    public List<Live> mPlayBackList;
    public String cacheStr;
    public String shareUrl;

    @Override
    public void parse(JSONObject jobj) {
        // The base-class parse runs before the null check below.
        super.parse(jobj);

        if (null != jobj) {
            // cacheStr holds the whole response as JSON text, taken before any list is parsed.
            cacheStr = jobj.toString();
            // shareUrl is read before the lists because each parseList call receives it.
            shareUrl = JsonUtils.getString("shareUrl", jobj);
            BeanListParser<Live> builder = new BeanListParser<>();

            if (!jobj.isNull("listPre")) {
                mPrepareList = builder.parseList(Live.class, JsonUtils.getJSONArray("listPre", jobj), shareUrl);
            }

            if (!jobj.isNull("listOnline")) {
                mOnlineList = builder.parseList(Live.class, JsonUtils.getJSONArray("listOnline", jobj), shareUrl);
            }

            if (!jobj.isNull("listPlayBack")) {
                mPlayBackList = builder.parseList(Live.class, JsonUtils.getJSONArray("listPlayBack", jobj), shareUrl);
            }
        }
    }

    public List<com.caltetia.yaya.common.bean.BaseBean> getLiveList() {
        List<com.caltetia.yaya.common.bean.BaseBean> list = new ArrayList<>();
        if (mOnlineList != null && !mOnlineList.isEmpty()) {
            list.addAll(mOnlineList);
        }

        if (mPrepareList != null && !(mPrepareList.isEmpty())) {
            list.addAll(mPrepareList);
        }
        return list;
    }

    public List<com.caltetia.yaya.common.bean.BaseBean> getPlayBackList() {
        if (mPlayBackList != null && !mPlayBackList.isEmpty()) {
            List<com.caltetia.yaya.common.bean.BaseBean> arrayList = new ArrayList<>();
            arrayList.addAll(mPlayBackList);
            return arrayList;
        }
        // Callers must handle null here, unlike getLiveList, which returns an empty list.
        return null;
    }
}
