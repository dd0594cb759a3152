/*
 * Models an interaction item that arrives as JSON. parse copies its fields through JsonUtils,
 * turns the three 0/1 flags into booleans and keeps only the first entry of the pageUrlBackup
 * array. The constructors set just the id, title, link and, optionally, the small image, for items
 * built locally. The nested classes hold integer codes for operation state, category, result, join
 * mode and status. getImageUrl picks which image to show.
 */
package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.StringUtils;
import com.framework.common.utils.ToStringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 互动实体类
 */
public class Interact extends BaseBean implements Serializable {
    private static final long serialVersionUID = -7190146461031020847L;

    /** docId*/
    public long id;

    /** 互动类型ID*/
    public int interactTypeId;

    /** 标题*/
    public String title;

    /** 内容概要*/
    public String detail;

    /** 缩略图路径*/
    public String smallImageUrl;

    /** 详情页图片路径*/
    public String topImageUrl;

    /** 大图路径*/
    public String bigImageUrl;

    /** 互动链接*/
    public String interactUrl;

    /** 互动开始时间*/
    public long interactStartTime;

    /** 互动结束时间*/
    public long interactEndTime;

    /** 是否允许评论（0 不可评论，1可评论）*/
    public boolean commentStatus;

    /** 是否允许点赞（0 不可点赞，1可点赞）*/
    public boolean praiseStatus;

    /** 楼层开始值*/
    public long startIndex;

    /** 累计参与人数*/
    public int operateNum;

    /** 累计评论数*/
    public int commentNum;

    /** 开始 */
    public int startStatus;

    /** 是否已参与（1 是）*/
    public boolean hasDone;

    /** 详情页H5链接 */
    public String pageUrlBackup;

    /**
     * Integer codes for the operation button state, running from 0 (none) to 9.
     */
    public static class InteractOperation {

        /** 无状态 */
        public static final int none = 0;
        /** 关注 */
        public static final int OPERATION_ONE = 1;
        /** 去参与*/
        public static final int OPERATION_TWO = 2;
        /** 还需评论 */
        public static final int OPERATION_THREE = 3;
        /** 查看结果 */
        public static final int OPERATION_FOUR = 4;
        /** 等待开奖 */
        public static final int OPERATION_FIVE = 5;
        /** 已过期 */
        public static final int OPERATION_SIX = 6;
        /** 已分享*/
        public static final int OPERATION_SEVEN = 7;
        /** 不同的活动*/
        public static final int OPERATION_EIGHT = 8;
        /** 去赛场*/
        public static final int OPERATION_NINE = 9;
    }

    /** 活动类型 */
    public static class Category {
        /**领取话费活动*/
        public static final int CATEGORY_ONE = 1;
        /**集卡赠话费活动*/
        public static final int CATEGORY_TWO = 2;
        /**线上打赏*/
        public static final int CATEGORY_THREE = 3;
        /**协同行（头条等）*/
        public static final int CATEGORY_FOUR = 4;
        /**跳转到球赛广场相应的（球队或是赛事）详情*/
        public static final int CATEGORY_FIVE = 5;
        /**跳转详情页（包含 转发、分享、关注 按钮的组合）*/
        public static final int CATEGORY_SIX = 6;
    }

    /** 记录typeCode*/
    public String typeCode;
    /**记录分享imageUrl*/
    public String recommendedImageUrl;
    /**记录赠送话费数额*/
    public int integralNum;

    /**关联的球星id*/
    public String relationStarIds;

    /**关联的球星name*/
    public String relationStarNames;

    /**
     * Result kind codes, running from 1 to 3.
     */
    public static class InteractResult {
        /** 料*/
        public static final int RESULT_ONE = 1;
        /** 彩*/
        public static final int RESULT_TWO = 2;
        /** 奖*/
        public static final int RESULT_THREE = 3;
    }

    /** joinType 取值 */
    public static class JoinMode{
        /**关注*/
         public static final int JOIN_MODE_ONE = 1;
        /**分享*/
        public static final int JOIN_MODE_TWO = 2;
        /** 转发*/
        public static final int JOIN_MODE_THREE = 3;
    }

    /** 规则详情*/
    public String ruleDetail;

    /** 楼层数 */
    public int layerCount;

    public Interact(){

    }

