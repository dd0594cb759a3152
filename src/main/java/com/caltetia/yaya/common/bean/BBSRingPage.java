/*
 * Parses one page of ring results: paging counters copied from the JSON object, plus the
 * HotRing.HotRingInfo entries under "list", which BeanListParser builds.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSRingPage extends BaseBean {

    public long prePage;

    public long pageCount;

    public boolean isLastPage;

    public boolean firstPage;

    public long nextPage;

    public long totalCount;

    public long pageNo;

    public long pageSize;

    public long totalPage;

    public List<HotRing.HotRingInfo> ringInfoList;

    @Override
    public void parse(JSONObject jobj) {
        if (jobj != null) {
            try {
                prePage = JsonUtils.getLong("prePage", jobj);
                pageCount = JsonUtils.getLong("pageCount", jobj);
                // The JSON key is "lastPage" while the field is isLastPage.
                isLastPage = JsonUtils.getBoolean("lastPage", jobj);
                firstPage = JsonUtils.getBoolean("firstPage", jobj);
                nextPage = JsonUtils.getLong("nextPage", jobj);
                totalCount = JsonUtils.getLong("totalCount", jobj);
                pageNo = JsonUtils.getLong("pageNo", jobj);
                pageSize = JsonUtils.getLong("pageSize", jobj);
                totalPage = JsonUtils.getLong("totalPage", jobj);
                BeanListParser<HotRing.HotRingInfo> mParse = new BeanListParser<>();
                // getJSONArray throws JSONException when "list" is missing or is not an array; the
                // catch then leaves ringInfoList unchanged (null on a new bean), while the paging
                // fields set above keep their new values.
                ringInfoList = mParse.parseList(HotRing.HotRingInfo.class, jobj.getJSONArray("list"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
