/*
 * Parses ring lists from several response shapes into HotRingInfo beans. HotRing.parse looks for
 * one of four array keys and hands the first one it finds to a BeanListParser. HotRingInfo.parse
 * copies each ring's fields, and its two-argument form sets the isFocus flag first. HotRingInfo
 * also derives a display post count from postsViewCount and postsCount, and bumps both after a
 * post is sent.
 */
package com.caltetia.yaya.common.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

/**
 * 热门圈子列表
 * 
 */
public class HotRing extends BaseBean {

	public List<HotRingInfo> ringInfoList;

	@Override
	public void parse(JSONObject obj) {
        if (obj != null) {
            try {
                BeanListParser<HotRingInfo> hotRingBeanListParser = new BeanListParser<HotRingInfo>();
                // The keys are tried in this order and only the first one present is read; if none
                // is present, ringInfoList keeps its previous value.
                if(obj.has("bbsRingHotList")){
                    ringInfoList = hotRingBeanListParser.parseList(HotRingInfo.class, obj.getJSONArray("bbsRingHotList"));
                }else if(obj.has("myFoucsList")) {
                    // The extra argument 1 is the value that HotRingInfo.parse(obj, focus) turns
                    // into isFocus = true, and this is the only branch here that passes it.
                    ringInfoList = hotRingBeanListParser.parseList(HotRingInfo.class, obj.getJSONArray("myFoucsList"), 1);
                }else if(obj.has("bbsRingList")){
                    ringInfoList = hotRingBeanListParser.parseList(HotRingInfo.class, obj.getJSONArray("bbsRingList"));
                }else if(obj.has("ringList")){
                    ringInfoList = hotRingBeanListParser.parseList(HotRingInfo.class, obj.getJSONArray("ringList"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Returns 0 both before a successful parse and when none of the known keys was present.
     */
    public int getRingSize(){
        return (ringInfoList == null) ? 0 : ringInfoList.size();
    }

	public static class HotRingInfo extends BaseBean implements Serializable {

		private int clickCount;

		public int getClickCount() {
			return clickCount;
		}

		public void setClickCount(int clickCount) {
			this.clickCount = clickCount;
		}

		public long id;
        public long ringId;
        public String ringName;
        public String ringDes;
        public int plateId;
        public String logo;
        public long starId;
        public String starName;
        public long hotIndex;
        public long postsCount;
        public long iorder;
        public long startIndex;
        public long replyCount;
        public boolean isHot;
        public long focusCount;
        public int focusViewCount;
        public long memberCount;
        public boolean isStar;
        public long postsViewCount;
        public long applyCount;
        public boolean isHeader; //标记是用户是否是头版用户
        public boolean hasHeader; //标记该圈子是否有头版用户
        public String applyStarRingHeaderUrl;
        public long skinId;
        public String skinCode;
        public boolean isExistPicModel; //图文模式标识，为true,表示含有图片，需要显示图文模式

        public boolean isFocus; //是否关注

		public List<User> userList;


		/**
		 * isFocus is set before delegating because the one-argument parse never touches it; a
		 * focus of 1 gives true and any other value gives false.
		 */
		@Override
		public void parse(JSONObject obj, int focus) {
			isFocus = (focus == 1 ? true : false);
			parse(obj);
		}

		@Override
		public void parse(JSONObject obj) {
			if (obj != null) {
				id = JsonUtils.getLong("id", obj);
				ringId = JsonUtils.getLong("ringId", obj);
				ringName = JsonUtils.getString("ringName", obj);
				ringDes = JsonUtils.getString("ringDes", obj);
				plateId = JsonUtils.getInt("plateId", obj);
                starId = JsonUtils.getLong("starId", obj);
				starName = JsonUtils.getString("starName", obj);
				logo = JsonUtils.getString("logo", obj);
                hotIndex = JsonUtils.getLong("hotIndex", obj);
				postsCount = JsonUtils.getLong("postsCount", obj);
                iorder = JsonUtils.getLong("iorder", obj);
                startIndex = JsonUtils.getLong("startIndex", obj);
				replyCount = JsonUtils.getLong("replyCount", obj);
                // As with the other flags below, only an integer 1 maps to true.
                isHot = (1 == JsonUtils.getInt("isHot", obj));
				focusCount = JsonUtils.getLong("focusCount", obj);
				focusViewCount = JsonUtils.getInt("focusViewCount", obj);
                memberCount = JsonUtils.getLong("memberCount", obj);
                isStar = (1 == JsonUtils.getInt("isStar", obj));
                postsViewCount = JsonUtils.getLong("postsViewCount", obj);
                applyCount = JsonUtils.getLong("applyCount", obj);
                isHeader = (1 == JsonUtils.getInt("isHeader", obj));
                hasHeader = (1 == JsonUtils.getInt("hasHeader", obj));
                applyStarRingHeaderUrl = JsonUtils.getString("applyStarRingHeaderUrl", obj);
                skinId = JsonUtils.getLong("skinId", obj);
                skinCode = JsonUtils.getString("skinCode", obj);
                isExistPicModel = (1 == JsonUtils.getInt("isExistPicModel", obj));
			}
		}

        /**
         * 论坛圈子发帖数显示
         */
        public long getPostsShowCount() {

            // A positive postsViewCount takes precedence; otherwise the raw postsCount is shown.
            // Example: postsViewCount 0 with postsCount 7 gives 7, while postsViewCount 120 gives
            // 120.
            if(postsViewCount > 0){
                return postsViewCount;
            }
            return postsCount;
        }

        /**
         * 帖子发送成功后增加发帖数
         */
        public void addPostsShowCount(){
            // postsCount always rises, but postsViewCount rises only when it is already positive,
            // so a ring that shows the raw count keeps doing so: 7 becomes 8 while postsViewCount
            // stays 0.
            postsCount = postsCount + 1 ;
            if(postsViewCount > 0){
                postsViewCount = postsViewCount + 1;
            }
        }
	}

}