    /**
     * Builds a minimal item when only the id, title and link are known; every other field keeps
     * its Java default of 0, false or null.
     */
    public Interact(long id, String title, String interactUrl) {
        super();

        this.id = id;
        this.title = title;
        this.interactUrl = interactUrl;
    }

    public Interact(long id, String title, String smallImageUrl, String interactUrl) {
        // Runs the three-argument constructor first and then adds the small image, so both
        // constructors set the shared fields the same way.
        this(id, title, interactUrl);

        this.smallImageUrl = smallImageUrl;
    }

    @Override
    public String toString() {
        return ToStringUtils.toString(this);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves every field untouched; there is no call to super.parse, so only the
        // fields read below change.
        if (jsonObject != null) {

            // Each read overwrites its field, so parsing into a reused instance replaces the
            // earlier values for all of these keys.
            id = JsonUtils.getLong("id", jsonObject);
            interactTypeId = JsonUtils.getInt("interactTypeId", jsonObject);
            title = JsonUtils.getString("title", jsonObject);
            detail = JsonUtils.getString("detail", jsonObject);
            smallImageUrl = JsonUtils.getString("smallImageUrl", jsonObject);
            topImageUrl = JsonUtils.getString("topImageUrl", jsonObject);
            bigImageUrl = JsonUtils.getString("bigImageUrl", jsonObject);
            interactUrl = JsonUtils.getString("interactUrl", jsonObject);
            interactStartTime = JsonUtils.getLong("interactStartTime", jsonObject);
            interactEndTime = JsonUtils.getLong("interactEndTime", jsonObject);
            // Only an int equal to 1 yields true; 0 or any other value, such as 2, yields false.
            commentStatus = JsonUtils.getInt("commentStatus", jsonObject) == 1 ? true : false;
            praiseStatus = JsonUtils.getInt("praiseStatus", jsonObject) == 1 ? true : false;
            startIndex = JsonUtils.getLong("startIndex", jsonObject);
            operateNum = JsonUtils.getInt("operateNum", jsonObject);
            commentNum = JsonUtils.getInt("commentNum", jsonObject);
            startStatus = JsonUtils.getInt("startStatus", jsonObject);
            // hasDone follows the same rule as the two flags above: 1 means true.
            hasDone = JsonUtils.getInt("hasDone", jsonObject) == 1 ? true : false;

            typeCode = JsonUtils.getString("typeCode",jsonObject);

            recommendedImageUrl = JsonUtils.getString("recommendedImageUrl",jsonObject);

            integralNum = JsonUtils.getInt("integralNum",jsonObject);

            relationStarIds = JsonUtils.getString("relationStarIds",jsonObject);

            relationStarNames = JsonUtils.getString("relationStarNames",jsonObject);

            // joinType is declared at the bottom of the class but is filled here along with the
            // other scalar fields.
            joinType = JsonUtils.getInt("joinType",jsonObject);

            ruleDetail = JsonUtils.getString("ruleDetail",jsonObject);

            layerCount = JsonUtils.getInt("layerCount",jsonObject);

            // pageUrlBackup arrives as an array and only its first element is kept, so ["u1","u2"]
            // gives "u1". Any exception is swallowed and leaves the field as it was.
            try {
                // The isNull check skips the lookup when the key is missing or JSON null; an empty
                // array also leaves the field unchanged.
                if (!jsonObject.isNull("pageUrlBackup")) {
                    JSONArray arrs = JsonUtils.getJSONArray("pageUrlBackup", jsonObject);
                    if (arrs != null && arrs.length() > 0) {
                        pageUrlBackup = arrs.getString(0);
                    }
                }
            }catch (Exception e){}
        }
    }

    /** 优先小图，没有就用大图返回 **/
    public String getImageUrl() {
        // Returns bigImageUrl whenever smallImageUrl is null or empty, even if bigImageUrl is
        // itself empty; for example, small "" and big "b.jpg" gives "b.jpg".
        return StringUtils.isEmpty(smallImageUrl)
                ? bigImageUrl : smallImageUrl;
    }

    /**status 取值：关注、分享、转发等*/
    public static class InteractStatus {

        /**关注成功*/
        public static final int STATUS_ZERO = 0;
        /**关注失败*/
        public static final int STATUS_ONE = 1;
        /** 还未分享*/
        public static final int STATUS_TWO = 2;

    }

    /**
     * Holds the join mode read in parse; JoinMode lists its codes.
     */
    public int joinType;

}
