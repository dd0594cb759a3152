/*
 * Holds one file's upload state: the local path and extension set at construction, the token and
 * key read from a JSON reply by parse, and the public url built from a prefix and the key.
 */
package app.net;

import com.framework.common.utils.FileNameUtils;
import com.framework.common.utils.IImageUtil;
import com.framework.common.utils.JsonUtils;

import org.json.JSONObject;

public class UploadTask {
	// 上传文件的类型
	public int type;
	// 本地文件路径
	public String filePath;
	// 文件后缀
	public String fileExtension;
	// 七牛上传凭证：key, token
	public String token;
	public String key;
	public String imageUrl;
	// 替代图网址
	public String previewUrl;
	// 是否上传替换图GIF图
	public boolean gifUpload;


	public UploadTask(int type, String filePath) {
		this.type = type;
		this.filePath = filePath;
		fileExtension = FileNameUtils.getExtension(filePath);
	}

	public void parse(JSONObject json) {
		token = JsonUtils.getString("token", json);
		key = JsonUtils.getString("key", json);
	}

	/**
	 * 拼接获取图片完整url
	 */
	public void buildImageUrl(String imagePrefix) {
		if (imagePrefix != null && key != null) {
			imageUrl = imagePrefix + key;
		}
	}

	/**
	 * 是否支持GIF替代图
	 */
	public boolean isImage() {
		// True only when filePath is a GIF as judged by IImageUtil.isGif; the upload manager uses
		// this to choose its GIF path.
		return IImageUtil.isGif(filePath);
	}

	/**
	 * Always null, so execute submits every task directly.
	 */
	public UploadTask getNextTask() {
		return null;
	}
}
