/*
 * Parses the ring home page response into a list of plates and one ring page object.
 */
package com.caltetia.yaya.common.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.caltetia.yaya.common.bean.parser.BeanListParser;

/**
 * 星环首页
 */
public class PlateIndex extends BaseBean{
    public List<BBSPlate> bbsPlateList;
    public BBSRingPage bbsRingPage;
    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject != null){
            try{
                // org.json's getJSONArray throws JSONException for a missing or non-array key, and
                // that skips both assignments.
                bbsPlateList = (new BeanListParser<BBSPlate>()).parseList(BBSPlate.class, jsonObject.getJSONArray("bbsPlateList"));
                // bbsRingPage is assigned before the lookup below, so a missing "bbsRingPage" key
                // leaves it as a new, unparsed object rather than null.
                bbsRingPage = new BBSRingPage();
                bbsRingPage.parse(jsonObject.getJSONObject("bbsRingPage"));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
}
