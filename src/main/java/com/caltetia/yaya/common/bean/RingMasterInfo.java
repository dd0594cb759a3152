/*
 * Reads a ring master's certification data, held in a nested Star, and their reward balance from
 * JSON.
 */
package com.caltetia.yaya.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;

/**
 * v认证信息
 */
public class RingMasterInfo extends BaseBean{
    public Star star;       //认证信息
    public double rewardBalance;    //余额
    @Override
    public void parse(JSONObject jsonObject) {
        if(jsonObject != null){
            try {
                // "star" may be missing; star then stays unset while rewardBalance is still read.
                if (!jsonObject.isNull("star")) {
                    // getJSONObject throws JSONException if "star" is present but not an object.
                    // The catch then skips the rewardBalance read below, which does not happen
                    // when the key is missing.
                    JSONObject starJson = jsonObject.getJSONObject("star");
                    // A new Star is created on each parse, so data from an earlier parse is not
                    // merged in.
                    star = new Star();
                    star.parse(starJson);
                }
                rewardBalance = JsonUtils.getDouble("rewardBalance", jsonObject);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
}
