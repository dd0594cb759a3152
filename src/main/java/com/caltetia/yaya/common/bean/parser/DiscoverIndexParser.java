package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.InteractIndexModule;
import com.framework.common.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Modules of the discover home page: the "list" array of InteractIndexModule.
 */
public class DiscoverIndexParser extends BaseBean {

    public List<InteractIndexModule> moduleList;

    /**
     * The page settings of the index, "indexStyle" and "indexOption".
     */
    public int indexStyle;
    public int indexOption;

    @Override
    public void parse(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        indexStyle = JsonUtils.getInt("indexStyle", jObj);
        indexOption = JsonUtils.getInt("indexOption", jObj);
        moduleList = new BeanListParser<InteractIndexModule>().parseArray(InteractIndexModule.class,
                JsonUtils.getJSONArray("list", jObj));
    }
}
