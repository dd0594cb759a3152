/*
 * Turns one feed post from server JSON into a bean, and derives display, share and permission
 * values from it. Data enters through the parse overloads: parse(object, moudleId, type) and
 * parseExtra first store a module id and then reach parse(JSONObject). That method reads top-level
 * keys, may switch to a nested "object" node, and lets later keys override earlier ones. Most
 * getters branch on moudleId, so it must be set before they are read. StarV3 extends the parse for
 * star-channel items, and its ListResponse builds a mixed list, picking each element's bean class
 * from its dynamicType.
 */
package com.caltetia.yaya.common.bean;

import android.databinding.Bindable;
import android.text.TextUtils;

import com.framework.common.utils.ClickUtils;
import com.framework.common.utils.JsonUtils;
import com.framework.common.utils.Logger;
import com.framework.common.utils.StringUtils;
import com.caltetia.yaya.common.bean.parser.BeanListParser;
import com.caltetia.yaya.module.star.view.richeditor.RichTextParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dynamic extends BaseBean implements Serializable {
  public long _id;
  public long id;
  public long starId;
  public String starName;
  public long fanId;
  public String fanNickName;
  public String dynamicTitle;
  /**
   * Starts as an empty string before any parse; both parse and parserTextAndImage overwrite it.
   */
  public String content = "";
  public long publishTime;
  public ArrayList<String> imageList;
  /**
   * Holds at most the first three entries of imageList, and is filled only when moudleId is 1010.
   */
  public ArrayList<String> imageList_sub;
  public boolean isStar;
  public long ringId;
  public String ringName;

  public String headImg;
  public boolean isTop;
  public boolean isCream;
  public boolean isAnonymous;

  public long recommendDate;
  public int isOpenPraise;
  /**
   * Original rich text, saved by parserTextAndImage before content is replaced with the extracted
   * text.
   */
  public String resourceContent;
  public boolean isShowResource = false;
  /**
   * -1 makes isFansHeader ask LoginUser about starId, 1 forces true, and any other value gives
   * false without asking LoginUser.
   */
  public int fanHeaderByOutSide = -1;

  public long startIndex;

  public long routerTime;
  public String routerAddress;
  public String shareUrl;
  public long publicId;
  public boolean isHeaderSend;

  public long interactId;
  public String imageUrl;
  public int commentStatus;
  public int praiseStatus;
  public long gameId;
  public long userId;

  public int dynamicType;// 动态类型:1表示文本加大图，2表示视频

  /**
   * Raw comma-separated list; parse splits it into imageList.
   */
  public String images;// 等同于 imageList

  public boolean isReport;

  public String userName;

  public String shareTitle;

  public String fanPortrait;
  public int commentNum;
  /**
   * Selects behaviour in getShareType, getUserId, isPraiseEnable, isCommentEnable, getShareUrl and
   * getFirstImage; set by parse(object, moudleId) or the StarV3 constructors.
   */
  public int moudleId;
  public boolean showDFans;
  public String gameName;
  public int dynamicTag;

  public long relationOperateId;

  public String gifImageUrl;

  public String videoUrl;
  public String videoImage;
  public boolean showFrom;
  /**
   * Defaults to true, and only parse type 1 clears it.
   */
  public boolean showHot = true;

  public int praiseNum;
  public String honorTag;

  public boolean isRecommend;
  public String ticketUrl;
  public String newsSource;

  // 是否已删除
  public boolean isOpDel;
  public boolean isStarStation;// 是否是明星工作站
  public int postUserType;//帖子发布人员角色 0用户/明星 1管理员

  public String starStationName;//明星工作站名称

  public int operateNum;
  public long interactEndTime;
  public String interactUrl;
  public String latestPraiser;

  public Dynamic() {
    super();
  }

  public Dynamic(long _id, long id, long starId, String starName, long fanId,
                 String fanNickName, String dynamicTitle, String content, long publishTime,
                 long ringId, String ringName, boolean isStar) {
    super();
    this._id = _id;
    this.id = id;
    this.starId = starId;
    this.starName = starName;
    this.fanId = fanId;
    this.fanNickName = fanNickName;
    this.dynamicTitle = dynamicTitle;
    this.content = content;
    this.publishTime = publishTime;
    this.ringId = ringId;
    this.ringName = ringName;
    this.isStar = isStar;
  }

  public boolean isFansHeader() {
    boolean isHeader = false;
    if (fanHeaderByOutSide == -1) {
      isHeader = LoginUser.isFansHeader(starId);
    } else if (fanHeaderByOutSide == 1) {
      isHeader = true;
    }
    return isHeader;
  }

  public boolean isDynamicFanHeaderSend(){
    return isHeaderSend;
  }

  /**
   * True only when the post is neither pinned to the top nor marked cream.
   */
  public boolean isNormal() {
    return (!isTop && !isCream);
  }

  @Override
  public void parse(JSONObject object, int moudleId, int type) {
    parse(object, moudleId);
    switch (type) {
      case 1:
        isTop = false;
        isCream = false;
        showFrom = true;
        showHot = false;
        parserTextAndImage();
        break;
      case 2:
        parserTextAndImage();
        break;
      case 3:
        isTop = false;
        isCream = false;
        break;
      case 4:
        isTop = false;
        isCream = false;
        // Only type 4 sets isShowResource.
        isShowResource = true;
        parserTextAndImage();
        break;
      case 5:
        parserTextAndImage();
        isTop = false;
        isCream = false;
        break;
      case 6:
        parserTextAndImage();
        isTop = false;
        isCream = true;
        break;
      case 7:
        parserTextAndImage();
        isTop = false;
        break;
      case 8:
        parserTextAndImage();
        isTop = true;
        isCream = false;
        break;
      default:
        break;
    }
  }

  @Override
  public void parseExtra(JSONObject object, int i, Object obj) {
    if (obj instanceof Integer) {
      parse(object, (Integer) obj);
      if (isStarDynamic()) {
        isReport = false;
        isTop = false;
      }

      if (isStarStationDynamic()) {
        parserTextAndImage();
      }
    }
  }

  @Override
  public void parse(JSONObject object, int moudleId) {
    // Must be stored before parse(object), because the image sublist step checks for module 1010.
    this.moudleId = moudleId;
    parse(object);

  }

  @Override
  public void parse(JSONObject object) {
    // A null object leaves every field unchanged.
    if (object != null) {
      id = JsonUtils.getLong("id", object);
      starId = JsonUtils.getLong("starId", object);

      dynamicType = JsonUtils.getInt("dynamicType", object);
      // A missing key defaults to 1 (text plus image); a present value is kept, even 0.
      if(!object.has("dynamicType"))
        dynamicType = 1;
      // These fields come from the outer node, before any switch into the nested "object".
      startIndex = JsonUtils.getLong("startIndex", object);
      starName = JsonUtils.getString("starName", object);
      headImg = JsonUtils.getString("portrait", object);

      // When a nested "object" key exists, every later read uses that inner node; the reassignment
      // only changes the local parameter. If the inner node is null, parsing stops here, and
      // content and the later fields keep their previous values.
      if (object.has("object")) {
        object = JsonUtils.getJSONObject("object", object);
        if (object == null) {
          Logger.log("json object is null");
          return;
        }
      }

      content = JsonUtils.getString("content", object);

      images = JsonUtils.getString("images", object);
      publishTime = JsonUtils.getLong("publishTime", object);

      // Both statuses default to 1 when missing, so praise and comment stay enabled unless the
      // server sends another value.
      commentStatus = JsonUtils.getInt("commentStatus", object , 1);
      praiseStatus = JsonUtils.getInt("praiseStatus", object , 1);
      praiseNum = JsonUtils.getInt("praiseNum", object);
      commentNum = JsonUtils.getInt("commentNum", object);
      // commentCount, when present, overrides commentNum.
      if(object.has("commentCount")) {
        commentNum = JsonUtils.getInt("commentCount",object);
      }

      videoUrl = JsonUtils.getString("videoUrl", object);
      videoImage = JsonUtils.getString("videoImage", object);
      gifImageUrl = JsonUtils.getString("gifImageUrl", object);

      // 明星工作站相关消息
      relationOperateId = JsonUtils.getLong("relationOperateId", object);
      dynamicTag = JsonUtils.getInt("dynamicTag", object);

      // userName comes from several keys in this order: name, then starName, then nickName; the
      // last one present wins.
      if(object.has("name")){
        userName = JsonUtils.getString("name", object);
      }
      ticketUrl = JsonUtils.getString("ticketUrl",object);
      routerTime = JsonUtils.getLong("routerTime", object);
      routerAddress = JsonUtils.getString("routerAddress", object);
      newsSource  = JsonUtils.getString("newsSource", object);

      // headImg follows the same last-wins order: outer portrait, then starPortrait, coverImageUrl
      // and userImg.
      if(object.has("starPortrait")){
        headImg = JsonUtils.getString("starPortrait", object);
      }

      if(object.has("starName")){
        userName = JsonUtils.getString("starName", object);
      }
      if(object.has("coverImageUrl")){
        headImg = JsonUtils.getString("coverImageUrl", object);
      }
      if(object.has("gameName")){
        gameName = JsonUtils.getString("gameName", object);
      }
      // postImagesUrl, when present, replaces images before the split below.
      if(object.has("postImagesUrl")){
        images = JsonUtils.getString("postImagesUrl", object);
      }

      fanId = JsonUtils.getLong("fanId", object);
      // These flags are true only when the value is exactly 1.
      isTop = 1 == JsonUtils.getInt("isTop", object);
      isAnonymous = 1 == JsonUtils.getInt("isAnonymous", object);
      isRecommend = 1 == JsonUtils.getInt("isRecommend", object);
      recommendDate = JsonUtils.getLong("recommendDate", object);
      fanNickName = JsonUtils.getString("fanNickName", object);
      fanPortrait = JsonUtils.getString("fanPortrait", object);
      isReport = 1 == JsonUtils.getInt("isReport", object);
      // isFanheader, read further down, overrides this when present.
      isHeaderSend = 1 == JsonUtils.getInt("isHeaderSend",object);
      gameId = JsonUtils.getLong("gameId", object);
      userId = JsonUtils.getLong("userId", object);
      if(object.has("nickName")){
        userName = JsonUtils.getString("nickName", object);
      }
      if(object.has("userImg")){
        headImg = JsonUtils.getString("userImg", object);
      }
      if(object.has("publishIndex")){
        startIndex = JsonUtils.getLong("publishIndex", object);
      }
      shareUrl = JsonUtils.getString("shareUrl", object);

      publicId = JsonUtils.getLong("publicId", object);

      shareTitle = JsonUtils.getString("shareTitle", object);
      // Example: "a,b,c,d" gives imageList [a, b, c, d]; with module 1010, imageList_sub becomes a
      // new list [a, b, c]. String.split keeps interior empty entries, so "a,,b" gives three
      // items. When images is empty, imageList keeps its previous value.
      if (!StringUtils.isEmpty(images)) {
        String[] tempArr = images.split(",");
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(tempArr));
        imageList = list;

        if (moudleId == 1010) {
          if (imageList != null && imageList.size() > 3) {
            ArrayList<String> sublist = new ArrayList<>();
            sublist.addAll(imageList.subList(0, 3));

            imageList_sub = sublist;
          } else {
            // With three or fewer images, imageList_sub is the same list instance as imageList.
            imageList_sub = imageList;
          }
        }

      }

      interactId = JsonUtils.getLong("interactId", object);
      imageUrl = JsonUtils.getString("imageUrl", object);

      if (!TextUtils.isEmpty(imageUrl)) {
        // Removes every comma, e.g. "x.png," becomes "x.png".
        imageUrl = imageUrl.replaceAll(",", "");
      }

      isCream = 1 == JsonUtils.getInt("isCream", object);
      if (object.has("isFanheader")) {
        isHeaderSend = 1 == JsonUtils.getInt("isFanheader", object);
      }

      // 是否开启点赞功能(1:是,0:否)
      isOpenPraise = JsonUtils.getInt("isOpenPraise", object);
      // 动态标题
      dynamicTitle = JsonUtils.getString("title", object);
      if (!TextUtils.isEmpty(dynamicTitle)) {
        // Runs of newlines become one space, then runs of spaces shrink to one: "A\n\nB  C"
        // becomes "A B  C" and then "A B C".
        dynamicTitle = dynamicTitle.replaceAll("\n{1,}", " ").replaceAll(" {1,}", " ");
      }

      // detailContent, when present, replaces content.
      if (object.has("detailContent")) {
        content = JsonUtils.getString("detailContent", object);
      }
      latestPraiser = JsonUtils.getString("latestPraiser", object);//最近点赞人

      postUserType = JsonUtils.getInt("postUserType", object);

      operateNum = JsonUtils.getInt("operateNum", object);
      interactEndTime = JsonUtils.getLong("interactEndTime", object);
      interactUrl = JsonUtils.getString("interactUrl", object);
      // postsId, when present, overrides id.
      if (object.has("postsId")) {
        id = JsonUtils.getLong("postsId", object);
      }

      // For dynamicTag 6, a present relationOperateId takes precedence over both id and postsId.
      if(6 == dynamicTag && object.has("relationOperateId")) {
        id = relationOperateId;
      }

      isStar = 1 == JsonUtils.getInt("isStar", object);
      ringId = JsonUtils.getLong("ringId",object);
      ringName = JsonUtils.getString("ringName", object);

      // 已被删除
      isOpDel = 1 == JsonUtils.getInt("isOpDel", object);

      // 明星工作站
      isStarStation = 1 == JsonUtils.getInt("isStarStation", object);
      starStationName = JsonUtils.getString("starStationName", object);

      honorTag = JsonUtils.getString("honorTag", object);
    }
  }



  /**
   * Default limit of three images.
   */
  public void parserTextAndImage(){
    parserTextAndImage(3);
  }

  /**
   * Copies content into resourceContent and makes sure imageList exists. It then passes both to
   * RichTextParser.extractImageUrlsUpTo with the limit and keeps the returned text as content. A
   * second call would copy the already-processed text into resourceContent.
   */
  public void parserTextAndImage(int imgNum) {
    resourceContent = content;
    if(imageList == null) {
      imageList = new ArrayList<>();
    }
    content = RichTextParser.extractImageUrlsUpTo(content,imageList, imgNum);
  }

  /**
   * Returns the saved original text when extraction ran on non-empty content; otherwise returns
   * content.
   */
  public String getPostsContent(){
    return !TextUtils.isEmpty(resourceContent)? resourceContent : content;
  }

  public String getFirstImage() {
    // Module 12 uses imageUrl; other modules use the first list entry, or "" when the list is null
    // or empty.
    if(moudleId == 12) {
      return imageUrl;
    }
    return (imageList == null || imageList.isEmpty())? "" : imageList.get(0);
  }

  /**
   * True for dynamicType 1; StarV3 instances also accept 3.
   */
  public boolean isDynamicTypeTxtPic(){
    boolean temp = (1 == dynamicType);
    if(this instanceof StarV3){
      temp = temp || StarV3.isDynamicType(dynamicType) || StarV3.isPostType(dynamicType);
    }

    return temp;
  }

  /**
   * Only a plain Dynamic with type 2 counts as video; StarV3 uses type 2 for star news.
   */
  public boolean isDynamicTypeVideo(){
    boolean temp =  (2 == dynamicType);

    if(this instanceof StarV3){
      temp = false;
    }

    return temp;
  }

  public String getShareUrl() {
    // Module 5 appends the post id, e.g. shareUrl "s" with id 42 gives "s?dynamicId=42".
    if(5 == moudleId) {
      return shareUrl + "?dynamicId=" + id;
    }
    return shareUrl;
  }

  public String getShareContent() {
    return content;
  }

  public String getPostsShareTitile(){
    // Uses the title when one exists. With no title or content but at least one image it uses
    // "分享图片"; otherwise it keeps "分享帖子". For example, no title and content "hi" gives "分享帖子".
    String result = "分享帖子";
    if(!TextUtils.isEmpty(dynamicTitle)) {
      result = dynamicTitle;
    } else if(imageList != null && !imageList.isEmpty() && TextUtils.isEmpty(dynamicTitle) && TextUtils.isEmpty(content)) {
      result = "分享图片";
    }
    return result;
  }

  public String getPostsShareContent(){
    // When original rich text was saved, passes it with a null list to extractImageUrls and uses
    // the returned text; otherwise uses content.
    return !TextUtils.isEmpty(resourceContent) ? RichTextParser.extractImageUrls(resourceContent, null) : getShareContent();
  }

  public Video getVideoShareObject() {
    // Builds the share target from the module-aware share URL, the video URL and its cover image.
    final Video video = new Video();
    video.videoShareUrl = getShareUrl();
    video.videoUrl = videoUrl;
    video.titleImage = videoImage;
    return video;
  }

  public int getShareType() {

    // Modules without a listed case keep the default code 9; modules 10 and 1010 share one code.
    int shareType = 9;
    switch (moudleId) {
      case 6:
        shareType = 10;
        break;
      case 8:
        shareType = 12;
        break;
      case 10:
      case 1010:
        shareType = 13;
        break;
      case 12:
        shareType = 25;
        break;
      case 13:
        shareType = 26;
        break;
      default:
        break;
    }
    return shareType;
  }

  public boolean isPraiseEnable() {
    // Only modules 5 and 8 check praiseStatus, which must equal 1; every other module allows
    // praise.
    boolean result = true;
    switch (moudleId) {
      case 5:
      case 8:
        result = (1 == praiseStatus);
        break;
    }
    return result;
  }

  public boolean isCommentEnable() {
    // Same rule as isPraiseEnable, applied to commentStatus.
    boolean result = true;
    switch (moudleId) {
      case 5:
      case 8:
        result = (1 == commentStatus);
        break;
    }
    return result;
  }

  public long getUserId() {
    // The author id depends on the module: starId for 5, userId for 10 and 1010, and fanId for
    // everything else.
    long newUserId;
    switch (moudleId) {
      case 5:
        newUserId = starId;
        break;
      case 6:
      case 13:
        newUserId = fanId;
        break;
      case 10:
      case 1010:
        newUserId = userId;
        break;
      default:
        newUserId = fanId;
        break;
    }
    return newUserId;
  }

  /**
   * 明星动态
   */
  public boolean isStarDynamic() {
    return (moudleId == 5);
  }

  /**
   * 粉丝动态
   */
  public boolean isFanDynamic() {
    return (moudleId == 6);
  }

  public boolean isStarStationDynamic(){
    // Needs both module 5 and dynamicTag 6.
    return (isStarDynamic() && 6 == dynamicTag);
  }

  public void setFanDynamic() {
    moudleId = 6;
  }

  public boolean isGifDynamicStyle() {
    // GIF style needs exactly one image, a non-empty gifImageUrl, and a post that is not a
    // star-station item.
    return (!isStarStationDynamic() && imageList != null && imageList.size() == 1 && !TextUtils.isEmpty(gifImageUrl));
  }

  public String getTicketUrl() {
    // Adds id=relationOperateId to ticketUrl through ClickUtils.appendParams.
    Map<String,String> paramMap = new HashMap<String,String>();
    paramMap.put("id", "" + relationOperateId);
    return ClickUtils.appendParams(ticketUrl,paramMap);
  }

  public boolean isPostSendByManager() {
    return 1 == postUserType;
  }

  @Bindable
  public boolean isTop() {
    return isTop;
  }

  public void setTop(boolean top) {
    isTop = top;
  }

  public boolean isCream() {
    return isCream;
  }

  public void setCream(boolean cream) {
    isCream = cream;
  }

  @Bindable
  public long getRouterTime() {
    return routerTime;
  }

  @Bindable
  public String getRouterAddress() {
    return routerAddress;
  }

  @Bindable
  public String getContent() {
    return content;
  }

  @Bindable
  public String getDynamicTitle() {
    return dynamicTitle;
  }

  @Bindable
  public int getCommentNum() {
    return commentNum;
  }

  public void setCommentNum(int commentNum) {
    this.commentNum = commentNum;
    // Updates the count, then notifies binding listeners with property id 11.
    notifyPropertyChanged(11);
  }

  @Bindable
  public String getTopTitle() {
    // Uses the title first, then content, and "分享图片" only when both are empty.
    boolean titleNuLl = TextUtils.isEmpty(dynamicTitle);
    boolean contentNull = TextUtils.isEmpty(content);
    String text = dynamicTitle;
    if (titleNuLl) {
      if (contentNull) {
        text = "分享图片";
      } else {
        text = content;
      }
    }
    return text;
  }

  public boolean hasImage() {
    return !(imageList == null || imageList.isEmpty());
  }

  public boolean isTalentV(){
    // True when honorTag contains the substring RING_AUTH_MASTER; an empty or null tag gives
    // false.
    return !TextUtils.isEmpty(honorTag) ? honorTag.contains("RING_AUTH_MASTER") : false;
  }

  public boolean isImageEmpty() {
    return (imageList == null || imageList.isEmpty());
  }

  public int getImageSize(){
    return isImageEmpty()? 0 : imageList.size();
  }

  @Bindable
  public String getHeadImg() {
    return headImg;
  }

  @Bindable
  public long getPublishTime() {
    return publishTime;
  }

  /**
   * Star-channel item whose no-argument constructor sets module 5 and whose other constructor
   * takes the module id; its parse adds fields read from the nested node.
   */
  public static class StarV3 extends Dynamic{
    public String titleImage;
    /**
     * Hides Dynamic.starName: super.parse writes the inherited field, while StarV3.parse and
     * getStarName use this one.
     */
    public String starName;
    public String resource;
    public String source;
    public int infoType;
    public ArrayList<String> titleImages;
    //左图右字：1 三列：5
    public int titleLayout;
    public boolean isMultistar;
    public int imagesNum;
    public String htmlUrl;
    public long dynamicId;

    /**
     * dynamicType codes here: 1 is a dynamic, 3 a post and 2 star news.
     */
    public static boolean isDynamicType(int dynamicType){
      return dynamicType == 1;
    }

    public static boolean isPostType(int dynamicType){
      return dynamicType == 3;
    }

    public static boolean isStarNewsType(int dynamicType){
      return dynamicType == 2;
    }

    // 左图右字
    public static boolean isLeftPictureLayout(int titleLayout){
      return 1 == titleLayout;
    }

    // 三图布局
    public static boolean isPicturesLayout(int titleLayout){
      return 5 == titleLayout;
    }

    public StarV3() {
      super();
      moudleId = 5;
    }

    public StarV3(int moudleId) {
      super();
      this.moudleId = moudleId;
    }

    @Override
    public void parse(JSONObject object) {
      // super.parse only reassigns its own parameter, so object here is still the outer node.
      super.parse(object);
      dynamicId = JsonUtils.getLong("dynamicId",object);
      isMultistar = 1 == JsonUtils.getInt("isMultistar", object);
      starName = JsonUtils.getString("starName",object);

      // Reads the nested node directly. A JSONException is caught and printed, and fields assigned
      // before it stay set.
      if(object.has("object")) {
        try {
          JSONObject tmpObj = object.getJSONObject("object");
          // Overwrites the id and title set by super.parse; this title is not
          // whitespace-collapsed.
          id = JsonUtils.getLong("id",tmpObj);
          dynamicTitle = JsonUtils.getString("title",tmpObj);
          String tmpImages = JsonUtils.getString("titleImages",tmpObj);
          // A non-empty titleImages list replaces imageList; otherwise imageList keeps what
          // super.parse set.
          if(!TextUtils.isEmpty(tmpImages)) {
            String[] imageArray = tmpImages.split(",");
            imageList = new ArrayList<>();
            imageList.addAll(Arrays.asList(imageArray));
          }
          resource = JsonUtils.getString("resource", tmpObj);
          source = JsonUtils.getString("source", tmpObj);
          titleLayout = JsonUtils.getInt("titleLayout", tmpObj);
          infoType = JsonUtils.getInt("infoType", tmpObj);
          titleImage = JsonUtils.getString("titleImage", tmpObj);
          htmlUrl = JsonUtils.getString("htmlUrl",tmpObj);
          imagesNum = JsonUtils.getInt("imagesNum", tmpObj);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // For posts and news, the list images move to titleImages and imageList is cleared.
      // parserTextAndImage then refills imageList with every image found in the rich text, with no
      // limit.
      if(StarV3.isPostType(dynamicType)
              || StarV3.isStarNewsType(dynamicType)) {
        titleImages = imageList;
        imageList = null;
        // 明星资讯的帖子列表显示全部图片
        parserTextAndImage(Integer.MAX_VALUE);
      }

      // 明星资讯的infoType 默认为 1
      if(StarV3.isStarNewsType(dynamicType)) {
        // News items with infoType 0 or no infoType get 1.
        if(infoType == 0) {
          infoType = 1;
        }
      }

    }

    public boolean isTitleImagesEmpty() {
      return (titleImages == null || titleImages.isEmpty());
    }

    public int getTitleImagesSize(){
      return isTitleImagesEmpty()? 0 : titleImages.size();
    }

    @Bindable
    public int getImagesNum() {
      return imagesNum;
    }

    @Bindable
    public String getResource() {
      return resource;
    }

    @Bindable
    public int getTitleLayout() {
      return titleLayout;
    }

    @Bindable
    public int getInfoType() {
      return infoType;
    }

    @Bindable
    public String getTitleImage() {
      return titleImage;
    }

    @Bindable
    public String getStarName() {
      return starName;
    }

    @Bindable
    public String getSource() {
      return source;
    }

    /**
     * Reads four paging flags, then takes the array from "list", or else from "starDynamicMerges".
     * Elements with dynamicType 1 become StarV3WeiboDynamic and other values become StarV3, both
     * built with getMoudleId(). Elements without dynamicType are skipped. Any exception stops the
     * loop, keeping the items added so far, and with neither key datas is left untouched.
     */
    public static class ListResponse extends ResponseTs<BaseBean> {

      private boolean dynameicMore;//消息列表是否有下一页
      private boolean informationMore;//资讯消息列表是否有下一页
      private boolean postMore;//帖子消息列表是否有下一页
      private boolean imageMore;//图片消息列表是否有下一页

      /**
       * Subclasses override this to change the module id given to every parsed item.
       */
      protected int getMoudleId() {
        return 5;
      }

      @Override
      public void parse(JSONObject object) {
        if (object != null) {
          try {
            dynameicMore = JsonUtils.getBoolean("dynameicMore", object);
            informationMore = JsonUtils.getBoolean("informationMore", object);
            postMore = JsonUtils.getBoolean("postMore", object);
            imageMore = JsonUtils.getBoolean("imageMore", object);

            JSONArray array = null;
            if(object.has("list")) {
              array = object.getJSONArray("list");
            } else if(object.has("starDynamicMerges")) {
              array = object.getJSONArray("starDynamicMerges");
            }

            if(array != null) {
              int len = array.length();
              datas = new ArrayList<>();
              BaseBean baseBean;
              JSONObject obj;
              for (int i = 0; i < len; i++) {
                obj = array.getJSONObject(i);
                if(obj.has("dynamicType")) {
                  int dynamicType = obj.getInt("dynamicType");
                  if(StarV3.isDynamicType(dynamicType)) {
                    // dynamicType = 1,是消息
                    baseBean = new WeiboDynamic.StarV3WeiboDynamic(getMoudleId());
                  } else {
                    baseBean = new StarV3(getMoudleId());
                  }
                  baseBean.parse(obj);
                  datas.add(baseBean);
                } else {
                  if(Logger.DEBUG) {
                    Logger.log("没有 dynamicType 字段");
                  }
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Bindable
      public boolean isDynameicMore() {
        return dynameicMore;
      }

      @Bindable
      public boolean isInformationMore() {
        return informationMore;
      }

      @Bindable
      public boolean isPostMore() {
        return postMore;
      }

      @Bindable
      public boolean isImageMore() {
        return imageMore;
      }
    }

    /** 星资讯 返回值*/
    public static class StarChannelV3ListResponse extends ListResponse{
      /**
       * Items built with 103 take the default branches, e.g. share type 9 and fanId as the user
       * id.
       */
      @Override
      protected int getMoudleId() {
        return 103;
      }
    }

    @Deprecated
    public static class Response extends ResponseTs<StarV3> {
      @Override
      public void parse(JSONObject object) {
        datas = new BeanListParser<StarV3>().parseList(StarV3.class, JsonUtils.getJSONArray("list", object));
      }
    }
  }
}
