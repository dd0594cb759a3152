/*
 * Parses the video detail reply into a main Video, related and guess Video lists, an ad, and a
 * share URL. The share URL is also copied into the main Video.
 */
package com.caltetia.yaya.common.bean.parser;

import com.framework.common.utils.JsonUtils;
import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.common.bean.CommonAdv;
import com.caltetia.yaya.common.bean.Video;

import java.util.List;

import org.json.JSONObject;

/**
 * 剧集详情中剧集详情返回值
 * @see Video
 */
public class VideoDetailResponse extends BaseBean {

	public Video video;
	public CommonAdv ad;
	public List<Video> videoRelatedList;
	public List<Video> videoGuessList;

	/**
	 * 剧集分享链接
	 */
    public String videoShareRootUrl;

	@Override
	public void parse(JSONObject jData) {

		// A null jData leaves every field at its prior value.
		if (jData != null) {
			
			// 剧集详情
			if (!jData.isNull("video")) {
				// "video" wins over "detail". When both keys hold values, only "video" is read.
				video = new Video();
				video.parse(JsonUtils.getJsonObject("video", jData));
			} else if (!jData.isNull("detail")) {
				video = new Video();
				video.parse(JsonUtils.getJsonObject("detail", jData));
			}
	        
	        // 剧集相关列表
	        if (!jData.isNull("videoRelatedList")) {
	            // Without "videoRelatedList" the related list keeps its prior value, null on a new
	            // object.
	            BeanListParser<Video> mParser = new BeanListParser<>();
	            videoRelatedList = mParser.parseList(Video.class, JsonUtils.getJsonArray("videoRelatedList", jData));
	        }	
	        
	        // 剧集猜你喜欢列表
	        if (!jData.isNull("videoGuessList")) {
	            // "videoGuessList" wins over "guessList". When neither key has a value, the list
	            // stays unset.
	            BeanListParser<Video> mParser = new BeanListParser<>();
	            videoGuessList = mParser.parseList(Video.class, JsonUtils.getJsonArray("videoGuessList", jData));
	        } else if (!jData.isNull("guessList")) {
	        	BeanListParser<Video> mParser = new BeanListParser<>();
	            videoGuessList = mParser.parseList(Video.class, JsonUtils.getJsonArray("guessList", jData));
	        }
	        
	        // 广告
	        if (!jData.isNull("ad")) {
	            JSONObject adJson = JsonUtils.getJsonObject("ad", jData);
	            ad = new CommonAdv();
	            ad.parse(adJson);
	        }
	        
	        // 分享Url
	        videoShareRootUrl = JsonUtils.getString("shareUrl", jData);
	        // This step must follow the video parse. The video's videoShareUrl is overwritten with
	        // whatever getString returned for "shareUrl".
	        if(video!=null){
	        	video.videoShareUrl=videoShareRootUrl;
	        }
		}
    }
	
}
