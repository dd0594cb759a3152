/*
 * Parses a collection list whose item type is chosen by an integer code. parse walks the
 * collectVoList array, wraps each element in a CollectBean and hands it the element and the Class
 * picked by getClassT(arg). The cast to Class<T> is unchecked, so the caller's T must match the
 * code it passes.
 */
package com.caltetia.yaya.common.bean.parser;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.CollectBean;
import com.caltetia.yaya.common.bean.ContentBean;
import com.caltetia.yaya.common.bean.Dynamic;
import com.caltetia.yaya.common.bean.GoodsInfo;
import com.caltetia.yaya.common.bean.Video;
import com.framework.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述： 我的收藏
 */
public class CollectResponse<T extends BaseBean> extends BaseBean {
    public List<CollectBean<T>> collects;


    @SuppressWarnings("unchecked")
    @Override
    public void parse(JSONObject jobj, int arg) {

        try {
            JSONArray jrr = JsonUtils.getJSONArray("collectVoList", jobj);

            // When the array comes back null, collects keeps its previous value, whereas an empty
            // array yields an empty list.
            if (jrr == null)
                return;

            collects = new ArrayList<>();

            if (jrr.length() == 0)
                return;

            for (int k = 0; k < jrr.length(); k++) {
                JSONObject temp = jrr.getJSONObject(k);
                CollectBean<T> table = new CollectBean<>();
                table.parser(temp, this.getClassT(arg));

                collects.add(table);
            }

        } catch (Exception ex) {
            // An exception stops the loop; items added before it stay in collects and the
            // exception is only printed.
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<T> getClassT(int arg) {
        Class<T> temp = null;
        // Codes 1 to 4 select ContentBean, Video, Dynamic and GoodsInfo; any other code returns
        // null, which is then passed to CollectBean.parser.
        switch (arg) {
            case 1:
                temp = (Class<T>) ContentBean.class;
                break; //资讯
            case 2:
                temp = (Class<T>) Video.class;
                break;
            case 3:
                temp = (Class<T>) Dynamic.class;
                break;//动态
            case 4:
                temp = (Class<T>) GoodsInfo.class;
                break;//商品
        }
        return temp;
    }
}
