/*
 * Holds one page of search results read from a JSON response. parse takes the nested "page"
 * object, copies its paging counters and first/last flags into public fields, and turns the item
 * array under "list" into ContentBean objects through BeanListParser. The ten-argument constructor
 * fills the same fields directly, so a page can also be built without JSON.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果
 */
public class SearchInfo extends BaseBean implements Serializable {

    public int totalCount;
    public int pageSize;
    public int pageNo;
    /**
     * Declared as a wildcard list so it can hold any BaseBean subtype. Both the constructor and
     * parse fill it with ContentBean items, so callers reading it see BaseBean-typed elements.
     */
    public List<? extends BaseBean> list;
    public int pageCount;
    public int totalPage;
    public boolean firstPage;
    public boolean lastPage;
    public int nextPage;
    public int prePage;

    public SearchInfo() {

    }

    public SearchInfo(int totalCount, int pageSize, int pageNo, List<ContentBean> list, int pageCount, int totalPage,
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
        // A null input or a missing or null "page" entry returns early and leaves every field at
        // its earlier value, so a reused instance keeps the previous page.
        if (obj == null || obj.isNull("page")) return;
        JSONObject pageObj = JsonUtils.getJSONObject("page", obj);
        totalCount = JsonUtils.getInt("totalCount", pageObj);
        pageSize = JsonUtils.getInt("pageSize", pageObj);
        pageNo = JsonUtils.getInt("pageNo", pageObj);
        list = new BeanListParser<ContentBean>().parseList(ContentBean.class, JsonUtils.getJSONArray("list", pageObj));
        pageCount = JsonUtils.getInt("pageCount", pageObj);
        totalPage = JsonUtils.getInt("totalPage", pageObj);
        firstPage = JsonUtils.getBoolean("firstPage", pageObj);
        lastPage = JsonUtils.getBoolean("lastPage", pageObj);
        nextPage = JsonUtils.getInt("nextPage", pageObj);
        prePage = JsonUtils.getInt("prePage", pageObj);
    }
}
