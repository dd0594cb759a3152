/*
 * Holds the same page-of-results shape as the content search bean, but parse turns the "list"
 * array into Video items. The paging counters and first/last flags come from the nested "page"
 * object, and the constructor can set them directly instead.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索视频
 */
public class SearchVideo extends BaseBean implements Serializable {

    public int totalCount;
    public int pageSize;
    public int pageNo;
    /**
     * Typed as List<Video> rather than a wildcard, so callers can read Video elements without
     * casting.
     */
    public List<Video> list;
    public int pageCount;
    public int totalPage;
    public boolean firstPage;
    public boolean lastPage;
    public int nextPage;
    public int prePage;

    public SearchVideo() {

    }

    public SearchVideo(int totalCount, int pageSize, int pageNo, List<Video> list, int pageCount, int totalPage,
                       boolean firstPage, boolean lastPage, int nextPage, int prePage) {
        super();
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.list = list;
        this.pageCount = pageCount;
        this.totalPage = totalPage;
        this.firstPage = firstPage;
        this.lastPage = lastPage;
        this.nextPage = nextPage;
        this.prePage = prePage;
    }

    @Override
    public void parse(JSONObject obj) {
        // Returns early on null input or a missing or null "page" entry, which leaves all fields
        // untouched.
        if (obj == null || obj.isNull("page")) return;
        JSONObject pageObj = JsonUtils.getJSONObject("page", obj);
        totalCount = JsonUtils.getInt("totalCount", pageObj);
        pageSize = JsonUtils.getInt("pageSize", pageObj);
        pageNo = JsonUtils.getInt("pageNo", pageObj);
        // Unlike the content search parse, this call passes a third argument of 1 through to
        // parseList.
        list = new BeanListParser<Video>().parseList(Video.class, JsonUtils.getJSONArray("list", pageObj), 1);
        pageCount = JsonUtils.getInt("pageCount", pageObj);
        totalPage = JsonUtils.getInt("totalPage", pageObj);
        firstPage = JsonUtils.getBoolean("firstPage", pageObj);
        lastPage = JsonUtils.getBoolean("lastPage", pageObj);
        nextPage = JsonUtils.getInt("nextPage", pageObj);
        prePage = JsonUtils.getInt("prePage", pageObj);
    }
}
