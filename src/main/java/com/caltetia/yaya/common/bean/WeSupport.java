package com.caltetia.yaya.common.bean;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.util.List;

import org.json.JSONObject;

/**
 * The type We support.
 */
@Deprecated
public class WeSupport extends BaseBean {
    /**
     * The Id.
     */
    public long id;
    /**
     * The Title.
     */
    public String title;
    /**
     * The Begin time.
     */
    public long beginTime;
    /**
     * The End time.
     */
    public long endTime;
    /**
     * The Type.
     */
    public int type;
    /**
     * The Member id.
     */
    public long memberId;
    /**
     * The List image url.
     */
    public String listImageUrl;
    /**
     * The Participant type.
     */
    public int participantType;
    /**
     * The Target count.
     */
    public int targetCount;
    /**
     * The Current count.
     */
    public int currentCount;
    /**
     * The Share count.
     */
    public int shareCount;
    /**
     * The Start index.
     */
    public long startIndex;
    /**
     * The Is participant.
     */
    public int isParticipant;
    /**
     * The Member nick name.
     */
    public String memberNickName;
    /**
     * The Member portrait.
     */
    public String memberPortrait;
    /**
     * The Status.
     */
    public int status;

    /**
     * Unlike Video.parse, there is no null check; json goes to JsonUtil as it is. Each call
     * overwrites every field.
     */
    @Override
    public void parse(JSONObject json) {
        id = JsonUtils.getLong("id", json);
        title = JsonUtils.getString("title", json);
        beginTime = JsonUtils.getLong("beginTime", json);
        endTime = JsonUtils.getLong("endTime", json);
        type = JsonUtils.getInt("type", json);
        memberId = JsonUtils.getLong("memberId", json);
        listImageUrl = JsonUtils.getString("listImageUrl", json);
        participantType = JsonUtils.getInt("participantType", json);
        targetCount = JsonUtils.getInt("targetCount", json);
        currentCount = JsonUtils.getInt("currentCount", json);
        shareCount = JsonUtils.getInt("shareCount", json);
        startIndex = JsonUtils.getLong("startIndex", json);
        isParticipant = JsonUtils.getInt("isParticipant", json);
        memberNickName = JsonUtils.getString("memberNickName", json);
        memberPortrait = JsonUtils.getString("memberPortrait", json);
        status = JsonUtils.getInt("status", json);
    }

    /**
     * Gets status string.
     *
     * @return the status string
     */
    public String getStatusString() {
        // Only status 1 ("in progress") and 2 ("ended") map to text. Any other value gives an
        // empty string, never null.
        String ret = "";
        switch (status) {
            case 1:
                ret = "进行中";
                break;
            case 2:
                ret = "已结束";
                break;
        }
        return ret;
    }

    /**
     * The type Star we support response.
     */
    public static class StarWeSupportResponse extends BaseBean {
        /**
         * The We supports.
         */
        public List<WeSupport> weSupports;

        /**
         * Reads the "list" array. Any exception is logged and swallowed, so weSupports keeps its
         * previous value, which is null if never parsed.
         */
        @Override
        public void parse(JSONObject json) {
            try {
                weSupports = new BeanListParser<WeSupport>().parseArray(WeSupport.class, JsonUtils.getJSONArray("list", json));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e);
            }
        }

        /**
         * Gets we support size.
         *
         * @return the we support size
         */
        public int getWeSupportSize() {
            // Returns 0 for a null list, so callers need no null check.
            return weSupports == null ? 0 : weSupports.size();
        }
    }
}
