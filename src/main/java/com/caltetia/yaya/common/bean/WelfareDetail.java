/*
 * Extends the shared charity fields with company, rule, time, media and share details for one
 * charity's detail view. parse lets WelfareBean fill the shared fields first, then reads its own
 * keys from the same object, and finally forces a minimum loveMoney.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;

import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 公益详情
 */
public class WelfareDetail extends WelfareBean implements Serializable {
    public String companyName; //公益公司名称
    public String companyLogo; //公益公司LOGO图片
    public String helpDetail; //助力详情
    public String helpRule; //规则说明
    public long publicBeginTime; //公益活动开始时间
    public long publicEndTime; //公益活动结束时间
    public int isDrawLottery; //是否中奖
    public int helpDetailType; // 助力详情类型
    public String helpDetailImage; // 图文时，对应图的url
    public String videoUrl; // 视频时，对应视频的url
    public String videoCoverUrl; //视频缩略图
    public String shareUrl;
    public String shareName;
    public int loveMoney;
    public WelfareDetail() {

    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Shared fields such as id, title, amounts and status come from WelfareBean's parse on the
        // same object.
        super.parse(jsonObject);
        companyName = JsonUtils.getString("companyName", jsonObject);
        companyLogo = JsonUtils.getString("companyLogo", jsonObject);
        helpDetail = JsonUtils.getString("helpDetail", jsonObject);
        helpRule = JsonUtils.getString("helpRule", jsonObject);
        publicBeginTime = JsonUtils.getLong("publicBeginTime", jsonObject);

        publicEndTime = JsonUtils.getLong("publicEndTime", jsonObject);
        isDrawLottery = JsonUtils.getInt("isDrawLottery", jsonObject);
        // helpDetailType chooses between helpDetailImage and the video fields per their comments,
        // but parse reads all three regardless of the type.
        helpDetailType = JsonUtils.getInt("helpDetailType", jsonObject);
        helpDetailImage = JsonUtils.getString("helpDetailImage", jsonObject);
        videoUrl = JsonUtils.getString("videoUrl", jsonObject);
        videoCoverUrl = JsonUtils.getString("videoCoverUrl", jsonObject);
        shareUrl = JsonUtils.getString("shareUrl", jsonObject);
        loveMoney = JsonUtils.getInt("loveMoney", jsonObject);
        shareName = JsonUtils.getString("shareName", jsonObject);
        // A parsed loveMoney of 0 becomes 1, so {"loveMoney":0} ends as 1; negative and positive
        // values pass through unchanged.
        if (loveMoney == 0) {
            loveMoney = 1;
        }
    }
}
