/*
 * Models the user's integral page: the total balance, the link and help strings, and a list of
 * Integral records that each describe one earning or spending entry. parse on the outer object
 * reads the scalar fields. It passes the "list" array with Integral.class to BeanListParser, which
 * builds the nested records from that array. An Integral can also be filled on its own from a
 * single JSON object through its own parse.
 */
package com.caltetia.yaya.common.bean;

import java.util.List;

import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

/**
 * 我的积分返回
 */
public class MyIntegral extends BaseBean {

    public List<Integral> list;  //积分详情列表
    public int integralNum; //积分总金额
    public String integralUrl; //兑换跳转url(地址)
    public String detailUrl; //兑换界面跳转url(地址)
    public String integralStrategy;//帮助

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves all fields as they were.
        if (jsonObject != null) {
            // The list field is reassigned on every parse with whatever BeanListParser returns for
            // the "list" array, so earlier entries are not merged in.
            this.list = (new BeanListParser<Integral>()).parseList(Integral.class, JsonUtils.getJSONArray("list", jsonObject));
            this.integralNum = JsonUtils.getInt("integralNum", jsonObject);
            this.integralUrl = JsonUtils.getString("integralUrl", jsonObject);
            this.detailUrl = JsonUtils.getString("detailUrl", jsonObject);
            this.integralStrategy = JsonUtils.getString("integralStrategy",jsonObject);
        }
    }

    /**
     * One entry in the integral ledger. Like the outer class, it extends BaseBean, so it has its
     * own parse for a single JSON object.
     */
    public static class Integral extends BaseBean {
        public long id;
        public String title;      //积分绿色描述( 积分任务标题)
        public String remark;      //记录时间
        public int intergralNum; //积分数目
        public String imageUrl; //积分图标
        public int surplus;//剩余次数
        public int presentNum;//总次数
        public long createTime; //画图排序字段
        public int updown; // 操作码1代表创建（+），2签到（+），3兑换（-
        public boolean isDelete;//1 有删除记录 0 无   （只有取我的积分时才有作用）
        public long startIndex;

        public Integral() {
        }

        /**
         * Sets all eleven fields directly, in declaration order, for building entries without
         * JSON.
         */
        public Integral(long id, String title, String remark, int intergralNum, String imageUrl, int surplus, int presentNum, long createTime, int updown, boolean isDelete, long startIndex) {
            this.id = id;
            this.title = title;
            this.remark = remark;
            this.intergralNum = intergralNum;
            this.imageUrl = imageUrl;
            this.surplus = surplus;
            this.presentNum = presentNum;
            this.createTime = createTime;
            this.updown = updown;
            this.isDelete = isDelete;
            this.startIndex = startIndex;
        }

        @Override
        public String toString() {
            // Prints every field and quotes the string ones, so the output reads Integral{id=5,
            // title='...', ...}.
            return "Integral{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", remark='" + remark + '\'' +
                    ", intergralNum=" + intergralNum +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", surplus=" + surplus +
                    ", presentNum=" + presentNum +
                    ", createTime=" + createTime +
                    ", updown=" + updown +
                    ", isDelete=" + isDelete +
                    ", startIndex=" + startIndex +
                    '}';
        }

        @Override
        public void parse(JSONObject jsonObject) {
            // A null object leaves the entry unchanged.
            if (jsonObject != null) {
                this.id = JsonUtils.getLong("id", jsonObject);
                this.title = JsonUtils.getString("title", jsonObject);
                this.remark = JsonUtils.getString("remark", jsonObject);
                // The JSON key here is spelled intergralNum, matching the field name. The outer
                // object uses integralNum instead.
                this.intergralNum = JsonUtils.getInt("intergralNum", jsonObject);
                this.imageUrl = JsonUtils.getString("imageUrl", jsonObject);
                this.surplus = JsonUtils.getInt("surplus", jsonObject);
                this.presentNum = JsonUtils.getInt("presentNum", jsonObject);
                this.createTime = JsonUtils.getLong("createTime", jsonObject);
                this.updown = JsonUtils.getInt("updown", jsonObject);
                // isDelete is read with getBoolean, whereas the integer flags in the other beans
                // are compared against 1.
                this.isDelete = JsonUtils.getBoolean("isDelete", jsonObject);
                this.startIndex = JsonUtils.getLong("startIndex", jsonObject);
            }
        }
    }
}
