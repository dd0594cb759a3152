/*
 * Parses the station list reply: the "applyStationUrl" string plus a Station list read from
 * "list".
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.Station;

import java.util.List;

import org.json.JSONObject;

/**
 * 明星堂站点信息列表
 * @see com.caltetia.yaya.common.bean.Station
 */
public class StationResponse extends BaseBean {

	/**申请站点的url*/
	public String applyStationUrl;
	/**站点列表*/
	public List<Station> stationsList;

	@Override
	public void parse(JSONObject jData) {
		// Any exception is only printed. Because the URL is read before the list, a failure while
		// parsing the list still leaves applyStationUrl set.
		try {
			this.applyStationUrl = JsonUtils.getString("applyStationUrl", jData);
			
			BeanListParser<Station> mParser = new BeanListParser<>();
			stationsList = mParser.parseList(Station.class, JsonUtils.getJsonArray("list", jData));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取站点列表
	 * 
	 * @return 站点列表
	 */
	public List<Station> getStationsList() {
		return stationsList;
	}

	/**
	 * 获取站点列表的数量
	 * 
	 * @return 数量
	 */
	public int getStationSize() {
		// Returns 0 when the list was never parsed.
		return stationsList == null ? 0 : stationsList.size();
	}
}
