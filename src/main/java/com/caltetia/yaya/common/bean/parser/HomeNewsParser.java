package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.HomeTop;
import com.caltetia.yaya.common.bean.LiveAd;
import com.framework.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home news page: the articles ("informationList"), the paging cursor ("cursorTime"), the header
 * article ("headerBean"), the top items ("homeTops"), the live ads of the list ("liveAds"), of
 * the banner ("liveAdList") and the floating one ("liveAd"), and the refresh interval in minutes
 * ("refreshMinutes").
 */
public class HomeNewsParser extends BaseBean {

    public List<ContentBean> informationList;
    public long cursorTime;
    public ContentBean headerBean;
    public List<HomeTop> homeTops;
    public List<LiveAd> liveAds;
    public List<LiveAd> liveAdList;
    public LiveAd liveAd;
    public int refreshMinutes;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        informationList = new BeanListParser<ContentBean>().parseArray(ContentBean.class,
                JsonUtils.getJSONArray("informationList", jObj));
        cursorTime = JsonUtils.getLong("cursorTime", jObj);
        JSONObject headerJson = JsonUtils.getJSONObject("headerBean", jObj);
        if (headerJson != null) {
            headerBean = new ContentBean();
            headerBean.parse(headerJson);
        }
        homeTops = new BeanListParser<HomeTop>().parseArray(HomeTop.class, JsonUtils.getJSONArray("homeTops", jObj));
        liveAds = new BeanListParser<LiveAd>().parseArray(LiveAd.class, JsonUtils.getJSONArray("liveAds", jObj));
        liveAdList = new BeanListParser<LiveAd>().parseArray(LiveAd.class, JsonUtils.getJSONArray("liveAdList", jObj));
        JSONObject liveAdJson = JsonUtils.getJSONObject("liveAd", jObj);
        if (liveAdJson != null) {
            liveAd = new LiveAd();
            liveAd.parse(liveAdJson);
        }
        refreshMinutes = JsonUtils.getInt("refreshMinutes", jObj);
    }

    /**
     * Rows of the first page: the header article, or else the top item, then the live ad, then
     * the articles. Missing parts are left out.
     */
    public static List<BaseBean> buildItems(ContentBean headerBean, LiveAd liveAd, HomeTop homeTop, List<BaseBean> items) {
        List<BaseBean> list = new ArrayList<>();
        if (headerBean != null) {
            list.add(headerBean);
        } else if (homeTop != null) {
            list.add(homeTop);
        }
        if (liveAd != null) {
            list.add(liveAd);
        }
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }
}
