/*
 * Describes one home-page channel entry and opens it. parse sets isOpenH5 when type is 0, and
 * openPage then loads pageUrl in the in-app web view. Otherwise pageUrl is treated as a prefix
 * such as "news:" and checked against the TYPE_ constants in a fixed order to pick a native
 * screen, with statistics events logged for some of them.
 */
package com.caltetia.yaya.common.bean;

import android.content.Context;
import android.content.Intent;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.discover.activity.MarketGoodsListActivity;
import com.caltetia.yaya.module.discover.activity.StarGameListActivity;
import com.caltetia.yaya.module.recreation.activity.RecreationActivity;
import com.caltetia.yaya.module.recreation.activity.WeSupportActivity;
import com.caltetia.yaya.module.recreation.activity.WelfareBenefitsActivity;
import com.caltetia.yaya.module.star.activity.CharmStarListActivity;
import com.caltetia.yaya.module.video.activity.VideoMainActiviy;
import com.caltetia.yaya.module.welfare.WelfareMainActivity;
import com.wbtech.ums.UmsAgent;

import org.json.JSONObject;

/**
 * 频道实体
 *
 */
public class HomeChannel extends BaseBean {
	
	public static final String TYPE_NEWS = "news:";
	public static final String TYPE_WELFARE = "welfare:";
	public static final String TYPE_SUPPORT = "support:";
	public static final String TYPE_STARLIST = "starlist:";
	public static final String TYPE_GAME = "game:";
	public static final String TYPE_COMMONWEAL = "commonweal:";
	public static final String TYPE_MALL = "mall:";
	public static final String TYPE_VIDEO = "video:";
	public static final String TYPE_LIVE = "live:";
    public static final String TYPE_INTEGRAL = "integral:";//积分商城

	public boolean isOpenH5;
	public String name;
	public String iconUrl;
	public String pageUrl;
	
	public HomeChannel() {
		
	}
	
	/**
	 * Builds a native channel: isOpenH5 is false, so openPage routes by the prefix of pageUrl.
	 */
	public HomeChannel(String name, String iconUrl, String pageUrl) {
		super();
		this.name = name;
		this.iconUrl = iconUrl;
		this.pageUrl = pageUrl;
		isOpenH5 = false;
	}

	@Override
	public void parse(final JSONObject json) {
		if(json == null) {
			return ;
		}
		int type = JsonUtils.getInt("type", json);
		// Only type 0 means a web page; every other value, including 1, routes by prefix.
		isOpenH5 = (0 == type);//type=0:h5打开
		name = JsonUtils.getString("name", json);
		// The JSON keys differ from the field names: icoUrl fills iconUrl and url fills pageUrl.
		iconUrl = JsonUtils.getString("icoUrl", json);
		pageUrl = JsonUtils.getString("url", json);
	}
	/** * 频道跳转 */
	public void openPage(Context context) {
		if(isOpenH5) {
			InteractWebActivity.start(context, name, pageUrl);
		}else {
			// A null pageUrl on a native channel opens nothing.
			if(pageUrl != null) {
				// Each prefix ends with a colon, so "news:123" opens the news screen, while
				// "newsfeed" matches none of the checks and nothing opens.
				if(pageUrl.startsWith(TYPE_NEWS)) {
					UmsAgent.t(context, "m_news");
					Intent newsIntent = new Intent(context, RecreationActivity.class);
					context.startActivity(newsIntent);
				}else if(pageUrl.startsWith(TYPE_WELFARE)) {
					UmsAgent.b(context, "m_well", "1", 0L);
					WelfareBenefitsActivity.start(context);
				}else if(pageUrl.startsWith(TYPE_SUPPORT)) {
					WeSupportActivity.start(context);
				}else if(pageUrl.startsWith(TYPE_STARLIST)) {
					UmsAgent.b(context, "m_star", "1", 0L);
					CharmStarListActivity.start(context);
				}else if(pageUrl.startsWith(TYPE_GAME)) {
					StarGameListActivity.start(context, name);
				}else if(pageUrl.startsWith(TYPE_COMMONWEAL)) {
                    WelfareMainActivity.start(context);
				}else if(pageUrl.startsWith(TYPE_MALL)) {
					MarketGoodsListActivity.start(context, 0L);
				} else if (pageUrl.startsWith(TYPE_VIDEO)) {
					Intent videoIntent = new Intent(context, VideoMainActiviy.class);
					context.startActivity(videoIntent);
					UmsAgent.t(context, "m_video");
				} else if (pageUrl.startsWith(TYPE_LIVE)) {
					// The live prefix only records an event; no screen is started.
					UmsAgent.t(context, "m_live");
				}
			}
		}
	}
}
