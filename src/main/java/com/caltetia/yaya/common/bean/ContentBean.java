/*
 * Models one content item (article, video, topic, GIF or live entry) built in one of three ways:
 * parsed from JSON, rebuilt from stored columns by the long constructor, or converted from a
 * Dynamic. parse splits the title image from an attached GIF address and serialises the topic
 * sub-list into topicToString; the long constructor turns that string back into informationList,
 * so the two form a round trip. Lazy getters derive the comma-separated image list and the picture
 * list held in content, caching each once built. The nested LayoutType and ContentKind classes map
 * the content, title-layout and info-type codes to a list layout.
 */
package com.caltetia.yaya.common.bean;

import android.text.TextUtils;

import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.ToStringUtils;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentBean extends BaseBean implements Serializable {

    /**
     * _id and uid are set only by the long constructor; parse never touches them.
     */
    public long _id;// 数据库中id
    public long uid;// 用户ID

    public long id;// 内容ID

    public long categoryId;// 栏目ID

    public String title = "";// 内容标题

    public String tag;// 标签，格式为 标题:颜色

    public int titleLayout;// 标题布局 0-文本标题，1-视频标题

    public String titleImage = "";// 标题图片

    public String titleImageSize;// 标题图片尺寸，格式为 宽x高

    public String gifImage = "";// 标题图片中附带的GIF地址

    public String source = "";// 来源

    public long publishTime = 0;// 发布时间

    public long startIndex;// 排序值

    public int isTop;// 是否置顶 0-不置顶 1-置顶

    public int isIndex;// 是否幻灯

    public String introduction = "";// 摘要

    public String htmlUrl;// 静态页面URL

    public int infoType;// 资讯类型

    public int informationAttr;// 资讯属性

    public int commentCount;// 评论数

    public int praiseCount;// 赞数

    public int commentStatus;// 评论状态

    public int praiseStatus;// 表扬状态

    public boolean isHomeTop = false;// 是否首页置顶

    public String shareUrl;// 资讯分享出去的URL

    public String mediaPortrait;// 媒体头像

    public String thirdPartyMediaName;// 第三方媒体名字

    public int sourcePlatform;// 标识内容来自哪里

    public long thirdPartyUserId;// 第三方媒体id

    public long subscribeId;// 第三方media与内容关系的id

    public String htmlJsonUrl;

    public String template;

    public String content;

    public String videoImage;

    public String videoUrl;

    public long videoHourLong;

    public int contentType; // 内容类型

    public int isRecommondTop;// 是否推荐置顶 0 -默认 1 -置顶

    public int imagesNum;// 图集数

    /**
     * parse writes this from informationList through getTopicString, and the long constructor
     * reads it back through strToTopicList.
     */
    public String topicToString;// 转换为string的资讯集合
    public List<MiniInfomation> informationList;// 图集或者专题资讯

    public int browseCount;// 当前图集的当前浏览数

    /**
     * getInfoPicsList fills this lazily from the JSON held in content.
     */
    public List<InfoPics> infoPicsList;

    /**
     * Cache for getImageArray; once built, it is not rebuilt when titleImage changes.
     */
    public List<String> imageArray;

    public ContentBean() {

    }

    public ContentBean(long _id, long uid, long id, long categoryId, String title, int titleLayout, String titleImage,
                       String source, long publishTime, long startIndex, int isTop, int isIndex, int commentCount,
                       int praiseCount, int commentStatus, int praiseStatus, String introduction, String htmlUrl,
                       int infoType, int informationAttr, String titleImageSize, String tag, String videoImage,
                       String videoUrl, String gifImage, int imagesNum, String topic) {
        this._id = _id;
        this.uid = uid;
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.titleLayout = titleLayout;
        this.titleImage = titleImage;
        this.source = source;
        this.publishTime = publishTime;
        this.startIndex = startIndex;
        this.isTop = isTop;
        this.isIndex = isIndex;
        this.commentCount = commentCount;
        this.praiseCount = praiseCount;
        this.commentStatus = commentStatus;
        this.praiseStatus = praiseStatus;
        this.introduction = introduction;
        this.htmlUrl = htmlUrl;
        this.infoType = infoType;
        this.informationAttr = informationAttr;
        this.titleImageSize = titleImageSize;
        this.tag = tag;
        this.videoImage = videoImage;
        this.videoUrl = videoUrl;
        this.gifImage = gifImage;
        this.imagesNum = imagesNum;
        this.topicToString = topic;
        // Rebuilds the topic list from its stored JSON form; an empty string or an empty array
        // leaves informationList null.
        this.informationList = strToTopicList(topic);
    }

    public ContentBean(Dynamic bean) {
        id = bean.id;
        source = bean.newsSource;
        content = bean.content;
        startIndex = bean.startIndex;
        publishTime = bean.publishTime;
        // The Dynamic's content text serves as both content and title, and its images string is
        // taken as the comma-separated titleImage.
        title = bean.content;
        titleImage = bean.images;
        isTop = bean.isTop ? 1 : 0;
    }

    @Override
    public String toString() {
        return ToStringUtils.toString(this);
    }

    private static final long serialVersionUID = 3105060608214109076L;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<String> getImageArray() {
        // Built only once: titleImage is split on commas, so "a.jpg,b.jpg" gives [a.jpg, b.jpg],
        // and an empty titleImage caches an empty list. split drops trailing empty parts, so
        // "a.jpg," gives one entry.
        if (imageArray == null) {
            imageArray = new ArrayList<>();
            if (!StringUtils.isEmpty(titleImage)) {
                List<String> tempImages = Arrays.asList(titleImage.split(","));
                imageArray.addAll(tempImages);
            }
        }
        return imageArray;
    }

    /**
     * Returns the first comma-separated entry of titleImage, or null when there is none.
     */
    public String getFirstImageUrl() {
        List<String> imageArray = getImageArray();
        if (imageArray == null || imageArray.isEmpty()) {
            return null;
        }
        return imageArray.get(0);
    }

    @Override
    public void parse(JSONObject obj) {
        if (obj != null) {
            id = JsonUtils.getInt("id", obj);
            categoryId = JsonUtils.getInt("categoryId", obj);
            title = JsonUtils.getString("title", obj);
            titleLayout = JsonUtils.getInt("titleLayout", obj);
            titleImage = JsonUtils.getString("titleImage", obj);
            // When present, newTitleImage replaces titleImage before the GIF split below.
            if (obj.has("newTitleImage")) {
                titleImage = JsonUtils.getString("newTitleImage", obj);
            }
            // A value such as "a.jpg?gifUrl=a.gif" becomes titleImage "a.jpg" and gifImage
            // "a.gif"; the question mark is escaped because split takes a regex. If the marker
            // yields anything other than two parts (for example when it appears twice), titleImage
            // keeps the full string and gifImage keeps its previous value.
            if (!TextUtils.isEmpty(titleImage) && titleImage.contains("?gifUrl=")) {
                String[] imageStr = titleImage.split("\\?gifUrl=");
                if (imageStr.length == 2) {
                    titleImage = imageStr[0];
                    gifImage = imageStr[1];
                }
            }
            source = JsonUtils.getString("source", obj);
            publishTime = JsonUtils.getLong("publishTime", obj);
            startIndex = JsonUtils.getLong("startIndex", obj);
            isTop = JsonUtils.getInt("isTop", obj);
            isIndex = JsonUtils.getInt("isIndex", obj);
            commentCount = JsonUtils.getInt("commentCount", obj);
            praiseCount = JsonUtils.getInt("praiseCount", obj);
            commentStatus = JsonUtils.getInt("commentStatus", obj);
            praiseStatus = JsonUtils.getInt("praiseStatus", obj);
            introduction = JsonUtils.getString("introduction", obj);
            htmlUrl = JsonUtils.getString("htmlUrl", obj);
            infoType = JsonUtils.getInt("infoType", obj);
            informationAttr = JsonUtils.getInt("informationAttr", obj);
            titleImageSize = JsonUtils.getString("titleImageSize", obj);
            tag = JsonUtils.getString("tag", obj);
            htmlJsonUrl = JsonUtils.getString("htmlJsonUrl", obj);
            template = JsonUtils.getString("template", obj);
            content = JsonUtils.getString("content", obj);
            videoImage = JsonUtils.getString("videoImage", obj);
            videoUrl = JsonUtils.getString("videoUrl", obj);
            mediaPortrait = JsonUtils.getString("mediaPortrait", obj);
            thirdPartyMediaName = JsonUtils.getString("thirdPartyMediaName", obj);
            sourcePlatform = JsonUtils.getInt("sourcePlatform", obj);
            thirdPartyUserId = JsonUtils.getLong("thirdPartyUserId", obj);
            subscribeId = JsonUtils.getLong("subscribeId", obj);
            videoHourLong = JsonUtils.getLong("videoHourLong", obj);
            contentType = JsonUtils.getInt("contentType", obj);
            isRecommondTop = JsonUtils.getInt("isRecommondTop", obj);

            imagesNum = JsonUtils.getInt("imagesNum", obj);
            // When the key is absent, informationList and topicToString keep their earlier values
            // rather than being cleared.
            if (obj.has("informationList")) {
                BeanListParser<MiniInfomation> mParse = new BeanListParser<>();
                informationList = mParse.parseList(MiniInfomation.class,
                        JsonUtils.getJsonArray("informationList", obj));
                topicToString = getTopicString(informationList);// 转换为string的资讯集合
            }
            browseCount = JsonUtils.getInt("browseCount", obj);
        }

    }

    /**
     * 把专辑转化为json
     */
    private String getTopicString(List<MiniInfomation> list) {
        if (list != null && list.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < list.size(); i++) {
                    MiniInfomation bean = list.get(i);
                    jsonArray.put(bean.objectToJson());
                }
                return jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * 把Json转化为专辑content列表
     */
    private List<MiniInfomation> strToTopicList(String jsonStr) {
        List<MiniInfomation> list = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                if (jsonArray.length() > 0) {
                    list = new ArrayList<MiniInfomation>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        MiniInfomation bean = new MiniInfomation();
                        bean.parse(obj);
                        list.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取标签标题和颜色
     *
     * @return array[0]：标签标题， array[1]：标签背景颜色
     */
    public String[] getTagTitleColor() {
        String subTitle = null;
        String color = null;
        String[] retArr = null;
        if (!TextUtils.isEmpty(tag)) {
            if (!tag.contains(":")) {
                subTitle = tag;
                color = contentType == ContentKind.TOPIC ? "#e73850" : "#30C7F2";
            } else {
                String[] titleColor = tag.split(":");
                if (titleColor.length == 2) {
                    subTitle = titleColor[0];
                    color = titleColor[1];
                }
            }
        }
        if (subTitle != null && color != null) {
            retArr = new String[2];
            retArr[0] = subTitle;
            retArr[1] = color;
        } else {
            if (contentType == ContentKind.TOPIC) {
                retArr = new String[2];
                retArr[0] = "专题";
                retArr[1] = "#e73850";
            }
        }
        return retArr;
    }

    /**
     * Layout constants, plus the rules that pick one of them for a list item from its codes.
     */
    public static class LayoutType {
        public static final int TYPE_GENERIC = 0x8001;// 普通布局(1:1)
        public static final int TYPE_LIST_IMAGE = 0x8002;// 连图布局(多图)
        public static final int TYPE_SINGLE = 0x8003;// 连图布局(单图)
        public static final int TYPE_TOPIC = 0x8004;// 专题布局
        public static final int TYPE_ALBUM = 0x8005;// 专辑布局
        public static final int TYPE_VIDEO = 0x8006;// 视频布局
        public static final int TYPE_LIVE = 0x8007;// 直播布局

        /**
         * 根据内容类型、标题布局和资讯类型决定布局类型
         *
         * @param contentType 内容类型
         * @param titleLayout 标题布局 0-文本标题，1-视频标题
         * @param infoType    资讯类型
         * @return 布局类型
         */
        public static final int resolveLayoutType(int contentType, int titleLayout, int infoType) {
            // Checks run in order: titleLayout 1 wins, then infoType 3 and 4, while infoType 5
            // keeps TYPE_SINGLE. Only after that does contentType decide: INFO and GIF give
            // TYPE_LIST_IMAGE, the literal 6 gives TYPE_TOPIC, LIVE keeps TYPE_SINGLE, and
            // anything else, ContentKind.TOPIC (3) included, gives TYPE_GENERIC. For example, (3,
            // 0, 1) returns TYPE_GENERIC, while (1, 1, 4) returns TYPE_VIDEO.
            int layoutType = TYPE_SINGLE;
            if (titleLayout == 1) {
                layoutType = TYPE_VIDEO;
            } else if (infoType == 3) { // 直播
                layoutType = TYPE_LIVE;
            } else if (infoType == 4) {// 专辑
                layoutType = TYPE_ALBUM;
            } else if (infoType != 5) {
                switch (contentType) {// 普通，和连图布局
                    case ContentKind.INFO:
                    case ContentKind.GIF:
                        layoutType = TYPE_LIST_IMAGE;
                        break;
                    case 6:
                        layoutType = TYPE_TOPIC;
                        break;
                    case ContentKind.LIVE:
                        // 保持单图布局
                        break;
                    default:
                        layoutType = TYPE_GENERIC;
                        break;
                }
            }
            return layoutType;
        }

        /**
         * 是否是视频、专辑或直播布局
         */
        public static final boolean isSpecialLayout(int layoutType) {
            return layoutType == TYPE_VIDEO || layoutType == TYPE_ALBUM || layoutType == TYPE_LIVE;
        }

        /**
         * Same test as isSpecialLayout, with TYPE_TOPIC added.
         */
        public static final boolean isTopicOrSpecialLayout(int layoutType) {
            return layoutType == TYPE_VIDEO || layoutType == TYPE_ALBUM || layoutType == TYPE_LIVE
                    || layoutType == TYPE_TOPIC;
        }

    }

    /**
     * Codes for contentType, compared in resolveLayoutType and getTagTitleColor.
     */
    public static class ContentKind {
        public static final int INFO = 1;// 图文
        public static final int VIDEO = 2;// 视频
        public static final int TOPIC = 3;// 专题
        public static final int GIF = 4;// GIF
        public static final int LIVE = 5;// 直播

    }

    /**
     * Reads the width from titleImageSize written as WxH, so "640x480" gives 640. A missing value,
     * no 'x', or more than two parts such as "1x2x3" give 0. Each part must be a plain integer,
     * since Integer.parseInt throws NumberFormatException otherwise.
     */
    public int getMatrixWidth() {
        int width = 0;
        if (!TextUtils.isEmpty(titleImageSize) && titleImageSize.contains("x")) {
            String sizes[] = titleImageSize.split("x");
            if (sizes != null && sizes.length == 2) {
                width = Integer.parseInt(sizes[0]);
            }
        }
        return width;
    }

    /**
     * Same parsing as getMatrixWidth, but takes the second part, so "640x480" gives 480.
     */
    public int getMatrixHeight() {
        int height = 0;
        if (!TextUtils.isEmpty(titleImageSize) && titleImageSize.contains("x")) {
            String sizes[] = titleImageSize.split("x");
            if (sizes != null && sizes.length == 2) {
                height = Integer.parseInt(sizes[1]);
            }
        }
        return height;
    }

    public int getShareType() {
        return 1;
    }

    /**
     * True when either the home-page top flag is set or isTop equals 1.
     */
    public boolean isTop(boolean curTimeFlag) {
        return isHomeTop || isTop == 1;
    }

    public List<InfoPics> getInfoPicsList() {
        // On first use, parses content as a JSON object and reads its imageList. The result is
        // cached only when non-null, so if content is not JSON or lacks imageList, each call
        // parses again and returns null.
        if (infoPicsList == null && !TextUtils.isEmpty(content)) {
            try {
                JSONObject obj = new JSONObject(content);
                if (obj.has("imageList")) {
                    BeanListParser<InfoPics> mParse = new BeanListParser<>();
                    infoPicsList = mParse.parseList(InfoPics.class, JsonUtils.getJsonArray("imageList", obj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infoPicsList;
    }

    /**
     * 获取图集详情页分享内容
     */
    public String getInfoPicsShareContent() {
        // Reads the field directly rather than calling getInfoPicsList, so it returns an empty
        // string until that getter has filled the list; after that it gives the first picture's
        // title.
        if (infoPicsList != null && !infoPicsList.isEmpty()) {
            return infoPicsList.get(0).title;
        } else {
            return "";
        }
    }

}
